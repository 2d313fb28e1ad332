/*
 * Hosts the Unity player and connects the INTL SDK to its lifecycle. onCreate goes full screen,
 * asks for any permissions not yet granted, initializes INTLSDK and passes a launch deep link to
 * it. onNewIntent, onActivityResult and onRequestPermissionsResult call the superclass first and
 * then forward the same arguments to INTLSDK. The static block loads the native INTL libraries
 * when the class is initialized, before onCreate runs, and onStart warns when the developer option
 * that destroys activities on leaving is on.
 */
package com.fenvitix.unity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fenvitix.api.INTLSDK;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends UnityPlayerActivity {
    /**
     * Request code given to requestPermissions; the same value comes back in
     * onRequestPermissionsResult, which hands it to INTLSDK.
     */
    private final int PermissionRequestCode = 100;
    /**
     * Keeps only the non-null permissions that are not yet granted and asks for them in one
     * request. If all are granted, no request is made and no result callback follows; a null
     * activity or list returns quietly.
     */
    private void RequestPermission(Activity activity, List<String> list, int requestCode) {
        if(activity == null || list == null){
            return;
        }

        List<String> needRequests = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            String item = list.get(i);
            if(item != null && ContextCompat.checkSelfPermission(activity.getApplicationContext(), item) != PackageManager.PERMISSION_GRANTED){
                needRequests.add(item);
            }
        }
        if(needRequests.size() > 0){
            ActivityCompat.requestPermissions(activity, needRequests.toArray(new String[needRequests.size()]), requestCode);
        }
    }

    /**
     * Hides the status and navigation bars through both the window flag and the decor view's
     * system UI flags, then lets content reach into the display cutout.
     */
    private void setFullScreen() {
            // setSystemUiVisibility是一个Flag集合，因此需要用到|=运算来更新
            int uiOption = 0;
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            uiOption |= getWindow().getDecorView().getSystemUiVisibility();
            uiOption |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            uiOption |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            uiOption |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;//隐藏虚拟导航键
            getWindow().getDecorView().setSystemUiVisibility(uiOption);

            // 设置刘海屏区域显示
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // layoutInDisplayCutoutMode exists only from API level 28, so older devices skip
                // this block.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(lp);
            }
    }

    /**
     * To request more permissions, add them to this list; the results return with
     * PermissionRequestCode.
     */
    private void RequestDynamicPermissions() {
        List<String> list = new ArrayList<String>();
        list.add("android.permission.INTERNET");
        RequestPermission(this, list, PermissionRequestCode);
    }

    static {
        // Loaded in the order listed. A failure is only printed, so startup goes on and the
        // missing library shows up later, when its native code is first used.
        try {
            System.loadLibrary("INTLFoundation");
            System.loadLibrary("INTLCore");
            System.loadLibrary("INTLUpdate");
            System.loadLibrary("INTLUnityAdapter");
        } catch (Exception | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreen();
        RequestDynamicPermissions();
        INTLSDK.initialize(this);

        // Launch Deeplink解析
        Intent intent = getIntent();
        String appLinkAction = intent.getAction();
        Uri appLinkData = intent.getData();
        Log.i("deeplink", "appLinkAction = " + appLinkAction + ", appLinkData = " + appLinkData);
        // Only an intent that carries a data URI counts as a deep link; an ordinary start from the
        // launcher has none.
        if (appLinkData != null) {
            INTLSDK.Deeplink.receive(appLinkData.toString());
        }
    }

    // 开发者选项--勿保留活动检测
    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the dialog can show again each time the activity returns to the
        // foreground while the option stays on.
        showFinishActivityAlert();
    }
    public void showFinishActivityAlert() {
        boolean alwaysFinish = false;
        try {
            // A value of 1 means the system destroys each activity as soon as the user leaves it;
            // if the setting can't be read, alwaysFinish stays false and no dialog is shown.
            alwaysFinish = Settings.Global.getInt(this.getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0) == 1;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (alwaysFinish) {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setMessage("检测到开启'不保留活动', 请在开发者选项中关闭'不保留活动'选项.")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                        }
                    })
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
                            startActivity(intent);
                        }
                    }).create();

            // Not cancelable, so the back key and touches outside the dialog do not close it; only
            // the two buttons do.
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        // Lets the SDK see intents delivered to the already running activity, then treats any data
        // URI as a hot deep link, the counterpart of the launch path in onCreate.
        INTLSDK.onNewIntent(newIntent);

        // Hot Deeplink解析
        Uri appLinkData = newIntent.getData();
        if (appLinkData != null) {
            INTLSDK.Deeplink.receive(appLinkData.toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded whatever its request code.
        INTLSDK.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        INTLSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Logs, then always throws an unchecked RuntimeException, so a call never returns normally.
     */
    public static void onCrashInJava() {
        Log.i("", "onCrashInJava: ");
        throw new RuntimeException("CrashInJava");
    }
}
