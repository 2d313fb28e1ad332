/*
 * Implements the debug interface. The debug page and environment switching only show a
 * not-supported toast on the main thread, the chosen version type is kept in memory for later
 * reads, and downloadWxaCommLib forwards a request to the internal SDK as an XML debug message.
 */
package com.tencent.wagameglobal

import android.app.Activity
import android.util.Log
import android.widget.Toast
import com.tencent.minigame.wrapper.extendcommon.IMiniGameDebugApi
import com.tencent.minigame.wrapper.extendcommon.MiniGameVersionType
import com.tencent.wxa.extendbase.MainHandler
import com.tencent.wxa.extendbase.WxaExtendBaseContxt

class MiniGameDebugApi : IMiniGameDebugApi {

    private companion object {
        private const val TAG = "MiniGameDebugApi"
        private const val DEBUG_IP_ADDRESS = "203.0.113.10"
    }

    override fun startWxaDebugActivity(activity: Activity) {
        MainHandler.postInMainThread {
            Toast.makeText(WxaExtendBaseContxt.getApplication(),
                "Not supported by the current API: startWxaDebugActivity", Toast.LENGTH_SHORT).show()
        }
    }

    override fun switchMiniGameEnv(isTestEnv: Boolean) {
        MainHandler.postInMainThread {
            Toast.makeText(WxaExtendBaseContxt.getApplication(),
                "Not supported by the current API: switchMiniGameEnv", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Each new instance starts at RELEASE, and the value is not persisted; getMiniGameVersionType
     * returns the last value set.
     */
    private var miniGameVersionType = MiniGameVersionType.RELEASE

    override fun switchMiniGameVersionType(versionType: MiniGameVersionType) {
        miniGameVersionType = versionType
        Log.d(TAG, "switchMiniGameVersionType: $miniGameVersionType")
    }

    fun getMiniGameVersionType(): MiniGameVersionType {
        return miniGameVersionType
    }

    override fun downloadWxaCommLib(url: String, md5: String) {
        // Times are in seconds, and the window lasts 30 days. For example, a start of 1000 gives
        // an end of 2,593,000.
        val startTime = System.currentTimeMillis() / 1000
        val endTime = startTime + (30 * 24 * 60 * 60)

        // url is XML-escaped and md5 is placed into the message text exactly as given.
        val xml = "<sysmsg type=\"AppBrandNotify\"><AppBrandNotify><DebugInfoList><DebugInfo>" +
                "<Type>999</Type>" +
                "<URL>${escapeXml(url)}</URL>" +
                "<MD5>$md5</MD5>" +
                "<StartTime>$startTime</StartTime>" +
                "<EndTime>$endTime</EndTime>" +
                "<WithoutToast>0</WithoutToast>" +
                "</DebugInfo></DebugInfoList></AppBrandNotify></sysmsg>"
        Log.d(TAG, "downloadWxaCommLib called: url=$url, md5=$md5, startTime=$startTime, endTime=$endTime")
        // If the internal api is not set, the message is only logged and not sent.
        WeAppSdkInternalWrapper.internalApi?.sendDebugMsg(xml)
    }

    private fun escapeXml(value: String): String {
        return value.replace("&", "&amp;")
            .replace("<", "&lt;")
            .replace(">", "&gt;")
            .replace("\"", "&quot;")
            .replace("'", "&apos;")
    }

}
