/*
 * Version of a mini game (also called GameActionSheetHost): release, debug or demo.
 */
package com.tencent.wechat.weappsdk;

public enum VersionType implements NumberedEnum {
    WAPBVersionType_Release(0),
    WAPBVersionType_Debug(1),
    WAPBVersionType_Demo(2);

    public final int value;

    VersionType(int value) {
        this.value = value;
    }

    @Override
    public int getNumber() {
        return value;
    }

    /** The constant carrying value, or null for a value no constant carries. */
    public static VersionType fromValue(int value) {
        for (VersionType item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
