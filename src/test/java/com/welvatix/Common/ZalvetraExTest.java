package com.welvatix.Common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;

import com.tencent.msdk.pixui.webview.common.MSDKPlatform;
import com.unity3d.player.UnityPlayer;
import com.welvatix.sgameGlobal.SGameGlobalActivity;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import standins.MiverioApiStandIn;
import umi.standin.UmiEngine;
import umi.update.android.miverio_service;

/** The start through the launcher to the engine hand-over (job 1) and ZalvetraEx's calls for the engine (job 2). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-mdpi")
public class ZalvetraExTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private ActivityController<SGameGlobalActivity> controller;
    private SGameGlobalActivity game;

    @Before
    public void setUp() {
        UmiEngine.reset();
        MiverioApiStandIn.reset();
        ZalvetraEx.m_bInit = false; // a new game process
        SGameUtility.g_ShowCheatWindow = false;
    }

    @After
    public void tearDown() {
        if (controller != null) { // onDestroy lets go of what the game handed to the SDKs
            if (game.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) controller.pause();
            if (game.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) controller.stop();
            controller.destroy();
            idle();
        }
        UmiEngine.reset();
    }

    static boolean sent(String method, String message) {
        for (String[] m : UnityPlayer.sentMessages()) {
            if (m[1].equals(method) && m[2].equals(message)) return true;
        }
        return false;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the launcher's task poll (its "UMISerialTask" thread, every 333 ms) run until the condition holds. */
    static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(333));
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (looper.getThread().getName().equals("UMISerialTask") && looper.getThread().isAlive()) {
                    shadowOf(looper).idle();
                }
            }
            idle();
            Thread.sleep(5);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** Starts the game Activity and runs the launcher until the engine's player is under the launcher UI. */
    public static ActivityController<SGameGlobalActivity> startToHandOver(Intent intent) throws InterruptedException {
        ActivityController<SGameGlobalActivity> controller = Robolectric.buildActivity(SGameGlobalActivity.class, intent).setup();
        ViewGroup decor = (ViewGroup) controller.get().getWindow().getDecorView();
        until(() -> decor.getChildAt(0) instanceof UnityPlayer);
        return controller;
    }

    @Test
    public void deepLinkStartRunsTheLauncherToTheEngineAndTheEngineClosesIt() throws Exception {
        String link = "sgameglobal://open?hok_umi_launch_data=" + URLEncoder.encode("{\"showCheatWindow\":true}", "UTF-8");
        controller = startToHandOver(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        game = controller.get();
        assertTrue(SGameUtility.IsShowCheatWindow());
        assertEquals(link, SGameUtility.GetLastScheme());
        assertEquals(1, SGameUtility.GetChannelID()); // INTL_STORE_CHANNEL meta-data
        String stages = new String(Files.readAllBytes(new File(app.getFilesDir(), "launch_stage_record.txt").toPath()));
        assertTrue(stages.contains("ApplicationInit,") && stages.contains("ActivityOnCreate,"));
        assertTrue(((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(miverio_service.JOB_ID) != null);

        assertSame(game, UnityPlayer.currentActivity);
        assertSame(game, MSDKPlatform.getActivityCur());
        assertTrue(sent("UniversalLinkCallBack", link)); // the launch link, once the SDKs are up
        assertSame(game, shadowOf((AudioManager) game.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener);
        assertTrue(game.findViewById(com.tornenor.module_umi.R.id.rootFrameLayout).isShown());

        game.UnityReady();
        game.ClientCloseVideo();
        until(() -> game.findViewById(com.tornenor.module_umi.R.id.rootFrameLayout) == null);
        assertTrue(((ViewGroup) game.getWindow().getDecorView()).getChildAt(0) instanceof UnityPlayer);

        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("sgameglobal://invite?room=7")));
        assertTrue(sent("UniversalLinkCallBack", "sgameglobal://invite?room=7"));
    }

    @Test
    public void engineCallsPermissionsClipboardPrefsAudioMediaScanAndShaderPurge() throws Exception {
        File shaders = new File(app.getExternalCacheDir(), "UnityShaderCache");
        shaders.mkdirs();
        Files.write(new File(shaders, "s1.bin").toPath(), new byte[] {1});
        SharedPreferences rms = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
        rms.edit().putString("RmsAppVersion", "10.4.1.7").commit();
        controller = startToHandOver(null);
        game = controller.get();
        for (int i = 0; i < 100 && shaders.list().length > 0; i++) Thread.sleep(20); // purged in the background
        assertEquals(0, shaders.list().length);
        assertEquals("10.4.1.8", rms.getString("RmsAppVersion", ""));

        game.RequestPermissionsArray(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        assertEquals(8090, shadowOf(game).getLastRequestedPermission().requestCode);
        game.onRequestPermissionsResult(8090, new String[] {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, new int[] {0, -1});
        assertTrue(sent("onRequestPermissionsResult", "android.permission.CAMERA,android.permission.RECORD_AUDIO,;0,-1,"));

        game.CopyTextToClipboard("invite-42");
        idle();
        game.GetTextFromClipboard();
        idle();
        assertTrue(sent("GetTextFromClipboard", "invite-42"));

        game.SetPreferencesInt("FORCE_CLEARPATCH_KEY", 2);
        game.ClearVersionUpdate();
        assertEquals(1, game.GetPreferencesInt("FORCE_CLEARPATCH_KEY"));

        game.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertTrue(sent("OnSendAudioMsg", "-1"));
        int before = UnityPlayer.sentMessages().size();
        game.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        assertEquals(before, UnityPlayer.sentMessages().size());

        File photo = new File(app.getExternalFilesDir(null), "shot.jpg");
        game.RefeshPhoto(photo.getPath());
        java.util.List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(photo), scan.getData());

        controller.pause().stop(); // the game goes to the background: one more forced clear is used up
        assertEquals(0, game.GetPreferencesInt("FORCE_CLEARPATCH_KEY"));
    }

    @Test
    public void crashReportCarriesTheQtsLogAndDumpAsWrittenWhileAForcedClearIsCounted() throws Exception {
        controller = startToHandOver(null);
        game = controller.get();
        File qts = game.getExternalFilesDir("QtsVFSCache");
        Files.write(new File(qts, "QtsVFS.log").toPath(), "open a.pak\nread b.pak\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(qts, "QtsVFS.dump").toPath(), "block 7\n".getBytes(StandardCharsets.UTF_8));
        game.SetPreferencesInt("FORCE_CLEARPATCH_KEY", 1);

        String report = game.GetCrashExtMessage();
        assertTrue(report, report.contains("\nqtslog:\nopen a.pak\nread b.pak\n\ndumpLog:\nblock 7\n\ndumpLog end"));
    }
}
