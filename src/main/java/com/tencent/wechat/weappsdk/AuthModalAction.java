/*
 * Outcome of a JS authorization modal (also called JsAuthResult or WeAppAuthError).
 */
package com.tencent.wechat.weappsdk;

public enum AuthModalAction implements NumberedEnum {
    JS_AUTH_OK(0),
    JS_AUTH_CANCELED(1);

    public final int value;

    AuthModalAction(int value) {
        this.value = value;
    }

    @Override
    public int getNumber() {
        return value;
    }

    /** The constant carrying value, or null for a value no constant carries. */
    public static AuthModalAction fromValue(int value) {
        for (AuthModalAction item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
