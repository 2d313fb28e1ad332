/*
 * The byte array CodedOutput writes into, with its write position and limit; it writes raw bytes,
 * varints and field tags.
 */
package com.tencent.wechat.weappsdk;

public final class OutputBuffer {
    public final byte[] buffer;
    public final int limit;
    public int position;

    private OutputBuffer(byte[] buffer) {
        this.buffer = buffer;
        this.limit = buffer.length;
    }

    public static OutputBuffer newInstance(byte[] buffer) {
        return new OutputBuffer(buffer);
    }

    public void writeRawByte(int value) {
        if (position == limit) {
            throw new IllegalStateException("CodedOutput out of space: " + limit + " bytes");
        }
        buffer[position++] = (byte) value;
    }

    public void writeRawVarint32(int value) {
        while ((value & ~0x7F) != 0) {
            writeRawByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        writeRawByte(value);
    }

    public void writeTag(int fieldNumber, int wireType) {
        writeRawVarint32((fieldNumber << 3) | wireType);
    }
}
