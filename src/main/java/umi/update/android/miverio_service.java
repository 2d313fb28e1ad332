/*
 * Runs the background update each time the periodic job fires. onStartJob sets up settings and
 * logging from the job extras, runs an optional start callback by reflection, reschedules if the
 * configured interval changed, and lets only one start per process through. If the updater IPC
 * lock is available, a worker thread initialises GCloud and Apollo and starts unzip and update
 * tasks through api. It polls api.tick until the tasks finish, fail or the game takes the lock,
 * then calls jobFinished without asking for a reschedule. onDestroy releases what was set up and
 * exits the process.
 */
package umi.update.android;

import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.Context;
import android.os.Build;
import android.os.Looper;

import logger.ccs;

import com.tencent.gcloud.plugin.GCloudAppLifecycle;
import com.elriren.apollo.Apollo;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.EnumSet;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import umi.api;
import umi.task_type;
import umi.utils.log;
import umi.utils.reporter;

public class miverio_service extends JobService {
    /**
     * Fixed ID shared with miverio_manager for scheduling, cancelling and the pending-job lookups.
     */
    static public final int JOB_ID = 0x00000468;
    /**
     * Static flag set by the first onStartJob in a process, so later starts in the same process
     * return false. onDestroy ends the process, which also resets it.
     */
    private static final AtomicBoolean running = new AtomicBoolean(false);

    /**
     * Set by the worker after GCloud lifecycle and Apollo init succeed; onDestroy calls the
     * lifecycle teardown only when it is true.
     */
    boolean is_gcloud_inited = false;

    @Override
    public void onCreate() {
    }

    /**
     * Worker holding the service and job parameters so each exit path can call jobFinished on the
     * right job with needsReschedule false.
     */
    private static class miverio_thread extends Thread{
        private final miverio_service service_;
        private final JobParameters param_;
        public miverio_thread(miverio_service service, JobParameters param){
            service_ = service;
            param_ = param;
        }

