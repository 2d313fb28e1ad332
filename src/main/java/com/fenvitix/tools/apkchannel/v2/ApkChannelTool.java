package com.fenvitix.tools.apkchannel.v2;

import com.fenvitix.tools.apkchannel.v1.ApkExternalInfoTool;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Reads the channel that a v2-signed APK carries in its APK Signing Block, as the value of the id-value pair
 * CHANNEL_ID (the channel text, or a JSON object with a "channel" key).
 */
public class ApkChannelTool {
    public static final int CHANNEL_ID = 0x71777777;
    private static final String MAGIC = "APK Sig Block 42";

    /** The channel, or null when the signing block holds none. */
    public static String readChannel(String apkPath) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(apkPath, "r")) {
            long centralDirectory = ApkExternalInfoTool.findEndOfCentralDirectory(file).getInt(16) & 0xffffffffL;
            if (centralDirectory < 24) {
                throw new IOException("no APK Signing Block");
            }
            ByteBuffer footer = read(file, centralDirectory - 24, 24);
            if (!MAGIC.equals(new String(footer.array(), 8, 16, StandardCharsets.US_ASCII))) {
                throw new IOException("no APK Signing Block");
            }
            long blockSize = footer.getLong(0);
            if (blockSize < 24 || blockSize > centralDirectory - 8) {
                throw new IOException("bad APK Signing Block size " + blockSize);
            }
            // the block: its size, the id-value pairs, its size again and the magic (the footer read above)
            ByteBuffer pairs = read(file, centralDirectory - blockSize, (int) blockSize - 24);
            while (pairs.remaining() >= 12) {
                long length = pairs.getLong();
                int id = pairs.getInt();
                if (length < 4 || length - 4 > pairs.remaining()) {
                    throw new IOException("bad APK Signing Block entry");
                }
                if (id == CHANNEL_ID) {
                    byte[] value = new byte[(int) length - 4];
                    pairs.get(value);
                    return channelOf(new String(value, StandardCharsets.UTF_8));
                }
                pairs.position(pairs.position() + (int) length - 4);
            }
            return null;
        }
    }

    private static String channelOf(String value) {
        if (value.startsWith("{")) {
            try {
                return new org.json.JSONObject(value).optString("channel", null);
            } catch (org.json.JSONException e) {
                return null;
            }
        }
        return value;
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
