/*
 * Finds the byte that holds a bit, and treats negative positions as large unsigned ones.
 */
package com.tencent.wechat.weappsdk;

/**
 * Shared utility methods for bit manipulation.
 */
public abstract class BitUtils {

    /**
     * Converts a zero-based bit position to a byte array index.
     * <p>
     * Internally this divides by 8 using an unsigned right shift,
     * which treats the bit position as an unsigned 32-bit value.
     *
     * @param bitIndex the zero-based bit position
     * @return the index of the byte that contains the specified bit
     */
    public static int bitToByteIndex(int bitIndex) {
        long unsigned = bitIndex & 0xFFFFFFFFL;
        // For example, 17 gives 2, and -1 (0xFFFFFFFF) gives 536870911 rather than a negative
        // index.
        return (int)(unsigned >>> 3);
    }
}
