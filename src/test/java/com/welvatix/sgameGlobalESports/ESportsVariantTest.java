package com.welvatix.sgameGlobalESports;

import static org.junit.Assert.assertSame;

import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;
import com.welvatix.sgameGlobal.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The e-sports variant: its Application on the calteza launcher's base, its Activity on ZalvetraEx. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public class ESportsVariantTest {
    @Test
    public void startsOnTheCaltezaApplicationAndRunsTheLauncherToTheEngineHandOver() throws Exception {
        // ZalvetraEx and the current launcher read the application context through this
        assertSame(RuntimeEnvironment.getApplication(), com.tornenor.module_umi.BaseApplication.getAppContext());
        ActivityController<SGameGlobalESportsActivity> controller =
                Robolectric.buildActivity(SGameGlobalESportsActivity.class).setup();
        ViewGroup root = (ViewGroup) controller.get().getWindow().getDecorView();
        StartApp.until(() -> root.getChildAt(0) instanceof UnityPlayer);
        controller.pause().stop().destroy();
    }
}
