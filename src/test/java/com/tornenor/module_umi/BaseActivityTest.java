package com.tornenor.module_umi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import androidx.lifecycle.LifecycleRegistry;

import com.tornenor.module_umi.Helper.RunningState;

import java.util.EnumSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import umi.api;
import umi.standin.ShadowReporter;
import umi.task_type;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BaseActivityTest {
    private LauncherRun run;

    @Before
    public void setUp() throws Exception {
        LauncherRun.reset();
    }

    @After
    public void tearDown() {
        if (run != null) {
            run.finish();
        }
    }

    @Test
    public void launcherShowsBackgroundAndProgressThenMovesThroughTheStages() throws Exception {
        run = new LauncherRun();
        String bqId = logger.ccs.get_bq_id();
        assertTrue(run.shown("Fragment_Background"));
        assertTrue(run.shown("Fragment_Progressbar"));
        ImageView background = run.fragment("Fragment_Background").requireView().findViewById(R.id.backgroundImg);
        assertNotNull(background.getDrawable());
        run.until(() -> RunningState.getCurrentState() == 101);
        assertEquals(bqId + "-101", run.text("Fragment_Background", R.id.userInfoText));
        run.until(() -> RunningState.getCurrentState() == 103);
        assertEquals(bqId + "-103", run.text("Fragment_Background", R.id.userInfoText));
    }

    @Test
    public void finishedTasksShowLoadingStartTheEngineOnceAndTheEngineRemovesTheLauncher() throws Exception {
        run = new LauncherRun();
        LifecycleRegistry lifecycle = (LifecycleRegistry) run.activity.getLifecycle();
        int observers = lifecycle.getObserverCount();
        run.until(() -> run.shown("Fragment_Loading"));
        assertEquals("Loading...", run.text("Fragment_Loading", R.id.tipsText));
        assertFalse(run.shown("Fragment_Progressbar"));
        run.until(() -> ShadowReporter.events().contains("[UMI][Android]ExecuteTaskStop"));
        assertEquals(1, run.activity.completions);
        assertEquals(103, RunningState.getCurrentState());

        run.activity.UMIShowUnityPlayer();
        run.until(() -> run.activity.findViewById(R.id.rootFrameLayout) == null);
        assertEquals(104, RunningState.getCurrentState());
        assertNull(run.fragment("Fragment_Loading"));
        // the launcher's bus listeners (UMIManager 8, splash video 4) let go of the Activity
        assertTrue(lifecycle.getObserverCount() <= observers - 12);
    }

    @Test
    public void engineThatCannotStartStillLetsTheGameStart() throws Exception {
        assertTrue(api.begin(EnumSet.of(task_type.unzip), "{}")); // the engine runs one task set at a time
        run = new LauncherRun();
        run.until(() -> run.shown("Fragment_Loading"));
        assertEquals(1, run.activity.completions);
        api.end();
    }
}
