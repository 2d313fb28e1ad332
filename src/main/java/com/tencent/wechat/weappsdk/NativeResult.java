/*
 * Result the core reports for a launch: a code (0 for success) and a message.
 */
package com.tencent.wechat.weappsdk;

public final class NativeResult extends BaseProtoMessage {
    public static final NativeResult DEFAULT_INSTANCE = new NativeResult();
    public int code;
    public String msg = "";
    /** Presence flags by field number; slot 0 is unused. */
    public final boolean[] fieldSet = new boolean[3];

    @Override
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

    private int fields(CodedOutput out) {
        int size = 0;
        if (fieldSet[1]) size += int32(out, 1, code);
        if (fieldSet[2]) size += string(out, 2, msg);
        return size;
    }

    private int readField(CodedInput input, int field) {
        switch (field) {
            case 1:
                code = input.readInt32();
                break;
            case 2:
                msg = input.buffer.readString();
                break;
            default:
                return -1;
        }
        fieldSet[field] = true;
        return 0;
    }

    @Override
    public NativeResult newInstance() {
        return new NativeResult();
    }
}
