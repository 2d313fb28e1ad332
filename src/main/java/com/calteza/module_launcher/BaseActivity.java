/*
 * Runs a launcher stage before the game inside a full-screen activity. It shows background and
 * progress fragments and an optional splash video, then either starts the native launcher engine
 * with a 16 ms tick or goes straight to the DCM native task. EventBus events reach update, which
 * drives the progress fragment and the completion checks. Two atomic flags (Wukong init and DCM
 * finish) gate OnLauncherTaskComplete, and two plain flags (splash done and Unity ready) gate
 * removal of the launcher UI in tryRemoveLauncher. InitLauncherConfig must be called before
 * onCreate, which reads the config straight away. The fragment-related AndroidThunkJava_ methods
 * move their work onto the UI thread and act only while the fragment helper exists and the
 * activity is neither finishing nor destroyed.
 */
package com.calteza.module_launcher;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import logger.ccs;
import bq.launcher;

import com.calteza.module_launcher.DCMPS.DCMManager;
import com.calteza.module_launcher.DCMPS.EnvironmentProvider;
import com.calteza.module_launcher.DCMPS.OnTaskCompleted;
import com.calteza.module_launcher.Fragments.AnnouncementFragment;
import com.calteza.module_launcher.Fragments.BackgroundFragment;
import com.calteza.module_launcher.Fragments.FatMessageBoxFragment;
import com.calteza.module_launcher.Fragments.ProgressbarFragment;
import com.calteza.module_launcher.Fragments.SplashVideoFragment;
import com.calteza.module_launcher.Helper.CurrentActivity;
import com.calteza.module_launcher.Helper.Event;
import com.calteza.module_launcher.Helper.EventBus;
import com.calteza.module_launcher.Helper.FragmentHelper;
import com.calteza.module_launcher.Helper.FragmentNameEnum;
import com.calteza.module_launcher.Helper.HttpHelper;
import com.calteza.module_launcher.Helper.ThreadHelper;
import com.calteza.module_launcher.Helper.WukongHelper;
import com.calteza.module_launcher.Utils.FileUtils;
import com.calteza.module_launcher.Utils.NetworkUtils;
import com.calteza.module_launcher.Utils.SystemUtils;
import com.calteza.module_launcher.Utils.TimeUtils;
import com.tencent.gcloud.GCloud;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Extends the Unity player activity, so the game view and the launcher fragments share one window.
 * It implements Observer so that EventBus can deliver launcher events to update.
 */
public class BaseActivity extends UnityPlayerActivity implements Observer {
    private static final String TAG = "BaseActivity";

    /**
     * Set only through InitLauncherConfig. onCreate, the splash callback and the startup helpers
     * dereference it without a null check, so it must be non-null before onCreate runs.
     */
    private LauncherConfig meConfig;
    /**
     * Becomes true only after GCloud.Instance.initialize succeeds, and goes back to false in
     * onDestroy. onPause, onResume and onRestart forward to GCloud only while it is true.
     */
    private boolean meGcloudIsReady = false;

    private SplashVideoFragment mSplashVideoFragment;
    private Handler meTickHandler;
    private Timer meTickTimer;
    /**
     * One of the two conditions tryRemoveLauncher waits for. The splash completion runnable sets
     * it, and the debuggable-build path sets it immediately.
     */
    private boolean meSplashPlayComplete;
    /**
     * The second removal condition, set by RemoveLauncherUI. Whichever of the two flags is set
     * last triggers the teardown.
     */
    private boolean meIsUnityReady;

    AssetManager meAssetMgr;
    private FragmentHelper meFragmentHelper;
    public boolean meLauncher;
    /**
     * Last text passed to AndroidThunkJava_SetProgressBarText. AndroidThunkJava_CreateProgressBar
     * builds its fragment from these values, so text set before the bar exists is not lost.
     */
    private String cached_progress_bar_msg = "";
    private String cached_progress_bar_detail_msg = "";
    private DCMManager mDCMManager;
    /**
     * Written from the EventBus callback or from initWukong, and read in checkAllTaskComplete,
     * hence atomic. compareAndSet(false, true) makes it a one-way latch.
     */
    private final AtomicBoolean meWukongInitComplete;
    /**
     * Latched true once the DCM step ends, whether it succeeded, failed or was skipped.
     * StopLauncherEngine does nothing until it is set.
     */
    private final AtomicBoolean meDCMFinishState;

    /**
     * Event type strings. The constructor registers for each of them and unregisterEvents removes
     * each of them, so a new name must be added in both places and handled in update.
     */
    public static class EventNames {
        public static final String EVENT_UPDATE_PROGRESS = "EventUpdateProgress";
        public static final String EVENT_INIT_UNPACK_PROGRESS = "EventInitUnpackProgress";
        public static final String EVENT_HIDE_PROGRESS = "EventHideProgress";
        public static final String EVENT_FAT_MESSAGE_STATE = "EventFatMessageState";
        public static final String EVENT_WUKONG_INIT_COMPLETE = "EventWukongInitComplete";
    }

    /**
     * Copied from meConfig.UseLauncher in onCreate. It chooses between the full native launcher
     * start and the direct DCM path in startCalteZa.
     */
    private boolean meUsingLauncher;

    /**
     * Registers for events at construction, before onCreate, so events posted during startup
     * already reach update. The registrations are undone in doStopLauncher.
     */
    public BaseActivity() {
        EventBus.getInstance().register(EventNames.EVENT_UPDATE_PROGRESS, this);
        EventBus.getInstance().register(EventNames.EVENT_INIT_UNPACK_PROGRESS, this);
        EventBus.getInstance().register(EventNames.EVENT_FAT_MESSAGE_STATE, this);
        EventBus.getInstance().register(EventNames.EVENT_HIDE_PROGRESS, this);
        EventBus.getInstance().register(EventNames.EVENT_WUKONG_INIT_COMPLETE, this);

        meWukongInitComplete = new AtomicBoolean(false);
        meDCMFinishState = new AtomicBoolean(false);
    }

