/*
 * Parameters of a nav stack to create: its start page.
 */
package com.tencent.wechat.weappsdk;

public final class NavStackParamsProto extends BaseProtoMessage {
    public static final NavStackParamsProto DEFAULT_INSTANCE = new NavStackParamsProto();
    public String pagePath = "";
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
        if (fieldSet[1]) size += string(out, 1, pagePath);
        return size;
    }

    private int readField(CodedInput input, int field) {
        switch (field) {
            case 1:
                pagePath = input.buffer.readString();
                break;
            default:
                return -1;
        }
        fieldSet[field] = true;
        return 0;
    }

    @Override
    public NavStackParamsProto newInstance() {
        return new NavStackParamsProto();
    }
}
