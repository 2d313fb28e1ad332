/*
 * Application class that adds nothing to BaseApplication's startup.
 */
package com.welvatix.sgameGlobalESports;

import com.calteza.module_launcher.BaseApplication;

public class GameApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
