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
        size += strings(out, 1, itemList);
        if (fieldSet[2]) size += string(out, 2, itemColor);
        return size;
    }

    private int readField(CodedInput input, int field) {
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
