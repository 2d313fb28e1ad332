package com.welvatix.sgameGlobal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;
import com.welvatix.Common.ZalvetraEx;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * "Start" run, not a test (its name matches no surefire include): hosts the app under Robolectric,
 * the manifest's Application (GameApplication) and launcher Activity (SGameGlobalActivity), through
 * the launcher's tasks to the engine hand-over; then does what the engine does when it is ready
 * (UnityReady, ClientCloseVideo). Prints what it shows and saves target/start-screenshot.png, the
 * screen at the hand-over. Run with: mvn -q test -Pstart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land-mdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("START application: " + app.getClass().getName());
        System.out.println("START activity: " + activity.getClass().getName() + " title=\"" + activity.getTitle() + "\"");

        handOver((ZalvetraEx) activity, "target/start-screenshot.png");
    }

    /**
     * Runs the launcher's tasks until the engine's player is under the launcher UI, prints the tree and saves the
     * screen there; then does what the engine does when it is ready and prints the tree again.
     */
    public static void handOver(ZalvetraEx game, String screenshot) throws Exception {
        ViewGroup root = (ViewGroup) game.getWindow().getDecorView();
        until(() -> root.getChildAt(0) instanceof UnityPlayer);
        System.out.println("START hand-over: OnLauncherTaskComplete put the engine's player under the launcher UI");
        dump(root, 1);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("start.screenshot", screenshot));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("START screenshot: " + png.getAbsolutePath() + " " + bitmap.getWidth() + "x" + bitmap.getHeight());

        // the engine, once its first scene runs
        game.UnityReady();
        game.ClientCloseVideo();
        until(() -> game.findViewById(com.tornenor.module_umi.R.id.rootFrameLayout) == null);
        System.out.println("START engine ready: ClientCloseVideo removed the launcher UI");
        dump(root, 1);
        for (String[] m : UnityPlayer.sentMessages()) {
            System.out.println("START to engine: " + m[0] + "." + m[1] + "(" + m[2] + ")");
        }
    }

    /** Lets the launcher's task poll (every 333 ms on its "UMISerialTask" thread) run until the condition holds. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(333));
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (looper.getThread().getName().equals("UMISerialTask") && looper.getThread().isAlive()) {
                    shadowOf(looper).idle();
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("the start did not get there");
        }
    }

    private static void dump(View v, int depth) {
        if (v.getVisibility() != View.VISIBLE) return;
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println("START " + "  ".repeat(depth) + v.getClass().getSimpleName() + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1);
        }
    }
}
