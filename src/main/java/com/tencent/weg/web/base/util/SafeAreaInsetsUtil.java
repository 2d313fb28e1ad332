package com.tencent.weg.web.base.util;

import android.app.Fragment;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.tencent.weg.web.api.startup.PageStartupParams;

/**
 * How far the system bars and the display cutout reach into a page's web content.
 */
public class SafeAreaInsetsUtil {

    /**
     * {left, top, right, bottom} in pixels: the part of each unsafe screen edge that the page's
     * view covers. Zero when the page lies clear of the bars or is not laid out yet.
     */
    public static int[] getSafeAreaInsets(Fragment fragment, PageStartupParams params) {
        int[] safeArea = new int[]{0, 0, 0, 0};
        View view = fragment.getView();
        WindowInsetsCompat windowInsets = view == null ? null : ViewCompat.getRootWindowInsets(view);
        if (windowInsets == null) {
            return safeArea;
        }
        Insets unsafe = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        View root = view.getRootView();
        int[] location = new int[2];
        view.getLocationInWindow(location);
        safeArea[0] = Math.max(0, unsafe.left - location[0]);
        safeArea[1] = Math.max(0, unsafe.top - location[1]);
        safeArea[2] = Math.max(0, unsafe.right - (root.getWidth() - location[0] - view.getWidth()));
        safeArea[3] = Math.max(0, unsafe.bottom - (root.getHeight() - location[1] - view.getHeight()));
        return safeArea;
    }
}
