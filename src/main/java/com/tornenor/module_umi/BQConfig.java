package com.tornenor.module_umi;

import com.tornenor.module_umi.Utils.FileUtils;

import org.json.JSONObject;

/**
 * Launcher settings: the BQ settings server (handed to the background updater), read from the
 * launcher's asset Config/umi/apollo_config.txt ("bq_host", "bq_port"), and the splash video path
 * the host Activity fills in before the launcher starts, "android.resource://pkg/<raw id>".
 */
public class BQConfig {
    private static final BQConfig instance = new BQConfig();

    public String BqHost = "";
    public int BqPort;
    private String splashVideoPath;

    private BQConfig() {
        JSONObject config = FileUtils.getConfigFromAssets("Config/umi/apollo_config.txt");
        if (config != null) {
            BqHost = config.optString("bq_host");
            BqPort = config.optInt("bq_port");
        }
    }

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
