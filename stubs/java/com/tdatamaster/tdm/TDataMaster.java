/* Stand-in for the TDataMaster device-data SDK (the maker's, not served). */
package com.tdatamaster.tdm;

import android.os.Environment;
import android.os.StatFs;
import com.tdatamaster.tdm.device.DeviceInfo;

/**
 * Device data by key. The SDK's collectors are not here: only the total data-partition space is
 * measured; every other key answers status -1 (not collected).
 */
public class TDataMaster {
    private static final TDataMaster instance = new TDataMaster();

    public static TDataMaster getInstance() {
        return instance;
    }

    public DeviceInfo getStringDeviceInfo(String key) {
        return new DeviceInfo(-1, null);
    }

    public DeviceInfo getLongDeviceInfo(String key) {
        if ("TotalSpace".equals(key)) {
            return new DeviceInfo(0, new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes());
        }
        return new DeviceInfo(-1, null);
    }
}
