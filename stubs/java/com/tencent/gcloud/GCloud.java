package com.tencent.gcloud;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the maker's GCloud SDK entry point as the calteza launcher calls it: initialize keeps the
 * application context and succeeds; the lifecycle calls it is handed have nothing to forward to.
 */
public class GCloud {
    public static final GCloud Instance = new GCloud();

    private Context context;

    public boolean initialize(Context context) {
        this.context = context;
        return context != null;
    }

    public void onDestroy() {
        context = null;
    }

    public void onNewIntent(Intent intent) {}

    public void onPause() {}

    public void onResume() {}

    public void onRestart() {}

    public void onActivityResult(int requestCode, int resultCode, Intent data) {}
}
