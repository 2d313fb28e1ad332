/*
 * Drives the launcher's UI through start-up: init builds the FragmentHelper and
 * SplashVideoManager, shows the splash video, registers EventBus listeners, sets the i18n language
 * and adds the background and progress fragments. From then on, events move the work forward. Task
 * errors, update prompts and message box clicks change which fragments are visible, send the
 * user's choice back to the update task, or lead to loadUnity, which hands control to the activity
 * once. Task running is delegated to a TaskExecutor. Teardown is split between onStop, onDestroy
 * and onDelayRemove, the last of which drops the EventBus, executor and FragmentHelper.
 */
package com.tornenor.module_umi.UI.Manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import logger.hok;

import com.tornenor.module_umi.BaseActivity;
import com.tornenor.module_umi.Helper.Event;
import com.tornenor.module_umi.Helper.EventBus;
import com.tornenor.module_umi.Helper.ReportHelper;
import com.tornenor.module_umi.Helper.RunningState;
import com.tornenor.module_umi.Tasks.BasicTask;
import com.tornenor.module_umi.Tasks.TaskExecutor;
import com.tornenor.module_umi.Tasks.TaskFactory;
import com.tornenor.module_umi.UI.Fragments.FragmentHelper;
import com.tornenor.module_umi.UI.Fragments.FragmentNameEnum;
import com.tornenor.module_umi.UI.Fragments.MessageBox.MessageBoxEventData;
import com.tornenor.module_umi.UI.Fragments.MessageBox.MessageBoxFragment;
import com.tornenor.module_umi.UI.Fragments.UpdateTips.UpdateTipsFragment;
import com.tornenor.module_umi.Utils.SystemUtils;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import umi.api;
import umi.task_type;

public class UMIManager {
    private SplashVideoManager videoManager;
    private FragmentHelper fragmentHelper;
    private LifecycleOwner lifecycleOwner;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Guards loadUnity so OnLauncherTaskComplete is called at most once, even when
     * EventShouldLoadUnity arrives again.
     */
    private final AtomicBoolean bUnityLoaded = new AtomicBoolean(false);
    /**
     * Not final: onDelayRemove sets it to null, after which runTasks and stopAllTasks do nothing.
     */
    private TaskExecutor taskExecutor;

    public UMIManager() {
        this.taskExecutor = new TaskExecutor();
    }

    /**
     * Removes the UI containers and calls FragmentHelper.onDestroy but keeps the reference.
     * removeUI catches its own exceptions, so the onDestroy call is still reached.
     */
    public void onStop() {
        hok.launcher.error(hok.launcher.cat.common,  "UMIManager, onStop.");
        removeUI();
        if (fragmentHelper != null) {
            fragmentHelper.onDestroy();
        }

    }

    public void onDestroy() {
        hok.launcher.error(hok.launcher.cat.common,  "UMIManager, onDestroy.");
        stopAllTasks();
        EventBus.destroyInstance();
        ReportHelper.getInstance().report("[UMI][Android]UMIManagerStop");
    }

