package com.example.myadpflib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CountDownLatch;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

/** The engine's performance calls (ADPF), on SDK 35 as Robolectric hosts it. */
@RunWith(RobolectricTestRunner.class)
public class MainLibTest {
    @Test
    public void renderThreadIsFoundByItsNameAmongTheProcessThreads() throws Exception {
        ShadowProcess.setPid((int) ProcessHandle.current().pid());
        MainLib lib = new MainLib();
        assertTrue(lib.init(ApplicationProvider.getApplicationContext()));
        assertEquals(-1, lib.getRenderTid());

        CountDownLatch running = new CountDownLatch(1);
        CountDownLatch done = new CountDownLatch(1);
        Thread render = new Thread(() -> {
            running.countDown();
            try {
                done.await();
            } catch (InterruptedException ignored) {
            }
        }, "UnityGfxDeviceW");
        render.start();
        running.await();
        try {
            int tid = lib.getRenderTid();
            assertEquals("UnityGfxDeviceW", Files.readString(Path.of("/proc/self/task/" + tid + "/comm")).trim());
        } finally {
            done.countDown();
            render.join();
        }
    }

    @Test
    public void platformFeaturesItLacksAnswerTheSentinels() {
        MainLib lib = new MainLib();
        lib.init(ApplicationProvider.getApplicationContext());
        // SDK 35 has the health manager but not its API 36 headroom methods
        assertEquals(-1f, lib.getCpuHeadroom(), 0f);
        assertEquals(-1f, lib.getGpuHeadroom(), 0f);
        assertArrayEquals(new long[]{-1, -1}, lib.getCpuHeadroomCalculationWindowRange());
        assertEquals(-1, lib.getGpuHeadroomMinIntervalMillis());
        // no performance hint service here: no session, and reports say so (-1, not the -2 of a failed report)
        assertFalse(lib.createPerformanceHintSession(new int[]{lib.getPid()}, 16_000_000L));
        assertEquals(-1, lib.reportActualWorkDuration(10_000_000L));
        assertFalse(lib.updateTargetWorkDuration(8_000_000L));
    }
}
