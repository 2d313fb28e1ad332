/*
 * Process-wide settings for the umi task. On construction, defaults are computed and then
 * overridden from settings keys; a failure partway through keeps the overrides already read and
 * the defaults for the rest. getTaskString builds the JSON that UMITask passes to api.begin from
 * the unzip settings, a server config file in assets, server URLs from Unity preferences and an
 * optional override from updateConfig. Building it can turn umiUpdateEnable on or off, and
 * getTaskTypeSet reads that flag, so the two agree only when getTaskString runs first.
 */
package com.tornenor.module_umi.Tasks;

import logger.ccs;
import logger.hok;

import com.tornenor.module_umi.Helper.PrefsReader;
import com.tornenor.module_umi.Utils.FileUtils;
import com.tornenor.module_umi.Utils.SystemUtils;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import umi.task_type;

public class UMITaskConfig {
    /**
     * Asset path for the server config. If the file is missing, update is turned off.
     */
    private final String apolloConfigFile = "Config/umi/apollo_config.txt";

    /**
     * Looked up by the numeric indices in the subtask setting.
     */
    public static final String[] TASK_NAMES = {
            "app_update",       // 0
            "csb_update",       // 1
            "force_update"      // 2
    };

    public int umiUnzipThreadCount;
    public int umiUnzipRetryTime;
    public boolean umiUnzipCheckCrc;
    public boolean umiUpdateEnable;
    public String[] umiSubtaskArray;

    /**
     * Set by updateConfig and read on each getTaskString call. null means no override.
     */
    private ConfigParams pendingConfig = null;

    /**
     * volatile, together with the double-checked lock, makes other threads see only a fully built
     * instance. The constructor is public, so separate instances can still be made.
     */
    private volatile static UMITaskConfig instance;

    public static UMITaskConfig getInstance() {
        if (instance == null) {
            synchronized (UMITaskConfig.class) {
                if (instance == null) {
                    instance = new UMITaskConfig();
                }
            }
        }
        return instance;
    }

    public UMITaskConfig() {
        hok.launcher.info(hok.launcher.cat.common, "UMITaskConfig init.");
        int availableProcessors = SystemUtils.getAvailableProcessorCount();
        // Example: 8 processors give 7 threads, and 1 processor gives max(1, 0) = 1.
        umiUnzipThreadCount = Math.max(1, availableProcessors - 1);
        umiUnzipRetryTime = 5;
        umiUnzipCheckCrc = false;
        umiUpdateEnable = false;
        umiSubtaskArray = "0,1".split(",");
        try {
            umiUnzipThreadCount = (int) ccs.get_settings_value_integer("umi_unzip_thread_count", umiUnzipThreadCount);
            umiUnzipRetryTime = (int) ccs.get_settings_value_integer("umi_unzip_retry_time", umiUnzipRetryTime);
            umiUnzipCheckCrc = ccs.get_settings_value_bool("umi_unzip_force_check_crc", umiUnzipCheckCrc);
            umiUpdateEnable = ccs.get_settings_value_bool("umi_update_enable", umiUpdateEnable);
            // Example: "0,2" gives app_update and force_update, and " 1 " is trimmed to 1. An
            // out-of-range 5 is logged and mapped to index 0. A non-number throws and ends the
            // loading through the catch below.
            String umiSubtaskArrayStr = ccs.get_settings_value_string("umi_subtask_arry", "0,1");
            if (umiSubtaskArrayStr != null && !umiSubtaskArrayStr.isEmpty()) {
                List<String> taskNames = new ArrayList<>();
                String[] indices = umiSubtaskArrayStr.split(",");
                for (String index : indices) {
                    int idx = Integer.parseInt(index.trim());
                    taskNames.add(getTaskNameByIndex(idx));
                }
                umiSubtaskArray = taskNames.toArray(new String[0]);
            }
        } catch (Exception e) {
            hok.launcher.error(hok.launcher.cat.common, "Failed to load configuration, using default values." + e.getMessage());
        }

        printParams();
    }

    /**
     * Only stores the values, which take effect on the next getTaskString call. serverID is stored
     * as channelID.
     */
    public void updateConfig(String serverID, String updateURL, String launcherEnable) {
        pendingConfig = new ConfigParams(serverID, updateURL, launcherEnable);
    }

    private static class ConfigParams {
        String channelID;
        String updateURL;
        String updateEnable;

        ConfigParams(String serverID, String updateURL, String launcherEnable) {
            this.channelID = serverID;
            this.updateURL = updateURL;
            this.updateEnable = launcherEnable;
        }
    }

    private static String getTaskNameByIndex(int index) {
        if (index < 0 || index >= TASK_NAMES.length) {
            hok.launcher.error(hok.launcher.cat.common, "UMITaskConfig getTaskNameByIndex wrong index : " + index + " and set index to 0 !");
            index = 0;
        }

        return TASK_NAMES[index];
    }

    public void printParams() {
        hok.launcher.info(hok.launcher.cat.common, "UMITaskConfig umi_unzip_thread_count: " + umiUnzipThreadCount);
        hok.launcher.info(hok.launcher.cat.common, "UMITaskConfig umi_unzip_retry_time: " + umiUnzipRetryTime);
        hok.launcher.info(hok.launcher.cat.common, "UMITaskConfig umi_unzip_check_crc: " + umiUnzipCheckCrc);
        hok.launcher.info(hok.launcher.cat.common, "UMITaskConfig umi_update_enable: " + umiUpdateEnable);
        hok.launcher.info(hok.launcher.cat.common, "UMITaskConfig umi_subtask_array: " + String.join(", ", umiSubtaskArray));
    }

