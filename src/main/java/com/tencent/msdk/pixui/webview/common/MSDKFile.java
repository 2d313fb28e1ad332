/*
 * Static helpers that move file bytes as Base64 text: writeFile decodes a Base64 string and writes
 * the bytes to a path, readFile reads a whole file back as Base64, and readAsset returns an APK
 * asset as a plain string. None of them throw; failures are logged under one tag and become false
 * or an empty string.
 */
package com.tencent.msdk.pixui.webview.common;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MSDKFile {
    private static final String MFILE_TAG = "MSDKFile";

    /**
     * Returns true only when decoding and writing both succeed; a string that fails to decode, or
     * a path that cannot be opened, is caught and yields false. Flush and close run in finally on
     * both paths, and a failure there is only logged without changing the result.
     */
    public static boolean writeFile(String filePath, String base64Data) {
        File file = new File(filePath);

        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            outputStream.write(Base64.decode(base64Data, Base64.DEFAULT));
            return true;
        } catch (Exception e) {
            Log.e(MFILE_TAG, "write file with error: " + e.getMessage());
            return false;
        } finally {
            try {
                if (null != outputStream) {
                    outputStream.flush();
                    outputStream.close();
                }
            } catch (IOException e) {
                Log.e(MFILE_TAG, "write file finally" + e.getMessage());
            }
        }
    }

    public static String readFile(String filePath) {
        FileInputStream fis = null;
        ByteArrayOutputStream bos = null;
        try {
            File file = new File(filePath);
            fis = new FileInputStream(file);
            bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len = 0;

            // Copies in 4096-byte chunks until read reports end of file, gathering the whole file
            // in memory; a 10000-byte file takes reads of 4096, 4096 and 1808 bytes.
            while ((len = fis.read(buf)) > 0) {
                bos.write(buf, 0, len);
            }
            byte[] data = bos.toByteArray();
            // DEFAULT flags put line breaks into the Base64 text; writeFile decodes with the same
            // flags, so the two round-trip.
            return Base64.encodeToString(data, Base64.DEFAULT);
        } catch (Exception e) {
            Log.e(MFILE_TAG, "read file with error: " + e.getMessage());
        } finally {
            if (null != fis) {
                try {
                    fis.close();
                } catch (IOException e) {
                    Log.e(MFILE_TAG, "read file with close error: " + e.getMessage());
                }
            }

            if (null != bos) {
                try {
                    bos.close();
                } catch (IOException e) {
                    Log.e(MFILE_TAG, "read file with close error: " + e.getMessage());
                }
            }
        }
        // Reached only after an exception, so a missing or unreadable file gives an empty string
        // rather than null.
        return "";
    }

    public static String readAsset(Context context, String filePath) {
        if (context == null) {
            return "";
        }
        if (filePath == null || filePath.isEmpty()) {
            return "";
        }
        String result = "";
        byte[] buffer = null;
        InputStream is = null;
        try {
            is = context.getAssets().open(filePath);
            // The buffer is sized from available() and filled by one read; the bytes become a
            // String in the platform default charset.
            int len = is.available();
            buffer = new byte[len];
            if (is.read(buffer) == -1) {
                Log.e(MFILE_TAG, "read file error");
            }
        } catch (Exception e) {
            Log.e(MFILE_TAG, "read file with error: " + e.getMessage());
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    Log.e(MFILE_TAG, "read file with close error: " + e.getMessage());
                }
            }
        }
        if (null != buffer) {
            result = new String(buffer);
        }
        return result;
    }
}
