package com.tencent.weg.web.api.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslCertificate;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.tencent.weg.web.api.page.IValueStore;
import com.tencent.weg.web.api.page.IWebUIPresenter;
import com.tencent.weg.web.api.startup.AbsStartupParams;

import org.json.JSONObject;

/**
 * 封装 WebView 或者 X5 webview
 */
public interface IWebView {

    /**
     * 获取实际承载网页的视图
     */
    View getView();

    /**
     * View subclasses such as BaseWEGWebView meet this through View.getContext(). That method is
     * final, so they cannot override it.
     */
    Context getContext();

    /**
     * 点击测试结果
     */
    interface IHitTestResult {

        /**
         * These codes use the same numbers as the type constants of
         * android.webkit.WebView.HitTestResult, from 0 for unknown to 9 for edit text. A system
         * result's type can therefore pass through unchanged.
         */
        int UNKNOWN_TYPE = 0;
        int ANCHOR_TYPE = 1;
        int PHONE_TYPE = 2;
        int GEO_TYPE = 3;
        int EMAIL_TYPE = 4;
        int IMAGE_TYPE = 5;
        int IMAGE_ANCHOR_TYPE = 6;
        int SRC_ANCHOR_TYPE = 7;
        int SRC_IMAGE_ANCHOR_TYPE = 8;
        int EDIT_TEXT_TYPE = 9;

        /**
         * Gets the type of the hit test result. See the XXX_TYPE constants
         * defined in this class.
         *
         * @return The type of the hit test result.
         */
        int getType();

        /**
         * Gets additional type-dependant information about the result. See
         * {@link android.webkit.WebView#getHitTestResult()} for details. May either be null or
         * contain extra information about this result.
         *
         * @return Additional information about this result.
         */
        String getExtra();
    }


    //ScrollListener 回调
    interface ScrollListener {
        void onScroll(int x, int y);
    }

    //OverScrollListener 回调
    interface OverScrollListener {
        /**
         * clampedX and clampedY follow View.onOverScrolled. Each is true when scrolling on that
         * axis was stopped at its limit.
         */
        void overScrolled(int x, int y, boolean clampedX, boolean clampedY);
    }

    ///////////////////////////////////////////////webview 扩展接口

    /**
     * 获取页面title
     */
    String getTitle();

    /**
     * Returns the URL that started the current load, as in WebView. After a redirect it can differ
     * from getUrl().
     */
    String getOriginalUrl();

    /**
     * 获取页面icon
     */
    Bitmap getFavIcon();

    /**
     * 获取页面类型(X5 or SYSTEM)
     */
    WebViewType getType();

    /**
     * 水平滚动条是否覆盖在内容上
     */
    boolean overlayHorizontalScrollbar();

    /**
     * 垂直滚动条是否覆盖在内容上
     */
    boolean overlayVerticalScrollbar();

    /**
     * 获取版本号
     */
    String getVersion();

    /**
     * 获取滚动的x，像素点
     */
    int getWebScrollX();

    /**
     * 获取滚动的y，像素点
     */
    int getWebScrollY();

    void loadUrl(String url);

    void loadData(String data, String mimeType, String encoding);

