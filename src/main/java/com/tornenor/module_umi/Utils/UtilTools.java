/*
 * Static helpers that give the lowercase hex MD5 digest of a string, read an entire stream into a
 * UTF-8 string, and fetch an id from ccs.get_bq_id, caching it.
 */
package com.tornenor.module_umi.Utils;

import android.util.Log;

import logger.ccs;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class UtilTools {

    private static final String TAG = "UtilTools";
    private static String cachedBqID = null; // 缓存 BQ ID

    /**
     * The string is hashed in the default charset, and the result is 32 hex characters; a null
     * input throws inside the try block, so null is returned.
     */
    public static String getMD5(String data) {
        try {
            //MD5摘要
            MessageDigest md = MessageDigest.getInstance("MD5");  //新建一个MD5摘要
            md.update(data.getBytes());  //更新md5，需要传入byte[]
            return hexHash(md);
        } catch (Exception e) {
            Log.e(TAG,"UtilTools Exception is " + e.getMessage());
            return null;
        }
    }

    private static String hexHash(MessageDigest md) {
        StringBuilder hash = new StringBuilder();
        for (byte b : md.digest())
            hash.append(Integer.toHexString((b >> 4) & 0xf)).append(Integer.toHexString(b & 0xf));
        return hash.toString();
    }

    /**
     * Reads to end of stream and decodes the bytes as UTF-8. The input stream is closed on every
     * path, and on a read error the partial bytes are dropped and "" is returned.
     */
    public static String convertStream2String(InputStream inputStream) {
        String result = "";
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buff = new byte[1024];
        int hasRead = 0;
        try {
            while ((hasRead = inputStream.read(buff)) != -1) {
                outputStream.write(buff, 0, hasRead);
            }
            outputStream.flush();
            result = outputStream.toString("UTF-8");
        } catch (Exception e) {
            Log.e(TAG,"UtilTools convertStream2String Exception is " + e.getMessage());
        } finally {
            try {
                inputStream.close();
                outputStream.close();
            } catch (Exception e) {
                Log.e(TAG,"UtilTools convertStream2String Exception is " + e.getMessage());
            }
        }
        return result;
    }

    public static String getBqID() {
        // The cache only holds once a non-null value comes back, so a null result is fetched again
        // on the next call.
        if (cachedBqID == null) {
            cachedBqID = ccs.get_bq_id();
        }
        return cachedBqID;
    }
}