        @Override
        public void run() {
            Looper.prepare();

            // Five-second delay before any work starts; an interrupt aborts the thread with a
            // RuntimeException.
            try {Thread.sleep(1000 * 5);} catch (InterruptedException e) { throw new RuntimeException(e);}

            // A missing setting counts as enabled. When disabled, the job ends before any GCloud
            // init, so is_gcloud_inited stays false.
            final boolean is_enabled = ccs.get_settings_value_bool(miverio_manager.CCS_BG_UPDATE_ENABLE_KEY, true);
            if (is_enabled == false){
                log.get().info(log.get().cat.update.service, "[bg_update]Is Disable,now quit");
                reporter.report_event("[UMI][BU]StoppedByCCS");
                this.service_.jobFinished(this.param_, false);
                return;
            }

            try {
                // If any of these three steps throws, the exception is reported and the job ends;
                // is_gcloud_inited stays false, so onDestroy skips the lifecycle teardown.
                GCloudAppLifecycle.Instance.addObserverByName("com.gcloud.nettool.plugin.NetToolAppLifecycleListener");
                GCloudAppLifecycle.Instance.onCreate(this.service_);
                Apollo.Instance.Initialize(this.service_, null);
            }
            catch (Exception e){
                reporter.report_event("[UMI][BU]ErrorInitGCloudJava", e.getClass().getName(), e.getMessage());
                log.get().fatal(log.get().cat.update.service, "[{}]init Apollo Failed, quit job, {}", e.getClass().getName(), e.getMessage());
                this.service_.jobFinished(this.param_, false);
                return;
            }
            this.service_.is_gcloud_inited = true;

            log.get().info(log.get().cat.update.service, "worker thread begin to work");
            // Unzip runs with one thread, up to five retries and forced CRC checks; the update
            // task runs only the force_update sub-task.
            final String param = "{\"unzip\":{\"threads_count\":1, \"max_retry_time\":5, \"force_check_crc\":true}, \"update\":{\"sub_tasks\":[\"force_update\"]}}";
            // A false return ends the job before polling starts.
            if(!api.begin(EnumSet.of(task_type.unzip, task_type.update), param))
            {
                log.get().fatal( log.get().cat.update.service, "UMI Begin failed");
                this.service_.jobFinished(this.param_, false);
                return;
            }

            final  long start_time = System.currentTimeMillis( );
            boolean is_stopped_by_game = false;

            // Each pass first confirms the updater lock is still obtainable, then polls status
            // once. Exceptions inside a pass are logged and the loop continues.
            mainLoop: while (true) {
                try {
                    if (miverio_manager.ipc_try_lock_for_updater()
                            == false) {
                        is_stopped_by_game = true;
                        reporter.report_event("[UMI][BU]StoppedByGame");
                        log.get().info(log.get().cat.update.service, "[miverio_service mainLoop] game detected, quit service");
                        is_stopped_by_game = true;
                        break;
                    }

                    // tick returns JSON with a tasks array whose entries carry status, name,
                    // progress, message and custom fields.
                    String res = api.tick();
                    JSONObject json = new JSONObject(res);
                    int task_count = json.getJSONArray("tasks").length();
                    int finished_count = 0;
                    int errors_count = 0;

                    for (int i = 0;i < task_count;++i) {
                        String status = json.getJSONArray("tasks").getJSONObject(i).getString("status");
                        String task_name = json.getJSONArray("tasks").getJSONObject(i).getString("name");
                        // Progress is logged as a fraction of 10000, so 2500 shows as
                        // [2500/10000].
                        long percent = json.getJSONArray("tasks").getJSONObject(i).getLong("progress");
                        Object message = json.getJSONArray("tasks").getJSONObject(i).get("message");
                        Object custom = json.getJSONArray("tasks").getJSONObject(i).get("custom");

                        log.get().info(log.get().cat.update.service, "[umi_tick][{}/10000],", percent);
                        if (message instanceof JSONObject){
                            log.get().debug(log.get().cat.update.service, "task:{}, message:{}", task_name, message);
                        }

                        if (custom instanceof JSONObject){
                            log.get().debug(log.get().cat.update.service, "task:{}, custom data:{}", task_name, custom.toString());
                        }

                        if (status.equals("finished")) {
                            ++finished_count;
                        }
                        else if (status.equals("error")) {
                            ++errors_count;
                        }
                    }

                    // Every task must report finished; an empty tasks array also passes, since 0
                    // == 0. Otherwise any error stops polling, and a mix of finished and running
                    // tasks keeps it going.
                    if (finished_count  == task_count) {
                        final long end_time = System.currentTimeMillis();
                        log.get().info(log.get().cat.update.service,"Background Update Finished! cost:{}ms", end_time - start_time);
                        break mainLoop;
                    }
                    else if (errors_count > 0) {
                        final long end_time = System.currentTimeMillis();
                        log.get().error(log.get().cat.update.service,"Error! cost:{}ms", end_time - start_time);
                        break;
                    }
                    // 500 ms between polls.
                    Thread.sleep( 500 );
                }
                catch (Exception e) {
                    log.get().error(log.get().cat.update.service,"[UMI Bgupdate]Exception:{}", e.getMessage());
                }
            }

            // Called after every exit from the polling loop, including the game-detected one.
            api.end();

            if (is_stopped_by_game == false) {
                // 在 5 秒内检查ipc锁是否被游戏抢占, 超时或被抢占都结束任务
                final long check_lock_start_time = System.currentTimeMillis();
                while (true) {
                    // Elapsed time is checked before each one-second sleep, so the lock is tried
                    // at about 1, 2, 3, 4 and 5 seconds. When elapsed reaches 5000 ms, the final
                    // status is logged and the job finishes.
                    long loop_time = System.currentTimeMillis() - check_lock_start_time;
                    // 超时后退出循环
                    if (loop_time < 1000 * 5) {
                        try {
                            //这里不sleep的话，循环会空转
                            Thread.sleep(1000L);
                        } catch (InterruptedException e) {

                        }
                    } else {
                        log.get().info(log.get().cat.update.service, "Final Result:{}", api.query_status());
                        service_.jobFinished(param_, false);
                        return;
                    }

                    if (miverio_manager.ipc_try_lock_for_updater() == false) {
                        log.get().info(log.get().cat.update.service, "[miverio_thread run]game detected, need quit");
                        log.get().info(log.get().cat.update.service, "Final Result:{}", api.query_status());
                        this.service_.jobFinished(this.param_, false);
                        return;
                    }
                }
            }
            // 被游戏中断时直接结束任务
            log.get().info(log.get().cat.update.service, "Final Result:{}", api.query_status());
            this.service_.jobFinished(this.param_, false);
        }
    }

    /**
     * Its result is what onStartJob returns to the system. It returns false when the updater lock
     * is unavailable, so the job ends at once, and true after starting the worker, which calls
     * jobFinished later.
     */
    private boolean run_update_service_job(JobParameters params){
        reporter.report_event("[UMI][BU]ServiceStart");

        if (miverio_manager.ipc_try_lock_for_updater() == false) {
            reporter.report_event("[UMI][BU]StoppedByGame");
            log.get().info(log.get().cat.update.service, "[miverio_service onStartJob] game detected, quit service");
            return false;
        }

        reporter.report_event("[UMI][BU]ServiceStartWithoutGame");

        /// 启动线程执行后台升级
        new miverio_thread(this, params).start();

        return true;
    }


