/*
 * An action sheet request (also called ActionSheetRequest): its items and their colour.
 */
package com.tencent.wechat.weappsdk;

public final class CallbackParamsProto extends BaseProtoMessage {
    public static final CallbackParamsProto DEFAULT_INSTANCE = new CallbackParamsProto();
    public java.util.List<String> itemList = new java.util.ArrayList<>();
    public String itemColor = "";
    /** Presence flags by field number; slot 0 is unused. */
    public final boolean[] fieldSet = new boolean[3];

    @Override
    protected int fields(CodedOutput out) {
        int size = 0;
        size += strings(out, 1, itemList);
        if (fieldSet[2]) size += string(out, 2, itemColor);
        return size;
    }

    @Override
    protected int readField(CodedInput input, int field) {
        switch (field) {
            case 1:
                itemList.add(input.buffer.readString());
                break;
            case 2:
                itemColor = input.buffer.readString();
                break;
            default:
                return -1;
        }
        fieldSet[field] = true;
        return 0;
    }

    @Override
    public CallbackParamsProto newInstance() {
        return new CallbackParamsProto();
    }
}
