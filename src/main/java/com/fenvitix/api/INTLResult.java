package com.fenvitix.api;

import com.fenvitix.core.INTLErrorCode;

/** A result the plug-ins hand to the core through IT.onPluginRetCallback. */
public class INTLResult {
    public int method_id_;
    public int ret_code_;
    public String ret_msg_ = "";
    public int third_code_;
    public String third_msg_ = "";
    public String extra_json_ = "";

    public INTLResult() {
    }

    public INTLResult(int retCode) {
        ret_code_ = retCode;
        ret_msg_ = INTLErrorCode.get(retCode);
    }

    public INTLResult(int methodId, int retCode) {
        this(retCode);
        method_id_ = methodId;
    }

    public INTLResult(int retCode, int thirdCode, String thirdMsg) {
        this(retCode);
        third_code_ = thirdCode;
        third_msg_ = thirdMsg;
    }

    public INTLResult(int methodId, int retCode, int thirdCode, String thirdMsg) {
        this(retCode, thirdCode, thirdMsg);
        method_id_ = methodId;
    }
}
