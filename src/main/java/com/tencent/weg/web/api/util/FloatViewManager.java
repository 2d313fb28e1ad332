/*
 * Places a view on top of an activity by adding it to the window's decor view, and removes it
 * again. Position comes from left and top margins inside that FrameLayout. Removal does nothing
 * for a detached view and swallows errors.
 */
package com.tencent.weg.web.api.util;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

public class FloatViewManager {
    public static void addView(Activity activity, View view, int width, int height, int leftMargin, int topMargin) {
        FrameLayout rootView = (FrameLayout) activity.getWindow().getDecorView();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.setMargins(leftMargin, topMargin, 0, 0);
        rootView.addView(view, layoutParams);
        view.requestLayout();
    }

    public static void removeView(Activity activity, View view) {
        if (view.getParent() == null) {
            return;
        }

        try {
            FrameLayout rootView = (FrameLayout) activity.getWindow().getDecorView();
            rootView.removeView(view);
        } catch (Throwable ignore) {
        }
    }
}
