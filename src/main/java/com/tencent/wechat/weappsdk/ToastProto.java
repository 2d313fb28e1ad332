/*
 * A toast request (also called ToastParams): text, duration in ms and whether it blocks touches.
 */
package com.tencent.wechat.weappsdk;

public final class ToastProto extends BaseProtoMessage {
    public static final ToastProto DEFAULT_INSTANCE = new ToastProto();
    public String title = "";
    public int duration;
    public boolean mask;
    /** Presence flags by field number; slot 0 is unused. */
    public final boolean[] fieldSet = new boolean[5];

    @Override
    protected int fields(CodedOutput out) {
        int size = 0;
        if (fieldSet[1]) size += string(out, 1, title);
        if (fieldSet[3]) size += int32(out, 3, duration);
        if (fieldSet[4]) size += bool(out, 4, mask);
        return size;
    }

    @Override
    protected int readField(CodedInput input, int field) {
        switch (field) {
            case 1:
                title = input.buffer.readString();
                break;
            case 3:
                duration = input.readInt32();
                break;
            case 4:
                mask = input.readBool();
                break;
            default:
                return -1;
        }
        fieldSet[field] = true;
        return 0;
    }

    @Override
    public ToastProto newInstance() {
        return new ToastProto();
    }
}
