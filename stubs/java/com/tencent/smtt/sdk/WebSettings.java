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

    public enum TextSize { SMALLEST, SMALLER, NORMAL, LARGER, LARGEST }

    public enum ZoomDensity { FAR, MEDIUM, CLOSE }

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

    public static String getDefaultUserAgent(android.content.Context context) { return android.webkit.WebSettings.getDefaultUserAgent(context); }
    public TextSize getTextSize() { return TextSize.valueOf(system.getTextSize().name()); }
    public void setTextSize(TextSize t) { system.setTextSize(android.webkit.WebSettings.TextSize.valueOf(t.name())); }
    public ZoomDensity getDefaultZoom() { return ZoomDensity.valueOf(system.getDefaultZoom().name()); }
    public boolean getSaveFormData() { return system.getSaveFormData(); }
    public void setSaveFormData(boolean save) { system.setSaveFormData(save); }
    public boolean getSavePassword() { return system.getSavePassword(); }
    public void setSavePassword(boolean save) { system.setSavePassword(save); }
    public String getStandardFontFamily() { return system.getStandardFontFamily(); }
    public void setStandardFontFamily(String font) { system.setStandardFontFamily(font); }
    public String getFixedFontFamily() { return system.getFixedFontFamily(); }
    public void setFixedFontFamily(String font) { system.setFixedFontFamily(font); }
    public String getSansSerifFontFamily() { return system.getSansSerifFontFamily(); }
    public void setSansSerifFontFamily(String font) { system.setSansSerifFontFamily(font); }
    public String getSerifFontFamily() { return system.getSerifFontFamily(); }
    public void setSerifFontFamily(String font) { system.setSerifFontFamily(font); }
    public String getCursiveFontFamily() { return system.getCursiveFontFamily(); }
    public void setCursiveFontFamily(String font) { system.setCursiveFontFamily(font); }
    public String getFantasyFontFamily() { return system.getFantasyFontFamily(); }
    public void setFantasyFontFamily(String font) { system.setFantasyFontFamily(font); }
    public int getMinimumFontSize() { return system.getMinimumFontSize(); }
    public void setMinimumFontSize(int size) { system.setMinimumFontSize(size); }
    public int getMinimumLogicalFontSize() { return system.getMinimumLogicalFontSize(); }
    public void setMinimumLogicalFontSize(int size) { system.setMinimumLogicalFontSize(size); }
    public int getDefaultFontSize() { return system.getDefaultFontSize(); }
    public void setDefaultFontSize(int size) { system.setDefaultFontSize(size); }
    public int getDefaultFixedFontSize() { return system.getDefaultFixedFontSize(); }
    public void setDefaultFixedFontSize(int size) { system.setDefaultFixedFontSize(size); }
    public boolean getLoadsImagesAutomatically() { return system.getLoadsImagesAutomatically(); }
    public void setLoadsImagesAutomatically(boolean flag) { system.setLoadsImagesAutomatically(flag); }
    public boolean getBlockNetworkImage() { return system.getBlockNetworkImage(); }
    public void setBlockNetworkImage(boolean flag) { system.setBlockNetworkImage(flag); }
    public boolean getJavaScriptCanOpenWindowsAutomatically() { return system.getJavaScriptCanOpenWindowsAutomatically(); }
    public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) { system.setJavaScriptCanOpenWindowsAutomatically(flag); }
    public boolean getAllowUniversalAccessFromFileURLs() { return system.getAllowUniversalAccessFromFileURLs(); }
    public boolean getAllowFileAccessFromFileURLs() { return system.getAllowFileAccessFromFileURLs(); }
    public boolean getAllowContentAccess() { return system.getAllowContentAccess(); }
    public void setAllowContentAccess(boolean allow) { system.setAllowContentAccess(allow); }
    public String getDatabasePath() { return system.getDatabasePath(); }
    public int getCacheMode() { return system.getCacheMode(); }
    public boolean supportZoom() { return system.supportZoom(); }
    public boolean supportMultipleWindows() { return system.supportMultipleWindows(); }
    public boolean getMediaPlaybackRequiresUserGesture() { return system.getMediaPlaybackRequiresUserGesture(); }
    public void setMixedContentMode(int mode) { system.setMixedContentMode(mode); }
    public void setNeedInitialFocus(boolean flag) { system.setNeedInitialFocus(flag); }

    public void setAppCacheEnabled(boolean flag) { appCacheEnabled = flag; }
    public long getAppCacheMaxSize() { return appCacheMaxSize; }
    public void setAppCacheMaxSize(long size) { appCacheMaxSize = size; }
    public void setAppCachePath(String path) { appCachePath = path; }
    public PluginState getPluginState() { return pluginState; }
    public void setPluginState(PluginState state) { pluginState = state; }
    public void setRenderPriority(RenderPriority priority) { renderPriority = priority; }
}