    /**
     * A null config is rejected with a log entry and leaves any earlier config in place. A later
     * onCreate with no config set would then fail when isLauncherConfigIncomplete dereferences
     * meConfig.
     */
    public void InitLauncherConfig(LauncherConfig config) {
        if (config == null) {
            launcher.log_e(launcher.common, "InitLauncherConfig: check config first!");
            return;
        }
        meConfig = config;
    }

    @Override
    public void update(Observable o, Object arg) {
        // Every registered event carries an Event as its argument. The payload type depends on the
        // event: Integer for progress, Boolean for fat message state, int for Wukong state. A
        // wrong payload throws ClassCastException here.
        Event e = (Event) arg;
        String eventType = e.getType();

        switch (eventType) {
            // The value is forwarded as-is; AndroidThunkJava_UpdateProgressBarProgress drops it if
            // no progress fragment is added yet.
            case EventNames.EVENT_UPDATE_PROGRESS ->
                    AndroidThunkJava_UpdateProgressBarProgress((Integer) e.getData());
            // The brief text is looked up by resource name and the detail text is cleared. Caching
            // the text first means a progress bar created later still shows it.
            case EventNames.EVENT_INIT_UNPACK_PROGRESS -> {
                AndroidThunkJava_SetProgressBarText(SystemUtils.getStringByName("unpack_brief"), "");
                showProgressbarFragment(true);
            }
            // A false state hides the progress bar. AndroidThunkJava_CreateFatMessageBox posts
            // false, so a fat message box always hides the bar behind it.
            case EventNames.EVENT_FAT_MESSAGE_STATE -> {
                Boolean state = (Boolean)e.getData();
                launcher.log_i(launcher.common,"On fatMessage state set progress state : " + state);
                showProgressbarFragment(state);
            }
            case EventNames.EVENT_HIDE_PROGRESS -> {
                launcher.log_i(launcher.common,"Hide progress ");
                showProgressbarFragment(false);
            }
            // The reported state is only logged and posted. Any value, including a failure code,
            // counts as complete and may release OnLauncherTaskComplete through
            // checkAllTaskComplete.
            case EventNames.EVENT_WUKONG_INIT_COMPLETE -> {
                int state = (int) e.getData();
                launcher.log_i(launcher.common,"Wukong init complete state is :  " + state);
                meWukongInitComplete.compareAndSet(false,true);

                HttpHelper.getInstance().post("base_activity", "wukong init state : " + state);
                checkAllTaskComplete();
            }
            default -> {
            }
        }
    }

    /**
     * Can be called from any thread because the work is posted to the UI thread. It looks the
     * fragment up by the enum's name(), while the AndroidThunkJava_ progress methods use getTag().
     */
    private void showProgressbarFragment(boolean isShow) {
        runOnUiThread(() -> {
            if(meFragmentHelper != null) {
                meFragmentHelper.showFragmentByTag(FragmentNameEnum.Fragment_Progressbar.name(), isShow);
            }
        });
    }

    /**
     * Both calls only queue UI work. The background is requested before the progress bar, so the
     * posted tasks run in that order.
     */
    private void createLauncherUI() {
        // Create and show the initial launcher UI
        launcher.log_i(launcher.common,"On createLauncherUI");
        AndroidThunkJava_CreateBackground();
        AndroidThunkJava_CreateProgressBar();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        launcher.log_i(launcher.common,"On onSaveInstanceState");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        launcher.log_i(launcher.common,"On onRestoreInstanceState");
    }

