/*
 * Wraps a Tencent X5 `WebView` behind the `IWebView` interface, forwarding most calls to an inner
 * `WebViewWrapper` view. It also keeps per-page state: a UI presenter, startup params, a value
 * store and a list of runnables posted to the main thread, which `detach` cancels. The user agent
 * is rebuilt from the UA captured at construction whenever startup params change. Native events
 * reach page script through `evaluateJavascript`, delayed until load finish if the `bridge_ready`
 * flag is not yet set. `destroy` tears the view down in a fixed order, starting with a reflective
 * cleanup of the X5 core.
 */
package com.tencent.weg.web.base.webview.x5;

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

import com.tencent.smtt.export.external.DexLoader;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebView;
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

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class X5WebView implements IWebView {

  /**
   * Created once in the constructor and never reassigned, so the null check in `destroy` cannot
   * trigger for an instance built through the shown constructor.
   */
  private final WebViewWrapper mWebView;
  private final X5WebSettings mWebSettings;
  private IWebUIPresenter mUIPresenter;
  private IValueStore mValueStore = new WebValueStoreImpl();
  /**
   * The UA as the X5 core reported it before any suffix was added; `updateUserAgent` always starts
   * from this, so calling it repeatedly does not stack suffixes.
   */
  private final String mOriginUserAgent;
  private AbsStartupParams mStartParams;
  /**
   * Only ever set to false (by `disableCanGoBack`); once cleared, `canGoBack` reports false for
   * the rest of this instance's life.
   */
  private boolean mCanGoBack = true;
  private boolean mIsDebuggable = false;
  private static final String TAG = "X5WebView";
  private String mWebViewVersion = null;
  /**
   * Holds runnables that were posted to `mHandler` and have not yet run. It is copy-on-write
   * because `runOnUIThread` can add from any thread while `detach` iterates.
   */
  private final List<Runnable> mRunnableList = new CopyOnWriteArrayList<>();
  private final Handler mHandler =
      new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
          // The runnable runs first; only afterwards is it dropped from the pending list, so the
          // list holds exactly the callbacks still queued or running.
          super.dispatchMessage(msg);
          if (msg.getCallback() != null) {
            mRunnableList.remove(msg.getCallback());
          }
        }
      };

  public X5WebView(Context context, AbsStartupParams startupParams) {
    // The nested-scroll subclass is chosen only when the startup params ask for it; both share the
    // `WebViewWrapper` API used throughout this class.
    mWebView =
        startupParams.isSupportNestedScroll()
            ? new X5AndroidNestedScrollWebView(context)
            : new WebViewWrapper(context);
    mWebSettings = new X5WebSettings(mWebView.getSettings());
    // Must be read before `updateUserAgent` replaces the settings' UA, otherwise the captured base
    // would already carry the suffix.
    mOriginUserAgent = mWebSettings.getUserAgentString();
    // Assigned before `updateUserAgent`, which reads the custom UA from `getStartParams()`.
    this.mStartParams = startupParams;
    // A single wrapper instance is installed here; the view retargets it at each new system input
    // connection in `onCreateInputConnection`.
    mWebView.setInputConnectionWrapper(new WebInputConnectionWrapper(this, null, true));
    updateUserAgent();
  }

  @Override
  public void addJavascriptInterface(Object object, String name) {
    mWebView.addJavascriptInterface(object, name);
  }

  private void updateUserAgent() {
    // For example, with base UA "B", SDK version "V" and a startup UA "X", the string becomes "B
    // WegBrowser/V（Android)X". The startup part is appended with no separator.
    String userAgent =
        mOriginUserAgent
            + " WegBrowser/"
            + WebServiceManager.get(WebConfigService.class).getSdkVersionName()
            + "（Android)";
    if (!TextUtils.isEmpty(getStartParams().getUserAgent())) {
      userAgent += getStartParams().getUserAgent();
    }
    // The ability service gets the final say and may return a completely different string, which
    // is what ends up in settings.
    userAgent = WebServiceManager.get(WebAbilityService.class).getCustomUA(userAgent);
    mWebSettings.setUserAgentString(userAgent);
  }

  @Override
  public boolean canGoBack() {
    // Both must hold: history must exist in the view and back navigation must not have been
    // disabled.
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
    // Each call wraps a fresh snapshot from the view, so the returned list does not update as
    // navigation continues.
    return new X5WebBackForwardList(mWebView.copyBackForwardList());
  }

  @Override
  public void destroy() {
    if (mWebView == null) {
      return;
    }
    // Runs first, while the view still holds its context, because the cleanup matches map entries
    // by identity against `mWebView.getContext()`.
    fixTBSMemoryLeak();
    mWebView.stopLoading();
    // Loading a blank page replaces the current document before script is disabled and the clients
    // are removed.
    mWebView.loadUrl("about:blank");
    mWebView.setOnFocusChangeListener(null);
    mWebView.setOnKeyListener(null);
    mWebView.getSettings().setJavaScriptEnabled(false);
    mWebView.onPause();
    mWebView.clearHistory();
    mWebView.clearFormData();
    mWebView.removeAllViews();
    // Clients are detached before `destroy` so that no callbacks reach this wrapper's adapters
    // during teardown.
    mWebView.setWebChromeClient(null);
    mWebView.setWebViewClient(null);
    mWebView.destroy();
    // The store is cleared in place rather than replaced, unlike `detach`, which swaps in a new
    // store.
    getValueStore().clear();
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
  public void evaluateJavascript(String script, IValueCallback<String> callbackIValueCallback) {
    // The lambda tolerates a null caller callback, so callers may fire script without caring about
    // the result.
    mWebView.evaluateJavascript(
        script,
        value -> {
          if (callbackIValueCallback != null) {
            callbackIValueCallback.onReceiveValue(value);
          }
        });
  }

  @Override
  public void flingScroll(int velocityX, int velocityY) {
    mWebView.flingScroll(velocityX, velocityY);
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
  public int getWebScrollY() {
    // Reads the view's own scroll offset, not the page offset that `WebViewWrapper` fetches
    // through script.
    return mWebView.getScrollY();
  }

  @Override
  public int getWebScrollX() {
    return mWebView.getScrollX();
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
    return WebViewType.X5;
  }

  @Override
  public String getUrl() {
    return mWebView.getUrl();
  }

  @Override
  public String getVersion() {
    // The result is cached on first success. If no Chrome token is found, the field stays null,
    // null is returned, and matching is retried on the next call.
    if (mWebViewVersion == null) {
      String userAgent = mWebSettings.getUserAgentString();
      try {
        // 使用正则表达式来匹配User-Agent字符串中的Chrome内核版本信息
        String patternString = "Chrome/\\d+\\.\\d+\\.\\d+\\.\\d+";
        Pattern pattern = Pattern.compile(patternString);
        Matcher matcher = pattern.matcher(userAgent);
        if (matcher.find()) {
          // Group 0 is the whole match, so the value keeps the "Chrome/" prefix followed by four
          // dot-separated numbers.
          mWebViewVersion = matcher.group(0);
        }
      } catch (Throwable t) {
        // The fallback is used only if compiling or matching throws, for example when the settings
        // return a null UA.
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
  public void loadDataWithBaseURL(
      String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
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
    // Wraps whatever list the view returns from restoring the bundle; the state itself lives in
    // `inState`.
    return new X5WebBackForwardList(mWebView.restoreState(inState));
  }

  @Override
  public IWebBackForwardList saveState(Bundle outState) {
    return new X5WebBackForwardList(mWebView.saveState(outState));
  }

  @Override
  public void setDownloadListener(final IWebViewDownloadListener listener) {
    mWebView.setDownloadListener(
        (url, userAgent, contentDisposition, mimetype, contentLength) -> {
          if (listener != null) {
            listener.onDownloadStart(
                X5WebView.this, url, userAgent, contentDisposition, mimetype, contentLength);
          }
        });
  }

  @Override
  public void setHorizontalScrollBarEnabled(boolean horizontalScrollBarEnabled) {
    mWebView.setHorizontalScrollBarEnabled(horizontalScrollBarEnabled);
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
  public void setVerticalScrollBarEnabled(boolean verticalScrollBarEnabled) {
    mWebView.setVerticalScrollBarEnabled(verticalScrollBarEnabled);
  }

  @Override
  public void setVerticalScrollbarOverlay(boolean overlay) {
    mWebView.setVerticalScrollbarOverlay(overlay);
  }

  @Override
  public void setWebChromeClient(IWebChromeClient client) {
    // Even a null client is wrapped, so the view always receives an adapter bound to this
    // `IWebView`.
    mWebView.setWebChromeClient(new X5WebChromeClient(this, client));
  }

  @Override
  public void setWebContentsDebuggingEnabled(boolean debuggingEnabled) {
    // The flag is stored per instance for the getter, while the `WebView` call it mirrors is
    // static and not tied to this view.
    mIsDebuggable = debuggingEnabled;
    WebView.setWebContentsDebuggingEnabled(debuggingEnabled);
  }

  @Override
  public boolean getWebContentsDebuggingEnabled() {
    return mIsDebuggable;
  }

  @Override
  public void setWebViewClient(IWebViewClient client) {
    mWebView.setWebViewClient(new X5WebViewClient(this, client));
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
  public void setScrollListener(IWebView.ScrollListener scrollListener) {
    mWebView.setScrollListener(scrollListener);
  }

  @Override
  public void setOverScrollListener(IWebView.OverScrollListener overScrollListener) {
    mWebView.setOverScrollListener(overScrollListener);
  }

  public IX5WebViewExtension getX5WebViewExtension() {
    return mWebView.getX5WebViewExtension();
  }

  @Override
  public IHitTestResult getHitTestResult() {
    // Each getter queries the view again, so the values reflect the hit test at the time of the
    // getter call, not when this object was made.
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
    // Flushing goes to a background thread; failures are only logged, so callers get no signal
    // that persistence failed.
    UIUtil.runOnAsyncThread(
        () -> {
          try {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.flush();
          } catch (Throwable e) {
            WebLog.e(TAG, "sync cookie failed", e);
          }
        });
  }

  @Override
  public void setCookie(String name, String value) {
    try {
      CookieManager cookieManager = CookieManager.getInstance();
      // The cookie is scoped to the page currently shown, so calling this before any URL has
      // loaded leaves the target URL to whatever `getUrl()` returns at that moment.
      cookieManager.setCookie(getUrl(), name + "=" + value);
    } catch (Throwable e) {
      WebLog.e(TAG, "set cookie failed", e);
    }
  }

  // Removes this WebView's context from a map inside the TBS core via reflection.
  @SuppressWarnings("JavaReflectionMemberAccess")
  private void fixTBSMemoryLeak() {
    // Every class, method and field is looked up by name at run time; any mismatch throws and
    // lands in the catch-all below, leaving `destroy` to continue normally.
    try {
      Class clazz = Class.forName("com.tencent.smtt.sdk.t");
      Object obt = clazz.getMethod("a", null).invoke(null, null);
      obt = clazz.getMethod("c", null).invoke(obt, null);
      obt = Class.forName("com.tencent.smtt.sdk.u").getMethod("b", null).invoke(obt, null);
      // Each stage is checked with `instanceof` before casting, so an unexpected object type just
      // skips the rest of the cleanup.
      if (obt instanceof DexLoader) {
        Class loaderClass =
            ((DexLoader) obt).loadClass("com.tencent.tbs.tbsshell.Hercules.HerculesLoader");
        Object loader = loaderClass.getMethod("getInstance", null).invoke(null, null);
        Field field = loaderClass.getDeclaredField("b");
        field.setAccessible(true);
        Object classLoader = field.get(loader);
        if (classLoader instanceof ClassLoader) {
          field =
              ((ClassLoader) classLoader)
                  .loadClass("com.tencent.tbs.hercules.core.g.a")
                  .getDeclaredField("c");
          field.setAccessible(true);
          obt = field.get(null);

          field =
              ((ClassLoader) classLoader)
                  .loadClass("com.tencent.tbs.hercules.core.g.a")
                  .getDeclaredField("x");
          field.setAccessible(true);
          obt = field.get(obt);

          if (obt instanceof HashMap) {
            HashMap hashMap = (HashMap) obt;
            String keyToRemove = null;
            // Values are compared by reference to this view's context. If several entries match,
            // only the last key seen is kept and removed.
            for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
              if (entry.getValue() == mWebView.getContext()) {
                keyToRemove = (String) entry.getKey();
              }
            }
            // Empty or missing keys are skipped, so the map is changed only when a matching entry
            // with a real key was found.
            if (keyToRemove != null && !keyToRemove.isEmpty()) {
              WebLog.d(TAG, "webview remove key: " + keyToRemove + " value: " + mWebView.getContext());
              hashMap.remove(keyToRemove);
            }
          }
        }
      }
    } catch (Throwable ignore) {

    }
  }

  @Override
  public void attach(IWebUIPresenter uiPresenter, AbsStartupParams inParams) {
    // Only references are swapped; the user agent is not rebuilt here, unlike `updateStartParams`.
    mUIPresenter = uiPresenter;
    mStartParams = inParams;
  }

  @Override
  public void detach() {
    mUIPresenter = null;
    mStartParams = null;
    // Only runnables still pending are in the list, because `mHandler` drops each one after it
    // runs; those are cancelled so nothing from the old page runs after detaching.
    for (Runnable runnable : mRunnableList) {
      mHandler.removeCallbacks(runnable);
    }
    mRunnableList.clear();
    // Any caller still holding the old store keeps its data; it is not cleared, only replaced for
    // future lookups.
    mValueStore = new WebValueStoreImpl();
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
  public void updateStartParams(AbsStartupParams inParams) {
    this.mStartParams = inParams;
    // The UA is rebuilt from the original base, so a changed custom UA in the new params replaces
    // the old one instead of adding to it.
    updateUserAgent();
  }

  @Override
  public void setWebBackgroundColor(int backgroundColor, float alpha) {
    try {
      // Only the RGB channels of the input are kept; its own alpha is replaced. For example, alpha
      // 0.5 gives (int) 127.5 = 127, so opaque red 0xFFFF0000 becomes 0x7FFF0000.
      int colorValue =
          Color.argb(
              (int) (255 * alpha),
              Color.red(backgroundColor),
              Color.green(backgroundColor),
              Color.blue(backgroundColor));
      mWebView.setBackgroundColor(colorValue);
    } catch (Exception e) {
      WebLog.e(TAG, "setBackgroundColor error", e);
    }
  }

  @Override
  public void setWebBackgroundAlpha(float alpha) {
    try {
      // Reapplies the last colour recorded by `WebViewWrapper.setBackgroundColor` (0 if none was
      // set) with the new alpha.
      setWebBackgroundColor(mWebView.backgroundColor, alpha);
    } catch (Exception e) {
      WebLog.e(TAG, "setBackgroundAlpha error", e);
    }
  }

  @Override
  public void setScale(float scale) {
    // do nothing
  }

  @Override
  public String getUserAgent() {
    return mWebSettings.getUserAgentString();
  }

  @Override
  public void runOnUIThread(Runnable runnable) {
    // On the main thread the runnable runs immediately and is never tracked, so `detach` cannot
    // cancel it.
    if (Looper.getMainLooper() == Looper.myLooper()) {
      runnable.run();
    } else {
      mRunnableList.add(runnable);
      mHandler.post(runnable);
    }
  }

  @Override
  public void runOnUIThreadDelayed(Runnable runnable, long delayMillis) {
    // Always posted, even when called on the main thread, and tracked so `detach` can cancel it
    // before the delay elapses.
    mRunnableList.add(runnable);
    mHandler.postDelayed(runnable, delayMillis);
  }

  @Override
  public void sendEventToH5(String eventName, JSONObject params) {
    if (Boolean.TRUE.equals(getValueStore().get("bridge_ready", Boolean.class))) {
      // For event "pause" with params {"a":1}, this produces
      // window.wegWeb&&window.wegWeb.handleNativeEvent('pause',{"a":1}). The `&&` guard makes it a
      // no-op if the page has no `wegWeb` object.
      String js =
          "window.wegWeb&&window.wegWeb.handleNativeEvent('"
              + eventName
              + "',"
              + params
              + ")";
      mWebView.evaluateJavascript(js, null);
    } else {
      // Before the bridge is ready, the event waits for the next load-finish event registered
      // against this view; the listener then sends it once.
      WebEventManager.registerEvent(
          this,
          WebViewEvent.class,
          new DefaultWebViewEvent() {
            @Override
            public void onLoadFinish(IWebView webView, String url) {
              String js =
                  "window.wegWeb&&window.wegWeb.handleNativeEvent('"
                      + eventName
                      + "',"
                      + params
                      + ")";
              mWebView.evaluateJavascript(js, null);
              // The listener unregisters itself after firing, so each deferred event is delivered
              // at most once.
              WebEventManager.unregisterEvent(WebViewEvent.class, this);
            }
          });
    }
  }


  /**
   * Extends the X5 view to record the last background colour, cache page scroll offsets reported
   * by script, forward scroll and overscroll to listeners, and coordinate touch interception with
   * the parent.
   */
  public static class WebViewWrapper extends WebView {

    private int mWebScrollX = 0;
    private int mWebScrollY = 0;
    /**
     * Starts at 0 (fully transparent) until `setBackgroundColor` is called;
     * `setWebBackgroundAlpha` reads this directly.
     */
    private int backgroundColor = 0;
    private OverScrollListener overScrollListener;
    private ScrollListener scrollListener;
    private WebInputConnectionWrapper webInputConnectionWrapper;

    public WebViewWrapper(Context context) {
      super(context);
    }

    public WebViewWrapper(Context context, AttributeSet attrs) {
      super(context, attrs);
    }

    public WebViewWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
      super.onScrollChanged(l, t, oldl, oldt);
      if (scrollListener != null) {
        scrollListener.onScroll(l, t);
      }
      // The offsets arrive asynchronously through script, so `getWebScrollX` and `getWebScrollY`
      // may briefly lag the native scroll position.
      evaluateJavascript(
          "(function() { return window.pageXOffset; })();",
          value -> mWebScrollX = (int) Float.parseFloat(value));
      evaluateJavascript(
          "(function() { return window.pageYOffset; })();",
          value -> mWebScrollY = (int) Float.parseFloat(value));
    }

    @Override
    public int getWebScrollX() {
      return mWebScrollX;
    }

    @Override
    public int getWebScrollY() {
      return mWebScrollY;
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
      super.setBackgroundColor(backgroundColor);
      this.backgroundColor = backgroundColor;
    }

    public int getBackgroundColor() {
      return backgroundColor;
    }

    public void setScrollListener(ScrollListener scrollListener) {
      this.scrollListener = scrollListener;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
      super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
      // When horizontal scrolling hits an edge, the parent is allowed to intercept again,
      // releasing the claim made on ACTION_DOWN so an outer container can take over the swipe.
      if (clampedX) {
        getParent().requestDisallowInterceptTouchEvent(false);
      }
      WebLog.d(TAG, "clampedX: " + clampedX);
      super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
      if (overScrollListener != null) {
        overScrollListener.overScrolled(scrollX, scrollY, clampedX, clampedY);
      }
    }

    public void setOverScrollListener(OverScrollListener overScrollListener) {
      this.overScrollListener = overScrollListener;
    }

    public void setInputConnectionWrapper(WebInputConnectionWrapper inputConnectionWrapper) {
      this.webInputConnectionWrapper = inputConnectionWrapper;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
      InputConnection inputConnection = super.onCreateInputConnection(outAttrs);
      // The system connection becomes the wrapper's target and the wrapper is returned instead;
      // with no wrapper or no connection, the original value passes through unchanged.
      if (webInputConnectionWrapper != null && inputConnection != null) {
        webInputConnectionWrapper.setTarget(inputConnection);
        inputConnection = webInputConnectionWrapper;
      }
      return inputConnection;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
      // Each new gesture starts by claiming the touch stream from ancestors; `onOverScrolled`
      // gives it back only at a horizontal edge.
      if (ev.getAction() == MotionEvent.ACTION_DOWN) {
        getParent().requestDisallowInterceptTouchEvent(true);
      }
      return super.onInterceptTouchEvent(ev);
    }
  }
}
