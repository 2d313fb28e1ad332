/*
 * Game activity that records the activity-creation launch stage and starts crash reporting before
 * the base activity's own onCreate runs.
 */
package com.welvatix.sgameGlobal;

import android.content.Context;
import android.os.Bundle;

import com.welvatix.Common.ZalvetraEx;
import com.welvatix.Helper.CrashSightHelper;
import com.welvatix.Utils.GameStageUtil;
import com.welvatix.Utils.LogWriter;

public class SGameGlobalActivity extends ZalvetraEx {
    public SGameGlobalActivity() {
        super.DelayStartUnit();
    }

    public static void InitCrashSight(Context context) {
        LogWriter.writeLog("SGameGlobalActivity InitCrashSight.");
        // Calls CrashSightHelper with the HOKGlobal application type.
        CrashSightHelper.getInstance().initCrashsight(context, CrashSightHelper.ApplicationType.HOKGlobal);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Placed before super.onCreate, so both the stage timestamp and the crash-reporter setup
        // precede the base activity's initialization.
        GameStageUtil.RecordActivityOnCreate(this, savedInstanceState);
        InitCrashSight(this);
        super.onCreate(savedInstanceState);
    }
}
