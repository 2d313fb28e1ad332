/*
 * Why a runtime's running state changes.
 */
package com.tencent.wechat.weappsdk;

public enum ChangeReason implements NumberedEnum {
    WAPBChangeReason_Unknown(0);

    public final int value;

    ChangeReason(int value) {
        this.value = value;
    }

    @Override
    public int getNumber() {
        return value;
    }

    /** The constant carrying value, or null for a value no constant carries. */
    public static ChangeReason fromValue(int value) {
        for (ChangeReason item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
