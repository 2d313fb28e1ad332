package com.welvatix.sgameGlobalESports;

import android.os.Bundle;

import com.welvatix.Common.ZalvetraEx;
import com.welvatix.Helper.CrashSightHelper;

/**
 * Activity that requests delayed Unity startup and sets up CrashSightHelper for the HOKGlobal
 * type.
 */
public class SGameGlobalESportsActivity extends ZalvetraEx {

    public  SGameGlobalESportsActivity(){
        // Runs in the constructor, so the delay is in place before onCreate runs.
        super.DelayStartUnit() ;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState) ;
        // Runs after the base onCreate completes.
        CrashSightHelper.getInstance().initCrashsight(SGameGlobalESportsActivity.this , CrashSightHelper.ApplicationType.HOKGlobal);
    }

}
