/*
 * Reads protobuf wire format: tags, then values by wire type (0 varint, 1 eight bytes, 2
 * length-prefixed, 5 four bytes). readTag returns 0 at the end of the data and keeps the last tag,
 * so skipField can pass over a field the message does not know.
 */
package com.tencent.wechat.weappsdk;

public final class CodedInput {
    public final InputBuffer buffer;
    private int lastTag;

    public CodedInput(byte[] data) {
        this.buffer = new InputBuffer(data);
    }

    public int readTag() {
        lastTag = buffer.isAtEnd() ? 0 : (int) buffer.readRawVarint64();
        return lastTag;
    }

    public int readInt32() {
        return (int) buffer.readRawVarint64();
    }

    public long readInt64() {
        return buffer.readRawVarint64();
    }

    public boolean readBool() {
        return buffer.readRawVarint64() != 0;
    }

    public double readDouble() {
        return Double.longBitsToDouble(buffer.readRawLittleEndian(8));
    }

    public float readFloat() {
        return Float.intBitsToFloat((int) buffer.readRawLittleEndian(4));
    }

    public InnerMessage readMessage() {
        return new InnerMessage(buffer.readBytes());
    }

    public void skipField() {
        switch (lastTag & 7) {
            case 0:
                buffer.readRawVarint64();
                break;
            case 1:
                buffer.readRawBytes(8);
                break;
            case 2:
                buffer.readBytes();
                break;
            case 5:
                buffer.readRawBytes(4);
                break;
            default:
                throw new IllegalStateException("unsupported wire type in tag " + lastTag);
        }
    }
}
