/*
 * Stand-in for the AppLog analytics core (ByteDance's, not served) that the TikTok game SDK ships obfuscated: the device and app fields of
 * the header that every send carries.
 */
package com.bytedance.tiktok.game.applog.impl._obf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public class HeaderProvider {
    public JSONObject provide(Context context, InitConfig config) throws JSONException {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // no version
        }
        return new JSONObject().put("aid", config.appId).put("app_name", config.appName).put("channel", config.channel)
                .put("package", context.getPackageName()).put("app_version", version).put("os", "Android")
                .put("os_version", Build.VERSION.RELEASE).put("device_model", Build.MODEL);
    }
}
