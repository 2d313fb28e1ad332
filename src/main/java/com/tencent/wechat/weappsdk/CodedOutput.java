/*
 * Writes fields in the protobuf wire format into a byte array held by an OutputBuffer. Each write
 * emits a tag built from the field number and a wire type (0 varint, 1 eight bytes, 2
 * length-prefixed, 5 four bytes), followed by the value. A nested message is written by emitting
 * its tag and its computeSize() result first, then letting the message write its own fields
 * through this same object. For that reason computeSize must match exactly what writeTo emits.
 */
package com.tencent.wechat.weappsdk;

import java.util.LinkedList;

public final class CodedOutput {
    /**
     * All writes share this buffer and its position, which moves forward with each field.
     */
    public final OutputBuffer output;

    public CodedOutput(byte[] buffer) {
        this.output = OutputBuffer.newInstance(buffer);
    }

    public final void writeInt32(int field_number, int int32) {
        this.output.writeTag(field_number, 0);
        // Negative ints are sign-extended to 64 bits, so they always take ten bytes. For example,
        // -1 becomes nine 0xFF bytes and then a final 0x01.
        if (int32 < 0) {
            // negative values are written as a 64-bit varint
            long value = int32;
            // Emits seven bits at a time from the low end and sets the high bit while more bits
            // remain. The unsigned shift lets the loop end even for negative values.
            while ((~0x7fL & value) != 0) {
                this.output.writeRawByte((127 & ((int) value)) | 128);
                value >>>= 7;
            }
            this.output.writeRawByte((int) value);
            return;
        }
        this.output.writeRawVarint32(int32);
    }

    /**
     * Takes the value before the field number, unlike the other writers. A value of 300 is written
     * as 0xAC 0x02: the low seven bits 0x2C plus the continuation bit, then 300 >>> 7 = 2.
     */
    public final void writeInt64(long int64, int field_number) {
        this.output.writeTag(field_number, 0);
        while ((~0x7fL & int64) != 0) {
            this.output.writeRawByte((127 & ((int) int64)) | 128);
            int64 >>>= 7;
        }
        this.output.writeRawByte((int) int64);
    }

    /**
     * A null message writes nothing, not even the tag. Otherwise the tag, the byte length as a
     * varint, and the raw bytes follow in that order.
     */
    public final void writeMessage(int field_number, BytesValue message) {
        if (message != null) {
            OutputBuffer output = this.output;
            output.writeTag(field_number, 2);
            byte[] source = message.bytes;
            int length = source.length;
            byte[] buffer = new byte[length];
            System.arraycopy(source, 0, buffer, 0, length);
            output.writeRawVarint32(length);
            int position = output.position;
            int space = output.limit - position;
            if (space >= length) {
                System.arraycopy(buffer, 0, output.buffer, position, length);
                output.position += length;
            } else {
                // fill the rest of the buffer, then continue from its start
                System.arraycopy(buffer, 0, output.buffer, position, space);
                int rest = length - space;
                if (rest <= (output.position = output.limit)) {
                    System.arraycopy(buffer, space, output.buffer, 0, rest);
                    output.position = rest;
                }
            }
        }
    }

    /**
     * Writes only the tag and length of a length-delimited field. The caller must then write
     * exactly length bytes of body, as writeRepeated does for type 8.
     */
    public final void writeMessageLength(int field_number, int length) {
        this.output.writeTag(field_number, 2);
        this.output.writeRawVarint32(length);
    }

    public final void writeString(int field_number, String string) {
        try {
            if (string != null) {
                OutputBuffer output = this.output;
                output.writeTag(field_number, 2);
                // The length prefix counts UTF-8 bytes, not chars, so "é" has length 2.
                byte[] bytes = string.getBytes("UTF-8");
                output.writeRawVarint32(bytes.length);
                int length = bytes.length;
                int position = output.position;
                int space = output.limit - position;
                if (space >= length) {
                    System.arraycopy(bytes, 0, output.buffer, position, length);
                    output.position += length;
                } else {
                    // fill the rest of the buffer, then continue from its start
                    System.arraycopy(bytes, 0, output.buffer, position, space);
                    int rest = length - space;
                    if (rest <= (output.position = output.limit)) {
                        System.arraycopy(bytes, space, output.buffer, 0, rest);
                        output.position = rest;
                    }
                }
            }
        } catch (Throwable e) {
            // Rethrows the checked exception from getBytes, or any other, unchanged and without
            // declaring it, by way of the generic cast in sneakyThrow.
            throw sneakyThrow(e);
        }
    }

