/*
 * Why the embedder closes a runtime.
 */
package com.tencent.wechat.weappsdk;

public enum WAPBCloseScene implements NumberedEnum {
    WAPBCloseScene_Unknown(0),
    WAPBCloseScene_CapsuleMenuExit(1);

    public final int value;

    WAPBCloseScene(int value) {
        this.value = value;
    }

    @Override
    public int getNumber() {
        return value;
    }

    /** The constant carrying value, or null for a value no constant carries. */
    public static WAPBCloseScene fromValue(int value) {
        for (WAPBCloseScene item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
