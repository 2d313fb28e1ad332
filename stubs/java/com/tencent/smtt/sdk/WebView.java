/* Stand-in for the X5 web SDK (the maker's, not served): it hands on to android.webkit. */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.os.Bundle;
import android.util.AttributeSet;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.WebBackForwardList;
import android.widget.FrameLayout;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import java.util.Map;

/**
 * The X5 web view: a frame around a system android.webkit.WebView, which loads and runs the pages.
 * The X5 clients get the system WebView's events with this view and the X5 types.
 */
public class WebView extends FrameLayout {
    private final android.webkit.WebView system;
    private final WebSettings settings;
    private WebViewClient webViewClient;
    private WebChromeClient webChromeClient;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        system = new android.webkit.WebView(context);
        settings = new WebSettings(system.getSettings());
        addView(system, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    android.webkit.WebView systemWebView() {
        return system;
    }

    /** The view that shows the pages: here the system WebView. */
    public android.view.View getView() {
        return system;
    }

    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        android.webkit.WebView.setWebContentsDebuggingEnabled(enabled);
    }

    public static void setDataDirectorySuffix(String suffix) {
        android.webkit.WebView.setDataDirectorySuffix(suffix);
    }

    /** The X5 core's version: 0, as no X5 core is loaded. */
    public static int getTbsCoreVersion(Context context) {
        return 0;
    }

    public static int getTbsSDKVersion(Context context) {
        return 0;
    }

    public IX5WebViewExtension getX5WebViewExtension() {
        return null;
    }

    public WebSettings getSettings() {
        return settings;
    }

    public WebViewClient getWebViewClient() {
        return webViewClient;
    }

    public void setWebViewClient(WebViewClient client) {
        webViewClient = client;
        system.setWebViewClient(client == null ? new android.webkit.WebViewClient() : new SystemClient(client));
    }

    public WebChromeClient getWebChromeClient() {
        return webChromeClient;
    }

    public void setWebChromeClient(WebChromeClient client) {
        webChromeClient = client;
        system.setWebChromeClient(client == null ? null : new SystemChromeClient(client));
    }

