/*
 * Shared numeric codes for JS messages: two module IDs starting at 1001, and one enum of method
 * codes per module. Each enum constant carries an explicit number, starting at 1, that getValue
 * returns.
 */
package com.tencent.msdk.pixui.webview.common;

public class JSMessageDefine {

    // module released start from 1000
    public static final int MODULE_LIFE_CYCLE = 1001;
    public static final int MODULE_SENSITIVE = 1002;

    /**
     * getValue returns the explicit number rather than ordinal(), so reordering the constants does
     * not change their codes.
     */
    public  enum SensitiveMethod {
        setCouldCollectSensitiveInfo(1),
        setSensitiveInfo(2);
        private int value;
        SensitiveMethod(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }
    }

    /**
     * Numbers run from 1 to 12 in declaration order; the code a message uses is the value passed
     * to the constructor.
     */
    public enum LifeCycleMethod {
        onCreate(1),
        onNewIntent(2),
        onRequestPermissionsResult(3),
        onReceiveIntent(4),
        onActivityResult(5),
        onActivityCreated(6),
        onActivityStarted(7),
        onActivityResumed(8),
        onActivityPaused(9),
        onActivityStopped(10),
        onActivitySaveInstanceState(11),
        onActivityDestroyed(12);
        private int value;
        LifeCycleMethod(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }
    }


}
