package com.calteza.standin;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Stand-in for the calteza launcher's native library behind JNIBridge, as a Robolectric shadow.
 * The CalteZa update engine is a host program and is not rebuilt: it keeps the settings and paths it is
 * given, and counts its ticks between start and stop. The DCM decompressor does its work: buffers are
 * direct ByteBuffers, packed files are zlib streams inflated into the target folder, and the CRC
 * (CRC-32, hex) of the unpacked data is checked before it is written and when a file is verified.
 */
@Implements(className = "com.calteza.module_launcher.JNIBridge")
public class CalteZaNativeStandIn {
    public static final int ERROR_INPUT = 1;
    public static final int ERROR_SIZE = 2;
    public static final int ERROR_DATA = 3;
    public static final int ERROR_CRC = 4;
    public static final int ERROR_WRITE = 5;

    private static final Map<String, String> engineSettings = new LinkedHashMap<>();
    private static volatile boolean running;
    private static volatile int ticks;

    /** What the engine was given (game ids, update URL, paths, locale), by name. */
    public static synchronized Map<String, String> engineSettings() {
        return new LinkedHashMap<>(engineSettings);
    }

    public static boolean isRunning() {
        return running;
    }

    public static int ticks() {
        return ticks;
    }

    @Resetter
    public static synchronized void reset() {
        engineSettings.clear();
        running = false;
        ticks = 0;
    }

    private static synchronized void put(String key, Object value) {
        engineSettings.put(key, String.valueOf(value));
    }

    @Implementation
    protected static void initEngineGcloud(int gameId, int channelId, String gameKey, String updateUrl,
                                           boolean enableSNI, String gTestAppVersion) {
        put("gameId", gameId);
        put("channelId", channelId);
        put("gameKey", gameKey);
        put("updateUrl", updateUrl);
        put("enableSNI", enableSNI);
        put("gTestAppVersion", gTestAppVersion);
    }

    @Implementation
    protected static void initEngineNecessaryPaths(Context context, String cachePath, String downloadPath,
                                                   String apkPath, String persistentPath) {
        put("cachePath", cachePath);
        put("downloadPath", downloadPath);
        put("apkPath", apkPath);
        put("persistentPath", persistentPath);
    }

    @Implementation
    protected static void nativeSetLocale(String language, String script, String region) {
        put("locale", language + "-" + script + "-" + region);
    }

    @Implementation
    protected static void initGameCsbPaths(String updatePath, String gameCsbPath, String localAssetPath) {
        put("updatePath", updatePath);
        put("gameCsbPath", gameCsbPath);
        put("localAssetPath", localAssetPath);
    }

    @Implementation
    protected static void nativeStartCalteZa() {
        running = true;
    }

    @Implementation
    protected static void nativeTickCalteZa() {
        if (running) {
            ticks++;
        }
    }

    @Implementation
    protected static void nativeStopCalteZa() {
        running = false;
    }

    @Implementation
    protected static ByteBuffer nativeCreateBuffer(int size) {
        return size < 0 ? null : ByteBuffer.allocateDirect(size);
    }

    @Implementation
    protected static void nativeFreeBuffer(ByteBuffer buffer) {
        // a direct buffer is freed with its last reference
    }

    @Implementation
    protected static int decompress(ByteBuffer buffer, String outputPath, long packedSize, String crc) {
        if (buffer == null || outputPath == null) {
            return ERROR_INPUT;
        }
        ByteBuffer in = buffer.duplicate();
        if (in.remaining() != packedSize) {
            return ERROR_SIZE;
        }
        byte[] packed = new byte[in.remaining()];
        in.get(packed);
        Inflater inflater = new Inflater();
        ByteArrayOutputStream unpacked = new ByteArrayOutputStream();
        try {
            inflater.setInput(packed);
            byte[] chunk = new byte[8192];
            while (!inflater.finished()) {
                int n = inflater.inflate(chunk);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    return ERROR_DATA;
                }
                unpacked.write(chunk, 0, n);
            }
        } catch (DataFormatException e) {
            return ERROR_DATA;
        } finally {
            inflater.end();
        }
        byte[] data = unpacked.toByteArray();
        CRC32 crc32 = new CRC32();
        crc32.update(data);
        if (!crcMatches(crc32, crc)) {
            return ERROR_CRC;
        }
        File target = new File(outputPath);
        File folder = target.getParentFile();
        if (folder != null) {
            folder.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(target)) {
            out.write(data);
        } catch (IOException e) {
            return ERROR_WRITE;
        }
        return 0;
    }

    @Implementation
    protected static boolean checkFileIntegrity(String filePath, String crc) {
        File file = new File(filePath);
        if (!file.isFile()) {
            return false;
        }
        CRC32 crc32 = new CRC32();
        try (InputStream in = new FileInputStream(file)) {
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) != -1) {
                crc32.update(chunk, 0, n);
            }
        } catch (IOException e) {
            return false;
        }
        return crcMatches(crc32, crc);
    }

    private static boolean crcMatches(CRC32 crc32, String crc) {
        try {
            return crc != null && Long.parseLong(crc.trim(), 16) == crc32.getValue();
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