    @Override
    protected void onStart() {
        super.onStart();
        launcher.log_i(launcher.common,"On onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        launcher.log_i(launcher.common,"On onStop");
    }

    /**
     * Resets the splash and Unity flags on every onCreate. A recreated activity therefore waits
     * for both signals again before it removes the launcher UI.
     */
    private void onCreateCommon() {
        // Assume launcher is enabled by default;
        meLauncher = true;
        // Splash/Logo video completion state
        meSplashPlayComplete = false;
        // Unity completion state
        meIsUnityReady = false;
    }

    /**
     * The layout has to be set before the fragment helper is built on R.id.fragment_container and
     * before removeSplashVideo looks up its views.
     */
    private void configureActivityLayout() {
        setContentView(R.layout.activity_calteza_main);

        // Hide the navigation bar
        getWindow().getDecorView().setSystemUiVisibility(1799);

        // Enable full screen mode and allow content to be displayed in the notch area
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The cutout mode field exists only from API 28, so older devices keep the default cutout
        // behaviour and only get the flags below.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P)
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        getWindow().setAttributes(lp);

        // Remove the notification bar flag to enter full-screen mode
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Treats a zero id or any empty required string as incomplete. A null string field would throw
     * here instead of returning true.
     */
    private boolean isLauncherConfigIncomplete() {
        return meConfig.GameId == 0
                || meConfig.ChannelId == 0
                || meConfig.GameKey.isEmpty()
                || meConfig.UpdateUrl.isEmpty()
                || meConfig.VersionFilePath.isEmpty()
                || meConfig.GamePredownloadPath.isEmpty();
    }

    /**
     * With the Wukong switch off, the flag is latched right away, so checkAllTaskComplete then
     * waits only on DCM.
     */
    private void initWukong() {
        if(WukongHelper.getInstance().getWukongSwitch()) {
            WukongHelper.getInstance().initWukongWithThread();
        } else {
            meWukongInitComplete.compareAndSet(false,true);
        }
    }

    /**
     * Order: flags reset and Wukong init start first, then the layout and fragment helper, then
     * the config check, and only after that the UI, the splash video and the launcher engine. An
     * incomplete config leaves a bare layout and starts nothing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TimeUtils.getInstance().recordAndPrintAppElapsedTime("ActivityOnCreate");

        onCreateCommon();
        initWukong();

        HttpHelper.getInstance().post("base_activity", "onCreate");
        if (savedInstanceState == null) {
            launcher.log_i(launcher.common,"BaseActivity onCreate on the first time.");
        }
        else {
            launcher.log_i(launcher.common,"BaseActivity onCreate on savedInstanceState");
        }

        configureActivityLayout();
        // Built before the config check so that the fragment methods can work even when startup
        // stops early.
        meFragmentHelper = FragmentHelper.getInstance(getFragmentManager(), R.id.fragment_container, this);

        // Returning here leaves mDCMManager null and starts no timer. doStopLauncher checks for
        // both before use.
        if(isLauncherConfigIncomplete()) {
            launcher.log_e(launcher.common,"Incomplete launcher config.");
            return;
        }

        // A disabled launcher is only logged. startCalteZa still runs and takes the direct DCM
        // path.
        meUsingLauncher = meConfig.UseLauncher;
        if(!meUsingLauncher) {
            launcher.log_e(launcher.common,"onCreate: meUsingLauncher state is False !");
        }

        meAssetMgr = getApplication().getAssets();

        // The background and progress fragments are requested before the splash video is added. In
        // debuggable builds the splash callback runs synchronously here, before startCalteZa.
        createLauncherUI();
        addSplashVideo();

        // The DCM manager must be assigned before startCalteZa, because the non-launcher path
        // calls runDCMNativeTask right away.
        mDCMManager = DCMManager.getInstance();
        startCalteZa();
        TimeUtils.getInstance().printElapsedTime("ActivityOnCreate");
    }

    /**
     * Debuggable builds skip the video and treat it as already finished. Otherwise the fragment's
     * listener runs the same completion runnable, whatever value it reports.
     */
    private void addSplashVideo() {
        try {
            boolean debugState = SystemUtils.isDebuggable(this);
            Runnable onVideoComplete = () -> {
                meSplashPlayComplete = true;
                removeSplashVideo();
                OnSplashVideoComplete();
                // This branch only writes a log entry. The background is already shown by
                // OnSplashVideoComplete.
                if(!meDCMFinishState.get()) {
                    launcher.log_i(launcher.common,"onVideoComplete ShowBackground");
                }
                launcher.log_i(launcher.common,"BaseActivity onVideoComplete play state is : " + !debugState + ", meConfig.UseLauncher : "
                        + meConfig.UseLauncher);
                // Runs after meSplashPlayComplete is set, so if Unity was already ready the
                // launcher UI is torn down here.
                tryRemoveLauncher();
            };
            // 创建闪屏视频片段
            if (!debugState) {
                mSplashVideoFragment = SplashVideoFragment.newInstance(meConfig.SplashVideoPath, this);
                mSplashVideoFragment.setSplashVideoListener(isVideoComplete -> onVideoComplete.run());
                mSplashVideoFragment.AddToParent();
            } else {
                // Runs inline in onCreate, before startCalteZa and before the DCM finish flag can
                // be set.
                onVideoComplete.run();
            }
        } catch (Exception e) {
            Log.e(TAG, "Error adding splash video: " + e.getMessage());
        }
    }

    /**
     * Posted to the UI thread because the completion runnable may run on the video fragment's
     * callback thread. Both the fragment and its container view are removed so the video area no
     * longer covers the screen.
     */
    private void removeSplashVideo() {
        runOnUiThread(() -> {
            // A finishing activity skips removal, which keeps view changes off a window that is
            // being torn down.
            if (isFinishing()) {
                // If activity's is finishing,ensure the finish state.
                Log.e(TAG, "Activity is finishing");
                return;
            }

            if (mSplashVideoFragment != null) {
                mSplashVideoFragment.RemoveFromParent();
                mSplashVideoFragment = null;
            }

            // Get rootFrameLayout and splashVideo_container from the layout.
            FrameLayout splashVideoContainer = findViewById(R.id.splashVideo_container);
            ViewGroup rootFrameLayout = findViewById(R.id.rootFrameLayout);

            // A second call finds no container, because the first call removed it from the
            // hierarchy, and so only logs an entry.
            if (rootFrameLayout != null && splashVideoContainer != null) {
                // Ensure splashVideo_container has a parent view.
                if (splashVideoContainer.getParent() instanceof ViewGroup) {
                    splashVideoContainer.setVisibility(View.GONE);
                    // Remove splashVideo_container from its parent.
                    ((ViewGroup) splashVideoContainer.getParent()).removeView(splashVideoContainer);
                } else {
                    Log.e(TAG, "splashVideoContainer does not have a parent.");
                }
            } else {
                Log.e(TAG, "splashVideoContainer or rootFrameLayout is null.");
            }
        });
    }


    /**
     * Shows the background, then the progress bar only when no fat message box is present, so an
     * error dialog stays uncovered.
     */
    public void OnSplashVideoComplete() {
        launcher.log_i(launcher.common,"OnSplashVideoComplete inform game");
        TimeUtils.getInstance().printElapsedTime("SplashVideoFragment");
        AndroidThunkJava_ShowBackground();
        if(meFragmentHelper != null) {
            // The lookup runs on the calling thread, while the show calls are posted to the UI
            // thread.
            if(meFragmentHelper.findFragmentByTag(FragmentNameEnum.Fragment_fatMessageBox.getTag()) == null) {
                AndroidThunkJava_ShowProgressBar();
            }
        }
    }

    /**
     * Returns "" when r_version.txt is absent from the update folder, and otherwise the whole file
     * content. A read failure is rethrown unchecked instead of being treated as empty.
     */
    public String getUpdateRecordContext() {
        String targetPath = getUpdatePath();
        String fileName = "r_version.txt";
        if(!FileUtils.containsFile(targetPath, fileName)) {
            return "";
        }

        String path = targetPath + "/" + fileName;
        String versionStr = "";
        try {
            versionStr = FileUtils.readFile(path);
        } catch (IOException e) {
            // Wrapping the IOException lets the method keep a plain String signature, but the
            // error reaches the caller as a RuntimeException.
            throw new RuntimeException(e);
        }
        return versionStr;
    }

    /**
     * Creates the folder on every call, so callers always get an existing directory, for example
     * <persistent path>/launcher.
     */
    private String getUpdatePath() {
        String updatePath = FileUtils.getPersistentPath(this) + "/launcher";
        FileUtils.createFolderWithPath(updatePath);
        return updatePath;
    }

    /**
     * On failure the error is logged and posted, and meGcloudIsReady stays false so the lifecycle
     * forwarding stays off.
     */
    private boolean initGcloud() {
        launcher.log_i(launcher.common,"BaseActivity initGcloud startCalteZa");
        // Gcloud
        if (!GCloud.Instance.initialize(getApplicationContext())) {
            launcher.log_i(launcher.common,"GCloudActivity init fail");
            HttpHelper.getInstance().post("baseActivity", "GCloudActivity init fail");
            return false;
        }
        meGcloudIsReady = true;
        return true;
    }

    /**
     * The launcher path needs GCloud first, and a GCloud failure finishes the activity before any
     * native call. The non-launcher path skips GCloud and the native engine entirely.
     */
    private void startCalteZa() {
        HttpHelper.getInstance().post("base_activity", "launcher enable : " + meUsingLauncher);

        launcher.log_i(launcher.common,"On startCalteZa meUsingLauncher " + meUsingLauncher);
        // In this branch no tick timer is created and meGcloudIsReady stays false.
        if(!meUsingLauncher) {
            TimeUtils.getInstance().recordAndPrintAppElapsedTime("NotUseLauncherBefDCM");
            runDCMNativeTask();
        } else {
            if(!initGcloud()) {
                finish();
                return;
            }
            // Paths, locale and engine settings are all passed to native code before
            // nativeStartCalteZa. The tick timer starts only after the start call, so no tick
            // comes before it.
            initNecessaryPaths();
            setLocale();
            // Reads the SNI switch from the ccs settings store, defaulting to false when the key
            // is absent.
            boolean enableSNI = ccs.get_settings_value_bool("launcher_enableSNI", false);
            JNIBridge.initEngineGcloud(meConfig.GameId, meConfig.ChannelId, meConfig.GameKey, meConfig.UpdateUrl,
                    enableSNI, meConfig.GTestAppversion);
            initGameCsbPaths();
            extractAssetFolders();
            launcher.log_i(launcher.common,"nativeStartCalteZa");
            JNIBridge.nativeStartCalteZa();

            TimeUtils.getInstance().recordAndPrintAppElapsedTime("CalteZaUI");
            HttpHelper.getInstance().post("base_activity", "nativeStartCalteZa");

            // Runs on the main thread from onCreate, so the Handler created inside binds to the
            // main looper and every native tick runs there.
            setupTickHandlerAndTimer();
        }
    }

    /**
     * Sends four locations to native code: internal files dir, download dir, APK path and
     * persistent path.
     */
    private void initNecessaryPaths() {
        String cachePath = this.getFilesDir().getPath();

        // 获取外部文件夹路径，并为空值做默认处理
        String downloadPath = cachePath;
        // getExternalFilesDir returns null when shared storage is unavailable. The internal files
        // dir is then used as the download path as well.
        File downloadPathFile = getExternalFilesDir(null);
        if (downloadPathFile != null) {
            downloadPath = downloadPathFile.getPath();
        }

        JNIBridge.initEngineNecessaryPaths(this, cachePath, downloadPath, getPackageResourcePath(),
                FileUtils.getPersistentPath(this));
    }

    /**
     * Sends the primary locale's language, script and region to native code.
     */
    private void setLocale() {
        Locale locale = getResources().getConfiguration().locale;
        // From API 24 the first entry of the locale list is used instead of the deprecated single
        // locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = getResources().getConfiguration().getLocales().get(0);
        }

        String language = locale.getLanguage();
        String script = null;
        String region = locale.getCountry();

        // Locale.getScript exists only from API 21. Older devices pass a null script.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            script = locale.getScript();
        }

        JNIBridge.nativeSetLocale(language, script, region);
    }

