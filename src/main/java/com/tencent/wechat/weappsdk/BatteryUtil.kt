/*
 * Battery level (percent) and charging state of the device, as the core asks for them.
 */
package com.tencent.wechat.weappsdk

import android.content.Context
import android.os.BatteryManager

object BatteryUtil {
    fun getBatteryInfo(): Pair<Int, Boolean> {
        val manager = HostAppInfo.context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        return Pair(manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY), manager.isCharging)
    }
}
