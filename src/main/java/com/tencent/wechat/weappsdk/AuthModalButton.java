/*
 * Avatar action chosen in a JS authorization modal (also called JsAuthAvatarAction or
 * CreateAvatarAction).
 */
package com.tencent.wechat.weappsdk;

public enum AuthModalButton implements NumberedEnum {
    JS_AUTH_CREATE_AVATAR_NO_ACTION(0);

    public final int value;

    AuthModalButton(int value) {
        this.value = value;
    }

    @Override
    public int getNumber() {
        return value;
    }

    /** The constant carrying value, or null for a value no constant carries. */
    public static AuthModalButton fromValue(int value) {
        for (AuthModalButton item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
