package com.rallaria.pandora.srp;

import android.content.Intent;
import android.util.Log;

/**
 * Receives the permission and activity results that the game's activity hands on to the screen
 * recorder.
 */
public class ScreenRecordAssistant {
    private static final String TAG = "ScreenRecordAssistant";

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult " + requestCode);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }
}