    /**
     * Every listener is bound to lifecycleOwner, so it must already be set before this runs; init
     * sets it first.
     */
    private void initDataListener() {
        EventBus instance = EventBus.getInstance();
        instance.register("EventUnzipTaskError", lifecycleOwner, event -> {
            hok.launcher.info(hok.launcher.cat.common,  "UMIManager, EVENT_UNZIP_TASK_ERROR.");
            Object messageData = event.getData();
            // A null message only logs. A String message hides the progress fragment and shows a
            // message box with a single Confirm button. In every case the tasks are stopped.
            if (messageData == null) {
                hok.launcher.error(hok.launcher.cat.common,  "UMIManager, EVENT_UNZIP_TASK_ERROR messageStr is null.");
            } else if(messageData instanceof String){
                hok.launcher.info(hok.launcher.cat.common,  "UMIManager, EVENT_UNZIP_TASK_ERROR message : " + messageData);
                hideProgress();
                showMessageBox("",(String) messageData,new String[]{api.i18n_format("Confirm", "")});
            }
            hok.launcher.info(hok.launcher.cat.common,  "UMIManager, EVENT_UNZIP_TASK_ERROR stopAllTasks.");
            stopAllTasks();
        });
        instance.register("EventUnzipTaskComplete", lifecycleOwner, event -> hok.launcher.info(hok.launcher.cat.common,  "UMIManager, EVENT_UNZIP_TASK_COMPLETE."));
        instance.register("EventUpdateTaskError", lifecycleOwner, event -> {
            hok.launcher.info(hok.launcher.cat.common,  "UMIManager, EVENT_UPDATE_TASK_ERROR.");
            Object messageData = event.getData();
            if (messageData instanceof String) {
                hok.launcher.info(hok.launcher.cat.common,  "UMIManager, EVENT_UPDATE_TASK_ERROR message : " + messageData);
            }
            hok.launcher.info(hok.launcher.cat.common,  "UMIManager, EVENT_UPDATE_TASK_ERROR stopAllTasks.");
            // An update failure does not stop the launch: after stopping tasks it posts
            // EventShouldLoadUnity, whose listener hides the progress fragment and calls
            // loadUnity.
            stopAllTasks();
            hok.launcher.info(hok.launcher.cat.common,  "UMIManager, EVENT_UPDATE_TASK_ERROR run next stage.");
            EventBus.getInstance().post(new Event("EventShouldLoadUnity",null));
        });
        instance.register("EventMessageBoxClick", lifecycleOwner, event -> {
            hok.launcher.info(hok.launcher.cat.common,  "UMIManager, EVENT_MESSAGEBOX_CLICK.");
            Object messageData = event.getData();
            if (messageData == null) {
                hok.launcher.error(hok.launcher.cat.common,  "UMIManager, EVENT_MESSAGEBOX_CLICK messageData is null.");
            } else if(messageData instanceof MessageBoxEventData){
                hok.launcher.info(hok.launcher.cat.common,  "UMIManager exit.");
                SystemUtils.exitApp((Activity) lifecycleOwner);
            }
        });
        instance.register("EventShouldLoadUnity", lifecycleOwner, event -> {
            hok.launcher.info(hok.launcher.cat.common,  "UMIManager, EVENT_SHOULD_LOAD_UNITY.");
            hideProgress();
            loadUnity();
        });
        instance.register("EventRootViewRemoved", lifecycleOwner, event -> {
            hok.launcher.info(hok.launcher.cat.common,  "UMIManager, EVENT_ROOT_VIEW_REMOVED.");
            onDelayRemove();
        });
        instance.register("EventShowUpdateTips", lifecycleOwner, event -> {
            hok.launcher.info(hok.launcher.cat.common,  "UMIManager, EVENT_SHOW_UPDATE_TIPS.");
            hideProgress();
            showUpdateTips();
        });
        instance.register("EventUpdateTipsClick", lifecycleOwner, event -> {
            hok.launcher.info(hok.launcher.cat.common,  "UMIManager, EVENT_UPDATE_TIPS_CLICK.");
            Object messageData = event.getData();
            if (messageData == null) {
                hok.launcher.error(hok.launcher.cat.common,  "UMIManager, EVENT_UPDATE_TIPS_CLICK messageData is null.");
            }else if(messageData instanceof Boolean) {
                // A Boolean from the tips view model becomes JSON such as
                // {"recommended_update_result":true} for the update button, or false for any other
                // tag, and is sent to the update task. The tips are then removed and the progress
                // fragment shown again, even when the data was null.
                String commandStr = String.format("{\"recommended_update_result\":%s}", (Boolean) messageData);
                api.command_to_task(task_type.update,commandStr);
                hok.launcher.info(hok.launcher.cat.common,  "UMIManager, EVENT_UPDATE_TIPS_CLICK commandStr is : " + commandStr);
            }
            removeUpdateTips();
            showProgress();
        });
    }

