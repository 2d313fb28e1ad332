/*
 * Initialises the GCloud plugin lifecycle once and then forwards activity lifecycle callbacks to
 * GCloudAppLifecycle.Instance. initGcloud loads three native libraries, registers two lifecycle
 * listeners by class name, forwards onCreate, reports the start and marks the helper initialised.
 * Every forwarding method returns early until that flag is set, so callbacks before a successful
 * init are dropped. If init fails, the flag stays false, so a later initGcloud call retries the
 * whole sequence.
 */
package com.tornenor.module_umi.Helper;

import android.content.Intent;
import android.os.Bundle;

import logger.hok;

import com.gcore.gcloud.plugin.GCloudAppLifecycle;
import com.tornenor.module_umi.BaseActivity;

public class GCloudHelper {
    /**
     * Set only after every step of initGcloud has succeeded.
     */
    private boolean isInitialized;
    private static GCloudHelper instance;

    private GCloudHelper() {
    }

    /**
     * Synchronized as a whole, so every call takes the class lock, not just the first.
     */
    public static synchronized GCloudHelper getInstance() {
        if (instance == null) {
            instance = new GCloudHelper();
        }
        return instance;
    }

    public void initGcloud(BaseActivity activity, Bundle savedInstanceState) {
        if (isInitialized) {
            return;
        }
        hok.launcher.info(hok.launcher.cat.common, "GCloudHelper initGcloud start.");
        // These calls sit outside the try. A missing library throws UnsatisfiedLinkError, an Error
        // that reaches the caller unreported.
        System.loadLibrary("gcloudcore");
        System.loadLibrary("apollo");
        System.loadLibrary("nettool");
        try {
            // Listeners are looked up by class name string, so a wrong or missing class only shows
            // up at run time.
            GCloudAppLifecycle.Instance.addObserverByName("com.elriren.apollo.ApolloAppLifecycleListener");
            GCloudAppLifecycle.Instance.addObserverByName("com.gcloud.nettool.plugin.NetToolAppLifecycleListener");
           GCloudAppLifecycle.Instance.onCreate( activity, savedInstanceState);
            ReportHelper.getInstance().report("[UMI][Android]GcloudInitStart");
            // Set last so that an exception in any step above leaves the helper uninitialised.
            isInitialized = true;
        } catch (Exception e) {
            // Only Exception is caught; Errors thrown by the plugin pass through.
            hok.launcher.error(hok.launcher.cat.common, "GCloudHelper", "[" + e.getClass().getName() + "]init Apollo Failed, quit." + e.getMessage());
            ReportHelper.getInstance().report("[UMI][Android]ExceptionGcloudInit", e.getMessage());
        }
    }

    public void onStart() {
        if (!isInitialized) {
            return;
        }
        GCloudAppLifecycle.Instance.onStart();
    }

    public void onRestart() {
        if (!isInitialized) {
            return;
        }
        GCloudAppLifecycle.Instance.onRestart();
    }

    public void onResume() {
        if (!isInitialized) {
            return;
        }
        GCloudAppLifecycle.Instance.onResume();
    }

    public void onStop() {
        if (!isInitialized) {
            return;
        }
        GCloudAppLifecycle.Instance.onStop();
    }

    public void onPause() {
        if (!isInitialized) {
            return;
        }
        GCloudAppLifecycle.Instance.onPause();
    }

    public void onDestroy() {
        if (!isInitialized) {
            return;
        }
        GCloudAppLifecycle.Instance.onDestroy();
    }

    public void onNewIntent(Intent intent) {
        if (!isInitialized) {
            return;
        }
        GCloudAppLifecycle.Instance.onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!isInitialized) {
            return;
        }
        GCloudAppLifecycle.Instance.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (!isInitialized) {
            return;
        }
        GCloudAppLifecycle.Instance.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
