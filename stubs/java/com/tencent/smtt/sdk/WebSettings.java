/* Stand-in for the X5 web SDK (the maker's, not served): it hands on to android.webkit. */
package com.tencent.smtt.sdk;

/**
 * Settings of a {@link WebView}: each call goes to the system WebView's settings. The app cache,
 * plug-in state and render priority, which the system WebView no longer has, are kept here.
 */
public class WebSettings {
    public enum LayoutAlgorithm { NORMAL, SINGLE_COLUMN, NARROW_COLUMNS }

    public enum PluginState { ON, ON_DEMAND, OFF }

    public enum RenderPriority { NORMAL, HIGH, LOW }

    private final android.webkit.WebSettings system;
    private boolean appCacheEnabled;
    private long appCacheMaxSize;
    private String appCachePath;
    private PluginState pluginState = PluginState.OFF;
    private RenderPriority renderPriority = RenderPriority.NORMAL;

    WebSettings(android.webkit.WebSettings system) {
        this.system = system;
    }

    public boolean getJavaScriptEnabled() { return system.getJavaScriptEnabled(); }
    public void setJavaScriptEnabled(boolean flag) { system.setJavaScriptEnabled(flag); }
    public boolean getAllowFileAccess() { return system.getAllowFileAccess(); }
    public void setAllowFileAccess(boolean allow) { system.setAllowFileAccess(allow); }
    public void setAllowFileAccessFromFileURLs(boolean flag) { system.setAllowFileAccessFromFileURLs(flag); }
    public void setAllowUniversalAccessFromFileURLs(boolean flag) { system.setAllowUniversalAccessFromFileURLs(flag); }

    public LayoutAlgorithm getLayoutAlgorithm() {
        return LayoutAlgorithm.valueOf(system.getLayoutAlgorithm().name());
    }

    public void setLayoutAlgorithm(LayoutAlgorithm algorithm) {
        system.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.valueOf(algorithm.name()));
    }

    public void setSupportZoom(boolean support) { system.setSupportZoom(support); }
    public boolean getBuiltInZoomControls() { return system.getBuiltInZoomControls(); }
    public void setBuiltInZoomControls(boolean enabled) { system.setBuiltInZoomControls(enabled); }
    public boolean getDisplayZoomControls() { return system.getDisplayZoomControls(); }
    public void setDisplayZoomControls(boolean enabled) { system.setDisplayZoomControls(enabled); }
    public boolean getUseWideViewPort() { return system.getUseWideViewPort(); }
    public void setUseWideViewPort(boolean use) { system.setUseWideViewPort(use); }
    public void setSupportMultipleWindows(boolean support) { system.setSupportMultipleWindows(support); }
    public boolean getLoadWithOverviewMode() { return system.getLoadWithOverviewMode(); }
    public void setLoadWithOverviewMode(boolean overview) { system.setLoadWithOverviewMode(overview); }
    public String getDefaultTextEncodingName() { return system.getDefaultTextEncodingName(); }
    public void setDefaultTextEncodingName(String encoding) { system.setDefaultTextEncodingName(encoding); }
    public int getTextZoom() { return system.getTextZoom(); }
    public void setTextZoom(int textZoom) { system.setTextZoom(textZoom); }
    public void setMediaPlaybackRequiresUserGesture(boolean require) { system.setMediaPlaybackRequiresUserGesture(require); }
    public boolean getDatabaseEnabled() { return system.getDatabaseEnabled(); }
    public void setDatabaseEnabled(boolean flag) { system.setDatabaseEnabled(flag); }
    public void setDatabasePath(String path) { system.setDatabasePath(path); }
    public boolean getDomStorageEnabled() { return system.getDomStorageEnabled(); }
    public void setDomStorageEnabled(boolean flag) { system.setDomStorageEnabled(flag); }
    public void setGeolocationEnabled(boolean flag) { system.setGeolocationEnabled(flag); }
    public void setGeolocationDatabasePath(String path) { system.setGeolocationDatabasePath(path); }
    public void setCacheMode(int mode) { system.setCacheMode(mode); }
    public String getUserAgentString() { return system.getUserAgentString(); }
    public void setUserAgentString(String ua) { system.setUserAgentString(ua); }

    public void setAppCacheEnabled(boolean flag) { appCacheEnabled = flag; }
    public long getAppCacheMaxSize() { return appCacheMaxSize; }
    public void setAppCacheMaxSize(long size) { appCacheMaxSize = size; }
    public void setAppCachePath(String path) { appCachePath = path; }
    public PluginState getPluginState() { return pluginState; }
    public void setPluginState(PluginState state) { pluginState = state; }
    public void setRenderPriority(RenderPriority priority) { renderPriority = priority; }
}
