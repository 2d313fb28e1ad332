/*
 * A modal dialog request (also called ModalRequest): title, content, button texts, whether a
 * cancel button shows and which dialog slot shows it.
 */
package com.tencent.wechat.weappsdk;

public final class AuthModalProto extends BaseProtoMessage {
    public static final AuthModalProto DEFAULT_INSTANCE = new AuthModalProto();
    public String tag = "";
    public String title = "";
    public String content = "";
    public boolean showCancel;
    public boolean useFirstSlot;
    public String confirmText = "";
    public String cancelText = "";
    /** Presence flags by field number; slot 0 is unused. */
    public final boolean[] whichFieldFlags = new boolean[8];

    @Override
    protected int fields(CodedOutput out) {
        int size = 0;
        if (whichFieldFlags[1]) size += string(out, 1, tag);
        if (whichFieldFlags[2]) size += string(out, 2, title);
        if (whichFieldFlags[3]) size += string(out, 3, content);
        if (whichFieldFlags[4]) size += bool(out, 4, showCancel);
        if (whichFieldFlags[5]) size += bool(out, 5, useFirstSlot);
        if (whichFieldFlags[6]) size += string(out, 6, confirmText);
        if (whichFieldFlags[7]) size += string(out, 7, cancelText);
        return size;
    }

    @Override
    protected int readField(CodedInput input, int field) {
        switch (field) {
            case 1:
                tag = input.buffer.readString();
                break;
            case 2:
                title = input.buffer.readString();
                break;
            case 3:
                content = input.buffer.readString();
                break;
            case 4:
                showCancel = input.readBool();
                break;
            case 5:
                useFirstSlot = input.readBool();
                break;
            case 6:
                confirmText = input.buffer.readString();
                break;
            case 7:
                cancelText = input.buffer.readString();
                break;
            default:
                return -1;
        }
        whichFieldFlags[field] = true;
        return 0;
    }

    @Override
    public AuthModalProto newInstance() {
        return new AuthModalProto();
    }
}
