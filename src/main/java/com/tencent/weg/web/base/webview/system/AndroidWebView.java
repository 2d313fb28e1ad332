/*
 * Adapts the platform WebView to the IWebView interface. The constructor builds a WebViewWrapper
 * (or its nested-scroll subclass), wraps its settings, and composes the user agent from the
 * platform string, the SDK version, the start params and a service hook. Most IWebView methods
 * forward straight to the wrapped view, while attach, detach and destroy manage the presenter, the
 * start params, pending main-thread runnables and the value store. Runnables posted through the
 * handler are tracked in a list so detach can cancel them. sendEventToH5 calls into window.wegWeb
 * at once when the store's "bridge_ready" flag is true, and otherwise after the next load
 * finishes.
 */
package com.tencent.weg.web.base.webview.system;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslCertificate;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.tencent.weg.web.api.component.event.WebEventManager;
import com.tencent.weg.web.api.component.service.WebServiceManager;
import com.tencent.weg.web.api.event.WebViewEvent;
import com.tencent.weg.web.api.event.impl.DefaultWebViewEvent;
import com.tencent.weg.web.api.page.IValueStore;
import com.tencent.weg.web.api.page.IWebUIPresenter;
import com.tencent.weg.web.api.service.WebAbilityService;
import com.tencent.weg.web.api.service.WebConfigService;
import com.tencent.weg.web.api.startup.AbsStartupParams;
import com.tencent.weg.web.api.util.UIUtil;
import com.tencent.weg.web.api.util.WebLog;
import com.tencent.weg.web.api.webview.IValueCallback;
import com.tencent.weg.web.api.webview.IWebBackForwardList;
import com.tencent.weg.web.api.webview.IWebChromeClient;
import com.tencent.weg.web.api.webview.IWebSettings;
import com.tencent.weg.web.api.webview.IWebView;
import com.tencent.weg.web.api.webview.IWebViewClient;
import com.tencent.weg.web.api.webview.IWebViewDownloadListener;
import com.tencent.weg.web.api.webview.WebViewType;
import com.tencent.weg.web.base.webview.impl.WebValueStoreImpl;
import com.tencent.weg.web.base.webview.input.WebInputConnectionWrapper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class AndroidWebView implements IWebView {

    public static final String TAG = "AndroidWebView";
    /**
     * Created once in the constructor over the wrapped view's own settings, so changes made
     * through it act on the live view.
     */
    private final IWebSettings mWebSettings;
    /**
     * Per-page key-value store. detach swaps in a fresh instance, destroy clears it, and
     * sendEventToH5 reads its "bridge_ready" flag.
     */
    private IValueStore mValueStore = new WebValueStoreImpl();
    private WebViewWrapper mWebView;
    private IWebUIPresenter mUIPresenter;
    private AbsStartupParams mStartParams;

    /**
     * Only disableCanGoBack writes this, setting it to false. Nothing in this class sets it back,
     * so canGoBack stays false for the rest of this instance's life.
     */
    private boolean mCanGoBack = true;
    private boolean mIsDebuggable = false;
    /**
     * Filled lazily by getVersion.
     */
    private String mWebViewVersion = null;
    /**
     * The platform user agent with "; wv" removed, captured once. updateUserAgent rebuilds from
     * this same base each time, so repeated calls replace the suffixes instead of stacking them.
     */
    private final String mOriginUserAgent;

    /**
     * Holds runnables posted to mHandler that have not run yet. It is copy-on-write because adds
     * can come from any thread while the handler removes on the main thread and detach iterates.
     */
    private final List<Runnable> mRunnableList = new CopyOnWriteArrayList<>();
    /**
     * Main-looper handler whose dispatchMessage removes each callback from mRunnableList after
     * running it. The list then holds only pending work, which detach cancels.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.getCallback() != null) {
                mRunnableList.remove(msg.getCallback());
            }
        }
    };

    /**
     * startupParams must not be null, since its nested-scroll flag picks the view class. The
     * settings are wrapped before the user agent is read, and mStartParams is set before
     * updateUserAgent because that method reads getStartParams().
     */
    public AndroidWebView(Context context, AbsStartupParams startupParams) {
        mWebView = startupParams.isSupportNestedScroll() ?
                   new AndroidNestedScrollWebView(context) :
                   new WebViewWrapper(context);
        mWebSettings = new AndroidWebSettings(mWebView.getSettings());
        mOriginUserAgent = mWebSettings.getUserAgentString().replace("; wv", "");
        mStartParams = startupParams;

        // The wrapper is installed up front and gets its target only when onCreateInputConnection
        // creates a platform connection.
        mWebView.setInputConnectionWrapper(new WebInputConnectionWrapper(this, null, true));

        updateUserAgent();
    }

    /**
     * Start params must be set when this runs. For example, base "B", SDK version "3" and
     * start-params agent " X" give "B WegBrowser/3 X"; the extra agent is appended with no
     * separator added. The result is then passed through WebAbilityService.getCustomUA, which may
     * return a different string, and that string is stored.
     */
    private void updateUserAgent() {
        String agent = mOriginUserAgent + " WegBrowser/" + WebServiceManager.get(WebConfigService.class).getSdkVersionName();

        if (!TextUtils.isEmpty(getStartParams().getUserAgent())) {
            agent += getStartParams().getUserAgent();
        }

        agent = WebServiceManager.get(WebAbilityService.class).getCustomUA(agent);
        mWebSettings.setUserAgentString(agent);
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        mWebView.addJavascriptInterface(object, name);
    }

    @Override
    public boolean canGoBack() {
        // Both conditions must hold: back navigation not disabled here, and history available in
        // the view.
        return mCanGoBack && mWebView.canGoBack();
    }

    @Override
    public boolean canGoBackOrForward(int steps) {
        return mWebView.canGoBackOrForward(steps);
    }

    @Override
    public boolean canGoForward() {
        return mWebView.canGoForward();
    }

    @Override
    public void clearCache(boolean includeDiskFiles) {
        mWebView.clearCache(includeDiskFiles);
    }

    @Override
    public void clearFormData() {
        mWebView.clearFormData();
    }

    @Override
    public void clearHistory() {
        mWebView.clearHistory();
    }

    @Override
    public void clearSslPreferences() {
        mWebView.clearSslPreferences();
    }

    @Override
    public IWebBackForwardList copyBackForwardList() {
        return new AndroidWebBackForwardList(mWebView.copyBackForwardList());
    }

    @Override
    public void disableCanGoBack() {
        mCanGoBack = false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return mWebView.dispatchKeyEvent(event);
    }

    @Override
    public void evaluateJavascript(String script, IValueCallback<String> callback) {
        // A local copy keeps the null check and the call on the same reference. The inner callback
        // drops the result when no callback was given.
        WebViewWrapper webView = mWebView;
        if (webView == null) {
            return;
        }
        webView.evaluateJavascript(script, result -> {
            if (callback != null) {
                callback.onReceiveValue(result);
            }
        });
    }

    @Override
    public void flingScroll(int vx, int vy) {
        mWebView.flingScroll(vx, vy);
    }

    @Override
    public SslCertificate getCertificate() {
        return mWebView.getCertificate();
    }

    @Override
    public String getOriginalUrl() {
        return mWebView.getOriginalUrl();
    }

    @Override
    public int getProgress() {
        return mWebView.getProgress();
    }

    @Override
    public int getWebScrollX() {
        return mWebView.getWebScrollX();
    }

    @Override
    public int getWebScrollY() {
        return mWebView.getWebScrollY();
    }

    @Override
    public Bitmap getScreenShot() {
        return UIUtil.viewToBitmap(mWebView);
    }

    @Override
    public IWebSettings getSettings() {
        return mWebSettings;
    }

    @Override
    public String getTitle() {
        return mWebView.getTitle();
    }

    @Override
    public Bitmap getFavIcon() {
        return mWebView.getFavicon();
    }

    @Override
    public WebViewType getType() {
        return WebViewType.SYSTEM;
    }

    @Override
    public String getUrl() {
        // Falls back to the start URL while the view is not attached to a window, and to an empty
        // string when there are no start params either.
        if (mWebView != null && mWebView.isAttachedToWindow()) {
            return mWebView.getUrl();
        }
        if (mStartParams != null) {
            return mStartParams.getUrl();
        }
        return "";
    }

    @Override
    public String getVersion() {
        if (mWebViewVersion == null) {
            String ua = mWebSettings.getUserAgentString();
            try {
                Pattern pattern = Pattern.compile("Chrome/\\d+\\.\\d+\\.\\d+\\.\\d+");
                Matcher matcher = pattern.matcher(ua);
                if (matcher.find()) {
                    mWebViewVersion = matcher.group(0);
                }
            } catch (Throwable throwable) {
                mWebViewVersion = "1.0";
            }
        }
        return mWebViewVersion;
    }

    @Override
    public View getView() {
        return mWebView;
    }

    @Override
    public void goBack() {
        mWebView.goBack();
    }

    @Override
    public void goBackOrForward(int steps) {
        mWebView.goBackOrForward(steps);
    }

    @Override
    public void goForward() {
        mWebView.goForward();
    }

    @Override
    public void invokeZoomPicker() {
        mWebView.invokeZoomPicker();
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        mWebView.loadData(data, mimeType, encoding);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        mWebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    @Override
    public void onPause() {
        mWebView.onPause();
    }

    @Override
    public void onResume() {

        mWebView.onResume();
    }

    @Override
    public boolean overlayHorizontalScrollbar() {
        return mWebView.overlayHorizontalScrollbar();
    }

    @Override
    public boolean overlayVerticalScrollbar() {
        return mWebView.overlayVerticalScrollbar();
    }

    @Override
    public boolean pageDown(boolean bottom) {
        return mWebView.pageDown(bottom);
    }

    @Override
    public boolean pageUp(boolean top) {
        return mWebView.pageUp(top);
    }

    @Override
    public void postUrl(String url, byte[] postData) {
        mWebView.postUrl(url, postData);
    }

    @Override
    public void reload() {
        mWebView.reload();
    }

    @Override
    public void removeJavascriptInterface(String name) {
        mWebView.removeJavascriptInterface(name);
    }

    @Override
    public IWebBackForwardList restoreState(Bundle inState) {
        return new AndroidWebBackForwardList(mWebView.restoreState(inState));
    }

    @Override
    public IWebBackForwardList saveState(Bundle outState) {
        return new AndroidWebBackForwardList(mWebView.saveState(outState));
    }

    @Override
    public void setDownloadListener(IWebViewDownloadListener listener) {
        // The platform callback is adapted to the interface listener, with this IWebView passed as
        // the source view.
        mWebView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            if (listener != null) {
                listener.onDownloadStart(this, url, userAgent, contentDisposition, mimetype, contentLength);
            }
        });
    }

    @Override
    public void setHorizontalScrollBarEnabled(boolean enabled) {
        mWebView.setHorizontalScrollBarEnabled(enabled);
    }

    @Override
    public void setHorizontalScrollbarOverlay(boolean overlay) {
        mWebView.setHorizontalScrollbarOverlay(overlay);
    }

    @Override
    public void setInitialScale(int scaleInPercent) {
        mWebView.setInitialScale(scaleInPercent);
    }

    @Override
    public void setNetworkAvailable(boolean networkUp) {
        mWebView.setNetworkAvailable(networkUp);
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean enabled) {
        mWebView.setVerticalScrollBarEnabled(enabled);
    }

    @Override
    public void setVerticalScrollbarOverlay(boolean overlay) {
        mWebView.setVerticalScrollbarOverlay(overlay);
    }

    @Override
    public void setWebChromeClient(IWebChromeClient client) {
        // Each call wraps the interface client in a new adapter bound to this instance, and the
        // adapter replaces any previous one.
        mWebView.setWebChromeClient(new AndroidWebChromeClient(this, client));
    }

    @Override
    public void setWebContentsDebuggingEnabled(boolean enabled) {
        // The platform setting is process-wide and affects every WebView. mIsDebuggable only
        // records what was last set through this instance.
        mIsDebuggable = enabled;
        WebView.setWebContentsDebuggingEnabled(enabled);
    }

    @Override
    public boolean getWebContentsDebuggingEnabled() {
        return mIsDebuggable;
    }

    @Override
    public void setWebViewClient(IWebViewClient client) {
        mWebView.setWebViewClient(new AndroidWebViewClient(this, client));
    }

    @Override
    public void stopLoading() {
        mWebView.stopLoading();
    }

    @Override
    public boolean zoomIn() {
        return mWebView.zoomIn();
    }

    @Override
    public boolean zoomOut() {
        return mWebView.zoomOut();
    }

    @Override
    public void setScrollListener(ScrollListener listener) {
        mWebView.setScrollListener(listener);
    }

    @Override
    public void setOverScrollListener(OverScrollListener listener) {
        mWebView.setOverScrollListener(listener);
    }

    @Override
    public IHitTestResult getHitTestResult() {
        // Each getter queries the view's hit-test result again, so type and extra reflect the
        // state when they are called, not when this object was made.
        return new IHitTestResult() {
            @Override
            public int getType() {
                return mWebView.getHitTestResult().getType();
            }

            @Override
            public String getExtra() {
                return mWebView.getHitTestResult().getExtra();
            }
        };
    }

    @Override
    public void syncCookie() {
        // The cookie flush runs on a background thread. Any failure is logged and not rethrown.
        UIUtil.runOnAsyncThread(() -> {
            try {
                CookieManager.getInstance().flush();
            } catch (Throwable t) {
                WebLog.e(TAG, "sync cookie failed", t);
            }
        });
    }

    @Override
    public void setCookie(String name, String value) {
        // The cookie is scoped to getUrl(), which is the start URL while the view is not attached.
        // It is written as a bare "name=value" with no attributes.
        CookieManager.getInstance().setCookie(getUrl(), name + "=" + value);
    }

    @Override
    public void attach(IWebUIPresenter UIPresenter, AbsStartupParams startParams) {
        // Unlike updateStartParams, this does not rebuild the user agent.
        mUIPresenter = UIPresenter;
        mStartParams = startParams;
    }

    @Override
    public void detach() {
        // Pending posted runnables are cancelled and forgotten. Runnables posted after detach are
        // queued as normal.
        mUIPresenter = null;
        mStartParams = null;

        for (Runnable runnable : mRunnableList) {
            mHandler.removeCallbacks(runnable);
        }
        mRunnableList.clear();

        mValueStore = new WebValueStoreImpl();
    }

    @Override
    public void destroy() {
        // Loading stops and the page is blanked first. Listeners, JavaScript, history, form data,
        // child views and clients are then dropped before the view is destroyed, and the value
        // store is cleared last.
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.loadUrl("about:blank");
            mWebView.setOnFocusChangeListener(null);
            mWebView.setOnKeyListener(null);
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.onPause();
            mWebView.clearHistory();
            mWebView.clearFormData();
            mWebView.removeAllViews();
            mWebView.setWebChromeClient(null);
            mWebView.setWebViewClient(null);
            mWebView.destroy();
            getValueStore().clear();
        }
    }

    @Override
    public IWebUIPresenter getUIPresenter() {
        return mUIPresenter;
    }

    @Override
    public Context getContext() {
        return mWebView.getContext();
    }

    @Override
    public IValueStore getValueStore() {
        return mValueStore;
    }

    @Override
    public AbsStartupParams getStartParams() {
        return mStartParams;
    }

    @Override
    public void updateStartParams(AbsStartupParams startParams) {
        // The user agent is rebuilt from mOriginUserAgent with the new params' agent suffix.
        mStartParams = startParams;
        updateUserAgent();
    }

    @Override
    public String getUserAgent() {
        return mWebSettings.getUserAgentString();
    }

    @Override
    public void runOnUIThread(Runnable runnable) {
        // On the main thread the runnable runs inline and is not tracked, so detach cannot cancel
        // it. From other threads it is recorded and then posted.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
            return;
        }
        mRunnableList.add(runnable);
        mHandler.post(runnable);
    }

    @Override
    public void runOnUIThreadDelayed(Runnable runnable, long delayMillis) {
        // Always posted, even from the main thread, so the delay is honoured and detach can cancel
        // it.
        mRunnableList.add(runnable);
        mHandler.postDelayed(runnable, delayMillis);
    }

    @Override
    public void sendEventToH5(String eventName, JSONObject params) {
        // Wrapped in runOnUIThread so the view is touched only on the main thread.
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // The event is dropped if the view is gone or not in a window at the time the
                // runnable runs.
                if (mWebView == null || !mWebView.isAttachedToWindow()) {
                    return;
                }
                // The script inserts eventName inside single quotes and params as its JSON text.
                // For example, "pause" with {"a":1} gives
                // window.wegWeb&&window.wegWeb.handleNativeEvent('pause',{"a":1}), and null params
                // give null. If the bridge is not ready, a one-shot listener sends the same script
                // on the next load finish and then unregisters itself.
                if (Boolean.TRUE.equals(getValueStore().get("bridge_ready", Boolean.class))) {
                    mWebView.evaluateJavascript("window.wegWeb&&window.wegWeb.handleNativeEvent('"
                            + eventName + "'," + params + ")", null);
                } else {
                    WebEventManager.registerEvent(AndroidWebView.this, WebViewEvent.class, new DefaultWebViewEvent() {
                        @Override
                        public void onLoadFinish(IWebView view, String url) {
                            mWebView.evaluateJavascript("window.wegWeb&&window.wegWeb.handleNativeEvent('"
                                    + eventName + "'," + params + ")", null);
                            WebEventManager.unregisterEvent(WebViewEvent.class, this);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void setWebBackgroundColor(int color, float alpha) {
        try {
            // Keeps the RGB of color and replaces its alpha with 255 × alpha, truncated. For
            // example, alpha 0.5 gives 127, so 0xFF336699 becomes 0x7F336699.
            int webViewBackgroundColor = android.graphics.Color.argb((int) (255 * alpha),
                                                                     android.graphics.Color.red(color),
                                                                     android.graphics.Color.green(color),
                                                                     android.graphics.Color.blue(color));
            mWebView.setBackgroundColor(webViewBackgroundColor);

        } catch (Exception exception) {
            WebLog.e(TAG, "setBackgroundColor error", exception);
        }
    }

    @Override
    public void setWebBackgroundAlpha(float alpha) {
        try {
            // Reuses the last color the wrapper recorded (white until one is set), so only the
            // alpha changes.
            setWebBackgroundColor(mWebView.backgroundColor, alpha);
        } catch (Exception exception) {
            WebLog.e(TAG, "setBackgroundAlpha error", exception);
        }
    }

    @Override
    public void setScale(float scale) {

    }

    /**
     * Platform WebView subclass. It caches page scroll offsets, remembers the background color,
     * keeps focus for input, coordinates touch interception with its parent, and substitutes the
     * input-connection wrapper.
     */
    public static class WebViewWrapper extends WebView {
        private int mWebScrollX = 0;
        private int mWebScrollY = 0;
        private ScrollListener scrollListener;
        private OverScrollListener overScrollListener;
        /**
         * Updated on every setBackgroundColor, because View gives no getter for the color it was
         * given.
         */
        private int backgroundColor = Color.WHITE;
        private WebInputConnectionWrapper webInputConnectionWrapper;

        public WebViewWrapper(Context context) {
            super(context);
            init();
        }

        public WebViewWrapper(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        public WebViewWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init();
        }

        private void init() {
            // Lets the view take focus from touch, which onTouchEvent and
            // dispatchWindowFocusChanged rely on when they call requestFocus.
            this.setFocusableInTouchMode(true);
        }


        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            if (scrollListener != null) {
                scrollListener.onScroll(l, t);
            }
            // After each scroll, two asynchronous scripts read the page offsets. The getters
            // return the last values received, so they can lag behind the scroll. A reply such as
            // "12.5" is truncated to 12.
            evaluateJavascript("(function() { return window.pageXOffset; })();", (value) -> mWebScrollX = (int) Float.parseFloat(value));
            evaluateJavascript("(function() { return window.pageYOffset; })();", (value) -> mWebScrollY = (int) Float.parseFloat(value));
        }

        public int getWebScrollX() {
            return mWebScrollX;
        }

        public int getWebScrollY() {
            return mWebScrollY;
        }

        public void setScrollListener(ScrollListener listener) {
            scrollListener = listener;
        }

        public void setOverScrollListener(OverScrollListener listener) {
            overScrollListener = listener;
        }

        @Override
        public void setBackgroundColor(int color) {
            super.setBackgroundColor(color);
            this.backgroundColor = color;
        }

        public int getBackgroundColor() {
            return this.backgroundColor;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // Focus is taken before the touch is handled, so a tap on a page input can raise the
            // keyboard.
            if (!hasFocus()) {
                requestFocus();
            }
            return super.onTouchEvent(ev);
        }

        @Override
        public void dispatchWindowFocusChanged(boolean hasFocus) {
            // Focus is reclaimed when the window regains focus, before the change is passed on.
            if (hasFocus) {
                this.requestFocus();
            }
            super.dispatchWindowFocusChanged(hasFocus);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // On touch down the parent is told not to intercept, so the view gets the whole
            // gesture. onOverScrolled releases this when horizontal scrolling hits an edge.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return super.onInterceptTouchEvent(ev);
        }

        @Override
        public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
            // Only a horizontal clamp releases the parent, so an enclosing horizontal container
            // can take swipes past the page's left or right edge. Vertical clamps keep the touch
            // here.
            if (clampedX) {
                // 告诉ParentView一定要放行事件
                getParent().requestDisallowInterceptTouchEvent(false);
            }
            super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
            // The listener is called after the superclass has handled the overscroll.
            if (overScrollListener != null) {
                overScrollListener.overScrolled(scrollX, scrollY, clampedX, clampedY);
            }
        }

        public void setInputConnectionWrapper(WebInputConnectionWrapper connectionWrapper) {
            this.webInputConnectionWrapper = connectionWrapper;
        }

        @Override
        public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
            // The same wrapper is retargeted to each new platform connection. The platform
            // connection is returned unwrapped when no wrapper is set or when the platform returns
            // null.
            InputConnection originConnection = super.onCreateInputConnection(outAttrs);
            if (webInputConnectionWrapper != null && originConnection != null) {
                webInputConnectionWrapper.setTarget(originConnection);
                return webInputConnectionWrapper;
            }
            return originConnection;
        }
    }
}
