package com.elriren.gcloud.newapkchannel;

import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

/**
 * Reads the install channel written into an APK: the comment of the archive's end-of-central-
 * directory record.
 */
public class ApkChannelUtil {
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_SIZE = 22;

    /**
     * Returns the channel, or null when the file can't be read or carries none.
     */
    public static String readChannel(String apk) {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long length = file.length();
            // the record ends the file, followed only by its comment (at most 0xffff bytes)
            for (long pos = length - EOCD_SIZE; pos >= 0 && pos >= length - EOCD_SIZE - 0xffff; pos--) {
                file.seek(pos);
                if (Integer.reverseBytes(file.readInt()) != EOCD_SIGNATURE) {
                    continue;
                }
                file.seek(pos + EOCD_SIZE - 2);
                int commentLength = Short.reverseBytes(file.readShort()) & 0xffff;
                if (pos + EOCD_SIZE + commentLength != length) {
                    continue;
                }
                byte[] comment = new byte[commentLength];
                file.readFully(comment);
                String channel = new String(comment, StandardCharsets.UTF_8).trim();
                return channel.isEmpty() ? null : channel;
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}
