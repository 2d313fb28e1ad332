package com.tencent.msdk.u3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.os.Debug;
import android.widget.TextView;
import com.unity3d.player.UnityPlayer;
import java.nio.charset.StandardCharsets;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DebugMemInfoTest.ProcessMemory.class)
public class DebugMemInfoTest {
    /** The device's memory report, which Robolectric leaves out: fixed PSS figures per process. */
    @Implements(ActivityManager.class)
    public static class ProcessMemory extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                infos[i].dalvikPss = 1200;
                infos[i].nativePss = 3400;
            }
            return infos;
        }
    }

    @Before
    public void setUp() {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void reportsMemoryShowsToastAndDialog() {
        String memory = new String(DebugMemInfo.getmem_result("mem"), StandardCharsets.UTF_8);
        assertTrue(memory, memory.startsWith("mem{\n dalvikPss:1200\n nativePss:3400\n TotalPss:"));

        DebugMemInfo.toastMemInfo("pss 12");
        assertEquals("pss 12", ShadowToast.getTextOfLatestToast());

        DebugMemInfo.ShowDialog("low memory");
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("low memory", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