    private void loadUnity() {
        hok.launcher.info(hok.launcher.cat.common,  "UMIManager, loadUnity AllTaskComplete.");
        // The state is set and the loading fragment shown before the once-only guard, so repeated
        // calls still redo both. showLoadingFragment adds nothing if the fragment already exists.
        RunningState.updateCurrentState(103);
        showLoadingFragment();
        if (!bUnityLoaded.compareAndSet(false, true)) {
            hok.launcher.info(hok.launcher.cat.common,  "UMIManager, loadUnity: Unity already loaded.");
            return;
        }
        // The cast holds because init only accepts a BaseActivity. OnLauncherTaskComplete is run
        // on the UI thread.
        if (lifecycleOwner != null) {
            BaseActivity activity  =(BaseActivity) lifecycleOwner;
            activity.runOnUiThread(activity::OnLauncherTaskComplete);
        }
    }

    /**
     * Order matters: lifecycleOwner and fragmentHelper must exist before SplashVideoManager is
     * built and listeners are registered, since both use them. State 100 is recorded only after
     * all start-up steps.
     */
    public void init(FragmentManager fragmentManager, BaseActivity lifecycleOwner) {
        ReportHelper.getInstance().report("[UMI][Android]UMIManagerStart");
        this.lifecycleOwner = lifecycleOwner;
        fragmentHelper = new FragmentHelper(fragmentManager,  lifecycleOwner);
        videoManager = new SplashVideoManager(fragmentHelper,  lifecycleOwner);
        videoManager.addSplashVideo();
        initDataListener();
        initLocalLanguage();
        initBasicFragments();
        RunningState.updateCurrentState(100);
    }

    /**
     * Builds the code passed to api.set_i18n_ISO_language_codes. Chinese keeps an upper-case
     * region only for TW, HK or CN: zh with tw gives "zh_TW", while zh with SG gives "zh". Other
     * languages send only the language, e.g. en with US gives "en".
     */
    private void initLocalLanguage() {
        Locale locale = SystemUtils.getCurrentSystemLocale();
        String languageCode = locale.getLanguage();
        String countryCode = locale.getCountry();
        String languageCountry = languageCode;
        if ("zh".equals(languageCode)) {
            // 繁體中文
            if ("TW".equalsIgnoreCase(countryCode) || "HK".equalsIgnoreCase(countryCode)) {
                languageCountry = languageCode + "_" + countryCode.toUpperCase();
            }
            // 简体中文
            else if ("CN".equalsIgnoreCase(countryCode)) {
                languageCountry = languageCode + "_" + countryCode.toUpperCase();
            }else{
                languageCountry = languageCode;
            }
        }
        hok.launcher.info(hok.launcher.cat.common, "initLocalLanguage languageCountry is " + languageCountry);
        api.set_i18n_ISO_language_codes(languageCountry);
    }

    /**
     * Uses the tag-only addFragmentToActivity overload, like initBasicFragments, and checks the
     * tag first so a second call adds no duplicate.
     */
    public void showLoadingFragment() {
        hok.launcher.info(hok.launcher.cat.common, "showLoadingFragment.");
        if (!fragmentHelper.isFragmentExists(FragmentNameEnum.Fragment_Loading.getTag())) {
            hok.launcher.info(hok.launcher.cat.common, "showLoadingFragment execute.");
            fragmentHelper.addFragmentToActivity(FragmentNameEnum.Fragment_Loading.getTag());
        }
    }

    /**
     * Only toggles visibility of the progress fragment added by initBasicFragments; if it is
     * missing nothing happens. Needs fragmentHelper, which is null after onDelayRemove.
     */
    private void hideProgress(){
        if (fragmentHelper.isFragmentExists(FragmentNameEnum.Fragment_Progressbar.getTag())) {
            fragmentHelper.setFragmentVisibilityByTag(FragmentNameEnum.Fragment_Progressbar.getTag(), false);
        }
    }

    private void showProgress(){
        if (fragmentHelper.isFragmentExists(FragmentNameEnum.Fragment_Progressbar.getTag())) {
            fragmentHelper.setFragmentVisibilityByTag(FragmentNameEnum.Fragment_Progressbar.getTag(), true);
        }
    }

