package com.tornenor.module_umi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tornenor.module_umi.Tasks.UMITaskConfig;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import umi.standin.ShadowCcs;
import umi.standin.ShadowReporter;
import umi.standin.UmiEngine;

/**
 * Starts the launcher Activity under Robolectric and drives its task poll (every 333 ms on the
 * "UMISerialTask" thread) by advancing the clock.
 */
public class LauncherRun {
    /** The game Activity as ZalvetraEx makes it: the engine starts only after the launcher. */
    public static class GameActivity extends BaseActivity {
        public int completions;

        public GameActivity() {
            DelayStartUnit();
        }

        @Override
        public void OnLauncherTaskComplete() {
            super.OnLauncherTaskComplete();
            completions++;
        }
    }

    public final ActivityController<GameActivity> controller;
    public final GameActivity activity;

    /** Clears what the launcher and the stand-ins keep between runs in one process. */
    public static void reset() throws Exception {
        ShadowCcs.reset();
        ShadowReporter.reset();
        UmiEngine.reset();
        Field config = UMITaskConfig.class.getDeclaredField("instance");
        config.setAccessible(true);
        config.set(null, null);
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        BQConfig.getInstance().setVideoPath("android.resource://" + pkg + "/" + R.raw.videosplash);
    }

    public LauncherRun(Intent intent) {
        controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public LauncherRun() {
        this(null);
    }

    /** Lets tick after tick run until the condition holds (fails after 300 ticks). */
    public void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(333));
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (looper.getThread().getName().equals("UMISerialTask") && looper.getThread().isAlive()) {
                    shadowOf(looper).idle();
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            if (!condition.getAsBoolean()) {
                Thread.sleep(5);
            }
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    public Fragment fragment(String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.isAdded() ? fragment : null;
    }

    public boolean shown(String tag) {
        Fragment fragment = fragment(tag);
        return fragment != null && !fragment.isHidden() && fragment.getView() != null;
    }

    public String text(String tag, int id) {
        View view = fragment(tag).requireView().findViewById(id);
        return ((TextView) view).getText().toString();
    }

    public void finish() {
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
