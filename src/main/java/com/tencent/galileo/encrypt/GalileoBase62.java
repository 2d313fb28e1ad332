/*
 * Strings made only of letters, digits and underscores, including the empty string, come back
 * unchanged. Any other string is read as a UTF-8 bit stream from its end backwards, mapped through
 * the 62-letter table and prefixed with "base62".
 */
package com.tencent.galileo.encrypt;

import java.nio.charset.StandardCharsets;

public class GalileoBase62 {

    private static final String ENC_TABLE = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final int MASK_6_BITS = 0x3f;
    private static final int MASK_5_BITS = 0x1f;
    private static final int COMPACT_MASK = 0x1e;

    public static String encode(String source) {
        if (source.matches("^[a-zA-Z0-9_]*$")) {
            return source;
        }
        byte[] sourceBytes = source.getBytes(StandardCharsets.UTF_8);

        int[] intArray = new int[sourceBytes.length];
        for (int i = 0; i < sourceBytes.length; i++) {
            intArray[i] = sourceBytes[i] & 0xff;
        }

        StringBuilder encoded = new StringBuilder();
        int length = 8 * sourceBytes.length;
        int bits;
        for (; length > 0; length -= bits) {
            int byteValue = getByte(intArray, length);
            char x;
            int b = byteValue & MASK_6_BITS;
            bits = 6;
            // Groups with bits 1 to 4 all set (30, 31, 62, 63) emit index 30 or 31 and consume
            // only five bits, so no index reaches 62. For "-" (byte 45) the first group is 45,
            // giving 't'; the two bits left give 0, giving 'A'; the result is "base62tA".
            if ((byteValue & COMPACT_MASK) == COMPACT_MASK) {
                // only the final group may still take all six bits
                if (length > 6 || b > MASK_5_BITS) {
                    bits = 5;
                }
                x = (char) (byteValue & MASK_5_BITS);
            } else {
                x = (char) b;
            }

            encoded.append(ENC_TABLE.charAt(x));
        }

        return "base62" + encoded;
    }

    /**
     * Returns, right-aligned, the stream bits (most significant first) that end just before bit
     * remain: the top bits of the byte holding that position, plus the previous byte shifted up
     * when fewer than six bits came from it. The caller masks off the excess.
     */
    private static int getByte(int[] block, int remain) {
        int shiftLeft = remain & 0x07;
        int byteStart = remain >> 3;
        if (shiftLeft == 0) {
            byteStart--;
            shiftLeft = 8;
        }
        int value = block[byteStart] >> (8 - shiftLeft);
        if (shiftLeft < 6 && byteStart > 0) {
            value |= block[byteStart - 1] << shiftLeft;
        }

        return value;
    }

}
