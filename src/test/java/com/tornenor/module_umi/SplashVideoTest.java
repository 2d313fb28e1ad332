package com.tornenor.module_umi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import umi.standin.ShadowReporter;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SplashVideoTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private LauncherRun run;

    @Before
    public void setUp() throws Exception {
        LauncherRun.reset();
    }

    @After
    public void tearDown() {
        run.finish();
    }

    @Test
    public void playsTheRawVideoNamedByTheConfiguredPathThenRemovesIt() throws Exception {
        File copy = new File(context.getFilesDir(), "videosplash.mp4");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.fromFile(copy)), new ShadowMediaPlayer.MediaInfo(2000, 0));
        run = new LauncherRun();
        assertNotNull(run.fragment("Fragment_Splashvideo"));
        try (InputStream raw = context.getResources().openRawResource(R.raw.videosplash)) {
            assertArrayEquals(raw.readAllBytes(), Files.readAllBytes(copy.toPath()));
        }
        assertTrue(ShadowReporter.events().contains("[UMI][Android]SplashVideoPlay"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertTrue(ShadowReporter.events().contains("[UMI][Android]SplashVideoComplete"));
        assertTrue(ShadowReporter.events().contains("[UMI][Android]SplashVideoEnd|true"));
        assertNull(run.activity.findViewById(R.id.splashVideo_container));
    }

    @Test
    public void debuggableBuildSkipsTheVideo() throws Exception {
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        run = new LauncherRun();
        assertNull(run.fragment("Fragment_Splashvideo"));
        assertNull(run.activity.findViewById(R.id.splashVideo_container));
    }
}
