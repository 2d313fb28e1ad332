/*
 * Schedules, persists and rebuilds a periodic JobScheduler job that runs miverio_service for
 * background updates. register_worker runs in the game process: it takes the game-side IPC lock,
 * reads the interval from the settings lookup, schedules the job and subscribes to the FCM trigger
 * topic. schedule_update_service_job saves its arguments to SharedPreferences before scheduling,
 * so schedule_update_service_job_by_last_config, called from the FCM receiver, can rebuild the
 * same job later. The same arguments also travel in the job's extras, where
 * miverio_service.onStartJob reads them.
 */
package umi.update.android;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.PersistableBundle;

import logger.ccs;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import umi.utils.log;
import umi.utils.reporter;

public class miverio_manager {
    /**
     * SharedPreferences file holding the last scheduled configuration; the address, port, interval
     * and callback keys below name both the preference entries and the job extras.
     */
    public final static String PREFERENCE_NAME = "bg_update_preference";
    public final static String JOB_INTERVAL_MINUTES_KEY = "job_interval_minutes";
    public final static String JOB_ON_START_CALLBACK_KEY = "on_worker_start_callback";
    public static final String CCS_ADDR_KEY = "ccs_addr";
    public static final String CCS_PORT_KEY = "ccs_port";
    /**
     * Keys read through the ccs settings lookup: the enable flag is checked by the service worker,
     * and the interval by register_worker and onStartJob.
     */
    public static final String CCS_BG_UPDATE_ENABLE_KEY = "bg_update.enable";
    public static final String CCS_JOB_INTERVAL_MINUTES_KEY = "bg_update.job_interval_minutes";
    public static final long DEFAULT_INTERVAL_MINUTES = 360; //默认后台升级间隔时长:360分钟
    /**
     * Values written as the ProcessType portrait: register_worker writes 1 in the game,
     * miverio_service.onStartJob writes 2 in the job.
     */
    public static final long CCS_PORTRAIT_TYPE_GAME = 1;
    public static final long CCS_PORTRAIT_TYPE_SERVICE = 2;