    /**
     * Creates a new MessageBoxFragment on every call without checking for an existing one.
     */
    public void showMessageBox( String title,String message, String[] buttons) {
        hok.launcher.info(hok.launcher.cat.common, "UMIManager Show messagebox.");
        MessageBoxFragment messageBoxFragment = MessageBoxFragment.newInstance(title,message, buttons);
        fragmentHelper.addFragmentToActivity(messageBoxFragment, FragmentNameEnum.Fragment_MessageBox.getContainerId(), FragmentNameEnum.Fragment_MessageBox.getTag());
    }

    private void initBasicFragments() {
        fragmentHelper.addFragmentToActivity(FragmentNameEnum.Fragment_Background.getTag());
        fragmentHelper.addFragmentToActivity(FragmentNameEnum.Fragment_Progressbar.getTag());
    }

    /**
     * Adds a new tips fragment only when none is attached under its tag, so repeated
     * EventShowUpdateTips events show one prompt.
     */
    private void showUpdateTips() {
        hok.launcher.info(hok.launcher.cat.common, "UMIManager Show UpdateTips.");
        if (!fragmentHelper.isFragmentExists(FragmentNameEnum.Fragment_UpdateTips.getTag())) {
            hok.launcher.info(hok.launcher.cat.common, "UMIManager Show UpdateTips execute.");
            UpdateTipsFragment updateTipsFragment = new UpdateTipsFragment();
            fragmentHelper.addFragmentToActivity(updateTipsFragment, FragmentNameEnum.Fragment_UpdateTips.getContainerId(), FragmentNameEnum.Fragment_UpdateTips.getTag());
        }
    }

    private void removeUpdateTips() {
        hok.launcher.info(hok.launcher.cat.common, "UMIManager removeUpdateTips.");
        if (fragmentHelper.isFragmentExists(FragmentNameEnum.Fragment_UpdateTips.getTag())) {
            hok.launcher.info(hok.launcher.cat.common, "UMIManager removeUpdateTips execute.");
            fragmentHelper.removeFragmentByTag(FragmentNameEnum.Fragment_UpdateTips.getTag(),false);
        }
    }

    /**
     * Builds the task list from config on each call and hands it to the executor. Skipped once
     * onDelayRemove has dropped the executor.
     */
    public void runTasks() {
        List<BasicTask> tasks = TaskFactory.createTasksFromConfig();
        if (taskExecutor != null) {
            taskExecutor.executeTasks(tasks);
        }
    }

    public void stopAllTasks() {
        hok.launcher.info(hok.launcher.cat.common,  "UMIManager, stopAllTasks.");
        if (taskExecutor != null) {
            taskExecutor.stopAndReleaseResources();
        }
    }

    /**
     * The teardown is posted to the main looper, so it runs on a later turn rather than inside the
     * EventRootViewRemoved listener that destroys the EventBus. Afterwards every field except
     * lifecycleOwner, bUnityLoaded and handler is null.
     */
    private void onDelayRemove() {
        handler.post(() -> {
            hok.launcher.info(hok.launcher.cat.common,  "UMIManager: onDelayRemove remove all.");
            EventBus.destroyInstance();
            videoManager = null;
            taskExecutor = null;
            if(fragmentHelper != null){
                fragmentHelper.onDestroy();
                fragmentHelper = null;
            }
            hok.launcher.info(hok.launcher.cat.common,  "UMIManager: onDelayRemove remove complete.");
        });
    }

    /**
     * Removes the background container and then the fragment container. Any exception is logged
     * rather than thrown, so callers such as onStop continue.
     */
    public void removeUI() {
        hok.launcher.info(hok.launcher.cat.common, "UMIManager: removeUI called.");
        try {
            if (fragmentHelper != null) {
                fragmentHelper.removeBackgroundContainer();
                fragmentHelper.removeFragmentContainer();
                hok.launcher.info(hok.launcher.cat.common, "UMIManager: All fragments and UMI root view removed.");
            } else {
                hok.launcher.info(hok.launcher.cat.common, "UMIManager: fragmentHelper is already null.");
            }
        } catch (Exception e) {
            hok.launcher.error(hok.launcher.cat.common, "UMIManager: Exception in removeUI - " + e.getMessage(), e);
        }
    }
}
