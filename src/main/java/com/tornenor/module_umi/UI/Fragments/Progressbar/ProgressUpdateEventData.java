/*
 * Carries one progress update, made of a title, a brief text and a raw progress count, which
 * ProgressbarFragment reads from "EventProgressUpdate" events and scales from a 0–10000 range to a
 * percentage.
 */
package com.tornenor.module_umi.UI.Fragments.Progressbar;

public class ProgressUpdateEventData {
    private String titleText;
    private String briefText;
    private int progress;

    public ProgressUpdateEventData() {}

    // 构造函数
    public ProgressUpdateEventData(String titleText, String briefText, int progress) {
        this.titleText = titleText;
        this.briefText = briefText;
        this.progress = progress;
    }

    /**
     * Replaces all three fields at once, so one instance can carry successive updates.
     */
    public void set(String titleText, String briefText, int progress) {
        this.titleText = titleText;
        this.briefText = briefText;
        this.progress = progress;
    }

    // getter 方法
    public String getTitleText() {
        return titleText;
    }

    public String getBriefText() {
        return briefText;
    }

    public int getProgress() {
        return progress;
    }
}
