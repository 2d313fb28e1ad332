package com.fenvitix.api.cutout;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import com.fenvitix.api.INTLSDK;
import com.fenvitix.foundation.INTLLog;

import org.json.JSONException;
import org.json.JSONObject;

/** Tells the game's cutout observer the safe insets of the main activity's display cutout, in pixels. */
public class INTLDisplayCutout {
    private static INTLCutoutObserver observer;

    public static void setCutoutObserver(INTLCutoutObserver cutoutObserver) {
        observer = cutoutObserver;
    }

    public static void loadDisplayCutoutData() {
        Activity activity = INTLSDK.getActivity();
        if (activity == null || observer == null) {
            INTLLog.e("loadDisplayCutoutData needs INTLSDK.initialize and a cutout observer");
            return;
        }
        JSONObject json = new JSONObject();
        try {
            DisplayCutout cutout = null;
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && insets != null) {
                cutout = insets.getDisplayCutout();
            }
            json.put("hasCutout", cutout != null);
            json.put("left", cutout == null ? 0 : cutout.getSafeInsetLeft());
            json.put("top", cutout == null ? 0 : cutout.getSafeInsetTop());
            json.put("right", cutout == null ? 0 : cutout.getSafeInsetRight());
            json.put("bottom", cutout == null ? 0 : cutout.getSafeInsetBottom());
        } catch (JSONException e) {
            INTLLog.e(e.getMessage());
        }
        observer.onCutoutNotify(json.toString());
    }
}