    /**
     * Creates the predownload folder before native code receives it. The CSB path comes from the
     * config as-is, and the update path is created by getUpdatePath.
     */
    private void initGameCsbPaths() {
        String localAssetPath = meConfig.GamePredownloadPath;
        FileUtils.createFolderWithPath(localAssetPath);

        String gameCSPath = meConfig.TargetCsbPath;

        String updatePath = getUpdatePath();
        JNIBridge.initGameCsbPaths(updatePath, gameCSPath, localAssetPath);
    }

    /**
     * Copies the configured version file as Version.txt and the Languages asset folder into
     * internal storage. This runs before nativeStartCalteZa, so native code can read them at
     * start.
     */
    private void extractAssetFolders() {
        String path = this.getFilesDir().getPath();

        FileUtils.extractAssetFolder(meAssetMgr, meConfig.VersionFilePath, path + File.separator + "/Version.txt");
        FileUtils.extractAssetFolder(meAssetMgr, "Languages", path + File.separator + "Languages");
    }

    /**
     * The Timer thread only posts work; the native tick itself runs on the handler's thread.
     * Clearing meTickHandler stops ticks that are already queued.
     */
    private void setupTickHandlerAndTimer() {
        meTickHandler = new Handler();
        // A non-daemon timer thread keeps running until cancelTimerAndCleanHandler cancels it.
        meTickTimer = new Timer("LauncherTimer", false);

        final TimerTask tickTask = new TimerTask() {
            @Override
            public void run() {
                final Handler handler = meTickHandler;
                if (handler != null) {
                    // Skips the tick if the handler was cleared after this post was queued.
                    handler.post(() -> {
                        if (meTickHandler == handler) {
                            JNIBridge.nativeTickCalteZa();
                        }
                    });
                }
            }
        };

        // Fixed-rate scheduling aims at about 62.5 ticks per second (1000 / 16). After a stall,
        // missed runs are fired back to back to catch up.
        meTickTimer.scheduleAtFixedRate(tickTask, 16L, 16L); // 延迟和周期都是16毫秒
    }