    public void setDownloadListener(DownloadListener listener) { system.setDownloadListener(listener); }
    public void addJavascriptInterface(Object object, String name) { system.addJavascriptInterface(object, name); }
    public void removeJavascriptInterface(String name) { system.removeJavascriptInterface(name); }
    public void evaluateJavascript(String script, android.webkit.ValueCallback<String> callback) { system.evaluateJavascript(script, callback); }
    public void loadUrl(String url) { system.loadUrl(url); }
    public void loadData(String data, String mimeType, String encoding) { system.loadData(data, mimeType, encoding); }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        system.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public void postUrl(String url, byte[] postData) { system.postUrl(url, postData); }
    public void reload() { system.reload(); }
    public void stopLoading() { system.stopLoading(); }
    public String getUrl() { return system.getUrl(); }
    public String getOriginalUrl() { return system.getOriginalUrl(); }
    public String getTitle() { return system.getTitle(); }
    public Bitmap getFavicon() { return system.getFavicon(); }
    public int getProgress() { return system.getProgress(); }
    public SslCertificate getCertificate() { return system.getCertificate(); }
    public boolean canGoBack() { return system.canGoBack(); }
    public boolean canGoForward() { return system.canGoForward(); }
    public boolean canGoBackOrForward(int steps) { return system.canGoBackOrForward(steps); }
    public void goBack() { system.goBack(); }
    public void goForward() { system.goForward(); }
    public void goBackOrForward(int steps) { system.goBackOrForward(steps); }
    public WebBackForwardList copyBackForwardList() { return system.copyBackForwardList(); }
    public WebBackForwardList saveState(Bundle outState) { return system.saveState(outState); }
    public WebBackForwardList restoreState(Bundle inState) { return system.restoreState(inState); }
    public void clearCache(boolean includeDiskFiles) { system.clearCache(includeDiskFiles); }
    public void clearFormData() { system.clearFormData(); }
    public void clearHistory() { system.clearHistory(); }
    public void clearSslPreferences() { system.clearSslPreferences(); }
    public void onPause() { system.onPause(); }
    public void onResume() { system.onResume(); }
    public void destroy() { system.destroy(); }
    public HitTestResult getHitTestResult() {
        android.webkit.WebView.HitTestResult hit = system.getHitTestResult();
        return hit == null ? new HitTestResult(android.webkit.WebView.HitTestResult.UNKNOWN_TYPE, null) : new HitTestResult(hit.getType(), hit.getExtra());
    }
    public void flingScroll(int velocityX, int velocityY) { system.flingScroll(velocityX, velocityY); }
    public boolean pageUp(boolean top) { return system.pageUp(top); }
    public boolean pageDown(boolean bottom) { return system.pageDown(bottom); }
    public boolean zoomIn() { return system.zoomIn(); }
    public boolean zoomOut() { return system.zoomOut(); }
    public void invokeZoomPicker() { system.invokeZoomPicker(); }
    public void setInitialScale(int scaleInPercent) { system.setInitialScale(scaleInPercent); }
    public void setNetworkAvailable(boolean networkUp) { system.setNetworkAvailable(networkUp); }
    public boolean overlayHorizontalScrollbar() { return system.overlayHorizontalScrollbar(); }
    public boolean overlayVerticalScrollbar() { return system.overlayVerticalScrollbar(); }
    public void setHorizontalScrollbarOverlay(boolean overlay) { system.setHorizontalScrollbarOverlay(overlay); }
    public void setVerticalScrollbarOverlay(boolean overlay) { system.setVerticalScrollbarOverlay(overlay); }
    public int getWebScrollX() { return system.getScrollX(); }
    public int getWebScrollY() { return system.getScrollY(); }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        system.setBackgroundColor(color);
    }

    private static WebResourceRequest request(android.webkit.WebResourceRequest r) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return r.getUrl(); }
            @Override public boolean isForMainFrame() { return r.isForMainFrame(); }
            @Override public boolean isRedirect() { return r.isRedirect(); }
            @Override public boolean hasGesture() { return r.hasGesture(); }
            @Override public String getMethod() { return r.getMethod(); }
            @Override public Map<String, String> getRequestHeaders() { return r.getRequestHeaders(); }
        };
    }

    private static android.webkit.WebResourceResponse response(WebResourceResponse r) {
        if (r == null) {
            return null;
        }
        android.webkit.WebResourceResponse response = new android.webkit.WebResourceResponse(r.getMimeType(), r.getEncoding(), r.getData());
        if (r.getResponseHeaders() != null) {
            response.setResponseHeaders(r.getResponseHeaders());
        }
        return response;
    }

    /** The kit's own hit-test result, with the platform's type numbers. */
    public static class HitTestResult {
        public static final int IMAGE_TYPE = android.webkit.WebView.HitTestResult.IMAGE_TYPE;
        public static final int SRC_IMAGE_ANCHOR_TYPE = android.webkit.WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE;
        private final int type;
        private final String extra;

        HitTestResult(int type, String extra) {
            this.type = type;
            this.extra = extra;
        }

        public int getType() { return type; }
        public String getExtra() { return extra; }
    }

    /** Hands the system WebView's page events to the X5 client. */
    private final class SystemClient extends android.webkit.WebViewClient {
        private final WebViewClient client;

        SystemClient(WebViewClient client) {
            this.client = client;
        }

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            return client.shouldOverrideUrlLoading(WebView.this, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, android.webkit.WebResourceRequest r) {
            return client.shouldOverrideUrlLoading(WebView.this, request(r));
        }

        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            client.onPageStarted(WebView.this, url, favicon);
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            client.onPageFinished(WebView.this, url);
        }

        @Override
        public void onLoadResource(android.webkit.WebView view, String url) {
            client.onLoadResource(WebView.this, url);
        }

        @Override
        public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
            client.onReceivedError(WebView.this, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedError(android.webkit.WebView view, android.webkit.WebResourceRequest r, android.webkit.WebResourceError e) {
            client.onReceivedError(WebView.this, request(r), new WebResourceError() {
                @Override public int getErrorCode() { return e.getErrorCode(); }
                @Override public CharSequence getDescription() { return e.getDescription(); }
            });
        }

        @Override
        public void onReceivedHttpError(android.webkit.WebView view, android.webkit.WebResourceRequest r, android.webkit.WebResourceResponse e) {
            client.onReceivedHttpError(WebView.this, request(r), e == null ? null
                    : new WebResourceResponse(e.getMimeType(), e.getEncoding(), e.getStatusCode(), e.getReasonPhrase(), e.getResponseHeaders(), e.getData()));
        }

        @Override
        public void onReceivedSslError(android.webkit.WebView view, android.webkit.SslErrorHandler handler, android.net.http.SslError error) {
            client.onReceivedSslError(WebView.this, new SslErrorHandler() {
                @Override public void proceed() { handler.proceed(); }
                @Override public void cancel() { handler.cancel(); }
            }, new SslError() {
                @Override public SslCertificate getCertificate() { return error.getCertificate(); }
                @Override public int getPrimaryError() { return error.getPrimaryError(); }
                @Override public boolean hasError(int e) { return error.hasError(e); }
                @Override public String getUrl() { return error.getUrl(); }
            });
        }

        @Override
        public void onReceivedHttpAuthRequest(android.webkit.WebView view, android.webkit.HttpAuthHandler handler, String host, String realm) {
            client.onReceivedHttpAuthRequest(WebView.this, new HttpAuthHandler() {
                @Override public void proceed(String username, String password) { handler.proceed(username, password); }
                @Override public void cancel() { handler.cancel(); }
                @Override public boolean useHttpAuthUsernamePassword() { return handler.useHttpAuthUsernamePassword(); }
            }, host, realm);
        }

        @Override
        public void onReceivedLoginRequest(android.webkit.WebView view, String realm, String account, String args) {
            client.onReceivedLoginRequest(WebView.this, realm, account, args);
        }

        @Override
        public void onScaleChanged(android.webkit.WebView view, float oldScale, float newScale) {
            client.onScaleChanged(WebView.this, oldScale, newScale);
        }

        @Override
        public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, String url) {
            return response(client.shouldInterceptRequest(WebView.this, url));
        }

        @Override
        public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, android.webkit.WebResourceRequest r) {
            return response(client.shouldInterceptRequest(WebView.this, request(r)));
        }

        @Override
        public boolean onRenderProcessGone(android.webkit.WebView view, android.webkit.RenderProcessGoneDetail detail) {
            return client.onRenderProcessGone(WebView.this, new WebViewClient.RenderProcessGoneDetail() {
                @Override public boolean didCrash() { return detail.didCrash(); }
            });
        }
    }

    /** Hands the system WebView's chrome events to the X5 client. */
    private final class SystemChromeClient extends android.webkit.WebChromeClient {
        private final WebChromeClient client;

        SystemChromeClient(WebChromeClient client) {
            this.client = client;
        }

        @Override
        public void onProgressChanged(android.webkit.WebView view, int newProgress) {
            client.onProgressChanged(WebView.this, newProgress);
        }

        @Override
        public void onReceivedTitle(android.webkit.WebView view, String title) {
            client.onReceivedTitle(WebView.this, title);
        }

        @Override
        public void onReceivedIcon(android.webkit.WebView view, Bitmap icon) {
            client.onReceivedIcon(WebView.this, icon);
        }

        @Override
        public boolean onJsAlert(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
            return client.onJsAlert(WebView.this, url, message, jsResult(result));
        }

        @Override
        public boolean onJsConfirm(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
            return client.onJsConfirm(WebView.this, url, message, jsResult(result));
        }

        @Override
        public boolean onJsPrompt(android.webkit.WebView view, String url, String message, String defaultValue, android.webkit.JsPromptResult result) {
            return client.onJsPrompt(WebView.this, url, message, defaultValue, new JsPromptResult() {
                @Override public void confirm(String value) { result.confirm(value); }
                @Override public void confirm() { result.confirm(); }
                @Override public void cancel() { result.cancel(); }
            });
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return client.onConsoleMessage(consoleMessage);
        }

        @Override
        public boolean onShowFileChooser(android.webkit.WebView view, android.webkit.ValueCallback<Uri[]> callback, FileChooserParams params) {
            return client.onShowFileChooser(WebView.this, callback::onReceiveValue, new WebChromeClient.FileChooserParams() {
                @Override public int getMode() { return params.getMode(); }
                @Override public String[] getAcceptTypes() { return params.getAcceptTypes(); }
                @Override public boolean isCaptureEnabled() { return params.isCaptureEnabled(); }
                @Override public Intent createIntent() { return params.createIntent(); }
            });
        }

        private JsResult jsResult(android.webkit.JsResult result) {
            return new JsResult() {
                @Override public void confirm() { result.confirm(); }
                @Override public void cancel() { result.cancel(); }
            };
        }
    }
}
