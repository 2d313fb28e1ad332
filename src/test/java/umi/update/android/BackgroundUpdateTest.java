package umi.update.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.tornenor.module_umi.LauncherRun;
import com.welvatix.Common.ZalvetraExTest;
import com.welvatix.sgameGlobal.SGameGlobalActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.EnumSet;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standins.MiverioApiStandIn;
import umi.api;
import umi.standin.ShadowCcs;
import umi.standin.ShadowReporter;
import umi.standin.UmiEngine;
import umi.task_type;

/** Background update (job 6): scheduling, the FCM trigger and the job run. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundUpdateTest {
    private static final String CALLBACK = "com.welvatix.sgameGlobal.SGameGlobalActivity.InitCrashSight";
    private final Context app = RuntimeEnvironment.getApplication();
    private final JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);

    @Before
    public void setUp() throws Exception {
        LauncherRun.reset(); // the engine, settings and reports of a new process
        MiverioApiStandIn.reset();
        // a new updater process: no job has run in it yet
        Field running = miverio_service.class.getDeclaredField("running");
        running.setAccessible(true);
        ((AtomicBoolean) running.get(null)).set(false);
    }

    @After
    public void tearDown() throws Exception {
        LauncherRun.reset();
    }

    @Test
    public void registerWorkerSchedulesTheJobAndTheFcmTriggerReschedulesIt() throws Exception {
        miverio_manager.register_worker(app, "127.0.0.1", 18080, CALLBACK);
        JobInfo job = scheduler.getPendingJob(miverio_service.JOB_ID);
        assertEquals(new ComponentName(app, miverio_service.class), job.getService());
        assertEquals(360 * 60 * 1000L, job.getIntervalMillis());
        assertTrue(job.isPersisted());
        assertEquals("127.0.0.1", job.getExtras().getString(miverio_manager.CCS_ADDR_KEY));
        assertEquals(CALLBACK, job.getExtras().getString(miverio_manager.JOB_ON_START_CALLBACK_KEY));
        assertTrue(ShadowReporter.events().contains("[UMI][BU]RegisterWorkerSuccess"));

        scheduler.cancelAll();
        miverio_fcm_receiver receiver = Robolectric.buildService(miverio_fcm_receiver.class).create().get();
        Bundle other = new Bundle();
        other.putString("news", "1");
        receiver.onMessageReceived(new RemoteMessage(other));
        assertNull(scheduler.getPendingJob(miverio_service.JOB_ID));
        Bundle trigger = new Bundle();
        trigger.putString(miverio_fcm_receiver.FCM_DATA_KEY, "1");
        receiver.onMessageReceived(new RemoteMessage(trigger));
        job = scheduler.getPendingJob(miverio_service.JOB_ID);
        assertNotNull(job);
        assertEquals(CALLBACK, job.getExtras().getString(miverio_manager.JOB_ON_START_CALLBACK_KEY));
        assertEquals(18080, job.getExtras().getInt(miverio_manager.CCS_PORT_KEY));
    }

    private JobParameters params() {
        miverio_manager.schedule_update_service_job(app, "127.0.0.1", 18080, 360, CALLBACK);
        return params(scheduler.getPendingJob(miverio_service.JOB_ID));
    }

    /** What JobScheduler hands the service for a pending job. */
    private static JobParameters params(JobInfo job) {
        return new JobParameters(null, null, job.getId(), job.getExtras(), null, null, 0, false, false, false, null, null, null);
    }

    private static void awaitFinished(miverio_service service) throws InterruptedException {
        for (int i = 0; i < 600 && !shadowOf(service).getIsJobFinished(); i++) {
            Thread.sleep(50);
        }
        assertTrue("jobFinished not called", shadowOf(service).getIsJobFinished());
    }

    @Test
    public void jobTicksTheEngineUntilItsTasksEndThenFinishes() throws Exception {
        miverio_service service = Robolectric.buildService(miverio_service.class).create().get();
        assertTrue(service.onStartJob(params()));
        awaitFinished(service);
        assertTrue(ShadowReporter.events().contains("[UMI][BU]ServiceStartWithoutGame"));
        assertTrue(UmiEngine.lastTaskJson().contains("force_update"));
        assertTrue(new File(app.getFilesDir(), "umi").list().length > 0); // unzip ran to its end
        assertFalse(service.onStartJob(params())); // one run per process
    }

    @Test
    public void afterTheGameAnFcmTriggerReschedulesAJobThatDownloadsTheListedFiles() throws Exception {
        MockWebServer server = new MockWebServer();
        String[] list = {"{\"files\":[\"Resources/a.txt\"]}"};
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(request.getPath().equals("/update.json") ? list[0] : "patched " + request.getPath());
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        ShadowCcs.put("umi_update_enable", "true");
        app.getSharedPreferences(app.getPackageName() + ".v2.playerprefs", Context.MODE_PRIVATE).edit()
                .putString("hok_dolphin_server_urls", URLEncoder.encode("http://127.0.0.1:" + server.getPort() + "/", "UTF-8")).commit();
        ActivityController<SGameGlobalActivity> game = ZalvetraExTest.startToHandOver(null); // downloads a.txt
        game.pause().stop().destroy();
        MiverioApiStandIn.reset(); // the game's process has ended, and its job is gone
        scheduler.cancelAll();
        list[0] = "{\"files\":[\"Resources/c.txt\"]}";

        Bundle trigger = new Bundle();
        trigger.putString(miverio_fcm_receiver.FCM_DATA_KEY, "1");
        Robolectric.buildService(miverio_fcm_receiver.class).create().get().onMessageReceived(new RemoteMessage(trigger));
        JobInfo job = scheduler.getPendingJob(miverio_service.JOB_ID);
        assertNotNull("no job rescheduled", job);
        assertEquals("127.0.0.1", job.getExtras().getString(miverio_manager.CCS_ADDR_KEY));

        miverio_service service = Robolectric.buildService(miverio_service.class).create().get();
        assertTrue(service.onStartJob(params(job)));
        awaitFinished(service);
        assertEquals("patched /Resources/c.txt", new String(Files.readAllBytes(new File(app.getFilesDir(), "umi/Resources/c.txt").toPath())));
        server.shutdown();
    }

    @Test
    public void jobThatCannotBeginTheEngineStillFinishes() throws Exception {
        assertTrue(api.begin(EnumSet.of(task_type.unzip), "{}")); // the engine runs one task set at a time
        miverio_service service = Robolectric.buildService(miverio_service.class).create().get();
        assertTrue(service.onStartJob(params()));
        awaitFinished(service);
    }

    @Test
    public void jobDoesNotStartWhileTheGameHoldsTheLock() throws Exception {
        miverio_manager.ipc_lock_for_game();
        miverio_service service = Robolectric.buildService(miverio_service.class).create().get();
        assertFalse(service.onStartJob(params()));
        assertTrue(ShadowReporter.events().contains("[UMI][BU]StoppedByGame"));
    }
}
