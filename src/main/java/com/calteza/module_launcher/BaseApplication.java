package com.calteza.module_launcher;

import com.calteza.module_launcher.DCMPS.DCMManager;
import com.calteza.module_launcher.Utils.TimeUtils;

/**
 * Application base of a game on the calteza launcher. It takes the role of the current launcher's
 * BaseApplication (whose getAppContext the app shell and both launchers read), records the app start time
 * for this launcher's timing logs too, and readies DCM (its folders and native library path).
 */
public class BaseApplication extends com.tornenor.module_umi.BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        TimeUtils.getInstance().recordAppStartTime();
        DCMManager.getInstance().initialize(this);
    }
}
