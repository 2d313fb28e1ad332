/*
 * Wraps one concrete web view engine, either X5WebView or AndroidWebView as chosen from
 * WebConfigService at construction, inside a container view, and forwards nearly the whole web
 * view API to it. Most mutating calls go through runOnUIThread, which itself delegates to the
 * engine, while getters and a few setters call straight through on the caller's thread. loadUrl
 * adds a pipeline around the engine call: a pre-handle interceptor may rewrite the URL, a
 * permission interceptor may deny it, and events are published through WebEventManager. When the
 * container leaves its window, a listener notifies lifecycle listeners, detaches the engine,
 * clears its console messages, hands the container to the pool service and removes it from its
 * parent, with isDetaching guarding that sequence.
 */
package com.tencent.weg.web.base.webview.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.http.SslCertificate;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.tencent.weg.web.api.component.event.WebEventManager;
import com.tencent.weg.web.api.component.interceptor.DefaultInterceptorResolver;
import com.tencent.weg.web.api.component.interceptor.WebInterceptorManager;
import com.tencent.weg.web.api.component.service.WebServiceManager;
import com.tencent.weg.web.api.constant.WebViewConstant;
import com.tencent.weg.web.api.event.WebViewEvent;
import com.tencent.weg.web.api.event.WebViewLifecycleEvent;
import com.tencent.weg.web.api.interceptor.WebUrlLoadPermissionInterceptor;
import com.tencent.weg.web.api.interceptor.WebUrlPreHandleWebInterceptor;
import com.tencent.weg.web.api.page.IValueStore;
import com.tencent.weg.web.api.page.IWebUIPresenter;
import com.tencent.weg.web.api.service.WebConfigService;
import com.tencent.weg.web.api.service.WebConsoleLogService;
import com.tencent.weg.web.api.service.WebDebugService;
import com.tencent.weg.web.api.service.WebMonitorService;
import com.tencent.weg.web.api.service.WebViewPoolService;
import com.tencent.weg.web.api.startup.AbsStartupParams;
import com.tencent.weg.web.api.ui.IErrorView;
import com.tencent.weg.web.api.util.MonitorUtil;
import com.tencent.weg.web.api.util.UIUtil;
import com.tencent.weg.web.api.util.WebLog;
import com.tencent.weg.web.api.webview.BaseWEGWebView;
import com.tencent.weg.web.api.webview.IValueCallback;
import com.tencent.weg.web.api.webview.IWebBackForwardList;
import com.tencent.weg.web.api.webview.IWebChromeClient;
import com.tencent.weg.web.api.webview.IWebSettings;
import com.tencent.weg.web.api.webview.IWebView;
import com.tencent.weg.web.api.webview.IWebViewClient;
import com.tencent.weg.web.api.webview.IWebViewDownloadListener;
import com.tencent.weg.web.api.webview.WebViewType;
import com.tencent.weg.web.base.monitor.PerformanceMonitor;
import com.tencent.weg.web.base.webview.system.AndroidWebView;
import com.tencent.weg.web.base.webview.x5.X5WebView;

import java.util.Map;

import org.json.JSONObject;

public class WEGWebView extends BaseWEGWebView {

    private static final String TAG = "WEGWebView";

    /**
     * Only reached through this(context) in the public constructor, so every instance built
     * outside this class gets an engine assigned to mWebView.
     */
    private WEGWebView(Context context) {
        super(context);
    }

    /**
     * Floating debug entry, which stays null unless debug mode was on at construction and the
     * debug service returned a view; every use below null-checks it.
     */
    private View mDebugView;

    /**
     * Assigned once in the constructor; every forwarded call and every runOnUIThread call depends
     * on it, and its getView() is the child that fills the container.
     */
    private IWebView mWebView;

    /**
     * True only while the detach listener runs its teardown; it drops a nested detach callback,
     * makes detach() skip its own removal, and is reported by isDetaching().
     */
    private boolean isDetaching = false;

