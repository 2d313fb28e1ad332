package com.elriren.tx;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.util.Log;

/**
 * Holds the application context for the native transport side, from the game's activity or the
 * background-update service.
 */
public class TX {
    public static final TX Instance = new TX();
    private Context context;

    private TX() {
    }

    public void Initialize(Activity activity) {
        context = activity.getApplicationContext();
        Log.i("TX", "Initialize with activity");
    }

    public void Initialize(Service service) {
        context = service.getApplicationContext();
        Log.i("TX", "Initialize with service");
    }
}
