/*
 * Mode of a runtime in the core's runtime-mode notices.
 */
package com.tencent.wechat.weappsdk;

public enum RuntimeMode implements NumberedEnum {
    WAPBRuntimeMode_Unknown(0);

    public final int value;

    RuntimeMode(int value) {
        this.value = value;
    }

    @Override
    public int getNumber() {
        return value;
    }

    /** The constant carrying value, or null for a value no constant carries. */
    public static RuntimeMode fromValue(int value) {
        for (RuntimeMode item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