    /**
     * GCloud is told to destroy even when it never initialized. doStopLauncher then runs again
     * even if tryRemoveLauncher already ran it.
     */
    @Override
    protected void onDestroy(){
        super.onDestroy();
        meGcloudIsReady = false;
        launcher.log_i(launcher.common,"On onDestroy");
        // Gcloud
        GCloud.Instance.onDestroy();

        doStopLauncher();
    }

    /**
     * Forwards the intent to GCloud unconditionally, unlike the pause, resume and restart
     * callbacks.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        launcher.log_i(launcher.common,"On onNewIntent");
        // Gcloud
        GCloud.Instance.onNewIntent(intent);
    }

    /**
     * Clearing the current activity here means removeViewSafely returns without removing the root
     * layout while the activity is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        CurrentActivity.getInstance().setActivity(null);
        launcher.log_i(launcher.common,"On onPause");
        // Gcloud
        if (meGcloudIsReady) GCloud.Instance.onPause();
    }

    /**
     * Re-registers this activity so removeViewSafely can find the launcher root layout again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        CurrentActivity.getInstance().setActivity(this);
        launcher.log_i(launcher.common,"On onResume");
        // Gcloud
        if (meGcloudIsReady) GCloud.Instance.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        launcher.log_i(launcher.common,"On onRestart");
        // Gcloud
        if (meGcloudIsReady) GCloud.Instance.onRestart();
    }

    /**
     * Forwards every result to GCloud, whatever the request code and whether or not GCloud is
     * ready.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        launcher.log_i(launcher.common,"On onActivityResult");
        // Gcloud
        GCloud.Instance.onActivityResult(requestCode, resultCode, data);
    }
    
    // DCM presentation
    private void runDCMNativeTask() {
        // One callback serves both outcomes. Either way it latches the DCM finish flag and removes
        // the progress bar before branching.
        final OnTaskCompleted LauncherTaskCompleted = new OnTaskCompleted() {
            // The varargs carry the code only on failure. The success call passes none, and
            // errorCode is read only in the failure branch.
            private void handleTaskCompletion(boolean isSuccess, int... errorCode) {
                meDCMFinishState.compareAndSet(false, true);
                launcher.log_i(launcher.common,"DCM remove progress");
                AndroidThunkJava_RemoveProgressBar();

                if (isSuccess) {
                    launcher.log_i(launcher.common,"DCM native Task complete");
                    OnDCMTaskComplete();
                } else {
                    // A failure ends in an Exit-only dialog. OnDCMTaskComplete is not called, so
                    // checkAllTaskComplete is not run from this path.
                    showDCMFailMessageBox(errorCode[0]);
                }
            }

            @Override
            public void onTaskCompleted() {
                launcher.log_i(launcher.common,"On DCM task complete");
                handleTaskCompletion(true);
            }

            @Override
            public void onTaskFailed(int errorCode) {
                launcher.log_e(launcher.common,"On DCM task fail code: " + errorCode);
                HttpHelper.getInstance().post("dcm_task", "onTaskFailed code: " + errorCode);
                handleTaskCompletion(false,errorCode);
            }
        };

        mDCMManager.setTaskCompleteCallback(LauncherTaskCompleted);
        boolean isAssetsInfoExist = FileUtils.checkFileExists(meAssetMgr, "assetsInfo.json");
        boolean isDCMManagerInitialized = mDCMManager.isInitialized();
        TimeUtils.getInstance().recordAndPrintAppElapsedTime("DCMTask");
        // The native task runs only when the assets contain assetsInfo.json and the manager
        // reports it is initialized. Its result comes back through the callback above.
        if(isAssetsInfoExist && isDCMManagerInitialized) {
            launcher.log_i(launcher.common,"Contains assetsInfo runDCMNativeTask");
            HttpHelper.getInstance().post("dcm_task", "runDCMNativeTask");
            mDCMManager.runNativeTask();
        } else {
            // Without assetsInfo.json or an initialized manager, all local assets are cleaned and
            // the step counts as finished.
            launcher.log_i(launcher.common,"Assets info not exists, clean local assets state is : "
                    + EnvironmentProvider.getInstance().cleanAllLocalAssets());

            HttpHelper.getInstance().post("base_activity", "So file has not been compressed.");

            // This path calls OnLauncherTaskComplete directly, without the Wukong check done by
            // checkAllTaskComplete.
            meDCMFinishState.compareAndSet(false,true);
            OnLauncherTaskComplete();
        }
    }

    /**
     * Hides the update progress through the event bus before starting DCM, so update runs
     * showProgressbarFragment(false).
     */
    public void AndroidThunkJava_OnUpdateComplete() {
        launcher.log_i(launcher.common,"OnUpdateComplete runDCMNativeTask.");
        HttpHelper.getInstance().post("base_activity", "onUpdateComplete, DCM start");
        TimeUtils.getInstance().recordAndPrintAppElapsedTime("OnUpdateComplete");

        // 更新完成后隐藏进度条片段
        EventBus.getInstance().post(new Event(EventNames.EVENT_HIDE_PROGRESS,null));

        runDCMNativeTask();
    }

