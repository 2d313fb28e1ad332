package com.fenvitix.core.auth;

import com.fenvitix.api.INTLBaseParams;

/** A sign-in plug-in; the core creates it by class name (constructor taking a sequence id) from INTLConfig.ini. */
public interface AuthInterface {
    void login(INTLBaseParams params, String permissions);

    void logout(INTLBaseParams params);

    int getAuthOverTime();
}
