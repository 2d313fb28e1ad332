/*
 * An update of a shown toast (also called UpdateToastParams): its new text.
 */
package com.tencent.wechat.weappsdk;

public final class ToastUpdateProto extends BaseProtoMessage {
    public static final ToastUpdateProto DEFAULT_INSTANCE = new ToastUpdateProto();
    public String title = "";
    /** Presence flags by field number; slot 0 is unused. */
    public final boolean[] fieldSet = new boolean[2];

    @Override
    protected int fields(CodedOutput out) {
        int size = 0;
        if (fieldSet[1]) size += string(out, 1, title);
        return size;
    }

    @Override
    protected int readField(CodedInput input, int field) {
        switch (field) {
            case 1:
                title = input.buffer.readString();
                break;
            default:
                return -1;
        }
        fieldSet[field] = true;
        return 0;
    }

    @Override
    public ToastUpdateProto newInstance() {
        return new ToastUpdateProto();
    }
}
