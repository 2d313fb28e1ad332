/*
 * Runs the game's main Android activity: onCreate prepares channel ids, attribution and launch
 * data, and once the base launcher task completes it loads native libraries, builds the
 * UnityPlayer, and turns on immersive fullscreen and audio focus. Unity calls the public methods
 * by name to request permissions, use the clipboard, refresh media and drive screen capture, and
 * results go back through UnitySendMessage to the BootObj/WebViewSys object. SGameUtility static
 * fields hold the shared state. g_EnableInput gates the input dispatch and handler overrides, and
 * g_ShowCheatWindow is set from a launch link or from a tap sequence watched in
 * dispatchTouchEvent. A counter in the VersionUpdateState preferences drops by one on each onStop
 * and, while positive, adds virtual-file-system logs to crash reports.
 */
package com.welvatix.Common;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.res.AssetManager;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.view.MotionEventCompat;

import com.appsflyer.AppsFlyerLib;
import com.fenvitix.api.INTLSDK;
import com.fenvitix.api.tool.INTLTools;
import com.fenvitix.tools.IT;
import com.welvatix.Helper.CloudHelper;
import com.welvatix.Utils.LogWriter;
import com.tencent.apollo.qr.QRCodeAPI;
import com.tencent.msdk.pixui.webview.common.MSDKPlatform;
import com.elriren.gcloud.newapkchannel.ApkChannelUtil;
import com.tornenor.module_umi.BQConfig;
import com.tornenor.module_umi.BaseActivity;
import com.unity3d.player.UnityPlayer;
import com.rallaria.pandora.srp.ScreenRecordAssistant;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

import umi.update.android.miverio_manager;

