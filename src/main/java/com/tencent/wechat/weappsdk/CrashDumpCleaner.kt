/*
 * Scans the crash directory for .dump files, hands each one not yet seen to
 * CrashDumpStore.process, and then reposts itself on ThreadHelper.handler.
 */
package com.tencent.wechat.weappsdk

import android.util.Log
import java.io.File

internal class CrashDumpCleaner(private val crashDir: File) : Runnable
{
    override fun run()
    {
        // A missing path or a non-directory only gets logged, and the reschedule still runs, so
        // the check keeps repeating.
        if (!crashDir.exists())
            Log.e("WeAppCrashHandler", "crash file not found")
        else if (!crashDir.isDirectory)
            Log.e("WeAppCrashHandler", "crash dir should be directory")
        else {
            crashDir.listFiles()?.forEach {file ->
                if (file.extension == "dump" && !CrashDumpStore.seen.contains(file.name)) {
                    // The name is recorded before processing, so a dump that fails is not retried
                    // while its name remains in seen.
                    CrashDumpStore.seen.add(file.name)
                    CrashDumpStore.process(file)
                }
            }
        }
        // check the directory again in an hour
        ThreadHelper.handler.postDelayed(this, 3600000L)
    }
}
