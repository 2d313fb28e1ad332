package com.welvatix.sgameGlobalESports;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welvatix.sgameGlobal.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Start run of the e-sports variant, not a test (its name matches no surefire include): hosts this
 * package's GameApplication (on the calteza launcher's BaseApplication) and SGameGlobalESportsActivity
 * (on ZalvetraEx) under Robolectric, through the launcher's tasks to the engine hand-over; then does
 * what the engine does when it is ready (UnityReady, ClientCloseVideo). Prints what it shows and saves
 * target/start-esports-screenshot.png, the screen at the hand-over. Run with: mvn -q test -Pstart-esports
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = GameApplication.class, qualifiers = "w640dp-h360dp-land-mdpi")
public class ESportsStartApp {

    @Test
    public void start() throws Exception {
        SGameGlobalESportsActivity activity = Robolectric.buildActivity(SGameGlobalESportsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("START application: " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("START activity: " + activity.getClass().getName() + " title=\"" + activity.getTitle() + "\"");

        StartApp.handOver(activity, "target/start-esports-screenshot.png");
    }
}