    /**
     * Doubles use wire type 1 and are written as their IEEE 754 bits in little-endian order,
     * lowest byte first.
     */
    public final void writeDouble(int fieldNumber, double v) {
        this.output.writeTag(fieldNumber, 1);
        long n = Double.doubleToLongBits(v);
        OutputBuffer out = this.output;
        out.writeRawByte(((int) n) & 255);
        out.writeRawByte(((int) (n >> 8)) & 255);
        out.writeRawByte(((int) (n >> 16)) & 255);
        out.writeRawByte(((int) (n >> 24)) & 255);
        out.writeRawByte(((int) (n >> 32)) & 255);
        out.writeRawByte(((int) (n >> 40)) & 255);
        out.writeRawByte(((int) (n >> 48)) & 255);
        out.writeRawByte(((int) (n >> 56)) & 255);
    }

    public final void writeBool(int fieldNumber, boolean v) {
        this.output.writeTag(fieldNumber, 0);
        OutputBuffer buffer = this.output;
        int i = 1;
        // A boolean is a one-byte varint: 1 for true, 0 for false.
        if (!v) {
            i = 0;
        }
        buffer.writeRawByte(i);
    }

    /**
     * Enums are written as their int value, so a negative enum value also takes ten bytes.
     */
    public final void writeEnum(int fieldNumber, int e) {
        writeInt32(fieldNumber, e);
    }

    /**
     * fieldType picks the element class: 1 String, 2 Integer, 3 Long, 4 Double, 5 Float, 6
     * BytesValue, 7 Boolean, 8 SerializableMessage. Each element becomes its own tagged field
     * rather than a packed run. A null list writes nothing, and an element of the wrong class
     * fails with ClassCastException.
     */
    public final void writeRepeated(int fieldNumber, int fieldType, LinkedList values) {
        if (values != null) {
            switch (fieldType) {
                case 1:
                    for (int i = 0; i < values.size(); i++) {
                        writeString(fieldNumber, (String) values.get(i));
                    }
                    return;
                case 2:
                    for (int i = 0; i < values.size(); i++) {
                        writeInt32(fieldNumber, ((Integer) values.get(i)).intValue());
                    }
                    return;
                case 3:
                    for (int i = 0; i < values.size(); i++) {
                        writeInt64(((Long) values.get(i)).longValue(), fieldNumber);
                    }
                    return;
                case 4:
                    for (int i = 0; i < values.size(); i++) {
                        writeDouble(fieldNumber, ((Double) values.get(i)).doubleValue());
                    }
                    return;
                case 5:
                    for (int i = 0; i < values.size(); i++) {
                        float f = ((Float) values.get(i)).floatValue();
                        OutputBuffer out = this.output;
                        // Floats use wire type 5: the four bytes of their IEEE 754 bits, lowest
                        // byte first.
                        out.writeTag(fieldNumber, 5);
                        int n = Float.floatToIntBits(f);
                        out.writeRawByte(n & 255);
                        out.writeRawByte((n >> 8) & 255);
                        out.writeRawByte((n >> 16) & 255);
                        out.writeRawByte((n >> 24) & 255);
                    }
                    return;
                case 6:
                    for (int i = 0; i < values.size(); i++) {
                        writeMessage(fieldNumber, (BytesValue) values.get(i));
                    }
                    return;
                case 7:
                    for (int i = 0; i < values.size(); i++) {
                        writeBool(fieldNumber, ((Boolean) values.get(i)).booleanValue());
                    }
                    return;
                case 8:
                    for (int i = 0; i < values.size(); i++) {
                        SerializableMessage msg = (SerializableMessage) values.get(i);
                        // The length must come before the body, so computeSize() runs first, and
                        // writeTo then writes the fields right after it.
                        writeMessageLength(fieldNumber, msg.computeSize());
                        msg.writeTo(this);
                    }
                    return;
                default:
                    throw new IllegalArgumentException("The data type was not found, the id used was " + fieldType);
            }
        }
    }

    /**
     * Because T is inferred as an unchecked type at the call site, Java lets a checked exception
     * escape here. The RuntimeException return type is never reached; it only lets callers write
     * "throw sneakyThrow(e)".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
