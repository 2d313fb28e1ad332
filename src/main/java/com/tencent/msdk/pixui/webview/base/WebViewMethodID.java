/*
 * Consecutive int constants from 411 to 415 that identify the embedded web view operations.
 */
package com.tencent.msdk.pixui.webview.base;

public class WebViewMethodID {
    ////////////以下是嵌入式webview相关函数

    // 关闭嵌入式webview
    public static final int MSDK_WEBVIEW_CLOSE_URL = 411;
    // 获取编码后的URL
    public static final int MSDK_WEBVIEW_GET_ENCODE_URL = 412;
    // 通知webview执行某个JS
    public static final int MSDK_WEBVIEW_CALL_WEBVIEW_JS = 413;
    // 通过webview JS分享
    public static final int MSDK_WEBVIEW_SHAREWITH_WEBVIEW_JS = 414;
    // 嵌入式webview的loading
    public static final int MSDK_EMBEDDED_WEBVIEW_PROGRESS = 415;
}
