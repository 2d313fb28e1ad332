package com.tencent.tv.core.utils

import android.app.Activity
import android.content.Context
import android.content.Intent

object ActivityUtils {

    /**
     * Starts the activity class with each entry of extras as a string extra. From a context that
     * is not an activity it starts in a new task.
     */
    @JvmStatic
    fun startActivity(context: Context, clazz: Class<*>, extras: Map<String, String>) {
        val intent = Intent(context, clazz)
        extras.forEach { (key, value) -> intent.putExtra(key, value) }
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
