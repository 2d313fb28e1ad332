/*
 * Running state of a runtime in the core's state-change notices.
 */
package com.tencent.wechat.weappsdk;

public enum RunningState implements NumberedEnum {
    WAPBRunningState_Unknown(0),
    WAPBRunningState_Foreground(1),
    WAPBRunningState_Background(2),
    WAPBRunningState_Suspend(3);

    public final int value;

    RunningState(int value) {
        this.value = value;
    }

    @Override
    public int getNumber() {
        return value;
    }

    /** The constant carrying value, or null for a value no constant carries. */
    public static RunningState fromValue(int value) {
        for (RunningState item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