    String getPrefsIps() {
        return PrefsReader.getUnityPreferenceValue("hok_dolphin_server_urls", "");
    }

    public String getTaskString() {
        String resultString = "";

        try {
            JSONObject task = new JSONObject();
            JSONObject unzip = new JSONObject();
            unzip.put("threads_count", umiUnzipThreadCount);
            unzip.put("max_retry_time", umiUnzipRetryTime);
            unzip.put("force_check_crc", umiUnzipCheckCrc);
            task.put("unzip", unzip);


            // parseBoolean gives true only for "true" in any case, so any other non-null text
            // turns update off.
            if (pendingConfig != null && pendingConfig.updateEnable != null) {
                umiUpdateEnable = Boolean.parseBoolean(pendingConfig.updateEnable);
                hok.launcher.info(hok.launcher.cat.common, "UMI launcher tool set umiUpdateEnable : " + umiUpdateEnable);
            }
            // The file is read again on each call, so the URL additions below go into a fresh
            // object.
            JSONObject apolloConfig = FileUtils.getConfigFromAssets(apolloConfigFile);


            String prefsIps = getPrefsIps();

            if (apolloConfig != null) {
                try {
                    JSONArray serverUrls = apolloConfig.getJSONArray("server_urls");
                    if (prefsIps != null && !prefsIps.isEmpty()) {
                        // Example: "a, b,,c" appends a, b and c after the file's own URLs,
                        // skipping the empty piece.
                        String[] individualIps = prefsIps.split(",");
                        for (String ipString : individualIps) {
                            String individualIp = ipString.trim();
                            if (!individualIp.isEmpty()) {
                                serverUrls.put(individualIp);
                                hok.launcher.info(hok.launcher.cat.common, "UMI add unity prefs ip :  " + individualIp);
                            }
                        }
                    }
                } catch (Exception e) {
                    hok.launcher.error(hok.launcher.cat.common, "Error processing apolloConfig: " + e.getMessage());
                }
            }

            // Turning update off when the file is missing ensures apolloConfig is non-null in the
            // update branch below. The flag stays off for later calls unless pendingConfig turns
            // it on again.
            if (apolloConfig == null) {
                hok.launcher.info(hok.launcher.cat.common, "UMI getTaskString default config not exist , set umiUpdateEnable false.");
                umiUpdateEnable = false;
            }

            if (umiUpdateEnable) {
                JSONObject update = new JSONObject();
                JSONArray sub_tasks = new JSONArray();
                for (String task_name : umiSubtaskArray) {
                    sub_tasks.put(task_name);
                }
                update.put("sub_tasks", sub_tasks);

                try {
                    JSONArray serverIds = apolloConfig.getJSONArray("server_ids");
                    if (pendingConfig != null && pendingConfig.channelID != null) {
                        hok.launcher.info(hok.launcher.cat.common, "UMI launcher tool server_id : " + pendingConfig.channelID);
                        // If channelID does not parse as an int, the catch below skips
                        // "apollo_config", but "update" is still added with its sub_tasks.
                        int serverID = Integer.parseInt(pendingConfig.channelID);
                        if (serverID != 0) {
                            // Overwrites position 1 of the file's server_ids with the override id.
                            // An id of 0 keeps the file's ids and URLs.
                            serverIds.put(1, serverID);

                            if (pendingConfig.updateURL != null) {
                                hok.launcher.info(hok.launcher.cat.common, "UMI launcher tool  updateURL : " + pendingConfig.updateURL);
                                // Example: "u1,u2" becomes ["u1","u2"], which replaces the file
                                // URLs and the Unity preference URLs added above. The pieces are
                                // not trimmed or filtered here.
                                String[] updateURLs = pendingConfig.updateURL.split(",");
                                JSONArray serverUrls = new JSONArray();
                                for (String urlString : updateURLs) {
                                    serverUrls.put(urlString);
                                }
                                apolloConfig.put("server_urls", serverUrls);
                                hok.launcher.info(hok.launcher.cat.common, "UMI launcher tool  server_urls : " + serverUrls);
                            }
                        } else {
                            hok.launcher.info(hok.launcher.cat.common, "UMI launcher tool using app default configuration");
                        }
                    }
                    update.put("apollo_config", apolloConfig);
                } catch (Exception e) {
                    hok.launcher.error(hok.launcher.cat.common, "Error processing apolloConfig: " + e.getMessage());
                }

                task.put("update", update);
            }


            // Indented by 4. If anything fails before this line, the empty string is returned and
            // UMITask treats that as an abort.
            resultString = task.toString(4);
            hok.launcher.info(hok.launcher.cat.common, "UMITaskConfig getTaskString config is : " + resultString);
        } catch (Exception e) {
            hok.launcher.error(hok.launcher.cat.common, "UMITaskConfig getTaskString exception is : " + e.getMessage());
        }
        return resultString;
    }


    /**
     * Only reads the flag, so call this after getTaskString, which can change it.
     */
    public EnumSet<task_type> getTaskTypeSet() {
        EnumSet<task_type> tasks;

        hok.launcher.info(hok.launcher.cat.common, "UMI current updateState is : " + umiUpdateEnable);

        if (umiUpdateEnable) {
            hok.launcher.info(hok.launcher.cat.common, "UMITaskConfig getTaskTypeSet unzip and update.");
            tasks = EnumSet.of(
                    task_type.unzip,
                    task_type.update
            );
        } else {
            hok.launcher.info(hok.launcher.cat.common, "UMITaskConfig getTaskTypeSet only unzip.");
            tasks = EnumSet.of(
                    task_type.unzip
            );
        }

        return tasks;
    }
}
