package com.tencent.msdk.pixui.webview.common;

/**
 * Result handed to MSDKResultCallback.onResult: the MSDKPIXError code, and the code and message
 * of the step that failed.
 */
public class MSDKRet {
    public int retCode;
    public int thirdCode;
    public String thirdMsg;

    public MSDKRet(int retCode, int thirdCode, String thirdMsg) {
        this.retCode = retCode;
        this.thirdCode = thirdCode;
        this.thirdMsg = thirdMsg;
    }
}
