/*
 * Holds the launch options for a web page (enter and exit animations, status and system navigation
 * bar flags, title and tab bar colour, alpha and overlay, orientation and bar style) and moves
 * them through a Parcel, JSON and a reflected documentation list. Values are set on the nested
 * Builder, and build() wraps it. The built object keeps that Builder, and every getter reads its
 * fields live. writeToParcel and Builder.fromParcel must keep the same field order, each after the
 * base class part, while fromJson overlays only the keys that are present.
 */
package com.tencent.weg.web.api.startup;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.weg.web.api.util.WebLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PageStartupParams extends AbsStartupParams {
    /**
     * Log tag used when fromJson fails to parse its input.
     */
    private static final String TAG = "PageStartupParams";

    /**
     * 页面的进入和退出动画
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PageAnimationMode {
    }

    /**
     * 页面的方向模式
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ScreenOrientationMode {
    }

    /**
     * Built-in animation codes for setEnterAnimation and setExitAnimation; the PageAnimationMode
     * marker is source-retained and has no members, so nothing limits the setters to these values.
     */
    public static class PageAnimation {
        public static final int LEFT = 0; //从左边进入/退出
        public static final int TOP = 1;  //从上面进入/退出
        public static final int RIGHT = 2;//从右边进入/退出
        public static final int BOTTOM = 3;   //从下面进入/退出
        public static final int NON = 4;  //无动画
    }

    /**
     * Orientation codes for setScreenOrientation, whose meaning is listed in the Builder field's
     * doc string; any other int is stored unchecked as well.
     */
    public static class ScreenOrientation {
        public final static int DEFAULT = 0;
        public final static int AUTO = 1;
        public final static int PORTAL = 2;
        public final static int LAND = 3;
        public final static int AUTO_PORTAL = 4;
        public final static int AUTO_LAND = 5;
    }

    /**
     * 页面导航栏折叠类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BarStyleMode {
    }

    /**
     * Rebuilds an instance by reading a fresh Builder from the parcel and wrapping it, so
     * deserialisation depends entirely on Builder.fromParcel matching writeToParcel.
     */
    public static final Parcelable.Creator<PageStartupParams> CREATOR = new Parcelable.Creator<PageStartupParams>() {
        @Override
        public PageStartupParams createFromParcel(Parcel in) {
            return new Builder().fromParcel(in).build();
        }

        @Override
        public PageStartupParams[] newArray(int size) {
            return new PageStartupParams[size];
        }
    };

    /**
     * The very Builder this instance was built from, not a copy: setters called on that Builder
     * after build() change what these getters return.
     */
    private final Builder builder;

    /**
     * Base fields go first through super, then the page fields in exactly the order
     * Builder.fromParcel reads them; inserting, removing or reordering one write without the
     * matching read shifts every later value instead of failing.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(getCustomEnterAnimation());
        dest.writeInt(getCustomExitAnimation());
        dest.writeInt(getPageEnterAnimation());
        dest.writeInt(getPageExitAnimation());
        // Booleans travel as ints, and the reader treats only exactly 1 as true.
        dest.writeInt(isShowStatusBar() ? 1 : 0);
        dest.writeInt(isDarkStatusBarFont() ? 1 : 0);
        dest.writeInt(isTransparentStatusBar() ? 1 : 0);
        dest.writeInt(isStatusBarFitWindow() ? 1 : 0);
        dest.writeInt(isShowNavigationBar() ? 1 : 0);
        dest.writeInt(isTransparentNavigationBar() ? 1 : 0);
        dest.writeInt(isNavigationBarFitWindow() ? 1 : 0);
        dest.writeString(getTitleBarBackgroundColor());
        dest.writeFloat(getTitleBarAlpha());
        dest.writeString(getDefaultTitle());
        dest.writeInt(isTitleBarOverWebView() ? 1 : 0);
        dest.writeString(getTabBarBackgroundColor());
        dest.writeFloat(getTabBarAlpha());
        dest.writeInt(isTabBarOverWebView() ? 1 : 0);
        dest.writeInt(getScreenOrientation());
        dest.writeInt(getBarStyle());
    }

    /**
     * Private, so instances come only from Builder.build() or CREATOR; the base constructor
     * receives the same builder for its own fields.
     */
    private PageStartupParams(Builder builder) {
        super(builder);
        this.builder = builder;
    }

    public int getCustomExitAnimation() {
        return builder.customExitAnimation;
    }

    public int getCustomEnterAnimation() {
        return builder.customEnterAnimation;
    }

    public int getPageExitAnimation() {
        return builder.exitAnimation;
    }

    public int getPageEnterAnimation() {
        return builder.enterAnimation;
    }

    public boolean isShowStatusBar() {
        return builder.showStatusBar;
    }

    public boolean isDarkStatusBarFont() {
        return builder.isDarkStatusBarFont;
    }

    public boolean isTransparentStatusBar() {
        return builder.transparentStatusBar;
    }

    public boolean isStatusBarFitWindow() {
        return builder.statusBarFitWindow;
    }

    public boolean isShowNavigationBar() {
        return builder.showNavigationBar;
    }

    public boolean isTransparentNavigationBar() {
        return builder.transparentNavigationBar;
    }

    public boolean isNavigationBarFitWindow() {
        return builder.navigationBarFitWindow;
    }

    public String getTitleBarBackgroundColor() {
        return builder.titleBarBackgroundColor;
    }

    public float getTitleBarAlpha() {
        return builder.titleBarAlpha;
    }

    public String getDefaultTitle() {
        return builder.defaultTitle;
    }

    public boolean isTitleBarOverWebView() {
        return builder.isTitleBarOverWebView;
    }

    public String getTabBarBackgroundColor() {
        return builder.tabBarBackgroundColor;
    }

    public float getTabBarAlpha() {
        return builder.tabBarAlpha;
    }

    public boolean isTabBarOverWebView() {
        return builder.isTabBarOverWebView;
    }

    public int getScreenOrientation() {
        return builder.screenOrientation;
    }

    public int getBarStyle() {
        return builder.barStyle;
    }

    /**
     * Returns the base class entries first, then one entry per annotated field declared on Builder
     * with its current value in this builder; copying into a new list leaves the list returned by
     * super untouched.
     */
    @Override
    public List<StartupParamInfo> getStartupParamsInfo() {
        List<StartupParamInfo> allParamsInfo = new ArrayList<>(super.getStartupParamsInfo());
        allParamsInfo.addAll(StartupParamDocUtil.getCurrentPageDoc(Builder.class, builder));
        return allParamsInfo;
    }

    /**
     * Mutable holder of every page option and its default; the StartupParamDoc annotations feed
     * both getStartupParamsInfo and the exported parameter docs, and most field names double as
     * the keys fromJson reads.
     */
    public static class Builder extends AbsStartupParams.AbsBuilder {

        @StartupParamDoc(desc = "自定义的进入动画资源", defaultValue = "null", isAndroidOnly = true)
        private int customEnterAnimation = 0;

        @StartupParamDoc(desc = "自定义的退出动画资源", defaultValue = "null", isAndroidOnly = true)
        private int customExitAnimation = 0;

        @StartupParamDoc(desc = "内置的进入动画, 0-左边进入，1-上面进入，2-右边进入（默认值），3-下面进入，4-无动画", defaultValue = "2")
        private int enterAnimation = PageAnimation.RIGHT;

        @StartupParamDoc(desc = "内置的退出动画, 0-左边退出，1-上面退出，2-右边退出（默认值），3-下面退出，4-无动画", defaultValue = "2")
        private int exitAnimation = PageAnimation.RIGHT;

        @StartupParamDoc(desc = "是否显示状态栏", defaultValue = "false")
        private boolean showStatusBar = false;

        @StartupParamDoc(desc = "状态栏颜色是否为黑色", defaultValue = "false")
        private boolean isDarkStatusBarFont = false;

        @StartupParamDoc(desc = "状态栏透明", defaultValue = "false", isAndroidOnly = true)
        private boolean transparentStatusBar = false;

        @StartupParamDoc(desc = "布局不撑到状态栏， true-不撑到状态栏，false-撑到状态栏", defaultValue = "false", isAndroidOnly = true)
        private boolean statusBarFitWindow = false;

        @StartupParamDoc(desc = "是否显示系统导航栏", defaultValue = "true", isAndroidOnly = true)
        private boolean showNavigationBar = true;

        @StartupParamDoc(desc = "系统导航栏透明", defaultValue = "false", isAndroidOnly = true)
        private boolean transparentNavigationBar = false;

        @StartupParamDoc(desc = "布局不撑到系统导航栏", defaultValue = "true", isAndroidOnly = true)
        private boolean navigationBarFitWindow = true;

        @StartupParamDoc(desc = "顶部导航栏背景色", defaultValue = "跟随SDK")
        private String titleBarBackgroundColor = "";

        @StartupParamDoc(desc = "顶部导航栏透明度", defaultValue = "1")
        private float titleBarAlpha = 1;

        @StartupParamDoc(desc = "默认显示的标题", defaultValue = "")
        private String defaultTitle = "";

        @StartupParamDoc(desc = "顶部导航栏是否覆盖在WebView上", defaultValue = "false")
        private boolean isTitleBarOverWebView = false;

        @BarStyleMode
        @StartupParamDoc(desc = "页面导航栏风格，0-显示TitleBar和TabBar,1-隐藏TitleBar和TabBar，2-只显示TabBar，3-只显示TitleBar", defaultValue = "2")
        private int barStyle = 2;

        @StartupParamDoc(desc = "底部导航栏背景色", defaultValue = "跟随SDK")
        private String tabBarBackgroundColor = "";

        @StartupParamDoc(desc = "底部导航栏透明度", defaultValue = "1")
        private float tabBarAlpha = 1;

        @StartupParamDoc(desc = "底部导航栏是否覆盖在WebView上", defaultValue = "false")
        private boolean isTabBarOverWebView = false;

        @StartupParamDoc(desc = "屏幕方向, 0-跟随游戏，1-自动旋转，2-锁定竖屏，3锁定横屏，4-竖屏自动旋转，5-横屏自动旋转", defaultValue = "0")
        private int screenOrientation = ScreenOrientation.DEFAULT; //0-跟随游戏，1-自动旋转，2-锁定竖屏，3-锁定横屏

        @StartupParamDoc(desc = "iOS控制安全区展示逻辑, 0-安全区 1-系统安全区 2-忽略安全区显示", defaultValue = "0", isIOSOnly = true)
        private int safeScreenStyle = 0;

        /**
         * Each setter stores its argument as given, with no range or null check, and returns this
         * for chaining.
         */
        public Builder setCustomEnterAnimation(int customEnterAnimation) {
            this.customEnterAnimation = customEnterAnimation;
            return this;
        }

        public Builder setCustomExitAnimation(int customExitAnimation) {
            this.customExitAnimation = customExitAnimation;
            return this;
        }

        /**
         * The animation setters accept any int; the PageAnimation constants 0 to 4 are the codes
         * the doc strings describe.
         */
        public Builder setExitAnimation(@PageAnimationMode int exitAnimation) {
            this.exitAnimation = exitAnimation;
            return this;
        }

        public Builder setEnterAnimation(@PageAnimationMode int enterAnimation) {
            this.enterAnimation = enterAnimation;
            return this;
        }

        public Builder setShowStatusBar(boolean showStatusBar) {
            this.showStatusBar = showStatusBar;
            return this;
        }

        public Builder setDarkStatusBarFont(boolean isDarkStatusBarFont) {
            this.isDarkStatusBarFont = isDarkStatusBarFont;
            return this;
        }

        public Builder transparentStatusBar(boolean transparentStatusBar) {
            this.transparentStatusBar = transparentStatusBar;
            return this;
        }

        public Builder statusBarFitWindow(boolean statusBarFitWindow) {
            this.statusBarFitWindow = statusBarFitWindow;
            return this;
        }

        public Builder setShowNavigationBar(boolean showNavigationBar) {
            this.showNavigationBar = showNavigationBar;
            return this;
        }

        public Builder transparentNavigationBar(boolean transparentNavigationBar) {
            this.transparentNavigationBar = transparentNavigationBar;
            return this;
        }

        public Builder navigationBarFitWindow(boolean navigationBarFitWindow) {
            this.navigationBarFitWindow = navigationBarFitWindow;
            return this;
        }

        public Builder setTitleBarBackgroundColor(String titleBarBackgroundColor) {
            this.titleBarBackgroundColor = titleBarBackgroundColor;
            return this;
        }

        public Builder setTitleBarAlpha(float titleBarAlpha) {
            this.titleBarAlpha = titleBarAlpha;
            return this;
        }

        public Builder setDefaultTitle(String defaultTitle) {
            this.defaultTitle = defaultTitle;
            return this;
        }

        public Builder setIsTitleBarOverWebView(boolean isTitleBarOverWebView) {
            this.isTitleBarOverWebView = isTitleBarOverWebView;
            return this;
        }

        public Builder setTabBarBackgroundColor(String tabBarBackgroundColor) {
            this.tabBarBackgroundColor = tabBarBackgroundColor;
            return this;
        }

        public Builder setTabBarAlpha(float tabBarAlpha) {
            this.tabBarAlpha = tabBarAlpha;
            return this;
        }

        public Builder setIsTabBarOverWebView(boolean isTabBarOverWebView) {
            this.isTabBarOverWebView = isTabBarOverWebView;
            return this;
        }

        public Builder setScreenOrientation(int screenOrientation) {
            this.screenOrientation = screenOrientation;
            return this;
        }

        /**
         * Valid styles are 0 to 3 as listed in the barStyle doc string, but the source-only
         * annotation does not enforce that at runtime.
         */
        public Builder setBarStyle(@PageStartupParams.BarStyleMode int barStyle) {
            this.barStyle = barStyle;
            return this;
        }

        /**
         * Reads the base fields first, then the page fields in writeToParcel's order; a mismatch
         * silently assigns each following value to the wrong field.
         */
        @Override
        public Builder fromParcel(Parcel in) {
            super.fromParcel(in);
            this.customEnterAnimation = in.readInt();
            this.customExitAnimation = in.readInt();
            this.enterAnimation = in.readInt();
            this.exitAnimation = in.readInt();
            // Only exactly 1 becomes true, matching the 1 or 0 writes in writeToParcel.
            this.showStatusBar = in.readInt() == 1;
            this.isDarkStatusBarFont = in.readInt() == 1;
            this.transparentStatusBar = in.readInt() == 1;
            this.statusBarFitWindow = in.readInt() == 1;
            this.showNavigationBar = in.readInt() == 1;
            this.transparentNavigationBar = in.readInt() == 1;
            this.navigationBarFitWindow = in.readInt() == 1;
            // A null colour written by writeToParcel comes back as null, not as the empty-string
            // default.
            this.titleBarBackgroundColor = in.readString();
            this.titleBarAlpha = in.readFloat();
            this.defaultTitle = in.readString();
            this.isTitleBarOverWebView = in.readInt() == 1;
            this.tabBarBackgroundColor = in.readString();
            this.tabBarAlpha = in.readFloat();
            this.isTabBarOverWebView = in.readInt() == 1;
            this.screenOrientation = in.readInt();
            this.barStyle = in.readInt();
            return this;
        }

        /**
         * Overlays a JSON object string onto the current builder state; each opt call falls back
         * to the field's current value, so absent keys leave it unchanged. For example
         * {"barStyle":1,"titleBarAlpha":0.5} changes barStyle to 1 and titleBarAlpha to 0.5f and
         * keeps everything else.
         */
        @Override
        public Builder fromJson(String jsonStr) {
            try {
                // Null or empty input returns the builder unchanged, without touching the base
                // fields either.
                if (TextUtils.isEmpty(jsonStr)) {
                    return this;
                }
                // Parsed before super.fromJson, so malformed text throws here and leaves both base
                // and page fields untouched.
                JSONObject json = new JSONObject(jsonStr);
                super.fromJson(jsonStr);
                this.enterAnimation = json.optInt("enterAnimation", enterAnimation);
                this.exitAnimation = json.optInt("exitAnimation", exitAnimation);
                this.showStatusBar = json.optBoolean("showStatusBar", showStatusBar);
                this.isDarkStatusBarFont = json.optBoolean("isDarkStatusBarFont", isDarkStatusBarFont);
                this.transparentStatusBar = json.optBoolean("transparentStatusBar", transparentStatusBar);
                this.statusBarFitWindow = json.optBoolean("statusBarFitWindow", statusBarFitWindow);
                this.showNavigationBar = json.optBoolean("showNavigationBar", showNavigationBar);
                this.transparentNavigationBar = json.optBoolean("transparentNavigationBar", transparentNavigationBar);
                this.navigationBarFitWindow = json.optBoolean("navigationBarFitWindow", navigationBarFitWindow);
                this.titleBarBackgroundColor = json.optString("titleBarBackgroundColor", titleBarBackgroundColor);
                // optDouble yields a double that is narrowed to float; an absent or non-numeric
                // value keeps the current alpha.
                this.titleBarAlpha = (float) json.optDouble("titleBarAlpha", titleBarAlpha);
                this.defaultTitle = json.optString("defaultTitle", defaultTitle);
                this.isTitleBarOverWebView = json.optBoolean("isTitleBarOverWebView", isTitleBarOverWebView);
                this.tabBarBackgroundColor = json.optString("tabBarBackgroundColor", tabBarBackgroundColor);
                this.tabBarAlpha = (float) json.optDouble("tabBarAlpha", tabBarAlpha);
                this.isTabBarOverWebView = json.optBoolean("isTabBarOverWebView", isTabBarOverWebView);
                this.screenOrientation = json.optInt("screenOrientation", screenOrientation);
                this.barStyle = json.optInt("barStyle", barStyle);
            } catch (Throwable e) {
                WebLog.e(TAG, "parse page start params failed,json=" + jsonStr, e);
            }
            return this;
        }

        /**
         * Wraps this builder without copying it, so building the same builder twice yields two
         * instances that share one state.
         */
        @Override
        public PageStartupParams build() {
            return new PageStartupParams(this);
        }
    }
}
