package com.tornenor.module_umi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import logger.hok;

import org.json.JSONObject;

import com.tornenor.module_umi.Helper.GCloudHelper;
import com.tornenor.module_umi.Helper.RunningState;
import com.tornenor.module_umi.Tasks.UMITaskConfig;
import com.tornenor.module_umi.UI.Manager.UMIManager;
import com.welvatix.sgameGlobal.UnityPlayerActivity;

/**
 * The game Activity's launcher part. It shows the launcher UI (umi_main_activity) and runs the
 * update tasks before the engine shows; when they end, UMIManager calls OnLauncherTaskComplete, where
 * a subclass starts the engine under the launcher UI, and UMIShowUnityPlayer removes that UI.
 * Every lifecycle call is passed on to GCloud.
 */
public class BaseActivity extends UnityPlayerActivity {
    private UMIManager umiManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hok.launcher.info(hok.launcher.cat.common, "BaseActivity onCreate.");
        setContentView(R.layout.umi_main_activity);
        GCloudHelper.getInstance().initGcloud(this, savedInstanceState);
        umiManager = new UMIManager();
        umiManager.init(getSupportFragmentManager(), this);
        // The launch tool's settings must be in place before the tasks build their config.
        handleIntent(getIntent());
        umiManager.runTasks();
    }

    /**
     * Reads the launch tool's settings from the launch link's "hok_umi_launch_data" JSON:
     * serverID, updateURL (comma-separated) and launcherEnable ("true" runs the update).
     */
    public void handleIntent(Intent intent) {
        try {
            Uri uri = intent == null ? null : intent.getData();
            String launchData = uri == null ? null : uri.getQueryParameter("hok_umi_launch_data");
            if (launchData == null) {
                return;
            }
            JSONObject json = new JSONObject(launchData);
            if (json.has("serverID") || json.has("updateURL") || json.has("launcherEnable")) {
                hok.launcher.info(hok.launcher.cat.common, "BaseActivity handleIntent launch tool config : {}", launchData);
                UMITaskConfig.getInstance().updateConfig(json.optString("serverID", null),
                        json.optString("updateURL", null), json.optString("launcherEnable", null));
            }
        } catch (Exception e) {
            hok.launcher.error(hok.launcher.cat.common, "BaseActivity handleIntent exception is : {}", e.getMessage());
        }
    }

    /**
     * Called once on the UI thread when the launcher tasks are done and the engine should start.
     */
    public void OnLauncherTaskComplete() {
        hok.launcher.info(hok.launcher.cat.common, "BaseActivity OnLauncherTaskComplete.");
    }

    /**
     * The engine shows: the launcher UI goes away for good.
     */
    public void UMIShowUnityPlayer() {
        hok.launcher.info(hok.launcher.cat.common, "BaseActivity UMIShowUnityPlayer.");
        RunningState.updateCurrentState(RunningState.UNITY_READY);
        if (umiManager != null) {
            umiManager.removeUI();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        GCloudHelper.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        GCloudHelper.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GCloudHelper.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GCloudHelper.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        GCloudHelper.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        if (umiManager != null) {
            umiManager.onDestroy();
        }
        GCloudHelper.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GCloudHelper.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GCloudHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        GCloudHelper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
