/* Stand-in for the Apollo QR code SDK (the maker's, not served). */
package com.tencent.apollo.qr;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/**
 * QR code scan-to-launch. The SDK's scanner and its server are not here: the stand-in keeps the
 * activity it is started on and logs the results and launches it is handed.
 */
public class QRCodeAPI {
    private static final String TAG = "QRCodeAPI";
    private static final QRCodeAPI instance = new QRCodeAPI();
    private Activity activity;

    public static QRCodeAPI getInstance() {
        return instance;
    }

    public void Initialize(Activity activity) {
        this.activity = activity;
        Log.i(TAG, "Initialize " + activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void RefreshLaunch(Intent intent) {
        Log.i(TAG, "RefreshLaunch " + (intent == null ? null : intent.getData()));
    }
}
