package com.fenvitix.api.auth;

import com.fenvitix.api.INTLResult;

/** A sign-in result: the token and the channel's own data (channel_info_, a JSON object). */
public class INTLAuthResult extends INTLResult {
    public String token_ = "";
    public String channel_info_ = "";

    public INTLAuthResult(int methodId, int retCode) {
        super(methodId, retCode);
    }

    public INTLAuthResult(int methodId, int retCode, int thirdCode, String thirdMsg) {
        super(methodId, retCode, thirdCode, thirdMsg);
    }

    public INTLAuthResult(int methodId, int retCode, String retMsg, int thirdCode, String thirdMsg) {
        this(methodId, retCode, thirdCode, thirdMsg);
        ret_msg_ = retMsg;
    }
}
