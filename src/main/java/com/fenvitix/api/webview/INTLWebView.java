package com.fenvitix.api.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.fenvitix.api.INTLSDK;
import com.fenvitix.foundation.INTLLog;

/** Opens a page of the account SDK (such as a web sign-in) in the device's browser. */
public class INTLWebView {
    public static void openUrl(String url, int screenType, boolean isFullScreen, boolean useURLEncode,
                               boolean isBrowser, String extraJson) {
        Activity activity = INTLSDK.getActivityCur();
        INTLLog.i("openUrl " + url + ", extra : " + extraJson);
        if (activity == null) {
            INTLLog.e("INTLSDK.initialize first");
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            INTLLog.e("no browser for " + url);
        }
    }
}
