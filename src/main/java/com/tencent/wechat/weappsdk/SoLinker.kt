/*
 * Loads the native libraries of the runtime, each once. init is called (by reflection) when the
 * feature module is installed, with the context the libraries come with.
 */
package com.tencent.wechat.weappsdk

import android.content.Context
import android.util.Log

object SoLinker {
    private val loaded = HashSet<String>()

    @JvmStatic
    fun init(context: Context) {
        Log.i("SoLinker", "init, native libraries in ${context.applicationInfo.nativeLibraryDir}")
    }

    @JvmStatic
    @Synchronized
    fun load(name: String) {
        if (loaded.add(name)) {
            System.loadLibrary(name)
        }
    }
}
