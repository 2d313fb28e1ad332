/*
 * Why the core kills a runtime; the bridge maps codes 0 to 28 onto these constants.
 */
package com.tencent.wechat.weappsdk;

public enum KillScene implements NumberedEnum {
    WAPBKillScene_Unknown(0),
    WAPBKillScene_RunningTimeOut(1),
    WAPBKillScene_ExitMiniProgram(2),
    WAPBKillScene_LaunchHandleKill(3),
    WAPBKillScene_LaunchAsyncCheck(4),
    WAPBKillScene_DebugVersionUpdated(5),
    WAPBKillScene_NewInstanceWillLaunch(6),
    WAPBKillScene_DebugSwitchChanged(7),
    WAPBKillScene_Debug(8),
    WAPBKillScene_LaunchFailed(9),
    WAPBKillScene_JsApiRestart(10),
    WAPBKillScene_MenuRestart(11),
    WAPBKillScene_Sweep(12),
    WAPBKillScene_WeChatLogOut(13),
    WAPBKillScene_UIAbilityDestroyed(14),
    WAPBKillScene_JsApiUpdateApp(15),
    WAPBKillScene_ExceedMaxConcurrentCount(16),
    WAPBKillScene_OOM(17),
    WAPBKillScene_TeenModeBlocked(18),
    WAPBKillScene_LibUpdated(19),
    WAPBKillScene_PerformanceSwitchChanged(20),
    WAPBKillScene_LoadingBackPressed(21),
    WAPBKillScene_CloseWechatServiceAuth(22),
    WAPBKillScene_WeAppSDK(23),
    WAPBKillScene_MemoryWarning(24),
    WAPBKillScene_OnFontSizeSettingsChanged(25),
    WAPBKillScene_RuntimeModeChanged(26),
    WAPBKillScene_ForceLightModeChanged(27),
    WAPBKillScene_SinglePageSecFlagChanged(28);

    public final int value;

    KillScene(int value) {
        this.value = value;
    }

    @Override
    public int getNumber() {
        return value;
    }

    /** The constant carrying value, or null for a value no constant carries. */
    public static KillScene fromValue(int value) {
        for (KillScene item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
