/*
 * Encoded sizes of tagged fields, matching what CodedOutput writes for them.
 */
package com.tencent.wechat.weappsdk;

import java.nio.charset.StandardCharsets;

public final class CodedSizes {
    private CodedSizes() {
    }

    public static int computeRawVarint32Size(int value) {
        if ((value & (~0 << 7)) == 0) return 1;
        if ((value & (~0 << 14)) == 0) return 2;
        if ((value & (~0 << 21)) == 0) return 3;
        if ((value & (~0 << 28)) == 0) return 4;
        return 5;
    }

    public static int computeRawVarint64Size(long value) {
        int size = 1;
        while ((value & ~0x7FL) != 0) {
            size++;
            value >>>= 7;
        }
        return size;
    }

    public static int computeTagSize(int fieldNumber) {
        return computeRawVarint32Size(fieldNumber << 3);
    }

    /** Negative values are sign-extended, so they take ten bytes. */
    public static int computeInt32Size(int fieldNumber, int value) {
        return computeTagSize(fieldNumber) + (value < 0 ? 10 : computeRawVarint32Size(value));
    }

    public static int computeInt64Size(int fieldNumber, long value) {
        return computeTagSize(fieldNumber) + computeRawVarint64Size(value);
    }

    public static int computeBoolSize(int fieldNumber) {
        return computeTagSize(fieldNumber) + 1;
    }

    public static int computeDoubleSize(int fieldNumber) {
        return computeTagSize(fieldNumber) + 8;
    }

    public static int computeStringSize(int fieldNumber, String value) {
        int length = value.getBytes(StandardCharsets.UTF_8).length;
        return computeTagSize(fieldNumber) + computeRawVarint32Size(length) + length;
    }

    public static int computeMessageSize(int fieldNumber, BytesValue message) {
        int length = message.bytes.length;
        return computeTagSize(fieldNumber) + computeRawVarint32Size(length) + length;
    }

    /** A nested message written through CodedOutput.writeRepeated type 8. */
    public static int computeNestedSize(int fieldNumber, SerializableMessage message) {
        int length = message.computeSize();
        return computeTagSize(fieldNumber) + computeRawVarint32Size(length) + length;
    }
}