    /**
     * The spec is a fully qualified class name and a method name split at the last dot; "a.b.C.m"
     * loads class a.b.C and calls its public static void m(Context) with this service. Null,
     * blank, dotless or mismatched specs are logged and skipped, and callback exceptions are
     * caught, so onStartJob continues in every case.
     */
    private void try_callback(final String on_work_start_callback){
        log.get().info(log.get().cat.update.service, "[miverio_service try_callback]on_work_start_callback:{}",
                on_work_start_callback);

        if (on_work_start_callback == null ||
                on_work_start_callback.trim().isEmpty()) {
            return;
        }

        try{
            int last_dot_index = on_work_start_callback.lastIndexOf('.');
            if (last_dot_index < 0) {
                log.get().error(log.get().cat.update.service, "[miverio_service try_callback]invalid callback string:{}",
                        on_work_start_callback);
                return;
            }

            String class_spec = on_work_start_callback.substring(0, last_dot_index);
            String method_spec = on_work_start_callback.substring(last_dot_index + 1);

            // A class that cannot be found is caught by the outer handler; method lookup and
            // invocation failures are caught by the inner one.
            Class<?> cls = Class.forName(class_spec);
            try {
                // getMethod finds only public methods, including inherited ones, whose single
                // parameter type is exactly Context.
                Method method = cls.getMethod(method_spec, Context.class);
                if (Modifier.isStatic(method.getModifiers()) == false ||
                        Modifier.isPublic(method.getModifiers()) == false ||
                        void.class.equals(method.getReturnType()) == false) {
                    log.get().error(log.get().cat.update.service, "[miverio_service try_callback]callback method {} must be public static void",
                            on_work_start_callback);
                    return;
                }
                // The receiver is null because the method is static; an exception thrown by the
                // callback arrives wrapped in InvocationTargetException.
                method.invoke(null, this);
            }
            catch (Throwable e){
                log.get().error(log.get().cat.update.service, "[miverio_service try_callback]" +
                                "callback method {}, exception class:{}, message:{}",
                        on_work_start_callback, e.getClass().getCanonicalName(), e.getMessage());
            }
        }
        catch (Exception ex){
            log.get().error(log.get().cat.update.service,
                    "[miverio_service try_callback]invalid callback string exception occurred:{}", ex.getMessage());
        }
    }

    /**
     * Extras come from miverio_manager.schedule_update_service_job; the 0 defaults apply only when
     * a key is absent. Settings and bgupdate log mode are set up before the callback and the
     * duplicate check, so they are configured even for a start that is then rejected.
     */
    @Override
    public boolean onStartJob(JobParameters params) {
        String bq_ccs_addr = params.getExtras().getString(miverio_manager.CCS_ADDR_KEY);
        int bq_ccs_port = params.getExtras().getInt(miverio_manager.CCS_PORT_KEY, 0);
        int job_interval_minutes = params.getExtras().getInt(miverio_manager.JOB_INTERVAL_MINUTES_KEY,0);

        ccs.init(bq_ccs_addr, bq_ccs_port);
        log.set_to_bgupdate_mode();

        String on_work_start_callback =
                params.getExtras().getString(miverio_manager.JOB_ON_START_CALLBACK_KEY, null);
        try_callback(on_work_start_callback);

        ccs.update_portrait("ProcessType", miverio_manager.CCS_PORTRAIT_TYPE_SERVICE);

        int job_id = params.getJobId();
        // compareAndSet makes the check and the set one atomic step, so only one concurrent start
        // in the process wins.
        if (running.compareAndSet(false, true) == false){
            log.get().warning(log.get().cat.update.service, "[miverio_service onStartJob]process was already running, quit! jobID:{}, pid:{}",
                    job_id, android.os.Process.myPid());
            return false;
        }

        log.get().info(log.get().cat.update.service, "[miverio_service onStartJob]jobID:{}, pid:{}", job_id, android.os.Process.myPid());

        // The 360 default matches DEFAULT_INTERVAL_MINUTES. If the extras say 360 and settings say
        // 720, the job is cancelled and rescheduled at 720 minutes, which also rewrites the saved
        // preferences; this method then goes on to run_update_service_job.
        int new_interval_minutes = (int)ccs.get_settings_value_integer(miverio_manager.CCS_JOB_INTERVAL_MINUTES_KEY,
                360L);
        if (new_interval_minutes != job_interval_minutes){
            log.get().info(log.get().cat.update.service, "[miverio_service onStartJob]reschedule interval from {} minutes => {} minutes",
                    job_interval_minutes, new_interval_minutes);
            JobScheduler scheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
            scheduler.cancel(JOB_ID);
            miverio_manager.schedule_update_service_job(this.getApplicationContext(),
                    bq_ccs_addr, bq_ccs_port, new_interval_minutes, on_work_start_callback);
        }

        return run_update_service_job(params);
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // getStopReason exists only from API 31 (S).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            log.get().warning(log.get().cat.update.service, "[miverio_service onStopJob] reason:{}", params.getStopReason());
        }
        else
        {
            log.get().warning(log.get().cat.update.service, "[miverio_service onStopJob]");
        }

        // Whether this job should be rescheduled (only applies to jobs that were setup as periodic).
        return false;
    }

    /**
     * Releases the settings connection and, if it was initialised, the GCloud lifecycle.
     * System.exit(0) then ends the whole process, which also stops a worker thread that is still
     * alive and resets the static running flag.
     */
    @Override
    public void onDestroy() {
        log.get().info(log.get().cat.update.service, "[miverio_service onDestroy]");

        ccs.uninit();

        if( this.is_gcloud_inited){
            GCloudAppLifecycle.Instance.onDestroy();
        }
        // 确保进程真的退出
        System.exit(0);
    }
}
