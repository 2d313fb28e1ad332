/*
 * Launches a weapp runtime, suspending until WeAppManager.launchRuntime returns, and logs the code
 * and message. If a callback is given, it turns the launch code into a WeAppApiResult. The code is
 * read only when whichFieldFlags[1] is set and is otherwise 1; the message is read only when
 * whichFieldFlags[2] is set and is otherwise empty.
 */
package com.tencent.wechat.weappsdk

import com.tencent.wechat.weapp.WeAppManager
import com.tencent.wechat.weappsdk.api.LaunchWeAppResult
import com.tencent.wechat.weappsdk.api.WeAppApiResult
import kotlin.NoWhenBranchMatchedException

internal suspend fun launchWeAppCoroutine(
    appId: String,
    host: GameActionSheetHost,
    path: String,
    query: String,
    timeout: Long,
    autoEntry: Float,
    resultCallback: ((WeAppApiResult <*>) -> Unit)?
)
{
    val launchResult = WeAppManager.launchRuntime(appId, host, path, query, timeout, autoEntry)
    Logger.info("WeAppApiImpl", "[perf] did launch weapp ${PerfFormatter.format((if (launchResult.whichFieldFlags[1]) launchResult.code else 1))} ${if(launchResult.whichFieldFlags[2]) launchResult.msg else ""}", null)
    resultCallback?.let { callback ->
        val code = if (launchResult.whichFieldFlags[1]) launchResult.code else 1
        val branch = LaunchStatusTable.codes[ResultCodeIndex.of(code)]
        // Branch 1 gives OK with an empty message even if a message exists.
        val res = when(branch) {
            1 -> WeAppApiResult(LaunchWeAppResult.OK, "")
            2 ->  WeAppApiResult(LaunchWeAppResult.Fail, if (launchResult.whichFieldFlags[2]) launchResult.msg else "")
            3 ->  WeAppApiResult(LaunchWeAppResult.Cancel, if (launchResult.whichFieldFlags[2]) launchResult.msg else "")
            // The if-expression takes in the rest of the concatenation: msg "timeout" with bit 2
            // set gives "unknown:timeout", and with bit 2 unset gives "unknown:".
            4 ->  WeAppApiResult(LaunchWeAppResult.Fail, "unknown" + ":" + if (launchResult.whichFieldFlags[2]) launchResult.msg else "")
            else -> throw NoWhenBranchMatchedException()
        }

        callback.invoke(res)

    }
}
