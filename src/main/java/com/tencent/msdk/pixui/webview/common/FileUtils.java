/*
 * Returns the path of a directory for stored data: internal storage, or an external-storage
 * subdirectory that falls back to internal storage when it is unavailable. Either way, it creates
 * the directory if it is missing.
 */
package com.tencent.msdk.pixui.webview.common;

import android.app.Activity;

import java.io.File;

public class FileUtils {

  private final static String MSDK_SHARE_PREFERENCE_FILE_NAME = "itop";

  public String filePathForMSDK(boolean isInternal) {

    // Depends on a current activity being available from MSDKPlatform.
    Activity activity = MSDKPlatform.getActivityCur();

    File configFileDir;
    if (isInternal) {
      configFileDir = activity.getFilesDir();
    } else {
      configFileDir = activity.getExternalFilesDir(MSDK_SHARE_PREFERENCE_FILE_NAME);

      if (null == configFileDir) {
        configFileDir = activity.getFilesDir();
      }
    }

    if (!configFileDir.exists() || !configFileDir.isDirectory()) {
      configFileDir.mkdirs();
    }

    return configFileDir.toString();
  }
}
