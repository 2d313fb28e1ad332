package com.calteza.module_launcher.Helper;

import bq.launcher;

import logger.ccs;

import com.calteza.module_launcher.BaseActivity;

/**
 * Wukong start-up for the launcher, off unless the setting "launcher_enableWukong" turns it on. No Wukong
 * library is part of this app, so its start on its own thread has nothing to load and reports state 0
 * (done) with EventWukongInitComplete, which BaseActivity waits for.
 */
public class WukongHelper {
    private static final WukongHelper instance = new WukongHelper();

    public static WukongHelper getInstance() {
        return instance;
    }

    public boolean getWukongSwitch() {
        return ccs.get_settings_value_bool("launcher_enableWukong", false);
    }

    public void initWukongWithThread() {
        ThreadHelper.startThread("WukongInit", () -> {
            launcher.log_i(launcher.common, "Wukong init");
            EventBus.getInstance().post(new Event(BaseActivity.EventNames.EVENT_WUKONG_INIT_COMPLETE, 0));
        });
    }
}
