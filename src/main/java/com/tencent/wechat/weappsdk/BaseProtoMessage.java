/*
 * Base of the glue's messages. dispatch picks an operation: op 0 writes the fields whose presence
 * flag is set to the CodedOutput in args[0], op 1 returns their encoded size, op 2 parses the byte
 * array in args[0], op 3 reads the field numbered args[2] from the CodedInput in args[0] and
 * returns -1 for a field it does not know. A message gives fields and readField, or its own
 * dispatch.
 */
package com.tencent.wechat.weappsdk;

public abstract class BaseProtoMessage implements SerializableMessage {

    public int dispatch(int op, Object... args) {
        switch (op) {
            case 0:
                fields((CodedOutput) args[0]);
                return 0;
            case 1:
                return fields(null);
            case 2:
                return parseAll((byte[]) args[0]);
            case 3:
                return readField((CodedInput) args[0], (Integer) args[2]);
            default:
                return -1;
        }
    }

    /** Writes the present fields when out is given; returns their encoded size either way. */
    protected int fields(CodedOutput out) {
        return 0;
    }

    /** Reads one field; -1 for a field the message does not know. */
    protected int readField(CodedInput input, int field) {
        return -1;
    }

    public abstract BaseProtoMessage newInstance();

    @Override
    public int computeSize() {
        return dispatch(1);
    }

    @Override
    public void writeTo(CodedOutput output) {
        dispatch(0, output);
    }

    public byte[] toByteArray() {
        byte[] bytes = new byte[computeSize()];
        writeTo(new CodedOutput(bytes));
        return bytes;
    }

    /** Merges the fields in data into this message and returns it. */
    public BaseProtoMessage parseFrom(byte[] data) {
        dispatch(2, data);
        return this;
    }

    public static int readTag(CodedInput input) {
        return input.readTag();
    }

    /** Reads the field of tag into message; false when the message does not know the field. */
    public static boolean parseField(CodedInput input, BaseProtoMessage message, int tag) {
        return message.dispatch(3, input, message, tag >>> 3) == 0;
    }

    // Write-or-size helpers: with an output they write the field, and either way they return its
    // encoded size, so one fields(out) method serves ops 0 and 1 alike.
    protected static int int32(CodedOutput out, int field, int value) {
        if (out != null) out.writeInt32(field, value);
        return CodedSizes.computeInt32Size(field, value);
    }

    protected static int int64(CodedOutput out, int field, long value) {
        if (out != null) out.writeInt64(value, field);
        return CodedSizes.computeInt64Size(field, value);
    }

    protected static int bool(CodedOutput out, int field, boolean value) {
        if (out != null) out.writeBool(field, value);
        return CodedSizes.computeBoolSize(field);
    }

    protected static int string(CodedOutput out, int field, String value) {
        if (value == null) return 0;
        if (out != null) out.writeString(field, value);
        return CodedSizes.computeStringSize(field, value);
    }

    protected static int strings(CodedOutput out, int field, java.util.List<String> values) {
        int size = 0;
        for (String value : values) size += string(out, field, value);
        return size;
    }

    protected static int message(CodedOutput out, int field, SerializableMessage value) {
        if (value == null) return 0;
        if (out != null) {
            out.writeMessageLength(field, value.computeSize());
            value.writeTo(out);
        }
        return CodedSizes.computeNestedSize(field, value);
    }

    protected static int messages(CodedOutput out, int field, java.util.List<? extends SerializableMessage> values) {
        int size = 0;
        for (SerializableMessage value : values) size += message(out, field, value);
        return size;
    }

    /** The op 2 loop: every field, unknown ones skipped. */
    protected final int parseAll(byte[] data) {
        CodedInput input = new CodedInput(data);
        int tag;
        while ((tag = readTag(input)) > 0) {
            if (!parseField(input, this, tag)) {
                input.skipField();
            }
        }
        return 0;
    }
}
