package com.calteza.module_launcher.DCMPS;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.calteza.module_launcher.BaseApplication;
import com.calteza.module_launcher.Helper.Event;
import com.calteza.module_launcher.Helper.EventBus;
import com.calteza.module_launcher.Utils.SystemUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Observer;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** DCM: packed native files read from the APK's lib/<abi>/, CRC-checked and unpacked into their folders. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DCMManagerTest {
    private static final byte[] LIB = "native library bytes ".repeat(300).getBytes(StandardCharsets.UTF_8);
    private static final byte[] CSB = "level data ".repeat(200).getBytes(StandardCharsets.UTF_8);

    private Application app;
    private DCMManager dcm;
    private final AtomicInteger result = new AtomicInteger(Integer.MIN_VALUE);
    private CountDownLatch done;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        dcm = DCMManager.getInstance();
        dcm.initialize(app);
        // the singletons outlive the test's application: point them at this one
        EnvironmentProvider.getInstance().initialize(app);
        dcm.mContext = app;
        dcm.Reset();
    }

    private static byte[] pack(byte[] data) {
        Deflater deflater = new Deflater();
        deflater.setInput(data);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        while (!deflater.finished()) {
            out.write(chunk, 0, deflater.deflate(chunk));
        }
        return out.toByteArray();
    }

    private static String crc(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        return Long.toHexString(crc.getValue());
    }

    private static JSONObject lib(String name, byte[] packed, String crc, String type) throws Exception {
        return new JSONObject().put("name", name).put("crc", crc).put("size", packed.length).put("type", type);
    }

    /** An APK holding the packed files, and assetsInfo naming them under "NativeAssets" (and none under "CalteZa"). */
    private void apkWith(JSONObject... libs) throws Exception {
        String abi = SystemUtils.getUseableCPUABI();
        File apk = new File(app.getCacheDir(), "base.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            for (JSONObject lib : libs) {
                zip.putNextEntry(new ZipEntry("lib/" + abi + "/" + lib.getString("name")));
                zip.write(pack(lib.getString("name").startsWith("lib0_") ? CSB : LIB));
                zip.closeEntry();
            }
        }
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.sourceDir =
                apk.getPath();
        JSONArray list = new JSONArray();
        for (JSONObject lib : libs) {
            list.put(lib);
        }
        dcm.assetsInfoObj = new JSONObject()
                .put("NativeAssets", new JSONObject().put("library", new JSONObject().put(abi, list)))
                .put("CalteZa", new JSONObject().put("library", new JSONObject().put(abi, new JSONArray())));
    }

    private int runNative() throws Exception {
        done = new CountDownLatch(1);
        dcm.setTaskCompleteCallback(new OnTaskCompleted() {
            @Override
            public void onTaskCompleted() {
                result.set(0);
                done.countDown();
            }

            @Override
            public void onTaskFailed(int code) {
                result.set(code);
                done.countDown();
            }
        });
        dcm.runNativeTask();
        assertTrue("DCM finished", done.await(10, TimeUnit.SECONDS));
        dcm.Reset();
        return result.get();
    }

    private File libFile(String name) {
        return new File(EnvironmentProvider.getInstance().getFilePathWithType("lib"), name);
    }

    @Test
    public void unpacksLibsAndCsbIntoTheirFoldersWithProgressThenSkipsVerifiedFiles() throws Exception {
        apkWith(lib("libgame_cp.so", pack(LIB), crc(LIB), "lib"), lib("lib0_level.so", pack(CSB), crc(CSB), "csb"));
        List<Object> events = new CopyOnWriteArrayList<>();
        Observer observer = (o, arg) -> events.add(((Event) arg).getType() + ":" + ((Event) arg).getData());
        EventBus.getInstance().register("EventInitUnpackProgress", observer);
        EventBus.getInstance().register("EventUpdateProgress", observer);

        assertEquals(0, runNative());
        assertArrayEquals(LIB, Files.readAllBytes(libFile("libgame.so").toPath()));
        File csb = new File(EnvironmentProvider.getInstance().getFilePathWithType("csb"), "0/level.so");
        assertArrayEquals(CSB, Files.readAllBytes(csb.toPath()));
        assertEquals(List.of("EventInitUnpackProgress:null", "EventUpdateProgress:50", "EventUpdateProgress:100"), events);

        long written = libFile("libgame.so").lastModified();
        events.clear();
        assertEquals(0, runNative());
        assertTrue(events.isEmpty());
        assertEquals(written, libFile("libgame.so").lastModified());
        EventBus.destroyInstance();
    }

    @Test
    public void aWrongCrcFailsTheTaskAndWritesNothing() throws Exception {
        apkWith(lib("libgame_cp.so", pack(LIB), "1234abcd", "lib"));
        assertEquals(-1, runNative());
        assertFalse(libFile("libgame.so").exists());
    }

    @Test
    public void aBufferThatCannotBeMadeFailsTheTaskInsteadOfKillingIt() throws Exception {
        apkWith(new JSONObject().put("name", "libgame_cp.so").put("crc", crc(LIB)).put("size", -1));
        assertEquals(-1, runNative());
    }

    @Test
    public void aTaskRunWithoutCallbackDoesNotBlockTheNextOne() throws Exception {
        apkWith(lib("libgame_cp.so", pack(LIB), crc(LIB), "lib"));
        dcm.runPreTask();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("DCM")) {
                thread.join(10000);
            }
        }
        assertEquals(0, runNative());
        assertTrue(libFile("libgame.so").exists());
    }
}
