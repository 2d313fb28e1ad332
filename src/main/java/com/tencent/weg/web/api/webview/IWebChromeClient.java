package com.tencent.weg.web.api.webview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;

/**
 * 定义 Web 视图需要用于实现客户端回调的方法
 */
public interface IWebChromeClient {

    ///////////////// WebView 相关回调 //////////////////

    /**
     * 报告主框架的加载进度
     */
    void onProgressChanged(IWebView view, int newProgress);

    /**
     * 通知主机应用程序当前页面的图标
     *
     * @param icon 收到的图标
     */
    void onReceivedIcon(IWebView view, Bitmap icon);

    /**
     * 通知该应用程序的主机应用程序的当前页面设置的标题。
     */
    void onReceivedTitle(IWebView view, String title);

    /**
     * 请求显示指定的自定义视图,进入全屏
     */
    void onShowCustomView(IWebView view, View customView, CustomViewCallback callback);

    /**
     * 请求隐藏先前的 showCustomView，退出全屏
     */
    void onHideCustomView(IWebView view);

    /**
     * 请求主机应用程序创建新窗口。
     *
     * @param view            触发创建的视图
     * @param isDialog        true 如果是对话框
     * @param isUserGesture   true 如果是用户发起的
     * @param resultMsg       要发送（带有新创建的 WebView）的消息
     * @return  boolean 是否创建了新窗口
     */
    boolean onCreateWindow(IWebView view, boolean isDialog, boolean isUserGesture, Message resultMsg);

    /**
     * 告诉客户端显示 JavaScript window.close() 请求的关闭窗口
     *
     * @param window 应该关闭的 WebView 对象
     */
    void onCloseWindow(IWebView window);

    /**
     * 请求将焦点设置到指定的 Web 视图。
     */
    void onRequestFocus(IWebView view);

    //////////////JS交互相关回调 //////////////////////

    /**
     * 告诉客户端在后面的 JavaScript alert() 方法要显示一个警告框。
     *
     * @param view WebView 对象
     * @param url 当前页面的 URL 地址
     * @param message 声明要传递到消息对话框中的信息
     * @param result 触发对话框时采取行动选择 true 或 false 的 IJsResult 实例
     *
     * @return boolean 如果消息已处理则为 True，如果使用默认处理则为 false
     */
    boolean onJsAlert(IWebView view, String url, String message, IJsResult result);

    /**
     * 告诉客户端在后面的 JavaScript confirm() 方法要显示一个警告框
     *
     * @param view WebView 对象
     * @param url 当前页面的 URL 地址
     * @param message 声明要传递到消息对话框中的信息
     * @param result 触发对话框时采取行动选择 true 或 false 的 IJsResult 实例
     *
     * @return boolean 返回true，如果消息处理程序处理; 如果 WebView应执行默认处理，则为 false
     */
    boolean onJsConfirm(IWebView view, String url, String message, IJsResult result);

    /**
     * 告诉客户端在后面的 JavaScript prompt() 方法要显示一个带有消息的提示对话框
     *
     * @param view WebView 对象
     * @param url 当前页面的 URL 地址
     * @param message 声明要传递给消息对话框信息
     * @param defaultValue 文本输入框的默认值
     * @param result 触发对话框时采取行动的 IJsPromptResult 实例
     *
     * @return boolean 如果消息已处理则为 True，如果使用默认处理则为 false
     */
    boolean onJsPrompt(IWebView view, String url, String message, String defaultValue, IJsPromptResult result);

    /**
     * 通知客户端显示用于选择是否停留在当前页面或导航离开页面的对话框。
     *
     * @param view WebView 对象
     * @param url 当前页面 URL
     * @param message 声明要传递到消息对话框中的信息
     * @param result 触发对话框时采取行动选择 true 或 false 的 IJsResult 实例
     *
     * @return boolean 返回true，如果消息处理程序处理; 如果 WebView应执行默认处理，则为 false
     */
    boolean onJsBeforeUnload(IWebView view, String url, String message, IJsResult result);

    /**
     * 告诉客户端显示控制台消息
     *
     * @param consoleMessage 要记录的控制台消息
     *
     * @return boolean 返回true  如果由消息处理程序处理; 若应执行默认处理，则为 false
     */
    boolean onConsoleMessage(IWebView webview,ConsoleMessage consoleMessage);

    //////////////权限相关回调 //////////////////////

    /**
     * 指定的源请求使用地理位置权限时通知客户端。
     *
     * @param origin 请求地理位置权限的源
     * @param callback 用于设置该源地理位置权限的回调
     */
    void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback);

    /**
     * 通知客户端隐藏请求访问地理位置的权限的 permssions 对话框
     */
    void onGeolocationPermissionsHidePrompt();

    /**
     * 网页请求访问指定资源的权限。
     *
     * @param resources 请求的资源
     * @param callback 用于授予或拒绝该请求的回调
     */
    void onRequestPermissionsRequest(IWebView view, String[] resources, IPermissionCallback callback);

    /**
     * 当主机应用程序收到显示 JavaScript 文件选择器对话框的请求时，通知您的客户端的方法。
     *
     * @param webView 要处理事件的 WebView 实例
     * @param filePathCallback 定义方法由客户端 WebView 返回值
     * @param fileChooserParams 指定选择器对话框模式
     *
     * @return boolean
     */
    boolean onShowFileChooser(IWebView webView, IValueCallback<Uri[]> filePathCallback, IFileChooserParam fileChooserParams);

    /**
     * 获取视频加载时显示的视图。
     * @return View
     */
    View getVideoLoadingProgressView();

    /**
     * 让应用程序提供的默认视频预览图。此视频的已经显示在同一帧，但是还没有被实际播放中。
     *
     * @return Bitmap
     */
    Bitmap getDefaultVideoPoster();

    /**
     * 检索在 Web 视图已访问的网页的收集的历史记录。
     *
     * @param callback ValueCallback，接受收集历史记录网址的字符串数组
     */
    void getVisitedHistory(ValueCallback<String[]> callback);

    /**
     * Handed to onShowCustomView. The client calls it once the full-screen custom view has been
     * removed. It is nested here, so implementations refer to it as
     * IWebChromeClient.CustomViewCallback and need no android.webkit type for it.
     */
    interface CustomViewCallback {
        /**
         * Call this after onHideCustomView, or whenever the client itself dismisses the custom
         * view, so the page can leave full screen.
         */
        void onCustomViewHidden();
    }
}
