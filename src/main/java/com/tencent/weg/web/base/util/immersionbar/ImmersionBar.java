package com.tencent.weg.web.base.util.immersionbar;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.graphics.Insets;
import androidx.core.view.DisplayCutoutCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * System bars of the page Activity: built with with(activity), set up with init(). The statics
 * read and change the bars of any Activity or Window. Whether content fits below the bars follows
 * the last init(): transparent bars and full screen draw behind them.
 */
public class ImmersionBar {
    private static boolean sStatusBarFitsSystemWindows = true;
    private static boolean sNavigationBarFitsSystemWindows = true;

    private final Activity mActivity;
    private boolean mDarkFont;
    private boolean mTransparentStatusBar;
    private boolean mTransparentNavigationBar;
    private boolean mFullScreen;
    private OnBarListener mOnBarListener;

    /** Told whenever the window's bars change. */
    public interface OnBarListener {
        void onBarChange(BarProperties barProperties);
    }

    private ImmersionBar(Activity activity) {
        mActivity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        mDarkFont = isDarkFont;
        return this;
    }

    public ImmersionBar transparentStatusBar() {
        mTransparentStatusBar = true;
        return this;
    }

    public ImmersionBar transparentNavigationBar() {
        mTransparentNavigationBar = true;
        return this;
    }

    public ImmersionBar fullScreen(boolean isFullScreen) {
        mFullScreen = isFullScreen;
        return this;
    }

    public ImmersionBar setOnBarListener(OnBarListener listener) {
        mOnBarListener = listener;
        return this;
    }

    public void init() {
        Window window = mActivity.getWindow();
        sStatusBarFitsSystemWindows = !mTransparentStatusBar && !mFullScreen;
        sNavigationBarFitsSystemWindows = !mTransparentNavigationBar && !mFullScreen;
        WindowCompat.setDecorFitsSystemWindows(window, sStatusBarFitsSystemWindows && sNavigationBarFitsSystemWindows);
        if (mTransparentStatusBar) {
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        if (mTransparentNavigationBar) {
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        if (mFullScreen && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        doAdjustStatusBarColor(mActivity, mDarkFont);
        if (mOnBarListener != null) {
            ViewCompat.setOnApplyWindowInsetsListener(window.getDecorView(), (view, insets) -> {
                mOnBarListener.onBarChange(new BarProperties(isLandscape(mActivity), getStatusBarHeight(mActivity), getNavigationBarHeight(mActivity)));
                return ViewCompat.onApplyWindowInsets(view, insets);
            });
        }
    }

    private static WindowInsetsControllerCompat controller(Window window) {
        return WindowCompat.getInsetsController(window, window.getDecorView());
    }

    private static WindowInsetsCompat insets(Activity activity) {
        return ViewCompat.getRootWindowInsets(activity.getWindow().getDecorView());
    }

    public static void setStatusBarVisibility(Window window, boolean visible) {
        if (visible) {
            showStatusBar(window);
        } else {
            hideStatusBar(window);
        }
    }

    public static void setNavBarVisibility(Window window, boolean visible) {
        if (visible) {
            controller(window).show(WindowInsetsCompat.Type.navigationBars());
        } else {
            controller(window).hide(WindowInsetsCompat.Type.navigationBars());
        }
    }

    public static void hideStatusBar(Window window) {
        controller(window).hide(WindowInsetsCompat.Type.statusBars());
    }

    public static void showStatusBar(Window window) {
        controller(window).show(WindowInsetsCompat.Type.statusBars());
    }

    /**
     * Hidden bars come back for a moment on a swipe when either is transient.
     */
    public static void setSystemBarsBehavior(Activity activity, boolean transientStatusBar, boolean transientNavigationBar) {
        controller(activity.getWindow()).setSystemBarsBehavior(transientStatusBar || transientNavigationBar
                ? WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                : WindowInsetsControllerCompat.BEHAVIOR_DEFAULT);
    }

    /**
     * Dark status bar icons and text on a light bar, or light ones on a dark bar.
     */
    public static void doAdjustStatusBarColor(Activity activity, boolean isDark) {
        controller(activity.getWindow()).setAppearanceLightStatusBars(isDark);
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Landscape with the top of the device (and its notch) on the left.
     */
    public static boolean isLandscapeLeft(Activity activity) {
        return activity.getWindowManager().getDefaultDisplay().getRotation() == Surface.ROTATION_90;
    }

    public static boolean isStatusBarVisible(Activity activity) {
        WindowInsetsCompat insets = insets(activity);
        if (insets != null) {
            return insets.isVisible(WindowInsetsCompat.Type.statusBars());
        }
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;
    }

    public static boolean isStatusBarFitsSystemWindows() {
        return sStatusBarFitsSystemWindows;
    }

    public static boolean isNavigationBarFitsSystemWindows() {
        return sNavigationBarFitsSystemWindows;
    }

    public static int getStatusBarHeight(Activity activity) {
        WindowInsetsCompat insets = insets(activity);
        if (insets != null && insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.statusBars()).top > 0) {
            return insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.statusBars()).top;
        }
        return systemDimen(activity, "status_bar_height");
    }

    /**
     * The depth of the display cutout on the edge it sits on, 0 without one.
     */
    public static int getNotchHeight(Activity activity) {
        WindowInsetsCompat insets = insets(activity);
        DisplayCutoutCompat cutout = insets == null ? null : insets.getDisplayCutout();
        if (cutout == null) {
            return 0;
        }
        return Math.max(Math.max(cutout.getSafeInsetTop(), cutout.getSafeInsetBottom()),
                Math.max(cutout.getSafeInsetLeft(), cutout.getSafeInsetRight()));
    }

    public static int getNavigationBarHeight(Activity activity) {
        Insets bar = navigationBar(activity);
        if (bar != null) {
            return Math.max(Math.max(bar.left, bar.right), bar.bottom);
        }
        return systemDimen(activity, isLandscape(activity) ? "navigation_bar_height_landscape" : "navigation_bar_height");
    }

    public static boolean hasNavigationBar(Activity activity) {
        Insets bar = navigationBar(activity);
        return bar != null && !bar.equals(Insets.NONE);
    }

    public static boolean isNavigationAtBottom(Activity activity) {
        return getNavigationBarPosition(activity) == NavigationBarPosition.BOTTOM;
    }

    public static NavigationBarPosition getNavigationBarPosition(Activity activity) {
        Insets bar = navigationBar(activity);
        if (bar != null && bar.bottom == 0) {
            if (bar.left > 0) {
                return NavigationBarPosition.LEFT;
            }
            if (bar.right > 0) {
                return NavigationBarPosition.RIGHT;
            }
        }
        return NavigationBarPosition.BOTTOM;
    }

    /**
     * In landscape, whether the navigation bar sits on the same edge as the notch.
     */
    public static boolean isNavBarAndCutoutOnSameSide(Activity activity) {
        WindowInsetsCompat insets = insets(activity);
        DisplayCutoutCompat cutout = insets == null ? null : insets.getDisplayCutout();
        if (cutout == null) {
            return false;
        }
        NavigationBarPosition position = getNavigationBarPosition(activity);
        return (position == NavigationBarPosition.LEFT && cutout.getSafeInsetLeft() > 0)
                || (position == NavigationBarPosition.RIGHT && cutout.getSafeInsetRight() > 0)
                || (position == NavigationBarPosition.BOTTOM && cutout.getSafeInsetBottom() > 0);
    }

    private static Insets navigationBar(Activity activity) {
        WindowInsetsCompat insets = insets(activity);
        return insets == null ? null : insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.navigationBars());
    }

    private static int systemDimen(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
    }
}