    /**
     * The engine type is read from useX5() once here, so a later config change only affects
     * containers created afterwards.
     */
    public WEGWebView(Context context, AbsStartupParams startupParams) {
        this(context);
        setDrawingCacheEnabled(true);
        if (WebServiceManager.get(WebConfigService.class).useX5()) {
            mWebView = new X5WebView(context, startupParams);
        } else {
            mWebView = new AndroidWebView(context, startupParams);
        }
        mWebView.getView().setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mWebView.getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Only in debug mode; the fixed id plus the start and top rules pin the float ball to the
        // top-start corner until the detach listener moves it with margins.
        if (WebServiceManager.get(WebConfigService.class).isDebug()) {
            mDebugView = WebServiceManager.get(WebDebugService.class).getDebugFloatBallView(context, mWebView, true);
            if (mDebugView != null) {
                mDebugView.setId(WebViewConstant.DEBUG_VIEW_ID);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(ALIGN_PARENT_START);
                layoutParams.addRule(ALIGN_PARENT_TOP);
                addView(mDebugView, layoutParams);
            }
        }
        // Teardown is tied to window detachment, so removing an attached container from its
        // parent, as detach() does, is enough to fire this sequence and recycle the container into
        // the pool.
        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Ignores a detach callback that arrives while the teardown below is still
                // running, so listeners are not notified twice and the container is not recycled
                // twice.
                if (isDetaching) return;
                isDetaching = true;
                // Listeners are notified before the engine detaches; then console messages are
                // cleared and the container goes back to the pool before it is taken out of its
                // parent.
                WebEventManager.get(WebViewLifecycleEvent.class).onDetach(WEGWebView.this);
                mWebView.detach();
                WebServiceManager.get(WebConsoleLogService.class).cleanMessage(mWebView);
                WebServiceManager.get(WebViewPoolService.class).recycle(WEGWebView.this);
                ViewParent parent = WEGWebView.this.getParent();
                if (parent != null) {
                    ((ViewGroup)parent).removeView(WEGWebView.this);
                }
                // RelativeLayout.LayoutParams extends MarginLayoutParams, so the cast holds.
                // Margins come from the last measured sizes: with a 1080x1920 container and a
                // 120x120 ball, left = 1080-120-16 = 944 and top = 1920-120-16 = 1784, which puts
                // the ball 16 pixels in from the bottom-end corner.
                if (mDebugView != null) {
                    MarginLayoutParams layoutParams = (MarginLayoutParams) mDebugView.getLayoutParams();
                    layoutParams.setMargins(getMeasuredWidth() - mDebugView.getMeasuredWidth() - 16, getMeasuredHeight() - mDebugView.getMeasuredHeight() - 16, 0, 0);
                    mDebugView.setLayoutParams(layoutParams);
                }
                // Cleared on exit so the next time this pooled container leaves a window it is
                // torn down again.
                isDetaching = false;
            }
        });
        // Runs after the engine exists because it reads the engine's start params; the color part
        // goes through the overridden setBackgroundColor.
        updateStyle();
    }

    @Override
    public void setAlpha(float alpha) {
        // Applies the alpha to both the container and the engine view, so translucency does not
        // depend on how the engine composites with its parent.
        runOnUIThread(() -> {
            super.setAlpha(alpha);
            mWebView.getView().setAlpha(alpha);
        });
    }

    @Override
    public void toggleDebugEntryVisible(boolean visible) {
        // Outside debug mode this returns at once, even if a debug view exists.
        if (!WebServiceManager.get(WebConfigService.class).isDebug()) {
            return;
        }
        runOnUIThread(() -> {
            if (mDebugView != null) {
                mDebugView.setVisibility(visible ? VISIBLE : GONE);
            }
        });
    }

    @Override
    public boolean isDebugEntryVisible() {
        // Reads the visibility directly on the caller's thread, not through runOnUIThread, so a
        // toggle still queued there may not be reflected yet.
        if (!WebServiceManager.get(WebConfigService.class).isDebug()) {
            return false;
        }
        return mDebugView != null && mDebugView.getVisibility() == VISIBLE;
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        runOnUIThread(() -> {
            mWebView.addJavascriptInterface(object, name);
        });
    }

    /**
     * Query methods such as this one call the engine directly on the caller's thread instead of
     * going through runOnUIThread.
     */
    @Override
    public boolean canGoBack() {
        return mWebView.canGoBack();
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
        runOnUIThread(() -> {
            mWebView.clearCache(includeDiskFiles);
        });
    }

    @Override
    public void clearFormData() {
        runOnUIThread(() -> {
            mWebView.clearFormData();
        });
    }

    @Override
    public void clearHistory() {
        runOnUIThread(() -> {
            mWebView.clearHistory();
        });
    }

    @Override
    public void clearSslPreferences() {
        runOnUIThread(() -> {
            mWebView.clearSslPreferences();
        });
    }

    @Override
    public IWebBackForwardList copyBackForwardList() {
        return mWebView.copyBackForwardList();
    }

    /**
     * syncCookie is handed to runOnUIThread before the removal task. If the attach-state listener
     * is already mid-teardown, isDetaching is true and this task does nothing, because that
     * listener removes the container itself.
     */
    @Override
    public void detach() {
        syncCookie();
        runOnUIThread(() -> {
            if (isDetaching) return;
            ViewParent parent = getParent();
            if (parent != null) {
                ((ViewGroup)parent).removeView(WEGWebView.this);
            }
        });
    }

    @Override
    public void destroy() {
        // Lifecycle listeners receive the engine rather than the container, and they hear about it
        // before the engine is destroyed, while it is still usable.
        runOnUIThread(() -> {
            WebEventManager.get(WebViewLifecycleEvent.class).onDestroy(mWebView);
            mWebView.destroy();
        });
    }

    @Override
    public void disableCanGoBack() {
        runOnUIThread(() -> {
            mWebView.disableCanGoBack();
        });
    }

    @Override
    public void evaluateJavascript(String script, IValueCallback<String> resultCallback) {
        runOnUIThread(() -> {
            mWebView.evaluateJavascript(script, resultCallback);
        });
    }

    @Override
    public void flingScroll(int vx, int vy) {
        runOnUIThread(() -> {
            mWebView.flingScroll(vx, vy);
        });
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
    public IWebSettings getSettings() {
        return mWebView.getSettings();
    }

    @Override
    public String getTitle() {
        return mWebView.getTitle();
    }

    @Override
    public Bitmap getFavIcon() {
        return mWebView.getFavIcon();
    }

    @Override
    public WebViewType getType() {
        return mWebView.getType();
    }

    @Override
    public String getUrl() {
        return mWebView.getUrl();
    }

    @Override
    public String getVersion() {
        return mWebView.getVersion();
    }

    @Override
    public View getView() {
        return mWebView.getView();
    }

    @Override
    public void goBack() {
        runOnUIThread(() -> {
            // onBack fires before the engine navigates, whereas goForward fires onForward after
            // navigating.
            WebEventManager.get(WebViewEvent.class).onBack(this);
            mWebView.goBack();
        });
    }

    @Override
    public void goBackOrForward(int steps) {
        runOnUIThread(() -> {
            mWebView.goBackOrForward(steps);
        });
    }

    @Override
    public void goForward() {
        runOnUIThread(() -> {
            mWebView.goForward();
            WebEventManager.get(WebViewEvent.class).onForward(this);
        });
    }

    @Override
    public void invokeZoomPicker() {
        runOnUIThread(() -> {
            mWebView.invokeZoomPicker();
        });
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        runOnUIThread(() -> {
            mWebView.loadData(data, mimeType, encoding);
        });
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        runOnUIThread(() -> {
            mWebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        });
    }

    @Override
    public void loadUrl(String url) {
        // The whole pipeline runs inside the posted task, so a null URL is logged and dropped
        // there without any event, monitor report or value-store write.
        runOnUIThread(() -> {
            String realUrl = url;
            if (realUrl == null) {
                WebLog.w(TAG, "load url is null");
                return;
            }
            WebLog.i(TAG, "load url originUrl=" + realUrl);
            // The pre-handle interceptor is looked up for this URL with notInterceptResolver; a
            // null or empty result keeps the original, so preHandle returning "" still loads the
            // caller's URL.
            String newUrl = WebInterceptorManager.get(WebUrlPreHandleWebInterceptor.class, realUrl, DefaultInterceptorResolver.notInterceptResolver)
                    .preHandle(realUrl);
            if (!TextUtils.isEmpty(newUrl)) {
                realUrl = newUrl;
            }
            WebLog.i(TAG, "load url realUrl=" + realUrl);
            boolean shouldLoad = true;
            // assets 不需要 判断条件
            boolean assets = false;
            // Outside debug mode assets stays false, so the debug index page and asset file URLs
            // then go through the permission check like any other URL.
            if (WebServiceManager.get(WebConfigService.class).isDebug()) {
                if (realUrl.equals("wegdebug://index.html") ||
                        realUrl.startsWith("file:///android_asset")) {
                    assets = true;
                }
            }

            // about:blank and debug asset URLs skip the permission interceptor; for all others,
            // intercept returning true means denied, which sets shouldLoad to false.
            if (!realUrl.equals("about:blank") && !assets) {
                shouldLoad = !WebInterceptorManager.get(WebUrlLoadPermissionInterceptor.class, false, DefaultInterceptorResolver.boolResolver)
                        .intercept(this, realUrl);
            }


            WebLog.i(TAG, "load url shouldLoad=" + shouldLoad + " url=" + realUrl);
            if (shouldLoad) {
                // The stored "original_url" is the URL after pre-handling, not the one the caller
                // passed in, and the timing mark is recorded before the engine starts loading.
                PerformanceMonitor.recordTime(this, "time_load_url_start");
                WebEventManager.get(WebViewEvent.class).onLoadUrl(this, realUrl);
                getValueStore().put("original_url", realUrl);
                mWebView.loadUrl(realUrl);
            } else {
                // A denied URL is reported to the monitor service as "url_permission_denied" with
                // the URL under "denied_url"; the error view is shown and onLoadFinish is
                // published only when both a presenter and an error view exist.
                Map<String, Object> params = MonitorUtil.buildCommonParams(this);
                params.put("denied_url", realUrl);
                WebServiceManager.get(WebMonitorService.class).error(this, "url_permission_denied", params);
                IWebUIPresenter uiPresenter = getUIPresenter();
                if (uiPresenter != null) {
                    IErrorView errorView = uiPresenter.getErrorView();
                    if (errorView != null) {
                        errorView.show();
                        WebEventManager.get(WebViewEvent.class).onLoadFinish(this, realUrl);
                    }
                }
            }
        });
    }

    @Override
    public void onPause() {
        runOnUIThread(() -> {
            // The engine is paused before listeners hear onPause, and onResume below follows the
            // same engine-first order.
            mWebView.onPause();
           WebEventManager.get(WebViewLifecycleEvent.class).onPause(this);
        });
    }

    @Override
    public void onResume() {
        runOnUIThread(() -> {
            mWebView.onResume();
            WebEventManager.get(WebViewLifecycleEvent.class).onResume(this);
        });
    }

    @Override
    public void setHorizontalScrollBarEnabled(boolean horizontalScrollBarEnabled) {
        // Scroll bar toggles and the scroll and page queries below call the engine directly,
        // without runOnUIThread.
        mWebView.setHorizontalScrollBarEnabled(horizontalScrollBarEnabled);
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean verticalScrollBarEnabled) {
        mWebView.setVerticalScrollBarEnabled(verticalScrollBarEnabled);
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
        runOnUIThread(() -> {
            mWebView.postUrl(url, postData);
        });
    }

    @Override
    public void reload() {
        runOnUIThread(() -> {
            // A reload is skipped while the engine's value store holds "is_loading" as true; a
            // missing key counts as false, so reload proceeds.
            if (!mWebView.getValueStore().get("is_loading", Boolean.class, false)) {
                mWebView.reload();
            }
        });
    }  

    @Override
    public void removeJavascriptInterface(String name) {
        runOnUIThread(() -> {
            mWebView.removeJavascriptInterface(name);
        });
    }   

    @Override
    public IWebBackForwardList restoreState(Bundle inState) {
        // Saving and restoring state call the engine synchronously so the returned history list is
        // available to the caller immediately.
        return mWebView.restoreState(inState);
    }      

    @Override
    public IWebBackForwardList saveState(Bundle outState) {
        return mWebView.saveState(outState);
    }

    @Override
    public void setDownloadListener(IWebViewDownloadListener listener) {
        runOnUIThread(() -> {
            mWebView.setDownloadListener(listener);
        });
    }

    @Override
    public void setHorizontalScrollbarOverlay(boolean overlay) {
        runOnUIThread(() -> {
            mWebView.setHorizontalScrollbarOverlay(overlay);
        });
    }

    @Override
    public void setInitialScale(int scaleInPercent) {
        runOnUIThread(() -> {
            mWebView.setInitialScale(scaleInPercent);
        });
    }

    @Override
    public void setNetworkAvailable(boolean networkUp) {
        runOnUIThread(() -> {
            mWebView.setNetworkAvailable(networkUp);
        });
    }

    @Override
    public void setScale(float scale) {
        runOnUIThread(() -> {
            mWebView.setScale(scale);
        });
    }

    @Override
    public void setVerticalScrollbarOverlay(boolean overlay) {
        runOnUIThread(() -> {
            mWebView.setVerticalScrollbarOverlay(overlay);
        });
    }

    @Override
    public void setWebChromeClient(IWebChromeClient client) {
        runOnUIThread(() -> {
            mWebView.setWebChromeClient(client);
        });
    }

    @Override
    public void setWebContentsDebuggingEnabled(boolean enabled) {
        runOnUIThread(() -> {
            mWebView.setWebContentsDebuggingEnabled(enabled);
        });
    }

    @Override
    public boolean getWebContentsDebuggingEnabled() {
        return mWebView.getWebContentsDebuggingEnabled();
    }

    @Override
    public void setWebViewClient(IWebViewClient client) {
        runOnUIThread(() -> {
            mWebView.setWebViewClient(client);
        });
    }

    @Override
    public void stopLoading() {
        runOnUIThread(() -> {
            mWebView.stopLoading();
        });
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
    public void setScrollListener(IWebView.ScrollListener listener) {
        runOnUIThread(() -> {
            mWebView.setScrollListener(listener);
        });
    }

    @Override
    public void setOverScrollListener(IWebView.OverScrollListener listener) {
        runOnUIThread(() -> {
            mWebView.setOverScrollListener(listener);
        });
    }

    @Override
    public IWebView.IHitTestResult getHitTestResult() {
        return mWebView.getHitTestResult();
    }

    @Override
    public void syncCookie() {
        runOnUIThread(() -> {
            mWebView.syncCookie();
        });
    }

    @Override
    public void setCookie(String url, String value) {
        runOnUIThread(() -> {
            mWebView.setCookie(url, value);
        });
    }

    @Override
    public void attach(IWebUIPresenter uiPresenter, AbsStartupParams params) {
        // Passed to the engine directly on the caller's thread, unlike most setters here.
        mWebView.attach(uiPresenter, params);
    }

    @Override
    public void onAttachedToWindow() {
        // Listeners hear onAttach before super.onAttachedToWindow runs. In debug mode the float
        // ball is made visible on every attach, undoing an earlier toggleDebugEntryVisible(false).
        WebEventManager.get(WebViewLifecycleEvent.class).onAttach(this);
        if (WebServiceManager.get(WebConfigService.class).isDebug() && mDebugView != null) {
            mDebugView.setVisibility(VISIBLE);
            mDebugView.requestLayout();
        }
        super.onAttachedToWindow();
        // Every attach to a window resumes the engine, which matters for containers reused from
        // the pool after a detach.
        onResume();
    }

    @Override
    public IWebUIPresenter getUIPresenter() {
        return mWebView.getUIPresenter();
    }

    @Override
    public IValueStore getValueStore() {
        return mWebView.getValueStore();
    }

    @Override
    public AbsStartupParams getStartParams() {
        return mWebView.getStartParams();
    }

    @Override
    public void updateStartParams(AbsStartupParams startupParams) {
        runOnUIThread(() -> {
            // The engine gets the new params first because updateStyle reads its background color
            // and alpha from mWebView.getStartParams().
            mWebView.updateStartParams(startupParams);
            updateStyle();
        });
    }

    @Override
    public String getUserAgent() {
        return mWebView.getUserAgent();
    }

    @Override
    public void runOnUIThread(Runnable runnable) {
        // All thread hopping in this class rests on the engine's implementation; this container
        // has no handler of its own.
        mWebView.runOnUIThread(runnable);
    }

    @Override
    public void runOnUIThreadDelayed(Runnable runnable, long delayMs) {
        mWebView.runOnUIThreadDelayed(runnable, delayMs);
    }

    @Override
    public void sendEventToH5(String event, JSONObject data) {
        mWebView.sendEventToH5(event, data);
    }

    @Override
    public void setWebBackgroundColor(int color, float alpha) {
        runOnUIThread(() -> {
            mWebView.setWebBackgroundColor(color, alpha);
        });
    }

    @Override
    public void setBackgroundColor(int color) {
        // Colors the engine view, not the container itself, so updateStyle's background color
        // lands on the web content.
        runOnUIThread(() -> {
            mWebView.getView().setBackgroundColor(color);
        });
    }

    @Override
    public void setWebBackgroundAlpha(float alpha) {
        runOnUIThread(() -> {
            mWebView.setWebBackgroundAlpha(alpha);
        });
    }

    @Override
    public IWebView getWebView() {
        // Calls made on the returned engine bypass this container's runOnUIThread wrapping, the
        // loadUrl interceptors and the event publishing.
        return mWebView;
    }

    @Override
    public boolean isDetaching() {
        return isDetaching;
    }

    private void updateStyle() {
        // Called from the constructor and from updateStartParams, and it dereferences the start
        // params without a null check. The color is applied through runOnUIThread, while the alpha
        // is set on the engine immediately.
        AbsStartupParams startParams = mWebView.getStartParams();
        setBackgroundColor(UIUtil.parseColor(startParams.getBackgroundColor()));
        mWebView.setWebBackgroundAlpha(startParams.getBackgroundAlpha());
    }

    @Override
    public int getWebScrollY() {
        return mWebView.getWebScrollY();
    }

    @Override
    public int getWebScrollX() {
        return mWebView.getWebScrollX();
    }

    @Override
    public Bitmap getScreenShot() {
        // The result is sized to the container's current width and height; any pixel left undrawn
        // stays transparent in an ARGB_8888 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // Two captures are combined: the engine's own screenshot and a render of the whole
        // container, and if either is null that layer is skipped.
        Bitmap webviewBmp = mWebView.getScreenShot();
        Bitmap parentBmp = UIUtil.viewToBitmap(WEGWebView.this);

        // DST_OVER: the container is drawn first, the web content goes behind it
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        if (parentBmp != null) {
            // Both layers are drawn at the origin with the same paint, so they line up only when
            // the engine view starts at the container's top-left, as its MATCH_PARENT params
            // arrange.
            canvas.drawBitmap(parentBmp, 0, 0, paint);
        }
        if (webviewBmp != null) {
            canvas.drawBitmap(webviewBmp, 0, 0, paint);
        }
        return bitmap;
    }
}
