/*
 * Kind of a system toast: plain, loading (stays until hidden) or warning (with an icon).
 */
package com.tencent.wechat.weappsdk;

public enum ToastType implements NumberedEnum {
    WAPBToastType_Default(0),
    WAPBToastType_Loading(1),
    WAPBToastType_Warning(2);

    public final int value;

    ToastType(int value) {
        this.value = value;
    }

    @Override
    public int getNumber() {
        return value;
    }

    /** The constant carrying value, or null for a value no constant carries. */
    public static ToastType fromValue(int value) {
        for (ToastType item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
