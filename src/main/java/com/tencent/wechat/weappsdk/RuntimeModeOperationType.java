/*
 * Operation of a runtime-mode notice.
 */
package com.tencent.wechat.weappsdk;

public enum RuntimeModeOperationType implements NumberedEnum {
    WAPBRuntimeModeOperationType_Unknown(0);

    public final int value;

    RuntimeModeOperationType(int value) {
        this.value = value;
    }

    @Override
    public int getNumber() {
        return value;
    }

    /** The constant carrying value, or null for a value no constant carries. */
    public static RuntimeModeOperationType fromValue(int value) {
        for (RuntimeModeOperationType item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