    /**
     * Posted to the UI thread because it is reached from the DCM callback. The single Exit button
     * carries the value "0", and exceptions are logged so UI errors do not propagate.
     */
    private void showDCMFailMessageBox(int errorCode) {
        runOnUiThread(() -> {
            try {
                // 构建错误信息和按钮标签
                String message = "DCM fail, code: " + errorCode;
                String[] btnLabelTextArray = {"Exit"};
                String[] btnValueTextArray = {"0"};

                launcher.log_i(launcher.common,message);

                if (meFragmentHelper != null && isActivityActive()) {
                    FatMessageBoxFragment fragment = FatMessageBoxFragment.exitInstance(message, btnLabelTextArray, btnValueTextArray);
                    meFragmentHelper.addFragmentToActivity(fragment, FragmentNameEnum.Fragment_fatMessageBox.getTag());
                }
            } catch (Exception e) {
                Log.e("showDCMFailMessageBox", "Error when showing DCM fail message box", e);
            }
        });
    }

    /**
     * cancel stops future runs and purge drops cancelled tasks. removeCallbacksAndMessages then
     * drops ticks already posted, and nulling both fields makes queued posts fail their handler
     * check.
     */
    private void cancelTimerAndCleanHandler() {
        if (meTickTimer != null) {
            meTickTimer.cancel();
            meTickTimer.purge();
            meTickTimer = null;
        }
        if (meTickHandler != null) {
            meTickHandler.removeCallbacksAndMessages(null);
            meTickHandler = null;
        }
    }

    /**
     * Unregisters events before destroying the EventBus singleton, and stops the timer before the
     * native stop is posted, so no tick reaches native code after the stop.
     */
    private void doStopLauncher() {
        HttpHelper.getInstance().post("base_activity", "DoStopLauncher");
        TimeUtils.getInstance().printElapsedTime("CalteZaUI");

        unregisterEvents();
        cancelTimerAndCleanHandler();

        if (mSplashVideoFragment != null) {
            mSplashVideoFragment.RemoveFromParent();
            mSplashVideoFragment = null;
        }
        if (mDCMManager != null) {
            mDCMManager.Reset();
        }
        // 清理单例和其他资源
        EventBus.destroyInstance();

        // 确保在主线程中执行
        new Handler(Looper.getMainLooper()).post(() -> {
            // Posted to the main looper so the stop runs after the main-thread work already
            // queued, and on the same thread the ticks used.
            launcher.log_i(launcher.common,"NativeStopCalteZa.");
            JNIBridge.nativeStopCalteZa();
        });

        // Threads are stopped and the HTTP helper is shut down after this final post is made, so
        // those calls come after the stop messages are sent.
        ThreadHelper.stopAllThreads();
        HttpHelper.getInstance().shutdown();
        launcher.log_i(launcher.common,"DoStopLauncher.");
    }

    /**
     * Does nothing until the DCM step has finished. A launcher UI removal that happens earlier
     * leaves the engine running until onDestroy.
     */
    private void StopLauncherEngine() {
        if (!meDCMFinishState.get()) {
            return;
        }
        launcher.log_i(launcher.common,"StopLauncherEngine.");
        doStopLauncher();
    }

    /**
     * Only records timing. It does not change any launcher state.
     */
    public void AndroidThunkJava_OnCalteZaUpdateTaskFinished() {
        launcher.log_i(launcher.common,"OnCalteZaUpdateTaskFinished");
        TimeUtils.getInstance().recordAndPrintAppElapsedTime("UpdateTaskFinished");
    }

    /**
     * Must list the same events as the constructor, or the removed ones stay registered until the
     * bus is destroyed.
     */
    private void unregisterEvents() {
        EventBus.getInstance().unregister(EventNames.EVENT_UPDATE_PROGRESS, this);
        EventBus.getInstance().unregister(EventNames.EVENT_INIT_UNPACK_PROGRESS, this);
        EventBus.getInstance().unregister(EventNames.EVENT_FAT_MESSAGE_STATE, this);
        EventBus.getInstance().unregister(EventNames.EVENT_HIDE_PROGRESS, this);
        EventBus.getInstance().unregister(EventNames.EVENT_WUKONG_INIT_COMPLETE, this);
    }

    /**
     * Acts only when both the splash and the Unity flags are set. The engine stop runs on the
     * calling thread, while the fragment and view removal are posted to the UI thread.
     */
    private void tryRemoveLauncher() {
        launcher.log_i(launcher.common,"tryRemoveLauncher meSplashPlayComplete : " + meSplashPlayComplete
                + " meIsUnityReady :" + meIsUnityReady);

        if (meSplashPlayComplete && meIsUnityReady) {
            launcher.log_i(launcher.common,"RemoveLauncherUI");

            StopLauncherEngine();
            TimeUtils.getInstance().printElapsedTime("CalteZaUI");

            // Fragments are removed before the root view, and the helper singleton is destroyed
            // last so nothing uses it after its fragments are gone.
            runOnUiThread(() -> {
                removeFragmentsSafely();
                removeViewSafely();
                FragmentHelper.destroyInstance();
            });
        }
    }

    /**
     * Nulling meFragmentHelper makes every later AndroidThunkJava_ UI call a no-op.
     */
    private void removeFragmentsSafely() {
        try {
            if(meFragmentHelper != null) {
                meFragmentHelper.removeAllFragments();
                meFragmentHelper = null;
            }
        } catch (Exception e) {
            Log.e("Fragment Removal", "Exception during fragment removal: " + e.getMessage(), e);
        }
    }

