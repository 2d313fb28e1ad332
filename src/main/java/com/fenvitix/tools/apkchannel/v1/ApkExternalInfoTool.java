package com.fenvitix.tools.apkchannel.v1;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/** Reads the channel that a v1-signed APK carries as its zip comment. */
public class ApkExternalInfoTool {
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_SIZE = 22;

    /** The zip comment, trimmed, or null when there is none. */
    public static String readChannelId(File apk) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            ByteBuffer eocd = findEndOfCentralDirectory(file);
            int commentLength = eocd.getShort(20) & 0xffff;
            if (commentLength == 0) {
                return null;
            }
            byte[] comment = new byte[commentLength];
            eocd.position(EOCD_SIZE);
            eocd.get(comment);
            String channel = new String(comment, StandardCharsets.UTF_8).trim();
            return channel.isEmpty() ? null : channel;
        }
    }

    /** The end-of-central-directory record with its comment, little-endian, from position 0. */
    public static ByteBuffer findEndOfCentralDirectory(RandomAccessFile file) throws IOException {
        long length = file.length();
        int tail = (int) Math.min(length, EOCD_SIZE + 0xffff);
        byte[] bytes = new byte[tail];
        file.seek(length - tail);
        file.readFully(bytes);
        ByteBuffer buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        for (int at = tail - EOCD_SIZE; at >= 0; at--) {
            if (buffer.getInt(at) == EOCD_SIGNATURE && (buffer.getShort(at + 20) & 0xffff) == tail - EOCD_SIZE - at) {
                buffer.position(at);
                return buffer.slice().order(ByteOrder.LITTLE_ENDIAN);
            }
        }
        throw new IOException("not a zip file: no end of central directory");
    }
}
