package com.caldavio.connect.auth;

import lombok.Value;

/** An OAuth2 grant of Discord. */
@Value
public class Authorization {
    String accessToken;
    String scope;
    String tokenType;
    long expiresInSecs;
    String refreshToken;
}
