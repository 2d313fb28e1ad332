/*
 * Carries the integer stage that BackgroundFragment receives on the EventBus and passes to
 * BackgroundViewModel.
 */
package com.tornenor.module_umi.UI.Fragments.Background;

public class BackgroundEventData {
    private int stage;

    public BackgroundEventData(int stage) {
        this.stage = stage;
    }

    public void setState(int data) {
        this.stage = data;
    }

    public int getStage()
    {
        return stage;
    }
}