    /**
     * Removes the launcher's root layout from its parent. Each missing link (activity, view or
     * parent) ends the removal with a debug log.
     */
    private void removeViewSafely() {
        try {
            // 使用安全的访问方式，例如通过 currentActivity
            Activity activity = CurrentActivity.getInstance().getActivity();
            // The activity comes from CurrentActivity, which is null between onPause and onResume.
            if (activity == null) {
                Log.d(TAG, "RemoveViewSafely: currentActivity is null");
                return;
            }

            View rootFrameLayout = activity.findViewById(R.id.rootFrameLayout);
            if (rootFrameLayout == null) {
                Log.d(TAG, "RemoveViewSafely: can't find rootFrameLayout");
                return;
            }

            // The root layout is hidden and then detached, which leaves the Unity content behind
            // it visible.
            ViewGroup parentView = (ViewGroup) rootFrameLayout.getParent();
            if (parentView == null) {
                Log.d(TAG, "RemoveViewSafely: parentView is null");
                return;
            }

            rootFrameLayout.setVisibility(View.GONE);
            parentView.removeView(rootFrameLayout);

        } catch (Exception e) {
            Log.e("View Removal", "Exception during view removal: " + e.getMessage(), e);
        }
    }

    /**
     * The Unity-ready signal. It sets the flag and then checks whether the splash has already
     * finished.
     */
    public void RemoveLauncherUI() {
        meIsUnityReady = true;
        TimeUtils.getInstance().printElapsedTime("START_INIT_Unity");
        tryRemoveLauncher();
    }

    /**
     * Only a successful DCM run reaches this. The final step still waits for Wukong through
     * checkAllTaskComplete.
     */
    private void OnDCMTaskComplete() {
        HttpHelper.getInstance().post("dcm_task", "DCM task complete");
        TimeUtils.getInstance().printElapsedTime("DCMTask");
        checkAllTaskComplete();
    }

    /**
     * Both latches must be set. The completion is posted to the main looper, so it runs on the UI
     * thread even when called from a worker callback.
     */
    private void checkAllTaskComplete() {
        if(meWukongInitComplete.get() && meDCMFinishState.get()) {
            new Handler(Looper.getMainLooper()).post(this::OnLauncherTaskComplete);
        }
    }

    /**
     * Starts the Unity timing mark and hides the progress bar through the event bus.
     */
    public void OnLauncherTaskComplete() {
        HttpHelper.getInstance().post("base_activity", "OnLauncherTaskComplete");
        launcher.log_i(launcher.common,"OnLauncherTaskComplete");
        TimeUtils.getInstance().recordAndPrintAppElapsedTime("START_INIT_Unity");
        EventBus.getInstance().post(new Event(EventNames.EVENT_HIDE_PROGRESS,null));
    }

    // 请求退出游戏
    public void AndroidThunkJava_RequestExit() {
        // Marks Unity ready so the launcher UI is removed if the splash has finished. The process
        // then exits at once, so posted UI work may not run.
        launcher.log_e(launcher.common,"AndroidManual_RequestExit");
        RemoveLauncherUI();
        System.exit(0);
    }

    public void AndroidThunkJava_GoToMarket(String storeUrl) {
        launcher.log_i(launcher.common,"Go to market " + storeUrl);
        SystemUtils.redirectToStore(this, storeUrl);
    }

    // 获取网络连接状态
    public int AndroidThunkJava_GetNetworkConnectionType() {
        // Returns the integer code from NetworkUtils unchanged.
        return NetworkUtils.getNetworkConnectionType();
    }

    // 创建背景界面
    public void AndroidThunkJava_CreateBackground() {
        // Avoids a duplicate background by returning early when a fragment with this tag is
        // already added.
        runOnUiThread(() -> {
            if(meFragmentHelper != null) {
                launcher.log_i(launcher.common,"Create background");

                if (isActivityActive()) {
                    Fragment backgroundFragment = meFragmentHelper.findFragmentByTag(FragmentNameEnum.Fragment_Background.getTag());
                    if(backgroundFragment != null && backgroundFragment.isAdded()) {
                        launcher.log_i(launcher.common,"Background already exists");
                        return;
                    }

                    BackgroundFragment fragment = new BackgroundFragment();
                    meFragmentHelper.addFragmentToActivity(fragment, FragmentNameEnum.Fragment_Background.getTag(), false);
                }
            }
        });
    }

    // 显示背景界面
    public void AndroidThunkJava_ShowBackground() {
        // Shows the background by its tag on the UI thread. It has no effect once meFragmentHelper
        // has been nulled by the launcher UI teardown.
        runOnUiThread(() -> {
            if(meFragmentHelper != null && isActivityActive() ) {
                launcher.log_i(launcher.common,"Show background");
                meFragmentHelper.showFragmentByTag(FragmentNameEnum.Fragment_Background.getTag(), true);
            }
        });
    }

    // 删除背景界面
    public void AndroidThunkJava_RemoveBackground() {
        // Removes the background by its tag on the UI thread.
        runOnUiThread(() -> {
            if(meFragmentHelper != null && isActivityActive() ) {
                launcher.log_i(launcher.common,"Remove background");
                meFragmentHelper.removeFragmentByTag(FragmentNameEnum.Fragment_Background.getTag());
            }
        });
    }

    // 创建一个重要的告示框
    public void AndroidThunkJava_CreateFatMessageBox(String labelText, String detailText, String[] btnLabelText, String[] btnValueText, int count) {
        // Each call adds a new box under the same tag. The button labels and values are passed
        // through with the count.
        runOnUiThread(() -> {
            if(meFragmentHelper != null && isActivityActive() ) {
                launcher.log_i(launcher.common,"Create fat messagebox");
                FatMessageBoxFragment fragment = FatMessageBoxFragment.newInstance(labelText, detailText, btnLabelText, btnValueText, count);
                meFragmentHelper.addFragmentToActivity(fragment, FragmentNameEnum.Fragment_fatMessageBox.getTag());
                // Posting false makes update hide the progress bar, so the box is not covered.
                EventBus.getInstance().post(new Event(EventNames.EVENT_FAT_MESSAGE_STATE,false));
            }
        });
    }

