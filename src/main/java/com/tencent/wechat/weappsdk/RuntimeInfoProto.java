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
    protected int fields(CodedOutput out) {
        int size = 0;
        if (fieldSet[1]) size += int32(out, 1, runtimeId);
        return size;
    }

    @Override
    protected int readField(CodedInput input, int field) {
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
