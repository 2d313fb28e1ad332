package com.tornenor.module_umi;

/**
 * Launcher settings the host Activity fills in before the launcher starts: the BQ settings server
 * (handed to the background updater) and the splash video path, "android.resource://pkg/<raw id>".
 */
public class BQConfig {
    private static final BQConfig instance = new BQConfig();

    public String BqHost = "";
    public int BqPort;
    private String splashVideoPath;

    public static BQConfig getInstance() {
        return instance;
    }

    public void setVideoPath(String videoPath) {
        splashVideoPath = videoPath;
    }

    public String getSplashVideoPath() {
        return splashVideoPath;
    }
}
