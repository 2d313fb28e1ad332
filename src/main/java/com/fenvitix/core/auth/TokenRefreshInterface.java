package com.fenvitix.core.auth;

public interface TokenRefreshInterface {
    boolean isAutoRefreshTokenEnabled(String seqId);
}
