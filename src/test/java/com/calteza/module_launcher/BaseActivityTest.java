package com.calteza.module_launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.graphics.SurfaceTexture;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.view.TextureView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calteza.module_launcher.Helper.Event;
import com.calteza.module_launcher.Helper.EventBus;
import com.calteza.module_launcher.Helper.FragmentHelper;
import com.calteza.module_launcher.Utils.FileUtils;
import com.calteza.module_launcher.Utils.NetworkUtils;
import com.calteza.standin.CalteZaNativeStandIn;
import com.calteza.standin.FatMessageBoxStandIn;
import com.tencent.gcloud.GCloud;

import java.io.IOException;
import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.util.DataSource;

/** calteza's launcher Activity as the native engine drives it, through its AndroidThunkJava_* handlers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BaseActivityTest {
    private static final String VIDEO = "android.resource://com.welvatix.sgameGlobal/raw/videosplash";
    private ActivityController<BaseActivity> controller;
    private BaseActivity activity;

    private BaseActivity start() {
        LauncherConfig config = new LauncherConfig();
        config.GameId = 1001;
        config.ChannelId = 7;
        config.GameKey = "game-key";
        config.UpdateUrl = "http://127.0.0.1:9/update";
        config.VersionFilePath = "Version.txt";
        config.GamePredownloadPath = RuntimeEnvironment.getApplication().getFilesDir() + "/predownload";
        config.TargetCsbPath = "Csb";
        config.SplashVideoPath = VIDEO;
        config.UseLauncher = true;
        controller = Robolectric.buildActivity(BaseActivity.class);
        activity = controller.get();
        activity.InitLauncherConfig(config);
        controller.setup();
        idle();
        return activity;
    }

    @After
    public void tearDown() {
        if (controller != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        FragmentHelper.destroyInstance();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment fragment(String tag) {
        return activity.getFragmentManager().findFragmentByTag(tag);
    }

    private String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /** The splash video plays to its end, as the media player runs it. */
    private void finishSplash() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(VIDEO)), new MediaInfo(500, 0));
        TextureView video = activity.findViewById(R.id.video_texture_view);
        video.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1280, 720);
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void startConfiguresAndTicksTheEngineUnderTheSplashThenShowsBackgroundAndProgress() throws Exception {
        start();
        Map<String, String> engine = CalteZaNativeStandIn.engineSettings();
        assertEquals("1001", engine.get("gameId"));
        assertEquals("http://127.0.0.1:9/update", engine.get("updateUrl"));
        assertEquals(activity.getFilesDir().getPath(), engine.get("cachePath"));
        assertTrue(CalteZaNativeStandIn.isRunning());
        Thread.sleep(100);
        idle();
        assertTrue(CalteZaNativeStandIn.ticks() > 0);

        assertTrue(fragment("Fragment_Background").isHidden());
        assertTrue(fragment("Fragment_Progressbar").isHidden());
        assertNotNull(activity.findViewById(R.id.splashVideo_container));

        finishSplash();
        assertNull(activity.findViewById(R.id.splashVideo_container));
        assertFalse(fragment("Fragment_Background").isHidden());
        assertFalse(fragment("Fragment_Progressbar").isHidden());

        // an asset folder extracts again over its earlier copy
        String target = activity.getFilesDir() + "/Splash";
        assertTrue(FileUtils.extractAssetFolder(activity.getAssets(), "Splash", target));
        assertTrue(FileUtils.extractAssetFolder(activity.getAssets(), "Splash", target));
    }

    @Test
    public void aSplashVideoThatCannotBeOpenedEndsTheSplash() {
        start();
        ShadowMediaPlayer.addException(DataSource.toDataSource(activity, Uri.parse(VIDEO)), new IOException("not found"));
        TextureView video = activity.findViewById(R.id.video_texture_view);
        video.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1280, 720);
        idle();
        assertNull(activity.findViewById(R.id.splashVideo_container));
        assertFalse(fragment("Fragment_Background").isHidden());
    }

    @Test
    public void progressBarShowsTextsAndProgressFromTheEngineAndFromDcmEvents() {
        start();
        finishSplash();
        activity.AndroidThunkJava_SetProgressBarText("Updating", "1/3");
        activity.AndroidThunkJava_UpdateProgressBarProgress(42);
        idle();
        Fragment bar = fragment("Fragment_Progressbar");
        assertEquals("Updating", text(bar, R.id.progressBarBriefText));
        assertEquals("1/3", text(bar, R.id.progressBarDetailText));
        assertEquals("42%", text(bar, R.id.progressBarProgressText));
        assertEquals(42, ((ProgressBar) bar.getView().findViewById(R.id.progressBar)).getProgress());

        activity.AndroidThunkJava_UpdateProgressBarMessage("Checking", "2/3");
        idle();
        assertEquals("Checking", text(bar, R.id.progressBarBriefText));

        activity.AndroidThunkJava_OnUpdateComplete();
        idle();
        assertTrue(bar.isHidden());
        EventBus.getInstance().post(new Event(BaseActivity.EventNames.EVENT_INIT_UNPACK_PROGRESS, null));
        EventBus.getInstance().post(new Event(BaseActivity.EventNames.EVENT_UPDATE_PROGRESS, 77));
        idle();
        assertFalse(bar.isHidden());
        assertEquals("Unpacking game files", text(bar, R.id.progressBarBriefText));
        assertEquals("77%", text(bar, R.id.progressBarProgressText));

        activity.AndroidThunkJava_RemoveProgressBar();
        idle();
        assertNull(fragment("Fragment_Progressbar"));
    }

    @Test
    public void fatMessageBoxHidesProgressAndReportsTheClickedButtonToTheEngine() {
        start();
        finishSplash();
        activity.AndroidThunkJava_CreateFatMessageBox("Title", "<b>Disk</b> full", new String[] {"Retry", "Quit"},
                new String[] {"0", "1"}, 5);
        idle();
        Fragment box = fragment("Fragment_fatMessageBox");
        assertEquals("Disk full", text(box, R.id.fatMessageBoxTextView));
        assertTrue(fragment("Fragment_Progressbar").isHidden());
        LinearLayout buttons = box.getView().findViewById(R.id.fatMessageBoxButtonLinearLayout);
        assertEquals(3, buttons.getChildCount());
        Button quit = (Button) buttons.getChildAt(2);
        assertEquals("Quit", quit.getText().toString());
        quit.performClick();
        assertEquals(1, FatMessageBoxStandIn.calls().size());
        assertEquals(5, FatMessageBoxStandIn.calls().get(0)[0]);
        assertEquals(1, FatMessageBoxStandIn.calls().get(0)[1]);

        activity.AndroidThunkJava_RemoveFatMessageBox();
        idle();
        assertNull(fragment("Fragment_fatMessageBox"));
        assertFalse(fragment("Fragment_Progressbar").isHidden());
    }

    @Test
    public void announcementMarketAndNetworkType() {
        start();
        activity.AndroidThunkJava_ShowAnnouncement("Notice", "Servers restart at <i>5</i>");
        idle();
        Fragment announcement = fragment("Fragment_Announcement");
        assertEquals("Notice", text(announcement, R.id.announcementTitle));
        assertEquals("Servers restart at 5", text(announcement, R.id.announcementText));
        activity.AndroidThunkJava_HideAnnouncement();
        idle();
        assertNull(fragment("Fragment_Announcement"));

        activity.AndroidThunkJava_GoToMarket("https://play.example/store/apps/details?id=x");
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("com.android.vending", store.getPackage());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        assertEquals(NetworkUtils.NETWORK_WIFI, activity.AndroidThunkJava_GetNetworkConnectionType());
        shadowOf(cm).setDefaultNetworkActive(false);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(NetworkUtils.NETWORK_NONE, activity.AndroidThunkJava_GetNetworkConnectionType());
    }

    @Test
    public void updateCompleteWithoutPackedFilesEndsTheTasksAndUnityReadyRemovesTheLauncher() throws Exception {
        start();
        finishSplash();
        activity.AndroidThunkJava_OnUpdateComplete();
        idle();
        activity.RemoveLauncherUI();
        idle();
        assertFalse(CalteZaNativeStandIn.isRunning());
        assertNull(activity.findViewById(R.id.rootFrameLayout));
        int ticks = CalteZaNativeStandIn.ticks();
        Thread.sleep(60);
        idle();
        assertEquals(ticks, CalteZaNativeStandIn.ticks());
    }

    @Implements(GCloud.class)
    public static class FailingGCloud {
        @Implementation
        protected boolean initialize(Context context) {
            return false;
        }
    }

    @Test
    @Config(shadows = FailingGCloud.class)
    public void gcloudFailureFinishesWithoutStartingTheEngine() {
        start();
        assertTrue(activity.isFinishing());
        assertFalse(CalteZaNativeStandIn.isRunning());
        assertNull(CalteZaNativeStandIn.engineSettings().get("gameId"));
    }
}
