/*
 * Result of a JS API call made by the core: error message and error code.
 */
package com.tencent.wechat.weappsdk;

public final class JsApiResult extends BaseProtoMessage {
    public static final JsApiResult DEFAULT_INSTANCE = new JsApiResult();
    public String errMsg = "";
    public int errCode;
    /** Presence flags by field number; slot 0 is unused. */
    public final boolean[] fieldSet = new boolean[3];

    @Override
    protected int fields(CodedOutput out) {
        int size = 0;
        if (fieldSet[1]) size += string(out, 1, errMsg);
        if (fieldSet[2]) size += int32(out, 2, errCode);
        return size;
    }

    @Override
    protected int readField(CodedInput input, int field) {
        switch (field) {
            case 1:
                errMsg = input.buffer.readString();
                break;
            case 2:
                errCode = input.readInt32();
                break;
            default:
                return -1;
        }
        fieldSet[field] = true;
        return 0;
    }

    @Override
    public JsApiResult newInstance() {
        return new JsApiResult();
    }
}
