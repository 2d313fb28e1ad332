package com.calteza.module_launcher;

import android.content.Context;

import java.nio.ByteBuffer;

/**
 * Java side of the launcher's native library: the CalteZa update engine (configured, started, ticked
 * every 16 ms and stopped by BaseActivity) and the DCM decompressor with its buffers and CRC check.
 */
public class JNIBridge {
    public static native void initEngineGcloud(int gameId, int channelId, String gameKey, String updateUrl,
                                               boolean enableSNI, String gTestAppVersion);

    public static native void initEngineNecessaryPaths(Context context, String cachePath, String downloadPath,
                                                       String apkPath, String persistentPath);

    public static native void nativeSetLocale(String language, String script, String region);

    public static native void initGameCsbPaths(String updatePath, String gameCsbPath, String localAssetPath);

    public static native void nativeStartCalteZa();

    public static native void nativeTickCalteZa();

    public static native void nativeStopCalteZa();

    /** Allocates a direct buffer of the given size, or returns null when it cannot. */
    public static native ByteBuffer nativeCreateBuffer(int size);

    public static native void nativeFreeBuffer(ByteBuffer buffer);

    /** Decompresses the buffer's packed data into outputPath; 0 on success, else an error code. */
    public static native int decompress(ByteBuffer buffer, String outputPath, long packedSize, String crc);

    /** True when the file exists and its CRC matches. */
    public static native boolean checkFileIntegrity(String filePath, String crc);
}
