/*
 * Settings contract for an IWebView, covering layout, text size and zoom, fonts, image and
 * JavaScript loading, file and content access, storage and cache, user agent, zoom controls and
 * multiple windows. Most options come as a getter and setter pair. Some are write-only: the
 * geolocation database path, the app cache switch, path and size, geolocation, initial focus and
 * mixed content mode. getDefaultZoom has no setter. Nested enums supply the typed values, and the
 * text size and zoom density enums carry percentages through getValue.
 */
package com.tencent.weg.web.api.webview;

import android.content.Context;

/**
 * 给 IWebView 管理配置设置
 */
public interface IWebSettings {

    LayoutAlgorithm getLayoutAlgorithm();

    void setLayoutAlgorithm(LayoutAlgorithm l);

    TextSize getTextSize();

    void setTextSize(TextSize t);

    /**
     * Text zoom is a plain int here, while setTextSize takes the TextSize enum, so callers have
     * two ways to set text scale.
     */
    int getTextZoom();

    void setTextZoom(int t);

    boolean getUseWideViewPort();

    void setUseWideViewPort(boolean use);

    boolean getLoadWithOverviewMode();

    void setLoadWithOverviewMode(boolean overview);

    boolean getSaveFormData();

    void setSaveFormData(boolean save);

    boolean getSavePassword();

    void setSavePassword(boolean save);

    String getStandardFontFamily();

    void setStandardFontFamily(String font);

    String getFixedFontFamily();

    void setFixedFontFamily(String font);

    String getSansSerifFontFamily();

    void setSansSerifFontFamily(String font);

    String getSerifFontFamily();

    void setSerifFontFamily(String font);

    String getCursiveFontFamily();

    void setCursiveFontFamily(String font);

    String getFantasyFontFamily();

    void setFantasyFontFamily(String font);

    int getMinimumFontSize();

    void setMinimumFontSize(int size);

    int getMinimumLogicalFontSize();

    void setMinimumLogicalFontSize(int size);

    int getDefaultFontSize();

    void setDefaultFontSize(int size);

    int getDefaultFixedFontSize();

    void setDefaultFixedFontSize(int size);

    boolean getLoadsImagesAutomatically();

    void setLoadsImagesAutomatically(boolean flag);

    boolean getBlockNetworkImage();

    void setBlockNetworkImage(boolean flag);

    boolean getJavaScriptEnabled();

    void setJavaScriptEnabled(boolean flag);

    void setAllowUniversalAccessFromFileURLs(boolean flag);

    void setAllowFileAccessFromFileURLs(boolean flag);

    void setPluginState(PluginState state);

    PluginState getPluginState();

    /**
     * setDatabasePath can be read back through getDatabasePath, but the geolocation database path
     * set below has no getter.
     */
    void setDatabasePath(String databasePath);

    void setGeolocationDatabasePath(String databasePath);

    void setAppCacheEnabled(boolean flag);

    void setAppCachePath(String appCachePath);

    void setAppCacheMaxSize(long appCacheMaxSize);

    void setDatabaseEnabled(boolean flag);

    void setDomStorageEnabled(boolean flag);

    boolean getJavaScriptCanOpenWindowsAutomatically();

    void setJavaScriptCanOpenWindowsAutomatically(boolean flag);

    boolean getDatabaseEnabled();

    boolean getDomStorageEnabled();

    String getDatabasePath();

    void setGeolocationEnabled(boolean flag);

    boolean getAllowUniversalAccessFromFileURLs();

    boolean getAllowFileAccessFromFileURLs();

    String getUserAgentString();

    void setUserAgentString(String ua);

    /**
     * Unlike the other getters this one needs a Context, so it can be asked for before any user
     * agent string is set.
     */
    String getDefaultUserAgent(Context context);

    void setNeedInitialFocus(boolean flag);

    /**
     * Takes a raw int mode and this interface defines no constants for it, so the implementation
     * decides which values are accepted.
     */
    void setCacheMode(int mode);

    int getCacheMode();

    void setMediaPlaybackRequiresUserGesture(boolean require);

    boolean getMediaPlaybackRequiresUserGesture();

    void setDefaultTextEncodingName(String encoding);

    String getDefaultTextEncodingName();

    void setSupportZoom(boolean support);

    boolean supportZoom();

    void setBuiltInZoomControls(boolean enabled);

    boolean getBuiltInZoomControls();

    boolean getDisplayZoomControls();

    void setDisplayZoomControls(boolean enabled);

    ZoomDensity getDefaultZoom();

    /**
     * Also a raw int with no constants here, and there is no matching getter to read it back.
     */
    void setMixedContentMode(int mode);

    boolean getAllowFileAccess();

    void setAllowFileAccess(boolean allow);

    boolean getAllowContentAccess();

    void setAllowContentAccess(boolean allow);

    void setSupportMultipleWindows(boolean support);

    boolean supportMultipleWindows();

    /**
     * No method in this interface takes or returns this enum, and its constants carry no values,
     * only names and ordinals.
     */
    public enum RenderPriority {
        NORMAL,
        HIGH,
        LOW
    }

    /**
     * Used by setPluginState and getPluginState.
     */
    public enum PluginState {
        ON,
        OFF,
        ON_DEMAND
    }

    /**
     * Used by getLayoutAlgorithm and setLayoutAlgorithm.
     */
    public enum LayoutAlgorithm {
        NARROW_COLUMNS,
        NORMAL,
        SINGLE_COLUMN,
        TEXT_AUTOSIZING
    }

    /**
     * Declared as CLOSE, FAR, MEDIUM, which is not the order of their values 50, 150, 100, so
     * compare by getValue rather than ordinal or compareTo.
     */
    public enum ZoomDensity {
        CLOSE(50),
        FAR(150),
        MEDIUM(100);

        private final int value;

        private ZoomDensity(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Each constant carries a percentage with NORMAL at 100. LARGER at 150 is one and a half times
     * normal and SMALLEST at 50 is half. Declaration order is not size order, so sort or compare
     * by getValue.
     */
    public enum TextSize {
        LARGER(150),
        LARGEST(200),
        NORMAL(100),
        SMALLER(75),
        SMALLEST(50);

        private final int value;

        private TextSize(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
