/*
 * Coordinates the verification and decompression of the asset files listed in assetsInfo.json.
 * initialize must run first: it prepares the directories through EnvironmentProvider and loads the
 * JSON. runPreTask and runNativeTask each pick one section of that JSON and pass it to runTask.
 * runTask uses an atomic flag so that only one run happens at a time. A verify thread wipes stale
 * file sets and asks ThreadPoolManager which assets changed; if any did, a second thread
 * decompresses them. onTaskFinish clears the flag and reports the final code to the registered
 * callback.
 */
package com.calteza.module_launcher.DCMPS;

import android.content.Context;
import android.util.Log;

import bq.launcher;

import com.calteza.module_launcher.Helper.Event;
import com.calteza.module_launcher.Helper.EventBus;
import com.calteza.module_launcher.Helper.ThreadHelper;
import com.calteza.module_launcher.Utils.FileUtils;
import com.calteza.module_launcher.Utils.SystemUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class DCMManager {
    Context mContext;
    /**
     * This holds the result of the EnvironmentProvider setup, and the guard in initialize returns
     * only when it is true. So a failed initialize can be called again and will redo all its
     * steps.
     */
    private boolean initialized = false;
    private OnTaskCompleted callback;
    private static DCMManager singleton;
    private ThreadPoolManager poolManager;
    /**
     * This flag is created only in initialize, so runTask must not be called before initialize.
     */
    private AtomicBoolean isTaskRunning;
    /**
     * This is null when assetsInfo.json is absent or fails to load.
     */
    JSONObject assetsInfoObj = null;


    private DCMManager() {
    }

    // Thread-safe lazy singleton creation
    public static synchronized DCMManager getInstance() {
        if (singleton == null) {
            singleton = new DCMManager();
        }
        return singleton;
    }

    public void initialize(Context context) {
        if (this.initialized) {
            return;
        }
        if (context == null) {
            launcher.log_e(launcher.common,"Error: Context is null");
            return;
        }
        this.isTaskRunning = new AtomicBoolean(false);
        this.initialized = EnvironmentProvider.getInstance().initialize(context);
        // getAssetsInfo depends on EnvironmentProvider already holding the context, so the line
        // above must run first.
        this.assetsInfoObj = this.getAssetsInfo(context);
        this.mContext = context;
    }


    public void runPreTask() {
        if (!this.initialized) {
            launcher.log_e(launcher.common,"runPreTask initialized false");
            return;
        }
        // The CalteZa section runs with showUI false, so no progress event is posted.
        JSONObject taskInfo = FileUtils.parseJsonObj(assetsInfoObj,"CalteZa");
        this.runTask(taskInfo, false);
    }

    public void runNativeTask() {
        if (!this.initialized) {
            launcher.log_e(launcher.common,"runNativeTask initialized false");
            return;
        }
        // The NativeAssets section runs with showUI true, so an EventInitUnpackProgress event is
        // posted before decompression starts.
        JSONObject taskInfo = FileUtils.parseJsonObj(assetsInfoObj,"NativeAssets");
        this.runTask(taskInfo, true);
    }

    public boolean isInitialized() {
        return this.initialized;
    }

    public JSONObject getAssetsInfo(Context context) {
        if (context == null) {
            Log.e("getAssetsInfo", "Error: Context is null");
            return null;
        }
        boolean isExists = EnvironmentProvider.getInstance().isAssetsFileExists();
        if (!isExists) {
            return null;
        }
        try {
            return FileUtils.loadJSONFromAsset(context.getApplicationContext().getAssets(), "assetsInfo.json");
        } catch (Exception e) {
            Log.e("getAssetsInfo", "Error when loading JSON from assets", e);
            return null;
        }
    }

    /**
     * This destroys the pool singleton and drops the callback. It leaves initialized and the
     * running flag unchanged.
     */
    public void Reset() {
        launcher.log_i(launcher.common,"DCMManager Reset");
        if (this.poolManager != null) {
            ThreadPoolManager.destroyInstance();
            this.poolManager = null;
        }
        this.callback = null;
    }

    /**
     * A null argument is ignored, so within this class only Reset clears the callback.
     */
    public void setTaskCompleteCallback(OnTaskCompleted callback) {
        if (callback != null) {
            this.callback = callback;
        }
    }

    /**
     * Any difference between the expected and local Csb name lists wipes the whole Csb directory
     * rather than single files.
     */
    private void processCsbFileLists(JSONObject taskInfo) {
        List<String> newVersionFileNames = FileUtils.getFormattedCsbFileNames(taskInfo);
        FileUtils.printStringList(newVersionFileNames, "NewVersion");
        if (!newVersionFileNames.isEmpty()) {
            List<String> oldVersionFileNames = SystemUtils.getFormattedCsbFileNames();
            FileUtils.printStringList(oldVersionFileNames, "LocalFile");
            if (!FileUtils.areListsEqual(newVersionFileNames, oldVersionFileNames)) {
                String tag = "DCMManager";
                Log.w(tag,"Remove old csb files ");
                boolean removeSuc = FileUtils.deleteDirectory(FileUtils.getCustomCsbFile(this.mContext, "app_assets/Csb"));
                Log.w(tag, "processCsbFileLists: remove file state : "+removeSuc);
                FileUtils.getCustomCsbFile(this.mContext, "app_assets/Csb");
            }
        } else {
            Log.e("FileLists", "Current Task json info is empty or null.");
        }
    }

    /**
     * This mirrors the Csb check for the native library names in the private libs directory.
     */
    private void processLibFileLists(JSONObject taskInfo) {
        List<String> newLibFileNames = FileUtils.getFormattedLibNames(taskInfo);
        if (!newLibFileNames.isEmpty()) {
            List<String> localLibFileNames = SystemUtils.getPreloadLibAllFileNames(this.mContext);
            FileUtils.printStringList(localLibFileNames, "LocalLibFile");
            if (!FileUtils.areListsEqual(newLibFileNames, localLibFileNames)) {
                String tag = "DCMManager";
                Log.w(tag,"Remove old Lib files ");
                boolean removeSuc = FileUtils.deleteDirectory(FileUtils.getPrivateLibFile(this.mContext, "libs"));
                Log.w(tag, "processLibFileLists: remove file state : "+removeSuc);
                FileUtils.getPrivateLibFile(this.mContext, "libs");
            }
        } else {
            Log.e("FileLists", "Current Task json info is empty or null.");
        }
    }

    /**
     * This runs before verifyAndDeleteModifiedAssets, so verification sees directories that were
     * already wiped because their file sets changed.
     */
    private void removeOldFilesWhenNecessary(JSONObject taskInfo) {
        launcher.log_i(launcher.common,"DCMManager removeOldFilesWhenNecessary ");
        processCsbFileLists(taskInfo);
        processLibFileLists(taskInfo);
    }

    public void runTask(final JSONObject taskInfo, final boolean showUI) {
        if (taskInfo == null) {
            launcher.log_i(launcher.common,"runTaskWithInfo taskInfo is null");
            return;
        }
        // Only the caller that flips the flag from false to true starts work. The flag is cleared
        // only in onTaskFinish, so every path inside the threads must reach onTaskFinish.
        boolean isSuc = this.isTaskRunning.compareAndSet(false, true);
        if (isSuc) {
            ThreadHelper.startThread("DCMVerifyThread", () -> {
                try {
                    // The pool is fetched and reset on each run, because Reset may have destroyed
                    // the previous instance.
                    DCMManager.this.poolManager = ThreadPoolManager.getsInstance();
                    DCMManager.this.poolManager.reset();
                    DCMManager.this.removeOldFilesWhenNecessary(taskInfo);
                    boolean needDecompress = DCMManager.this.poolManager.verifyAndDeleteModifiedAssets(taskInfo);
                    if (needDecompress) {
                        if (showUI) {
                            EventBus.getInstance().post(new Event("EventInitUnpackProgress", null));
                        }
                        // This thread ends without calling onTaskFinish; the decompress thread
                        // reports the result instead.
                        startDecompressThread(showUI);
                    } else {
                        // Inside the lambda, this refers to the DCMManager, the same as
                        // DCMManager.this.
                        this.onTaskFinish(0);
                    }
                } catch (Exception e) {
                    Log.e("DCMManager", "Error while running the task: ", e);
                    // Any exception during cleanup or verification reports -1 and releases the
                    // running flag.
                    DCMManager.this.onTaskFinish(-1);
                }
            });
        } else {
            launcher.log_i(launcher.common,"Task is already running");
        }
    }

    private void startDecompressThread(final boolean showUI) {
        ThreadHelper.startThread("DCMThread", () -> {
            launcher.log_i(launcher.common,"runTask needDecompress run in thread");
            // Reset may set poolManager to null between the two threads; in that case the run
            // finishes with -1.
            if (DCMManager.this.poolManager != null) {
                boolean state = DCMManager.this.poolManager.executeTask(showUI);
                launcher.log_i(launcher.common,"runTask needDecompress state : " + state);
                // The code stays -1 when executeTask returns false. The field is checked again
                // because Reset may run while executeTask is working.
                int taskCode = -1;
                if (state && DCMManager.this.poolManager != null) {
                    taskCode = DCMManager.this.poolManager.getDecompressState();
                }
                DCMManager.this.onTaskFinish(taskCode);
            } else {
                DCMManager.this.onTaskFinish(-1);
            }
        });
    }

    private void onTaskFinish(int code) {
        // The flag is cleared before the callback, so a callback can start another task at once.
        this.isTaskRunning.set(false);
        // A local copy is used so that a concurrent Reset cannot null the callback between the
        // null check and the call.
        OnTaskCompleted cb = this.callback;
        if (cb == null) {
            return;
        }
        launcher.log_i(launcher.common,"DCM onTaskFinish code : {0}", code);
        // Only 0 counts as success; a code such as -1 or -2 goes to onTaskFailed with that value.
        if (code == 0) {
            cb.onTaskCompleted();
        } else {
            cb.onTaskFailed(code);
        }
    }



}