    /**
     * Removes the box only; the progress bar hidden by the create call stays hidden.
     */
    public void AndroidThunkJava_RemoveFatMessageBox() {
        runOnUiThread(() -> {
            if(meFragmentHelper != null && isActivityActive() ) {
                launcher.log_i(launcher.common,"Remove fat messagebox");
                meFragmentHelper.removeFragmentByTag(FragmentNameEnum.Fragment_fatMessageBox.getTag());
            }
        });
    }

    /**
     * Guards fragment transactions, which fail on an activity that is finishing or destroyed.
     */
    private boolean isActivityActive() {
        return !isFinishing() && !isDestroyed();
    }

    // 创建进度条界面
    public void AndroidThunkJava_CreateProgressBar() {
        // Returns early if a progress bar is already added, so repeated calls do not stack
        // fragments.
        runOnUiThread(() -> {
            if(meFragmentHelper != null && isActivityActive()) {
                launcher.log_i(launcher.common,"Create progressbar");

                ProgressbarFragment progressbarFragment = (ProgressbarFragment) meFragmentHelper.findFragmentByTag(FragmentNameEnum.Fragment_Progressbar.getTag());
                if(progressbarFragment != null && progressbarFragment.isAdded()) {
                    return;
                }

                // Starts from the cached text and progress "0", so text set before creation is
                // shown.
                progressbarFragment = ProgressbarFragment.newInstance(cached_progress_bar_msg,
                        cached_progress_bar_detail_msg, "0");

                meFragmentHelper.addFragmentToActivity(progressbarFragment, FragmentNameEnum.Fragment_Progressbar.getTag(), false);
            }
        });
    }

    // 显示进度条界面
    public void AndroidThunkJava_ShowProgressBar() {
        // Shows the progress bar by its tag on the UI thread when the activity is still active.
        runOnUiThread(() -> {
            if(meFragmentHelper != null && isActivityActive() ) {
                launcher.log_i(launcher.common,"Show progressbar");
                meFragmentHelper.showFragmentByTag(FragmentNameEnum.Fragment_Progressbar.getTag(), true);
            }
        });
    }

    // 设置进度条界面文字
    public void AndroidThunkJava_SetProgressBarText(String message, String detailMessage) {
        // The cache is written on the calling thread before the post, so a later create call uses
        // these values even if no bar exists yet.
        cached_progress_bar_msg = message;
        cached_progress_bar_detail_msg = detailMessage;
        // Only updates a bar that is already added. Otherwise the text survives just in the cache.
        runOnUiThread(() -> {
            if(meFragmentHelper != null && isActivityActive()) {
                launcher.log_i(launcher.common,"Set progressbar text, message : {0}, detailMessage : {1}",
                        message, detailMessage);

                ProgressbarFragment fragment = (ProgressbarFragment) meFragmentHelper.findFragmentByTag(FragmentNameEnum.Fragment_Progressbar.getTag());
                if(fragment != null && fragment.isAdded()) {
                    fragment.updateProgressBarText(message, detailMessage);
                }
            }
        });
    }

    /**
     * Drops the value when no progress fragment is added. Unlike the text, progress is not cached.
     */
    public void AndroidThunkJava_UpdateProgressBarProgress(int value) {
        runOnUiThread(() -> {
            if (meFragmentHelper != null && isActivityActive()) {
                ProgressbarFragment fragment = (ProgressbarFragment) meFragmentHelper.findFragmentByTag(FragmentNameEnum.Fragment_Progressbar.getTag());
                if(fragment != null && fragment.isAdded()) {
                    fragment.updateProgressBarProgress(value);
                }
            }
        });
    }

    /**
     * Updates the message on an added fragment only and does not write the cache, so a later
     * create call uses the text from SetProgressBarText.
     */
    public void AndroidThunkJava_UpdateProgressBarMessage(String message, String detailMessage) {
        runOnUiThread(() -> {
            if(meFragmentHelper != null && isActivityActive()) {
                ProgressbarFragment fragment = (ProgressbarFragment) meFragmentHelper.findFragmentByTag(FragmentNameEnum.Fragment_Progressbar.getTag());
                if(fragment != null && fragment.isAdded()) {
                    fragment.updateProgressBarMessage(message, detailMessage);
                }
            }
        });
    }

    // 删除进度条界面
    public void AndroidThunkJava_RemoveProgressBar() {
        // Also called from the DCM completion callback, so it runs on the UI thread whatever
        // thread calls it.
        runOnUiThread(() -> {
            if(meFragmentHelper != null && isActivityActive() ) {
                launcher.log_i(launcher.common,"Remove progressbar");
                meFragmentHelper.removeFragmentByTag(FragmentNameEnum.Fragment_Progressbar.getTag());
            }
        });
    }

    // 显示公告界面
    public void AndroidThunkJava_ShowAnnouncement(String title, String content) {
        // Adds a new announcement fragment under the announcement tag. Hiding removes it rather
        // than hiding it.
        runOnUiThread(() -> {
            if(meFragmentHelper != null && isActivityActive() ) {
                launcher.log_i(launcher.common,"Show announcement");
                AnnouncementFragment fragment = AnnouncementFragment.newInstance(title, content);
                meFragmentHelper.addFragmentToActivity(fragment, FragmentNameEnum.Fragment_Announcement.getTag());
            }
        });
    }

    // 隐藏公告界面
    public void AndroidThunkJava_HideAnnouncement() {
        // Removes the announcement fragment by its tag, which is the counterpart of
        // AndroidThunkJava_ShowAnnouncement.
        runOnUiThread(() -> {
            if(meFragmentHelper != null && isActivityActive() ) {
                launcher.log_i(launcher.common,"Hide announcement");
                meFragmentHelper.removeFragmentByTag(FragmentNameEnum.Fragment_Announcement.getTag());
            }
        });
    }
}
