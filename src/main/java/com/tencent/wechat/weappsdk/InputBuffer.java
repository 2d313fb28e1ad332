/*
 * The byte array CodedInput reads from, with its read position: raw bytes, varints,
 * little-endian fixed values and length-prefixed strings.
 */
package com.tencent.wechat.weappsdk;

import java.nio.charset.StandardCharsets;

public final class InputBuffer {
    private final byte[] data;
    int position;

    InputBuffer(byte[] data) {
        this.data = data;
    }

    boolean isAtEnd() {
        return position >= data.length;
    }

    byte readRawByte() {
        if (position >= data.length) {
            throw new IllegalStateException("truncated message");
        }
        return data[position++];
    }

    public long readRawVarint64() {
        long result = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            byte b = readRawByte();
            result |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return result;
            }
        }
        throw new IllegalStateException("malformed varint");
    }

    public long readRawLittleEndian(int size) {
        long result = 0;
        for (int i = 0; i < size; i++) {
            result |= (long) (readRawByte() & 0xFF) << (8 * i);
        }
        return result;
    }

    public byte[] readRawBytes(int size) {
        if (size < 0 || size > data.length - position) {
            throw new IllegalStateException("truncated message");
        }
        byte[] out = new byte[size];
        System.arraycopy(data, position, out, 0, size);
        position += size;
        return out;
    }

    public byte[] readBytes() {
        return readRawBytes((int) readRawVarint64());
    }

    public String readString() {
        return new String(readBytes(), StandardCharsets.UTF_8);
    }
}