    /**
     * 在游戏进程中加锁, 规划后台升级任务, 并订阅 FCM 触发主题
     */
    public static void register_worker(Context ctx, final String bq_ccs_addr, final int bq_ccs_port, final String callback_spec){
        log.get().info(log.get().cat.update, "game pid:{}", android.os.Process.myPid());
        ccs.update_portrait("ProcessType", CCS_PORTRAIT_TYPE_GAME);

        // Runs before the job is scheduled; miverio_service treats a failed
        // ipc_try_lock_for_updater as the game being present and quits.
        miverio_manager.ipc_lock_for_game();

        reporter.report_event("[UMI][BU]LockForGameSuccess");

        // Interval in minutes, falling back to 360 when the setting is absent; the cast narrows
        // the long result to int.
        int job_interval_minutes = (int)ccs.get_settings_value_integer(CCS_JOB_INTERVAL_MINUTES_KEY,
                DEFAULT_INTERVAL_MINUTES);
        // A scheduling failure is logged with its stack trace and does not stop the FCM
        // subscription below.
        try {
            schedule_update_service_job(ctx, bq_ccs_addr, bq_ccs_port, job_interval_minutes, callback_spec);
        }
        catch (Throwable e){
            StringBuilder stakeTrace = new StringBuilder();
            for (StackTraceElement element : e.getStackTrace()) {
                stakeTrace.append(element.toString()).append('\n');
            }
            log.get().error(log.get().cat.update, "[miverio_manager schedule_update_service_job] " +
                    "Exception:{}, Message:{}, stake trace:{}", e, e.getMessage(), stakeTrace.toString());
        }

        // 初始化 FCM 并订阅后台升级触发主题
        FirebaseApp.initializeApp(ctx);
        // The subscription completes asynchronously; the listener only logs the outcome.
        FirebaseMessaging.getInstance().subscribeToTopic(miverio_fcm_receiver.FCM_TOPIC)
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        log.get().info(log.get().cat.update,
                                "FCM describe topic {} Success", miverio_fcm_receiver.FCM_TOPIC);
                    } else {
                        log.get().error(log.get().cat.update,
                                "FCM describe topic {} Failed", miverio_fcm_receiver.FCM_TOPIC);
                    }
                });
    }

    /**
     * Public wrappers so code outside this package can reach the package-private native methods of
     * miverio_api.
     */
    public static void ipc_lock_for_game(){
        miverio_api.api_ipc_lock_for_game();
    }

    public static boolean ipc_try_lock_for_updater(){
        return miverio_api.api_ipc_try_lock_for_updater();
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * read in this process right after the call already sees the new values.
     */
    static void save_job_config(Context ctx, final String bq_ccs_addr, final int bq_ccs_port, final int job_interval_minutes, final String callback_spec){
        SharedPreferences config = ctx.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = config.edit();
        editor.putString(CCS_ADDR_KEY, bq_ccs_addr);
        editor.putInt(CCS_PORT_KEY, bq_ccs_port);
        editor.putInt(JOB_INTERVAL_MINUTES_KEY, job_interval_minutes);
        editor.putString(JOB_ON_START_CALLBACK_KEY, callback_spec);
        editor.apply();
    }


    /**
     * Rebuilds the job from the saved preferences. A missing address, port or interval means
     * nothing was saved yet, so it logs and returns. A missing callback stays null, which the
     * service treats as no callback.
     */
    public static void schedule_update_service_job_by_last_config(Context ctx){
        log.get().info(log.get().cat.update, "[miverio_manager schedule_update_service_job_by_last_config]");
        SharedPreferences config = ctx.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        String bq_ccs_addr = config.getString(CCS_ADDR_KEY, "");
        int bq_ccs_port = config.getInt(CCS_PORT_KEY, -1);
        int job_interval_minutes = config.getInt(JOB_INTERVAL_MINUTES_KEY, -1);
        String callback_spec = config.getString(JOB_ON_START_CALLBACK_KEY, null);

        // -1 is the missing-key sentinel, so a stored port or interval of -1 is also treated as
        // not saved.
        if (bq_ccs_addr.isEmpty() || bq_ccs_port == -1 || job_interval_minutes == -1) {
            log.get().warning(log.get().cat.update,
                    "[miverio_manager schedule_update_service_job_by_last_config] not preference read. quit.");
            return;
        }

        schedule_update_service_job(ctx, bq_ccs_addr, bq_ccs_port, job_interval_minutes, callback_spec);
    }

    /**
     * 规划周期性的后台升级任务, 并清理组件已失效的同 ID 旧任务
     */
    public static void schedule_update_service_job(Context ctx, final String bq_ccs_addr,
                 final int bq_ccs_port, final int job_interval_minutes, final String callback_spec){
        // 保存配置, 供 schedule_update_service_job_by_last_config 使用
        save_job_config(ctx, bq_ccs_addr, bq_ccs_port, job_interval_minutes, callback_spec);

        JobScheduler scheduler = null;
        log.get().info(log.get().cat.update, "[miverio_manager schedule_update_service_job]");
        scheduler = (JobScheduler) ctx.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Identity of the job's target service, compared against any pending job that has the same
        // ID.
        ComponentName mServiceComponent = new ComponentName(ctx, miverio_service.class);
        try {
            // Only a pending JOB_ID job bound to a different component is cancelled. One already
            // bound to miverio_service is left for schedule() below, which replaces a job with the
            // same ID.
            for (JobInfo jobInfo : scheduler.getAllPendingJobs())
            {
                if (jobInfo.getId() == miverio_service.JOB_ID) {
                    if (!mServiceComponent.equals(jobInfo.getService())) {
                        log.get().info(log.get().cat.update, "[miverio_manager schedule_update_service_job]found expired service :{}, try cancel", jobInfo.getService());
                        scheduler.cancel(miverio_service.JOB_ID);
                    }
                    // Job IDs are unique per app, so the scan stops at the first match.
                    break;
                }
            }
        }
        catch (Throwable e){
            // A failure while scanning or cancelling is logged and scheduling proceeds anyway.
            log.get().error(log.get().cat.update, "[miverio_manager schedule_update_service_job]remove exist job failed, exception:{}", e);
        }

        JobInfo.Builder builder = new JobInfo.Builder(miverio_service.JOB_ID, mServiceComponent);
        // Converts minutes to milliseconds in long arithmetic; 360 gives 360 × 60 × 1000 =
        // 21,600,000 ms. The 60L promotes the product to long so large intervals do not overflow
        // int.
        builder.setPeriodic(job_interval_minutes * 60L * 1000);
        // Persisted jobs survive a device reboot; the platform requires the RECEIVE_BOOT_COMPLETED
        // permission for this.
        builder.setPersisted(true);

        //添加传入的参数
        PersistableBundle bundle = new PersistableBundle();
        // The same four values saved to preferences are passed as extras, and onStartJob reads
        // them back by the same keys.
        bundle.putString(CCS_ADDR_KEY, bq_ccs_addr);
        bundle.putInt(CCS_PORT_KEY, bq_ccs_port);
        bundle.putInt(JOB_INTERVAL_MINUTES_KEY, job_interval_minutes);
        bundle.putString(JOB_ON_START_CALLBACK_KEY, callback_spec);
        builder.setExtras(bundle);

        // The battery-not-low constraint exists only from API 26 (O).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setRequiresBatteryNotLow(true);
        }

        // Returns RESULT_SUCCESS or RESULT_FAILURE. The value is only logged; the pending-job scan
        // below decides which event is reported.
        int ret = scheduler.schedule(builder.build());

        if (ret == JobScheduler.RESULT_SUCCESS) {
            log.get().info(log.get().cat.update, "[miverio_manager schedule_update_service_job]schedule return Success");
        }
        else {
            log.get().error(log.get().cat.update, "[miverio_manager schedule_update_service_job]schedule return Failed");
        }


        //检查任务是否真的挂上了
        for (JobInfo jobInfo : scheduler.getAllPendingJobs())
        {
            // Any pending job with JOB_ID counts as success, whatever its component or interval.
            if (jobInfo.getId() == miverio_service.JOB_ID) {
                reporter.report_event("[UMI][BU]RegisterWorkerSuccess");
                log.get().info(log.get().cat.update, "[miverio_manager schedule_update_service_job]check pending job list Success");
                return;
            }
        }
        reporter.report_event("[UMI][BU]RegisterWorkerFailed");
        log.get().error(log.get().cat.update, "[miverio_manager schedule_update_service_job]check pending job list  Failed");
    }
}
