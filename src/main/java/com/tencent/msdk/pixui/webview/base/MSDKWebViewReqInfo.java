/*
 * Public request holder for opening a URL, with fixed fields for the URL, screen mode and open
 * options. Further options travel as JSON text in extraJson, which MSDKPIXWebView.openUrl reads
 * and extends before dispatching.
 */
package com.tencent.msdk.pixui.webview.base;

public class MSDKWebViewReqInfo {
    /**
     * Named int values for screenType: 1, 2 and 3. Nothing in this class checks that screenType
     * holds one of them.
     */
    public final static int WEBVIEW_SCREEN_DEFAULT = 1;
    public final static int WEBVIEW_SCREEN_PORTRAIT = 2;
    public final static int WEBVIEW_SCREEN_LANDSCAPE = 3;

    //*******************************************安卓数据**********************************************
    public String url;
    public int screenType;
    public boolean isBrowser; // 系统弹窗外部浏览器打开 is external browser
    public boolean isX5Close; // 关闭x5内核，使用系统浏览器
    public boolean isFullScreen;
    public boolean isUseURLEncode;
    // add new values use extraJson.
    public String extraJson;// {"isFullScreen":true}

    @Override
    public String toString() {
        // Quotes every field except url, and prints isFullScreen under two labels.
        return "MSDKWebViewReqInfo{" +
                "url=" + url +
                ", screenType='" + screenType + '\'' +
                ", isBrowser='" + isBrowser + '\'' +
                ", isX5Close='" + isX5Close + '\'' +
                ", isFullScreen='" + isFullScreen + '\'' +
                ", isUseURLEncode='" + isUseURLEncode + '\'' +
                ", extraJson='" + extraJson + '\'' +
                ", isFullscreen='" + isFullScreen + '\'' +
                '}';
    }
}
