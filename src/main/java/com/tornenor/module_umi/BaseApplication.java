package com.tornenor.module_umi;

import android.app.Application;
import android.content.Context;

import com.tornenor.module_umi.Utils.TimeUtils;

/**
 * Application base of the game: keeps the application context for the launcher's static helpers
 * and records the app start time that the launcher's timing logs measure from.
 */
public class BaseApplication extends Application {
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        TimeUtils.getInstance().recordAppStartTime();
    }
}
