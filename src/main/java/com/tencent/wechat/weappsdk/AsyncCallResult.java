/*
 * Result of an asynchronous core call, such as a launch: a code (0 for success) and a message.
 */
package com.tencent.wechat.weappsdk;

public final class AsyncCallResult extends BaseProtoMessage {
    public static final AsyncCallResult DEFAULT_INSTANCE = new AsyncCallResult();
    public int code;
    public String msg = "";
    /** Presence flags by field number; slot 0 is unused. */
    public final boolean[] whichFieldFlags = new boolean[3];

    @Override
    protected int fields(CodedOutput out) {
        int size = 0;
        if (whichFieldFlags[1]) size += int32(out, 1, code);
        if (whichFieldFlags[2]) size += string(out, 2, msg);
        return size;
    }

    @Override
    protected int readField(CodedInput input, int field) {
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
        whichFieldFlags[field] = true;
        return 0;
    }

    @Override
    public AsyncCallResult newInstance() {
        return new AsyncCallResult();
    }
}
