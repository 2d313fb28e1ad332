/*
 * Builds a device description from the manufacturer, the model and selected /proc/cpuinfo fields,
 * returning the cached entry when deviceInfoCache has one. The parsed cpuinfo map is kept in
 * CpuFeatures.cpuInfo, so the file is read at most once while that field stays set.
 */
package com.tencent.wechat.weappsdk;

import android.os.Build;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

public final class DeviceInfoProvider extends BaseDeviceInfoProvider {

    public final DeviceInfoCache deviceInfoCache = new DeviceInfoCache(259);

    @Override
    public final void onInit() {
    }

    @Override
    public final void onRelease() {
    }

    @Override
    public final String getDeviceInfo() {
        // Looked up with a null key; this method never stores into the cache itself.
        String cached = this.deviceInfoCache.get(null);
        if (cached != null) {
            return cached;
        }
        StringBuilder infoBuild = new StringBuilder().append(Build.MANUFACTURER);
        String model = DeviceModelProvider.instance.getModel();
        Logger.log("MicroMsg.DeviceInfo", "getModel:" + model, (Throwable) null);
        infoBuild.append(model == null ? "" : model);
        if (CpuFeatures.cpuInfo == null) {
            // Parse "key: value" lines of /proc/cpuinfo, keeping the first value of each key
            HashMap<String, String> map = new HashMap<>();
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/cpuinfo"), "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    // Splitting at the first colon only keeps any colons inside values; lines
                    // without a colon are skipped.
                    String[] parts = line.split(":", 2);
                    if (parts.length >= 2) {
                        String key = parts[0].trim();
                        String value = parts[1].trim();
                        if (map.get(key) == null) {
                            map.put(key, value);
                        }
                    }
                }
            } catch (IOException e) {
                Logger.logException("CpuFeatures", e, "getCpu() failed.");
            } finally {
                IoUtils.closeQuietly(reader);
            }
            // Stored even when reading failed, so a partial or empty map is cached and later calls
            // do not retry.
            CpuFeatures.cpuInfo = map;
        }
        // Missing keys append the text null; for example, a device with no Serial line ends in ":
        // null".
        infoBuild.append(": " + CpuFeatures.cpuInfo.get("Features") + ": " + CpuFeatures.cpuInfo.get("Processor") + ": "
                + CpuFeatures.cpuInfo.get("CPU architecture") + ": " + CpuFeatures.cpuInfo.get("Hardware") + ": "
                + CpuFeatures.cpuInfo.get("Serial"));
        return infoBuild.toString();
    }

    public DeviceInfoProvider(DeviceInfoHost onDeviceInfoHost) {
        super(onDeviceInfoHost);
    }
}
