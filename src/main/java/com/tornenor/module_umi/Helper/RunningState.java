/*
 * Tracks the launcher's stage as one of the code constants below and broadcasts each change over
 * EventBus as EVENT_UPDATE_BQ_INFO. updateCurrentState skips a value equal to the last one, then
 * stores it atomically, copies it into a shared BackgroundEventData and posts that object.
 */
package com.tornenor.module_umi.Helper;

import logger.hok;

import com.tornenor.module_umi.UI.Fragments.Background.BackgroundEventData;

import java.util.concurrent.atomic.AtomicInteger;

public class RunningState {
    public static final int INIT_CODE = 0;
    public static final int UMI_INIT = 100;
    public static final int RUNNING_UNZIP = 101;
    public static final int RUNNING_UPDATE = 102;
    public static final int START_INIT_UNITY = 103;
    public static final int UNITY_READY = 104;

    private static final AtomicInteger currentState = new AtomicInteger(INIT_CODE);
    private static int lastState = INIT_CODE;
    /**
     * One instance is reused for every post. Delivery happens later on the main thread, so two
     * quick updates both deliver whatever state it holds by then.
     */
    private static final BackgroundEventData eventData = new BackgroundEventData(0);

    public static int getCurrentState() {
        return currentState.get();
    }

    private static void setCurrentState(int value) {
        currentState.set(value);
    }

    public static void updateCurrentState(int current) {
        // Repeating the same code posts nothing, so observers only see changes.
        if(current == lastState) {
            return;
        }

        RunningState.setCurrentState(current);
        lastState = current;
        eventData.setState(current);

        hok.launcher.info(hok.launcher.cat.common, "RunningState updateCurrentState code is : " + current);
        EventBus.getInstance().post(new Event(EventNames.EVENT_UPDATE_BQ_INFO, eventData));
    }

}