public class ZalvetraEx extends BaseActivity implements AudioManager.OnAudioFocusChangeListener,
        ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Last instance to run onCreate; the static shader-cache task, InitIntl, InitAppsflyer and the
     * license-dialog runnable reach the activity through this field rather than through an outer
     * reference.
     */
    static ZalvetraEx m_CurrentActivity = null;
    // 版本更新状态保存
    String m_FORCE_CLEARPATCH_KEY = "FORCE_CLEARPATCH_KEY";
    /**
     * Stays null until OnLauncherTaskComplete opens VersionUpdateState, so before that
     * GetPreferencesInt returns 0 and SetPreferencesInt writes nothing.
     */
    SharedPreferences m_SharedPreferences = null;
    /**
     * Loaded from the ISLivingVersion meta-data entry; a value of 1 makes SgameStart mark the
     * native video as unused.
     */
    public int m_ISLivingVersion = 0;
    int m_HOK_Garena = 0;
    /**
     * Zero until SgameStart or init stores Build.VERSION.SDK_INT, so onWindowFocusChanged skips
     * re-applying immersive flags before startup reaches that point.
     */
    private int currentApiVersion;
    private ContextWrapper mContext;
    /**
     * Cleared when StartUnity runs and set again when UnityReady is called.
     */
    static boolean m_bUnityIsReady = true;
    static boolean m_bPlayClientVideo = false;

    private final String m_notchstr = "";

    /**
     * Makes VideoPlayEndCallBack act at most once per activity instance.
     */
    boolean m_bVideoEndCallBack = false;
    /**
     * Guards the one-time resume of the player inside SgameStart.
     */
    private boolean m_bAddDefaultSpalsh = false;

    /**
     * Static nested task, so it holds no reference to an activity; it reaches the live one through
     * m_CurrentActivity and always returns 0.
     */
    private static class DeleteShaderCacheTask extends AsyncTask<String, Integer, Integer> {

        @Override
        protected Integer doInBackground(final String... params) {
            if (ZalvetraEx.m_CurrentActivity != null){
                SharedPreferences preferences = ZalvetraEx.m_CurrentActivity.getSharedPreferences(ZalvetraEx.m_CurrentActivity.getPackageName(),
                        Context.MODE_PRIVATE);
                // The cache check reads and commits a preference and deletes files, so it runs on
                // the AsyncTask worker thread instead of the UI thread; the preferences file here
                // is named after the package, not VersionUpdateState.
                ZalvetraEx.m_CurrentActivity.CheckUnityShaderCache(preferences);
            }
            return 0;
        }
    }
    /**
     * Becomes true either when SgameStart resumes the player or when the video-end runnable does,
     * and keeps the other path from resuming it again.
     */
    public boolean m_bJavaVideoPlayeEnd = false;
    /**
     * Once SetCloseCheatInput sets this, dispatchTouchEvent stops feeding touches to the
     * tap-sequence check.
     */
    boolean m_bCloseCheatInput = false;
    boolean m_isLicenseDialog = false;
    /**
     * Set after the native libraries load; onNewIntent forwards deep links only when this is true.
     */
    boolean m_bLoadlibryOK = false;
    boolean m_bNotUseVideo = false;

    /**
     * Holds the text for the posted clipboard write, which reads the field when it runs rather
     * than when CopyTextToClipboard was called.
     */
    private String m_clipBoard = "";

    /**
     * Touch zone sizes for the tap sequence; these defaults hold until UpdateWithHeight replaces
     * them with 30 percent of the screen dimensions.
     */
    static int m_deltaX = 400;
    static int m_deltay = 300;
    /**
     * Static, so it survives activity recreation within one process and init runs its setup only
     * once per process.
     */
    static boolean m_bInit = false;


    private int m_ScreenWidth = 0;
    private int m_ScreenHeight = 0;

    /**
     * Calls the base DelayStartUnit from the constructor, so it takes effect before onCreate or
     * any other lifecycle callback of this instance runs.
     */
    public ZalvetraEx(){
        super.DelayStartUnit();
    }

    public String GetNotChstr(){ return m_notchstr; }

 // 游戏内的崩溃捕获日志，在这里扩展数据

    public String GetCrashExtMessage(){
        LinkedHashMap<String,String> logMap=new LinkedHashMap<>();
        logMap = SGameUtility.getExtraDatas(getApplicationContext());
        StringBuffer sb = new StringBuffer();
        if(logMap!=null){
            // Scans the extra data for the first key equal to regInfos ignoring case, appends it
            // as key=value and stops; other entries are not copied.
            Iterator<Map.Entry<String, String>> logs = logMap.entrySet().iterator();
            while(logs.hasNext()){
                Map.Entry<String, String> itemlog = logs.next();
                if(itemlog.getKey().toString().equalsIgnoreCase("regInfos")){
                    sb.append(itemlog.getKey()).append("=").append(itemlog.getValue());
                    break;
                }
            }
        }
        // The shared log buffer is appended whether or not a regInfos entry was found.
        sb.append(SGameUtility.g_logBuffer);
        // An exception in any later step ends this block, but what was already appended is still
        // returned.
        try {
            //这里加入gamecore的日志
            String gamecoreStr = SGameGameCoreCrashLog();
            sb.append(gamecoreStr);
            LogWriter.writeLog("gamecoreStr "+gamecoreStr);

            // 有强制清除补丁的计数时，加入qts日志信息
            int clearNum = GetPreferencesInt(m_FORCE_CLEARPATCH_KEY);
            LogWriter.writeLog(" report versionupdate :sgame GetPreferencesInt:"+clearNum);
            if (clearNum > 0) {
                String ss = GetQtVfsLog();
                LogWriter.writeLog("qtslog "+ss);
                sb.append("\nqtslog:\n");
                sb.append(ss);
            }
            //dump 信息
            String dumpstr = GetQtVfsDump();
            LogWriter.writeLog("dumpLog "+dumpstr);
            sb.append("\ndumpLog:\n");
            sb.append(dumpstr);
            sb.append("\ndumpLog end");

        }catch (Exception e){
            e.printStackTrace();
        }

        return sb.toString();
    }

    /**
     * Reads QtsVFS.log from the QtsVFSCache external files directory line by line, restoring each
     * newline, and returns the whole file or its head and tail.
     */
    String GetQtVfsLog(){
        try {
            List<String> all = new ArrayList<String>();

            File externalFilesDir = getExternalFilesDir("QtsVFSCache");
            String filePath = externalFilesDir.getAbsolutePath() + "/QtsVFS.log";
            LogWriter.writeLog("GetQtVfsLog path:"+filePath);
            File file = new File(filePath);

            if (file.exists()) {
                BufferedReader br = null;
                try {
                    br = new BufferedReader(new FileReader(file));
                    String line = null;
                    while ((line = br.readLine()) != null) {
                        all.add(line+"\n");
                    }
                    br.close();
                    int size = all.size();
                    if (size <= 400) {
                        //不超过400行 直接全部上报
                        String res = TextUtils.join("", all);

                        return res;
                    } else {
                        StringBuilder st = new StringBuilder();
                        for (int i = 0; i < 200; i++) {
                            st.append(all.get(i));
                        }

                        // Marks where middle lines were dropped, so a reader knows the two halves
                        // are not contiguous.
                        st.append("TheEND: \n");
                        for (int i = size - 200; i < size; i++) {
                            st.append(all.get(i));
                        }
                        return st.toString();
                    }
                } catch (IOException e) {
                    LogWriter.writeLog("GetQtVfsLog error:" + e.getMessage());
                }
            }
        }catch (Exception e){
            LogWriter.writeLog("GetQtVfsLog error2: "+e.getMessage());
        }
        // An empty string means the file was absent or reading failed; the error is only logged.
        return "";
    }

    /**
     * Same head-and-tail reader as GetQtVfsLog, but for QtsVFS.dump with half the limits.
     */
    String GetQtVfsDump() {
        try {
            List<String> all = new ArrayList<String>();
            String filePath = getExternalFilesDir("QtsVFSCache").getAbsolutePath()+ "/QtsVFS.dump";
            LogWriter.writeLog("GetQtVfsDump path:"+filePath);
            File file = new File(filePath);
            if (file.exists()) {
                BufferedReader br = null;
                try {
                    br = new BufferedReader(new FileReader(file));
                    String line = null;
                    while ((line = br.readLine()) != null) {
                        all.add(line+"\n");
                    }
                    br.close();
                    int size = all.size();
                    if (size <= 200) {
                        //不超过200行 直接全部上报
                        String res = TextUtils.join("", all);

                        return res;
                    } else {
                        StringBuilder st = new StringBuilder();
                        for (int i = 0; i < 100; i++) {
                            st.append(all.get(i));
                        }

                        st.append("TheEND: \n");
                        for (int i = size - 100; i < size; i++) {
                            st.append(all.get(i));
                        }
                        return st.toString();
                    }
                } catch (IOException e) {
                    LogWriter.writeLog("GetQtVfsDump error :" + e.getMessage());
                }
            }
        }catch (Exception e){
            LogWriter.writeLog("GetQtVfsDump error2: "+e.getMessage());
        }
        return "";
    }

    /**
     * Looks at every permission the package manifest requests and asks at once for those that are
     * dangerous and not yet granted, using request code 100.
     */
    void TestSelfPermission(Activity ac) {
        PackageManager pm = ac.getPackageManager();

        try {
            PackageInfo pi = pm.getPackageInfo(ac.getPackageName(), PackageManager.GET_PERMISSIONS);

            // Check systems permissions
            if (pi.requestedPermissions == null)
                pi.requestedPermissions = new String[0];

            List<String> requestedPermissions = new LinkedList<String>();

            for (String p : pi.requestedPermissions) {
                try {
                    PermissionInfo info = pm.getPermissionInfo(p, PackageManager.GET_META_DATA);

                    // protectionLevel is tested as a bit mask, so a dangerous permission that also
                    // carries flag bits still counts.
                    if ((info.protectionLevel & PermissionInfo.PROTECTION_DANGEROUS) != 0) {
                        if (ac.checkCallingOrSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                            LogWriter.writeLog("Permission " + p + " ADDED");
                            requestedPermissions.add(p);
                        }
                    }
                } catch (PackageManager.NameNotFoundException ex) {
                    LogWriter.writeLog("Failed to get permission info for " + p + ", manifest likely missing custom permission declaration");
                    LogWriter.writeLog("Permission " + p + " ignored");
                }
            }

            // With nothing to request the method returns and no system dialog appears.
            if (requestedPermissions.isEmpty() == true) {
                return;
            }

            String sss[] = new String[requestedPermissions.size()];
            requestedPermissions.toArray(sss);

            // Code 100 is the same code RequestNotification uses; onRequestPermissionsResult logs
            // only the first result for it.
            ActivityCompat.requestPermissions(ac, sss, 100);
        } catch (Exception ex) {
            LogWriter.writeLog("Unable to query for permission: " + ex.getMessage());
        }
    }

    /**
     * Returns true only when the permission is granted to this activity's package.
     */
    boolean IsGranted(String permission) {
        return ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    void RequestNotification() {
        // POST_NOTIFICATIONS is a runtime permission only from Android 13, so older versions
        // request nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            RequestPermissionsArrayInternal(100, Manifest.permission.POST_NOTIFICATIONS);
        }
    }

    /**
     * Requests made with code 8090 are the ones whose results are sent back to Unity.
     */
    public void RequestPermissionsArray(String... permissions) {
        RequestPermissionsArrayInternal(8090, permissions);
    }

    /**
     * A null array returns at once and an empty one issues no request; otherwise every entry is
     * passed on in order, duplicates included.
     */
    public void RequestPermissionsArrayInternal(int code, String... permissions) {
        if (permissions == null) {
            return;
        }
        List<String> permiList = new ArrayList<String>();

        for (int i = 0; i < permissions.length; i++) {
            permiList.add(permissions[i]);
        }

        if (!permiList.isEmpty()) {
            String sss[] = new String[permiList.size()];
            permiList.toArray(sss);
            ActivityCompat.requestPermissions(this, sss, code);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The base class and the SDKs receive every result whatever the request code; the checks
        // below only add work for codes 8090 and 100.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        LogWriter.writeLog("onRequestPermissionsResult code " + requestCode);
        INTLSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MSDKPlatform.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Sends comma-terminated names, a semicolon, then comma-terminated results; for CAMERA
        // granted and RECORD_AUDIO denied the message is
        // android.permission.CAMERA,android.permission.RECORD_AUDIO,;0,-1, since granted is 0 and
        // denied is -1.
        if (requestCode == 8090) {
            if (grantResults != null) {
                StringBuilder sb = new StringBuilder();
                for (String one : permissions) {
                    sb.append(one);
                    sb.append(",");
                }
                sb.append(";");
                for (int one : grantResults) {
                    sb.append(one);
                    sb.append(",");
                }
                UnityPlayer.UnitySendMessage("BootObj/WebViewSys", "onRequestPermissionsResult", sb.toString());
            }
        }
        // Only the first result is inspected, so with several permissions the log reflects just
        // the first.
        if (requestCode == 100) {
            // If request is cancelled, the result arrays are empty.
            if ((grantResults != null) && (grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                LogWriter.writeLog("onRequestPermissionsResult PERMISSION_GRANTED");
            } else {
                LogWriter.writeLog("onRequestPermissionsResult  permission denied, boo! Disable the");
            }
        }
        ScreenRecordAssistant.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void StartUnity() {
        LogWriter.writeLog("sgame StartUnity");
        try {
            // The flag is cleared before the base start so UnityReady, which sets it back, cannot
            // be overwritten afterwards by this method.
            m_bUnityIsReady = false;
            super.StartUnity();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void UnityReady() {
        LogWriter.writeLog("sgame  in UnityReady and try close video");
        m_bUnityIsReady = true;
    }

    /**
     * Runs when the native startup video ends; it does nothing if the player is not built yet, if
     * video is disabled, or if it already ran.
     */
    public void VideoPlayEndCallBack() {
        LogWriter.writeLog("sgame  in VideoPlayEndCallBack,m_bNotUseVideo=" + m_bNotUseVideo + ",m_bVideoEndCallBack=" + m_bVideoEndCallBack);
        if (mUnityPlayer == null) {
            return;
        }
        if (m_bNotUseVideo || m_bVideoEndCallBack) {
            return;
        }
        // The flag is set before posting so a second call arriving before the runnable executes
        // still returns early.
        m_bVideoEndCallBack = true;
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                LogWriter.writeLog("sgame  in VideoPlayEndCallBack runthread " + m_bJavaVideoPlayeEnd);
                // If SgameStart has already resumed the player and set the ended flag, the
                // runnable only logs.
                if (m_bJavaVideoPlayeEnd == false) {
                    mUnityPlayer.resume();
                    mUnityPlayer.windowFocusChanged(true);
                    m_bJavaVideoPlayeEnd = true;
                    LogWriter.writeLog("sgame  in VideoPlayEndCallBack  sendmessage to unity c# ");
                    UnityPlayer.UnitySendMessage("BootObj/WebViewSys", "onJavaVideoPlayEnd", "");

                }
            }
        });
    }

    /**
     * Marks native video as unused before starting, so SgameStart skips video handling and
     * VideoPlayEndCallBack later returns early.
     */
    public void UseUnityDefaultSplashBeginUnity() {
        m_bNotUseVideo = true;
        SgameStart();
    }

    public boolean IsJavaVideoPlayEnd() {
        return m_bJavaVideoPlayeEnd;
    }

    /**
     * Shows the player, gives it window focus on the UI thread, then starts the cloud helper's
     * auto login with the activity context.
     */
    public void ClientCloseVideo() {
        LogWriter.writeLog("ClientCloseVideo ");
        UMIShowUnityPlayer();
        setUnityWindowFocusChanged();
        CloudHelper.getInstance().autoLogin(mContext);
    }

    public boolean IsNotPlayNativeVideo() {
        return m_bNotUseVideo;
    }

    public void SetCloseCheatInput() {
        m_bCloseCheatInput = true;
    }

    /**
     * Stores the negation of bShow under permissions_clicked, so ShowLicenseDialog(false) stores
     * true and HasShowLicenseDialog then returns true; the write is committed on the UI thread.
     */
    public void ShowLicenseDialog(final boolean bShow) {
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                LogWriter.writeLog("ShowLicenseDialog:" + !bShow);
                m_CurrentActivity.getPreferences(Context.MODE_PRIVATE).edit().putBoolean("permissions_clicked", !bShow).commit();
            }

        });

    }

    /**
     * Reads the same activity-private preference; false until ShowLicenseDialog has stored a
     * value.
     */
    public boolean HasShowLicenseDialog() {
        return getPreferences(Context.MODE_PRIVATE).getBoolean("permissions_clicked", false);
    }

    /**
     * Prefers the channel id read from the APK when it parses as an integer: a value of 123
     * returns 123, while a non-numeric value falls back to the meta-data channel id.
     */
    int GetCurChannelID() {
        String appsID = SGameUtility.g_ApolloInstallChannelID;
        int ret = SGameUtility.g_ChannelID;
        if ((appsID != null) && (appsID != "")) {
            try {
                ret = Integer.parseInt(appsID);
            } catch (NumberFormatException e) {
                ret = SGameUtility.g_ChannelID;
            }
        }

        return ret;
    }

    /**
     * Initializes the INTL SDK, sets its store channel, then routes any link data carried by the
     * launching intent.
     */
    void InitIntl() {
        INTLSDK.initialize(m_CurrentActivity);
        int realChannelID = GetCurChannelID();
        IT it = new IT();
        it.setStoreChannel(realChannelID);

        Intent intent = getIntent();
        String appLinkAction = intent.getAction();
        Uri appLinkData = intent.getData();
        LogWriter.writeLog("deeplink  appLinkAction = " + appLinkAction + ", appLinkData = " + appLinkData + ", curChannelID:" + realChannelID);
        // Links in the launching intent are handled here; later intents go through onNewIntent
        // once libraries are loaded.
        if (appLinkData != null) {
            onHandleDeepLink(appLinkData.toString());
        }
    }

    /**
     * Loads the native libraries one after another in this fixed order; the numbered log lines
     * show which load was reached last.
     */
    public void loadLibrary(){
        // An UnsatisfiedLinkError from any load is an Error, not an Exception, so nothing in this
        // method or its caller catches it and the remaining startup steps stop.
        LogWriter.writeLog("start load library");

        LogWriter.writeLog("Memory 1  ");
        System.loadLibrary("gcloudcore");
        LogWriter.writeLog("Memory 2  ");
        System.loadLibrary("nettool");
        LogWriter.writeLog("Memory 3 ");
        System.loadLibrary("apollo");

        LogWriter.writeLog("Memory 4 ");
        System.loadLibrary("ApasAdapter");
        System.loadLibrary("PixFFmpeg");
        LogWriter.writeLog("Memory 5 ");
        System.loadLibrary("CrashAdapter");
        LogWriter.writeLog("Memory 6 ");
        boolean is64 = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M;
        if (is64) {
            LogWriter.writeLog("Memory 7 ");
        }
        System.loadLibrary("RoosterNN");
        LogWriter.writeLog("Memory 9 ");
        System.loadLibrary("PxExtFFi");
        LogWriter.writeLog("Memory 11 ");

        System.loadLibrary("PxExtJava");
        LogWriter.writeLog("Memory 12 ");
        System.loadLibrary("pixuiCurl");
        LogWriter.writeLog("Memory 13 ");
        System.loadLibrary("PixUI_Unity");
        LogWriter.writeLog("Memory 14 ");
        System.loadLibrary("CrashSight");
        LogWriter.writeLog("Memory 15 ");
        System.loadLibrary("pandora");
        LogWriter.writeLog("Memory 16 ");

        System.loadLibrary("pxauth");
        System.loadLibrary("PixVideo");

        LogWriter.writeLog("Memory 8 ");

        LogWriter.writeLog("load library complete");

        // These three load after the completion log line, so that line does not mean every library
        // is loaded.
        System.loadLibrary("GCloudVoice");
        System.loadLibrary("QtskDB");
        System.loadLibrary("QtsVFS");
    }

    private void setUnityWindowFocusChanged() {
        //通知UnityPlayer获得窗口焦点
        LogWriter.writeLog("ZalvetraEX showUnityPlayer state ready.");
        // windowFocusChanged is posted to the UI thread and checks for the player there, because
        // this method may be called from another thread.
        runOnUiThread(() -> {
            if (mUnityPlayer != null) {
                mUnityPlayer.windowFocusChanged(true);
            }
        });
    }
    /**
     * Reads one string entry from the application meta-data and only logs it; a lookup failure is
     * logged as well.
     */
    void Test(){
        try
        {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if ( null != appInfo )
            {
                if ( null != appInfo.metaData )
                {
                    String strAppid = appInfo.metaData.getString("com.facebook.sdk.ApplicationId");
                    LogWriter.writeLog(" test "+"com.facebook.sdk.ApplicationId"+" str :"+strAppid);
                }
            }
        }
        catch (Exception ex)
        {
            LogWriter.writeLog("OnLauncherTaskComplete: ApplicationId " + ex.getMessage());
        }
    }

    /**
     * Runs after the base launcher task: the base handler first, then the rest of startup posted
     * as one runnable to the UI thread.
     */
    @Override
    public void OnLauncherTaskComplete()
    {
        super.OnLauncherTaskComplete();
        LogWriter.writeLog("ZalvetraEX OnLauncherTaskComplete run");
        // Order matters inside this runnable: libraries load before the player is built, the
        // screen size is measured before touches are tested, and the player exists before
        // SgameStart looks at it.
        runOnUiThread(()->{
            LogWriter.writeLog("ZalvetraEX OnLauncherTaskComplete init INTL first");
            InitIntl();
            loadLibrary();

            try
            {
                ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                if ( null != appInfo )
                {
                    if ( null != appInfo.metaData )
                    {
                        // Bundle.getInt gives 0 when the entry is missing, so the living version
                        // stays off by default.
                        m_ISLivingVersion = appInfo.metaData.getInt("ISLivingVersion");
                        LogWriter.writeLog("ISLivingVersion : " + m_ISLivingVersion);
                    }
                }
            }
            catch (Exception ex)
            {
                LogWriter.writeLog("OnLauncherTaskComplete: Exception " + ex.getMessage());
            }

            // Both flags are set before SgameStart below; with m_isLicenseDialog true, SgameStart
            // does not resume the player itself.
            m_bLoadlibryOK = true;

            m_isLicenseDialog = true;

            new DeleteShaderCacheTask().execute();

            LogWriter.writeLog("ApolloTest onCreate");

            // From here on the forced clear counter can be read and written; before this point it
            // reads as 0.
            m_SharedPreferences = m_CurrentActivity.getSharedPreferences("VersionUpdateState", Activity.MODE_PRIVATE);
            LogWriter.writeLog("sgame GetPreferencesInt : "+GetPreferencesInt(m_FORCE_CLEARPATCH_KEY));

            LogWriter.writeLog("sgame other initbegin");

            UpdateWithHeight();

            LogWriter.writeLog("sgame other initEnD");

            ViewGroup rootView = (ViewGroup) getWindow().getDecorView().getRootView();

            // The custom native library path is set on UnityPlayer before the player is
            // constructed on the next lines.
            initUnityCustomLibPath();

            LogWriter.writeLog("New UnityPlayer.");
            mUnityPlayer = new UnityPlayer(mContext);
            // Index 0 puts the player beneath the other children of the root view.
            rootView.addView(mUnityPlayer, 0);

            if (mUnityPlayer != null) {
                m_bInitUnity = true;
                mUnityPlayer.requestFocus();
                // Input is switched off as soon as the player exists, so every gated handler
                // consumes events until something sets the flag back.
                SGameUtility.g_EnableInput = false;
            }

            SgameStart();
            MSDKPlatform.setActivityCur(m_CurrentActivity);
            MSDKPlatform.initialize(m_CurrentActivity);
        });
    }

    /**
     * Resumes the player and gives it focus once the Unity main thread is prepared, if the player
     * has been built.
     */
    @Override
    public void UnityMainThreadPrepared()
    {
        if (mUnityPlayer != null)
        {
            mUnityPlayer.resume();
            mUnityPlayer.windowFocusChanged(true);
        }
    }

    /**
     * Reads the channel string stored in the installed APK file; a null result leaves the previous
     * value, and errors are only logged.
     */
    void InitApolloInstallChannelID() {
        try {
            if (m_CurrentActivity != null) {
                String strChannelID = ApkChannelUtil.readChannel(SGameUtility.GetApkAbsPath());
                if (strChannelID != null) {
                    SGameUtility.g_ApolloInstallChannelID = strChannelID;
                    LogWriter.writeLog("readChannel:" + strChannelID);
                }
            }
        } catch (Exception e) {
            LogWriter.writeLog("readChannel error:" + e);
        }
    }

    /**
     * When the launching intent carries the share-result error-code extra, the whole intent is
     * passed to INTLTools.invokeMethod with a fixed class and method name.
     */
    private void initTikTok() {
        Intent intent = getIntent();
        if(intent != null && intent.getExtras() != null && intent.getExtras().containsKey("_aweme_open_sdk_params_error_code")) {
            // 回调给INTL
            INTLTools.invokeMethod("com.fenvitix.friend.TikTokFriend","handleShareResponse", intent);
        }
    }

    /**
     * Stores the URI as the last launch scheme, or an empty string when there is none.
     */
    private void updateUtilityLastScheme(Uri uri){
        if (uri == null){
            LogWriter.writeLog("updateUtilityLastScheme: NULL");
            SGameUtility.m_lastScheme = "";
        }else{
            String lastScheme = uri.toString();
            LogWriter.writeLog("updateUtilityLastScheme: " + lastScheme);
            SGameUtility.m_lastScheme = lastScheme;
        }
    }

    /**
     * Records the activity creation time in milliseconds since the epoch in UTC, falling back to 0
     * on any exception.
     */
    private void updateUtilityCreateTime(){
        try{
            Date currentDate = new Date();
            long currentTime = currentDate.getTime();
            LogWriter.writeLog("updateUtilityCreateTime: " + currentTime);
            SGameUtility.s_activityCreateTimestampMSUTC0 = currentTime;
        }catch(Exception e){
            SGameUtility.s_activityCreateTimestampMSUTC0 = 0;
        }
    }

    private void initUnityCustomLibPath(){
        UnityPlayer.mNativeLibExtraPath = SGameUtility.GetCustomLibPath();
    }
    /**
     * Reads channel settings from application meta-data; if the lookup fails or there is no
     * meta-data, none of the fields below change.
     */
    private void initChannelWithMetaData()
    {
        ApplicationInfo appInfo = null;
        try{
            PackageManager pack = getPackageManager();
            appInfo = pack.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        }catch (Exception e){
            e.printStackTrace();
        }
        if ( (appInfo != null ? appInfo.metaData : null) != null && appInfo != null){
            m_HOK_Garena = appInfo.metaData.getInt("HOK_Garena", 0);
            LogWriter.writeLog("HOK_Garena:" + m_HOK_Garena);
            // getInt returns 0 when INTL_STORE_CHANNEL is missing, which GetCurChannelID then uses
            // as its fallback.
            SGameUtility.g_ChannelID = appInfo.metaData.getInt("INTL_STORE_CHANNEL");
            SGameUtility.g_PackageName = getPackageName();
            LogWriter.writeLog("initChannelWithMetaData curChannelID : " + SGameUtility.g_ChannelID+","+ SGameUtility.g_PackageName);
            // Runs after g_ChannelID is stored, and only when meta-data exists, so the APK channel
            // is read only in that case.
            InitApolloInstallChannelID();
        }
    }

    /**
     * Loads name, id and url from the kol.ini asset and caches a non-empty url in the KOL
     * preferences for later launches.
     */
    void InitKOLSetting(){
        if (m_CurrentActivity == null){
            return;
        }

        AssetManager asset = m_CurrentActivity.getApplicationContext().getAssets();
        String kol = "KOL";
        Properties props = new Properties();
        SharedPreferences preferences = m_CurrentActivity.getSharedPreferences(kol, Context.MODE_PRIVATE);

        try {
            InputStream stream = asset.open("kol.ini");
            if (stream != null) {
                BufferedReader br = new BufferedReader(new InputStreamReader(stream));
                props.load(br);
                SGameUtility.m_kolName = props.getProperty("name");
                SGameUtility.m_KolID = props.getProperty("id");
                SGameUtility.m_KolUrl = props.getProperty("url");
                // Only a non-empty url replaces the cached copy, so a config without a url keeps
                // the last saved one.
                if (SGameUtility.m_KolUrl != null && SGameUtility.m_KolUrl.length() > 0){
                    preferences.edit().putString("kolurl", SGameUtility.m_KolUrl).apply();
                }
                LogWriter.writeLog("KOL url:" + SGameUtility.m_KolUrl);

                // The reader and stream are closed only when loading succeeds; an IOException
                // skips these calls.
                br.close();
                stream.close();
            }
        } catch (IOException e) {
            LogWriter.writeLog("no kol config");
        }

        // With no asset or no url, the cached url is used, and an empty string when none was
        // saved.
        if (SGameUtility.m_KolUrl == null || SGameUtility.m_KolUrl.length() <= 0){
            String url = "";
            if (preferences != null){
                url = preferences.getString("kolurl", "");
            }

            SGameUtility.m_KolUrl = url;
            LogWriter.writeLog("KOL url from cache:" + SGameUtility.m_KolUrl);
        }
    }

    /**
     * Reads the attribution key from the INTLConfig.ini asset, then initializes and starts the
     * attribution SDK; if the asset cannot be read the initial key string is used.
     */
    void InitAppsflyer() {
        String myAppsflyerDevKey = "YOUR_APPSFLYER_DEV_KEY";
        AssetManager asset = m_CurrentActivity.getApplicationContext().getAssets();
        String name = "INTLConfig.ini";
        Properties props = new Properties();

        try {
            InputStream stream = asset.open(name);
            BufferedReader br = new BufferedReader(new InputStreamReader(stream));
            props.load(br);
            String key = props.getProperty("APPSFLYER_APP_KEY_ANDROID");
            myAppsflyerDevKey = key;

            br.close();
            stream.close();
        } catch (Exception e) {
            LogWriter.writeLog("HOK init  AppsFlyerLib Exception : " + e.getMessage());
        }

        try {
            LogWriter.writeLog("HOK first init  AppsFlyerLib");
            AppsFlyerLib appsFlyer = AppsFlyerLib.getInstance();
            appsFlyer.init(myAppsflyerDevKey, null, this);

            // The installation channel is passed as the out-of-store source only when one was read
            // from the APK.
            if (!SGameUtility.g_ApolloInstallChannelID.isEmpty()) {
                LogWriter.writeLog("HOK AppsFlyer setOutOfStore g_ApolloInstallChannelID");
                appsFlyer.setOutOfStore(SGameUtility.g_ApolloInstallChannelID);
            }
            LogWriter.writeLog("HOK AppsFlyer start");
            appsFlyer.start(this);
        } catch (Exception e) {
            LogWriter.writeLog("HOK init AppsFlyerLib Exception : " + e.getMessage());
        }
    }

    /**
     * Prepares globals and SDKs before the base onCreate, which runs last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState){
        // Assigned first because InitAppsflyer and later callbacks read m_CurrentActivity and
        // mContext.
        m_CurrentActivity = this;
        mContext = this;
        updateUtilityCreateTime();
        WebViewResID.init(this);
        // Must come before InitAppsflyer so the APK channel id is known when the out-of-store
        // source is chosen.
        initChannelWithMetaData();
        CloudHelper.getInstance().openStoreApp(this);

        BQConfig bqConfig = BQConfig.getInstance();
        // The splash video path is built as an android.resource URI from the package name and the
        // resource id.
        bqConfig.setVideoPath("android.resource://" + getPackageName() + "/" + WebViewResID.videosplash);

        // Registers a worker with the application context, the BQConfig host and port, and a fully
        // qualified method name string.
        miverio_manager.register_worker(getApplicationContext(),
                bqConfig.BqHost,
                bqConfig.BqPort,
                "com.welvatix.sgameGlobal.SGameGlobalActivity.InitCrashSight");

        // Input is enabled at creation; OnLauncherTaskComplete turns it off once the player is
        // built.
        SGameUtility.g_EnableInput = true;
        InitAppsflyer();

        super.onCreate(savedInstanceState);
        Log.e("TAG", "ZalvetraEX  onCreate end");
    }

    @Override
    public void handleIntent(Intent intent){
        super.handleIntent(intent);
        try{
            Uri uri = intent.getData();
            if(uri != null){
                updateUtilityLastScheme(uri);
                LogWriter.writeLog("ZalvetraEX handleIntent data is : " + uri);
                String jsonData = uri.getQueryParameter("hok_umi_launch_data");
                if(jsonData != null){
                    // The flag is overwritten whenever the parameter is present, so data without
                    // showCheatWindow sets it to false.
                    SGameUtility.g_ShowCheatWindow = getShowCheatWindowFromJson(jsonData);
                    LogWriter.writeLog("ZalvetraEX handleIntent showCheatWindow value: " + SGameUtility.g_ShowCheatWindow);
                }
            }
        }catch(Exception e){
            LogWriter.writeLog("BaseActivity handleIntent exception is : " + e.getMessage());
        }
    }

    /**
     * Chooses whether native video is used, resumes the player once, then runs the one-time window
     * and audio setup.
     */
    void SgameStart(){
        LogWriter.writeLog("SgameStart.");

        currentApiVersion = Build.VERSION.SDK_INT;

        // API 23 is Android 6.0; below it native video is always disabled.
        if (currentApiVersion < 23) {
            LogWriter.writeLog("not use video");
            m_bNotUseVideo = true;
        }

        if (m_ISLivingVersion == 1){
            m_bNotUseVideo = true;
        }

        // Runs once per activity because m_bAddDefaultSpalsh is set inside; it also marks the Java
        // video ended, so a later video-end callback resumes nothing.
        if (mUnityPlayer != null && m_bAddDefaultSpalsh == false){
            m_bAddDefaultSpalsh = true;
            m_bJavaVideoPlayeEnd = true;
            // While the license flag is set the player is not resumed here; in the
            // OnLauncherTaskComplete path it is always set before this call.
            if(!m_isLicenseDialog){
                mUnityPlayer.resume();
                mUnityPlayer.windowFocusChanged(true);
            }
            LogWriter.writeLog("not use video and add splash after resume focuschange");
        }

        init();

        LogWriter.writeLog("SgameStart end");
    }

    /**
     * Turns on immersive fullscreen, display cutout use, QR scanning, the no-bundle flag and audio
     * focus, at most once per process.
     */
    private void init(){
        if (m_bInit) {
            LogWriter.writeLog("sgame already init ");
            return;
        }

        // Set before the work so a repeat call returns at once even if a step below throws.
        m_bInit = true;

        LogWriter.writeLog("sgame other init");

        ApplicationInfo appInfo = null;
        try{
            PackageManager pack = getPackageManager();
            appInfo = pack.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        }catch (Exception e){
            LogWriter.writeLog("sgame other init exception : " + e.getMessage());
        }

        currentApiVersion = Build.VERSION.SDK_INT;
        // Hides the status and navigation bars with sticky immersive mode while laying content out
        // under them.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);

        final View decorView = getWindow().getDecorView();
        // Whenever the status bar reappears, the same flags are applied again to hide it.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
                }
            }

        });

        // From Android 9 the window may extend into the short-edge display cutout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(layoutParams);
        }
        // Color 0 is fully transparent black.
        getWindow().getDecorView().setBackgroundColor(0);

        QRCodeAPI.getInstance().Initialize(this);
        try {
            SGameUtility.g_UseNoBundleAPk = false;
            int no = 0;
            // IsNoBundle equal to 1 turns the no-bundle flag on; any other value or missing
            // meta-data leaves it false.
            if ((appInfo != null ? appInfo.metaData : null) != null && appInfo != null){
                no = appInfo.metaData.getInt("IsNoBundle");
                if (no == 1)
                {
                    SGameUtility.g_UseNoBundleAPk = true;
                }
                LogWriter.writeLog("IsNoBundle : " + no);
            }

            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // Focus changes after this request arrive in onAudioFocusChange.
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }catch(Exception e){
            LogWriter.writeLog("init exception : " + e.getMessage());
        }

    }

    /**
     * Measures the full display and sizes the tap zones; for 2400 by 1080 the smaller side is
     * 1080, m_deltaX is 720 from the larger side and m_deltay is 324.
     */
    void UpdateWithHeight() {
        Display d = getWindowManager().getDefaultDisplay();

        Point realSize = new Point();
        d.getRealSize(realSize);
        m_ScreenWidth = realSize.x;
        m_ScreenHeight = realSize.y;

        int min = m_ScreenWidth;

        if (m_ScreenHeight > min) {
            min = m_ScreenWidth;
        } else {
            min = m_ScreenHeight;
        }
        if (m_ScreenWidth < m_ScreenHeight) {
            m_deltaX = (int) (m_ScreenHeight * 0.3f);
        } else {
            m_deltaX = (int) (m_ScreenWidth * 0.3f);
        }
        m_deltay = (int) (min * 0.3f);

        LogWriter.writeLog("screen width= " + m_ScreenWidth + " height=" + m_ScreenHeight + " delta=" + m_deltaX + " y=" + m_deltay);
    }

    /**
     * Returns the showCheatWindow boolean, false when the key is missing or the text is not valid
     * JSON.
     */
    private boolean getShowCheatWindowFromJson(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            return jsonObject.optBoolean("showCheatWindow", false);
        } catch (JSONException e) {
            LogWriter.writeLog("Failed to parse JSON: " + e.getMessage());
            return false;
        }
    }

    /**
     * Lowers a positive forced clear counter by one and saves it; for example 2 becomes 1, while 0
     * stays 0.
     */
    public void ClearVersionUpdate() {
        int clearNum = GetPreferencesInt(m_FORCE_CLEARPATCH_KEY);
        LogWriter.writeLog("versionupdate :sgame GetPreferencesInt:"+clearNum);

        if (clearNum > 0) {
            clearNum = clearNum - 1;
            SetPreferencesInt(m_FORCE_CLEARPATCH_KEY, clearNum);
        }
    }

    // 保存数据

    public void SetPreferencesInt(String nkey, int nvalue) {
        if (m_SharedPreferences != null) {
            LogWriter.writeLog("versionupdate :SetPreferencesInt:"+nkey+" ||"+nvalue);
            m_SharedPreferences.edit().putInt(nkey, nvalue).commit();
        }
    }

    /**
     * 加载数据，如果没有找到数据，返回默认值为0
     *
     * @param nkey
     * @return
     */
    public int GetPreferencesInt(String nkey) {
        // Returns 0 when the key is absent or the preferences are not open yet.
        if (m_SharedPreferences != null) {
            return m_SharedPreferences.getInt(nkey, 0);
        }

        return 0;
    }

    // 音频管理
    void SendAudioMsg(String message) {
        UnityPlayer.UnitySendMessage("BootObj/WebViewSys", "OnSendAudioMsg", message);
    }

    /**
     * Forwards gain and the three loss codes to Unity as decimal text, for example -1 for a full
     * loss; any other code is ignored.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        String audiomessage = Integer.toString(focusChange);
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS:
                SendAudioMsg(audiomessage);
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                SendAudioMsg(audiomessage);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        LogWriter.writeLog("sgame onResume");
        super.onResume();
        // The MSDK lifecycle is registered again on each resume.
        MSDKPlatform.registerMSDKLifeCycle(this);
    }

    @Override
    protected void onPause() {
        LogWriter.writeLog("sgame onPause");
        super.onPause();
    }

    @Override
    protected void onStop() {
        LogWriter.writeLog("versionupdate : sgame onStop");
        // Each stop spends one unit of the forced clear counter.
        ClearVersionUpdate();
        LogWriter.writeLog("versionupdate : sgame onStop END");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        LogWriter.writeLog("sgame onDestroy");
        super.onDestroy();
        // Audio focus is given up after the base destroy, then screen capture and MSDK release
        // their state.
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.abandonAudioFocus(this);
        ScreenCaptureManager.getInstance().onDestroy();
        MSDKPlatform.releaseActivity();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LogWriter.writeLog("sgame onWindowFocusChanged " + hasFocus);
        // Re-applies immersive flags on gaining focus once the API level is known, as the system
        // may show the bars again after focus moves away.
        if (currentApiVersion >= Build.VERSION_CODES.KITKAT && hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    public void initX5webViewCache() {
        LogWriter.writeLog("initX5webViewCache ");
    }

    /**
     * Broadcasts a media scan request for just this file path.
     */
    public void RefeshPhoto(String path) {
        // 只刷新单个文件
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(Uri.fromFile(new File(path)));
        getApplicationContext().sendBroadcast(scanIntent);
        LogWriter.writeLog(" RefeshPhoto java" + path);
    }

    public void RefreshVideo(String path) {
        // Uses MediaScannerConnection with no MIME type and no completion callback.
        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{path}, null, null);
        LogWriter.writeLog(" RefreshVideo java" + path);
    }

    public void RefreshUI() {
        // Requests a new layout pass for the whole window.
        getWindow().getDecorView().requestLayout();
        LogWriter.writeLog(" RefreshUI java");
    }

    // 拷贝文本数据到剪切板
    public void CopyTextToClipboard(String message) {
        // The field is read inside the runnable, so two quick calls may both write the later text.
        m_clipBoard = message;
        try {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    LogWriter.writeLog("CopyTextToClipboard");
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

                    cmb.setPrimaryClip(ClipData.newPlainText("data", m_clipBoard));

                }
            });
        } catch (Exception ex) {
            LogWriter.writeLog(ex.toString());
        }

    }

    // 从剪切板获得外部的文本数据，通过UnitySendMessage回调给Unity
    public void GetTextFromClipboard() {
        try {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    String str = "";
                    try {
                        LogWriter.writeLog("GetTextFromClipboard");
                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        if (cmb != null) {
                            if (cmb.hasPrimaryClip()) {
                                ClipData clipData = cmb.getPrimaryClip();
                                if (clipData != null) {
                                    if (clipData.getItemCount() > 0) {
                                        ClipData.Item item = clipData.getItemAt(0);
                                        if (item != null) {
                                            CharSequence charSequence = item.getText();
                                            if(charSequence != null) {
                                                str = charSequence.toString();
                                            }
                                        }
                                    }
                                }

                            }

                        }
                    } catch (Exception ex) {
                        LogWriter.writeLog(ex.toString());
                        str = "";
                    }
                    UnityPlayer.UnitySendMessage("BootObj/WebViewSys", "GetTextFromClipboard", str);

                }
            });
        } catch (Exception ex) {
            LogWriter.writeLog(ex.toString());
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogWriter.writeLog("SGameActivity resultCode" + Integer.toString(resultCode));
        super.onActivityResult(requestCode, resultCode, data);
        QRCodeAPI.getInstance().onActivityResult(requestCode, resultCode, data);
        ScreenRecordAssistant.onActivityResult(requestCode, resultCode, data);
        INTLSDK.onActivityResult(requestCode, resultCode, data);
        // On consent Unity is told first, then the projection result is handed on with the result
        // code and data.
        if (resultCode == RESULT_OK && requestCode == 2001) {
            LogWriter.writeLog("Player accept screen shot!!");
            UnityPlayer.UnitySendMessage("BootObj/WebViewSys", "onJavaAcceptScreenShot", "");//ScreenOK
            // From Android 8 the result goes to a foreground service; earlier versions cache it in
            // the manager directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent in = new Intent(ZalvetraEx.this, CaptureScreenService.class);
                in.putExtra("code", resultCode);
                in.putExtra("data", data);
                //open by Intent
                ZalvetraEx.this.startForegroundService(in);
            } else {
                ScreenCaptureManager.getInstance().CacheProjectionManager(resultCode, data);
            }
        } else if (resultCode != RESULT_OK && requestCode == 2001) {
            LogWriter.writeLog("Player reject screen shot!!");
            UnityPlayer.UnitySendMessage("BootObj/WebViewSys", "onJavaRejectScreenShot", "");
        }
        MSDKPlatform.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Forwards the new intent to the base class and SDKs, routes deep links once libraries are
     * loaded, then checks for a share result; any exception is logged.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        try{
            LogWriter.writeLog("onNewIntent");

            super.onNewIntent(intent);
            QRCodeAPI.getInstance().RefreshLaunch(intent);

            INTLSDK.onNewIntent(intent);
            // Before libraries load, links are not routed here; the launching intent's link is
            // handled by InitIntl.
            if(m_bLoadlibryOK){
                Uri uri = intent.getData();
                if (uri != null) {
                    String deeplinkData = uri.toString();
                    onHandleDeepLink(deeplinkData);
                }
            }
            LogWriter.writeLog("onNewIntent : initTikTok");
            initTikTok();
            MSDKPlatform.onNewIntent(intent);
        }catch (Exception e){
            LogWriter.writeLog("SGameActivity onNewIntent " + e.getMessage());
        }

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if(!SGameUtility.g_EnableInput){
            return true;
        }

        if (mUnityPlayer != null) {
            return mUnityPlayer.injectEvent(event);
        }

        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(!SGameUtility.g_EnableInput){
            return true;
        }

        if (mUnityPlayer != null) {
            return mUnityPlayer.injectEvent(event);
        }
        return true;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        if(!SGameUtility.g_EnableInput){
            return true;
        }

        if (mUnityPlayer != null) {
            return mUnityPlayer.injectEvent(event);
        }

        return true;
    }

    /**
     * Sends the same link text to the INTL SDK and to Unity.
     */
    private void onHandleDeepLink(String deeplinkData){
        LogWriter.writeLog("onHandleDeepLink data : " + deeplinkData);
        INTLSDK.Deeplink.receive(deeplinkData);
        UnityPlayer.UnitySendMessage("BootObj/WebViewSys", "UniversalLinkCallBack", deeplinkData);
    }

    /**
     * Tracks a hidden tap sequence on ACTION_DOWN only: the screen has four corner zones and a
     * centre zone, each tap matching the expected zone advances m_CurIdx, and a full match sets
     * g_ShowCheatWindow.
     */
    public void TestEvent(MotionEvent ev) {

        final int action = MotionEventCompat.getActionMasked(ev);

        switch (action) {

            case MotionEvent.ACTION_DOWN:
                final int index = MotionEventCompat.getActionIndex(ev);
                int x = (int) ev.getRawX();
                int y = (int) ev.getRawY();

                LogWriter.writeLog("The action is xpos=" + x + " ypos=" + y);
                LogWriter.writeLog("The action m_ScreenWidth " + m_ScreenWidth + " m_ScreenHeight=" + m_ScreenHeight);

                // Zone 0 is the top-left corner; with the 2400 by 1080 sizes a tap at x below 720
                // and y below 324 falls here.
                if (x < m_deltaX && y < m_deltay) {
                    // 0

                    LogWriter.writeLog("print 0");
                    if (m_CurIdx < m_password.length) {
                        if (m_password[m_CurIdx] == 0) {
                            m_CurIdx += 1;

                            // 判断是否处理完了password
                            if (m_CurIdx >= m_password.length) {
                                SGameUtility.g_ShowCheatWindow = true;
                            }
                        } else {
                            // A wrong zone resets progress to the start without counting this tap
                            // as the first of a new attempt.
                            m_CurIdx = 0;
                        }
                    }
                }
                // 1
                else if (x >= m_ScreenWidth - m_deltaX && y < m_deltay) {
                    LogWriter.writeLog("print 1");
                    if (m_CurIdx < m_password.length) {
                        if (m_password[m_CurIdx] == 1) {
                            m_CurIdx += 1;
                            // 判断是否处理完了password
                            if (m_CurIdx >= m_password.length) {
                                SGameUtility.g_ShowCheatWindow = true;
                            }
                        } else {
                            m_CurIdx = 0;
                        }
                    }
                }
                // 2
                else if (x >= m_ScreenWidth - m_deltaX && y >= m_ScreenHeight - m_deltay) {
                    LogWriter.writeLog("print 2");
                    if (m_CurIdx < m_password.length) {
                        if (m_password[m_CurIdx] == 2) {
                            m_CurIdx += 1;
                            // 判断是否处理完了password
                            if (m_CurIdx >= m_password.length) {
                                SGameUtility.g_ShowCheatWindow = true;
                            }
                        } else {
                            m_CurIdx = 0;
                        }
                    }
                }
                // 3
                else if (x < m_deltaX && y >= m_ScreenHeight - m_deltay) {
                    LogWriter.writeLog("print 3");
                    if (m_CurIdx < m_password.length) {
                        if (m_password[m_CurIdx] == 3) {
                            m_CurIdx += 1;
                            // 判断是否处理完了password
                            if (m_CurIdx >= m_password.length) {
                                SGameUtility.g_ShowCheatWindow = true;
                            }
                        } else {
                            m_CurIdx = 0;
                        }
                    }
                }
                // 4
                else if ((x >= m_ScreenWidth * 0.5 - m_deltaX && x <= m_ScreenWidth * 0.5 + m_deltaX)
                        && (y >= m_ScreenHeight * 0.5 - m_deltay && y <= m_ScreenHeight * 0.5 + m_deltay)) {
                    LogWriter.writeLog("print 4");
                    if (m_CurIdx < m_password.length) {
                        if (m_password[m_CurIdx] == 4) {
                            m_CurIdx += 1;
                            // 判断是否处理完了password
                            if (m_CurIdx >= m_password.length) {
                                SGameUtility.g_ShowCheatWindow = true;
                            }
                        } else {
                            m_CurIdx = 0;
                        }
                    }
                }

                // Once m_CurIdx reaches the sequence length, the length checks above stop further
                // changes, so the flag stays set.
                if (SGameUtility.g_ShowCheatWindow) {
                    LogWriter.writeLog("m_bOpenCheat true");
                }
                break;
            default:
                break;
        }

    }

    /**
     * Returns a stack frame's file name with its line number appended directly, for example
     * Foo.java120; the fixed index picks a frame by call depth.
     */
    private static String getTag() {
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        StackTraceElement ste = elements[4];
        return ste.getFileName() + ste.getLineNumber();
    }

    /**
     * Zone index expected at each step of the tap sequence; its length is how many correct taps
     * are needed.
     */
    private int[] m_password = {0, 0, 2, 1, 3, 4};
    int m_CurIdx = 0;

    ArrayList<Integer> m_PassWordList = new ArrayList<Integer>();

    @Override
    public  boolean onTouchEvent(MotionEvent event) {
        if(!SGameUtility.g_EnableInput){
            return true;
        }

        if (mUnityPlayer != null) {
            return mUnityPlayer.injectEvent(event);
        }

        return true;
    }

    @Override
    public  boolean onGenericMotionEvent(final MotionEvent event) {
        if(!SGameUtility.g_EnableInput){
            return true;
        }

        if(mUnityPlayer != null) {
            return mUnityPlayer.injectEvent(event);
        }
        return true;
    }
    /**
     * Touches are fed to the tap-sequence check before the input gate, so the sequence is counted
     * even while input is disabled.
     */
    public  boolean dispatchTouchEvent(MotionEvent ev) {
        if(!m_bCloseCheatInput)
        {
            TestEvent(ev);
        }
        if(!SGameUtility.g_EnableInput){
            return true;
        }
        return  super.dispatchTouchEvent(ev);
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        if (!SGameUtility.g_EnableInput) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public boolean dispatchGenericMotionEvent(MotionEvent ev) {
        if (!SGameUtility.g_EnableInput) {
            return true;
        }
        return super.dispatchGenericMotionEvent(ev);
    }

    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        if (!SGameUtility.g_EnableInput) {
            return true;
        }
        return super.dispatchPopulateAccessibilityEvent(event);
    }

    public boolean dispatchTrackballEvent(MotionEvent ev) {
        if (!SGameUtility.g_EnableInput) {
            return true;
        }
        return super.dispatchTrackballEvent(ev);
    }

    /**
     * Deletes the shader cache files when the app version differs from the one saved last time,
     * then saves the current version.
     */
    private void CheckUnityShaderCache(SharedPreferences RmsPref) {
        File sCacheDir = getApplicationContext().getExternalCacheDir();

        if (sCacheDir != null) {
            String path = sCacheDir.getPath();
            LogWriter.writeLog("======================Delete Unity Shader Cache begin======================");
            String file_name = path + "/UnityShaderCache";
            File shaderCache = new File(file_name);
            if (shaderCache.exists()) {
                String AppVersion = GetAppVersion();
                String RmsAppVersion = RmsPref.getString("RmsAppVersion", "Empty");
                // A first run stores no version, so the default Empty differs from any real
                // version and the cache is cleared.
                if (!AppVersion.equals(RmsAppVersion)) {
                    LogWriter.writeLog("======================Need Delete Unity Shader Cache, AppVersion = " + AppVersion + ", RmsAppVersion = " + RmsAppVersion + "======================");
                    LogWriter.writeLog("======================Delete Unity Shader Cache Start======================");
                    File[] files = shaderCache.listFiles();
                    if (files != null) {
                        // Only entries directly inside the cache directory are deleted; a
                        // subdirectory with contents is not removed.
                        for (File file : files) {
                            file.delete();
                        }
                        LogWriter.writeLog("======================Delete Unity Shader Cache End, " + files.length + " files has beed deleted======================");
                    }

                    SharedPreferences.Editor editor = RmsPref.edit();
                    editor.putString("RmsAppVersion", AppVersion);
                    editor.commit();
                }
            }
            LogWriter.writeLog("======================Delete Unity Shader Cache END======================");
        }
    }

    private String GetAppVersion() {
        PackageManager pm = getPackageManager();
        String version = "0.0.0.0";
        try {
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }

    /**
     * If consent is already held, Unity is told at once; otherwise the capture manager is
     * initialized with this activity.
     */
    public void PrepareScreenCapture() {
        LogWriter.writeLog("PrepareScreenCapture Func Enter");
        if (ScreenCaptureManager.getInstance().IsProjectionManagerAvailable()) {
            LogWriter.writeLog("Player Already accepted screen shot!!");
            UnityPlayer.UnitySendMessage("BootObj/WebViewSys", "onJavaAcceptScreenShot", "");//ScreenOK
        } else {
            ScreenCaptureManager.getInstance().init(this);
        }
    }

    /**
     * Capture starts only when a virtual display is available; otherwise the call does nothing.
     */
    public void ScreenCapture(String type, String tag, String path, String ext, boolean forced) {
        LogWriter.writeLog("ScreenCapture Func Enter");
        if (ScreenCaptureManager.getInstance().IsVisualDisplayAvailable()) {

            ScreenCaptureManager.getInstance().StartScreenCapture(type, tag, path, ext, forced);
        }
    }

    public boolean GetIsScreenCaptureReady() {
        return (ScreenCaptureManager.getInstance().IsProjectionManagerAvailable());
    }

    /**
     * A virtual display is created for the fight only when projection consent is held, and
     * OnGameEnd releases it under the same check.
     */
    public void OnFightStart() {
        LogWriter.writeLog("OnFightStart Func Enter");
        if (ScreenCaptureManager.getInstance().IsProjectionManagerAvailable()) {
            ScreenCaptureManager.getInstance().initVirtualDisplay();
        }
    }

    public void OnGameEnd() {
        LogWriter.writeLog("OnGameEnd Func Enter");
        if (ScreenCaptureManager.getInstance().IsProjectionManagerAvailable()) {
            ScreenCaptureManager.getInstance().ReleaseVirtualDisplay();
        }
    }

    /**
     * Passes the capture result text to Unity unchanged.
     */
    public void OnScreenShotFinished(String data) {
        UnityPlayer.UnitySendMessage("BootObj/WebViewSys", "onJavaFinishScreenShot", data);
    }

    /**
     * Implemented in a native library; its text becomes part of the crash extra message.
     */
    public static native String SGameGameCoreCrashLog();

    protected void FirstNativeRender() {
    }

    public void RegisterXGPush(String patch) {

    }

    public void RemoveNotifaction(String removeID) {

    }

    public void RemoveAllNotifaction() {

    }

    public void AddXGLocalMsg(String title, String detail, String ringName, String tipID, String valueKey, String valueTar) {

    }

    public void requestSMS() {
    }

}
