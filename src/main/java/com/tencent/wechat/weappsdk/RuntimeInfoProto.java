/*
 * Names the runtime a lifecycle notice or launch result is about.
 */
package com.tencent.wechat.weappsdk;

public final class RuntimeInfoProto extends BaseProtoMessage {
    public static final RuntimeInfoProto DEFAULT_INSTANCE = new RuntimeInfoProto();
    public int runtimeId;
    /** Presence flags by field number; slot 0 is unused. */
    public final boolean[] fieldSet = new boolean[2];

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
        if (fieldSet[1]) size += int32(out, 1, runtimeId);
        return size;
    }

    private int readField(CodedInput input, int field) {
        switch (field) {
            case 1:
                runtimeId = input.readInt32();
                break;
            default:
                return -1;
        }
        fieldSet[field] = true;
        return 0;
    }

    @Override
    public RuntimeInfoProto newInstance() {
        return new RuntimeInfoProto();
    }
}