    void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String failUrl);

    /**
     * postData is sent as the raw body of a POST request to url.
     */
    void postUrl(String url, byte[] postData);

    /**
     * 插入javascript接口
     */
    void addJavascriptInterface(Object interfaceObj, String interfaceName);

    /**
     * interfaceName must match the name that was used with addJavascriptInterface.
     */
    void removeJavascriptInterface(String interfaceName);

    /**
     * 同步cookies进入webview
     */
    void syncCookie();

    /**
     * 设置指定 url 的 cookie
     */
    void setCookie(String url, String value);

    /**
     * 是否能返回
     */
    boolean canGoBack();

    /**
     * 是否能前进或后退指定步数
     */
    boolean canGoBackOrForward(int steps);

    /**
     * activity 产生的事件转发web
     */
    void onPause();

    /**
     * activity 产生的事件转发web
     */
    void onResume();

    /**
     * 返回
     */
    void goBack();

    boolean canGoForward();

    /**
     * 前进
     */
    void goForward();

    /**
     * 前进或后退指定步数
     */
    void goBackOrForward(int steps);

    /**
     * As in WebView, bottom true jumps straight to the end instead of moving one page. The result
     * tells whether the page moved. pageUp works the same way with top.
     */
    boolean pageDown(boolean bottom);

    boolean pageUp(boolean top);

    /**
     * 重载
     */
    void reload();

    /**
     * 停止加载
     */
    void stopLoading();

    /**
     * 销毁
     */
    void destroy();

    boolean dispatchKeyEvent(KeyEvent event);

    /**
     * 调用系统缩放Picker
     */
    void invokeZoomPicker();

    /**
     * Same 0 to 100 scale that onProgressChanged reports.
     */
    int getProgress();

    void runOnUIThread(Runnable run);

    /**
     * delayMillis is in milliseconds. The runnable runs later on the UI thread.
     */
    void runOnUIThreadDelayed(Runnable run, long delayMillis);

    String getUrl();

    /**
     * 当前屏幕截图
     */
    Bitmap getScreenShot();

    /**
     * 停用 canGoBack
     */
    void disableCanGoBack();

    /**
     * 设置网络是否可用
     */
    void setNetworkAvailable(boolean isNetworkAvailable);

    /**
     * 获取HitTest结果
     */
    IHitTestResult getHitTestResult();

    /**
     * 设置 WebChromeClient
     */
    void setWebChromeClient(IWebChromeClient chromeClient);

    /**
     * 设置 WebViewClient
     */
    void setWebViewClient(IWebViewClient webViewClient);

    /**
     * 设置初始缩放比例
     */
    void setInitialScale(int scaleInPercent);

    /**
     * 设置网页背景色
     */
    void setWebBackgroundColor(int color, float minScale);

    void setWebBackgroundAlpha(float alpha);

    void setHorizontalScrollbarOverlay(boolean overlay);

    void setVerticalScrollbarOverlay(boolean overlay);

    void setScrollListener(ScrollListener listener);

    void setOverScrollListener(OverScrollListener listener);

    void setDownloadListener(IWebViewDownloadListener listener);

    void setVerticalScrollBarEnabled(boolean enabled);

    void setHorizontalScrollBarEnabled(boolean enabled);

    void setScale(float scale);

    boolean zoomIn();

    boolean zoomOut();

    /**
     * web js evaluate callback
     */
    void evaluateJavascript(String script, IValueCallback<String> resultCallback);

    void flingScroll(int vx, int vy);

    void setWebContentsDebuggingEnabled(boolean debug);

    boolean getWebContentsDebuggingEnabled();

    SslCertificate getCertificate();

    IWebBackForwardList saveState(Bundle outState);

    /**
     * Reads back what saveState wrote into the Bundle, so both must use the same Bundle keys.
     */
    IWebBackForwardList restoreState(Bundle inState);

    /**
     * With includeDiskFiles false, only the in-memory cache is cleared.
     */
    void clearCache(boolean includeDiskFiles);

    void clearHistory();

    void clearFormData();

    void clearSslPreferences();

    IWebBackForwardList copyBackForwardList();

    IWebSettings getSettings();

    ///////////////////////////////////////////////webview 框架接口

    void attach(IWebUIPresenter presenter, AbsStartupParams startParams);

    /**
     * Counterpart to attach, which takes the presenter and start parameters.
     */
    void detach();

    /**
     * 更新启动参数
     */
    void updateStartParams(AbsStartupParams startupParams);

    AbsStartupParams getStartParams();

    IWebUIPresenter getUIPresenter();

    IValueStore getValueStore();

    void sendEventToH5(String message, JSONObject jsonObject);

    String getUserAgent();

}
