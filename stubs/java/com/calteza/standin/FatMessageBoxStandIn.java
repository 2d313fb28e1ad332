package com.calteza.standin;

import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Stand-in, as a Robolectric shadow, for the engine's side of the calteza fat message box: the natives
 * its buttons call. The engine is a host program; each call is kept as {callbackHandle, buttonIndex},
 * an exit as {-1, -1}.
 */
@Implements(className = "com.calteza.module_launcher.Fragments.FatMessageBoxFragment")
public class FatMessageBoxStandIn {
    private static final List<int[]> calls = new ArrayList<>();

    public static synchronized List<int[]> calls() {
        return new ArrayList<>(calls);
    }

    @Resetter
    public static synchronized void reset() {
        calls.clear();
    }

    @Implementation
    protected static synchronized void onExitCallback() {
        calls.add(new int[] {-1, -1});
    }

    @Implementation
    protected static synchronized void onClickCallback(int callbackHandle, int buttonIndex) {
        calls.add(new int[] {callbackHandle, buttonIndex});
    }
}
