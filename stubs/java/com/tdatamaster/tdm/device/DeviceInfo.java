/* Stand-in for the TDataMaster device-data SDK (the maker's, not served). */
package com.tdatamaster.tdm.device;

/** One device value: status 0 or 1 when value holds it, negative when it could not be had. */
public class DeviceInfo {
    public int status;
    public Object value;

    public DeviceInfo(int status, Object value) {
        this.status = status;
        this.value = value;
    }
}
