package com.tencent.weg.web.base.util.immersionbar;

/**
 * The system bars of a window when they change.
 */
public class BarProperties {
    private final boolean mLandscape;
    private final int mStatusBarHeight;
    private final int mNavigationBarHeight;

    public BarProperties(boolean landscape, int statusBarHeight, int navigationBarHeight) {
        mLandscape = landscape;
        mStatusBarHeight = statusBarHeight;
        mNavigationBarHeight = navigationBarHeight;
    }

    public boolean isLandscape() {
        return mLandscape;
    }

    public int getStatusBarHeight() {
        return mStatusBarHeight;
    }

    public int getNavigationBarHeight() {
        return mNavigationBarHeight;
    }
}
