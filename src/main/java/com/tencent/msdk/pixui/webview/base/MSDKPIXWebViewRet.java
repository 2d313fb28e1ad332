/*
 * Public result holder passed back through the web view listener; it carries status codes,
 * third-party codes, embedded-view progress data and message payloads.
 */
package com.tencent.msdk.pixui.webview.base;

public class MSDKPIXWebViewRet {

    public int retCode;
    public int thirdCode;
    public String thirdMsg;
    public int methodNameID; // 当前webview调用的方法名称ID

    public String retMsg;
    public String extraJson;
    public int networkType; // 网络类型

    public String embedUrl;             // 嵌入式webview所用的URL
    public float embedProgress;         // 当前的webview 监听到的进度

    public String msgJsonData;          // 返回的json字符串数据
    public int msgType;                 // 接收到的消息类型

    public MSDKPIXWebViewRet() {
    }

    /**
     * Sets only retCode; all other fields keep their Java defaults.
     */
    public MSDKPIXWebViewRet(int flag) {
        this.retCode = flag;
    }

    /**
     * flag goes to retCode, and the SDK code and message go to thirdCode and thirdMsg.
     */
    public MSDKPIXWebViewRet(int flag, int sdkRetCode, String sdkRetMsg) {
        this.retCode = flag;
        this.thirdCode = sdkRetCode;
        this.thirdMsg = sdkRetMsg;
    }

    @Override
    public String toString() {
        // Starts from Object's default text (class name and hash), then adds only msgType and
        // msgJsonData.
        return super.toString() + ", msgType = " + msgType + ", msgJsonData = '" + msgJsonData + "'";
    }
}
