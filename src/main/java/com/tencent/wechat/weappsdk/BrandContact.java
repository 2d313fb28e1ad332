/*
 * The contact of a mini game: app id, nickname (display name) and icon (avatar) URL.
 */
package com.tencent.wechat.weappsdk;

public final class BrandContact extends BaseProtoMessage {
    public static final BrandContact DEFAULT_INSTANCE = new BrandContact();
    public String appId = "";
    public String nickname = "";
    public String iconUrl = "";
    /** Presence flags by field number; slot 0 is unused. */
    public final boolean[] fieldSet = new boolean[5];
    public final boolean[] flags = fieldSet;
    public final boolean[] hasField = fieldSet;

    public String getDisplayName() {
        return nickname;
    }

    public String getAvatarUrl() {
        return iconUrl;
    }

    @Override
    protected int fields(CodedOutput out) {
        int size = 0;
        if (fieldSet[2]) size += string(out, 2, appId);
        if (fieldSet[3]) size += string(out, 3, nickname);
        if (fieldSet[4]) size += string(out, 4, iconUrl);
        return size;
    }

    @Override
    protected int readField(CodedInput input, int field) {
        switch (field) {
            case 2:
                appId = input.buffer.readString();
                break;
            case 3:
                nickname = input.buffer.readString();
                break;
            case 4:
                iconUrl = input.buffer.readString();
                break;
            default:
                return -1;
        }
        fieldSet[field] = true;
        return 0;
    }

    @Override
    public BrandContact newInstance() {
        return new BrandContact();
    }
}
