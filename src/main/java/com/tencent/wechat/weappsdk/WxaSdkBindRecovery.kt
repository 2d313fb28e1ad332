/*
 * Runs one-time setup for bind recovery. It records the host app id in private shared preferences
 * and installs a BindRecoveryHook in slot 0 of BindRecoveryRegistry.hooks. compareAndSet lets only
 * the first caller proceed, and later calls return at once. A failure to persist the id is only
 * logged, but a failure while installing the hook resets the flag and rethrows, so a later init
 * can try again.
 */
package com.tencent.wechat.weappsdk

import android.app.Application
import android.util.Log
import java.util.concurrent.atomic.AtomicBoolean

object WxaSdkBindRecovery {
    private val initialized = AtomicBoolean(false)

    fun init(application: Application) {
        if (!initialized.compareAndSet(false, true)) return

        val hostAppId = AuthContext.hostAppId
        // An empty host app id skips persistence entirely.
        if (hostAppId.isNotEmpty()) {
            runCatching {
                val sharedPreferences = application.getSharedPreferences("weapp_sdk_bind_recovery", Application.MODE_PRIVATE)
                val lastHostAppId = sharedPreferences.getString("host_app_id", null)
                // The preference is written only when the stored id differs. commit is synchronous
                // and returns false on failure, which is logged rather than thrown.
                if (lastHostAppId != hostAppId) {
                    val committed = sharedPreferences.edit()
                        .putString("host_app_id", hostAppId)
                        .commit()
                    if (!committed) {
                        Log.w("WxaSdkBindRecovery", "persist hostAppId commit failed")
                    }
                }
            }.onFailure { throwable ->
                Log.w("WxaSdkBindRecovery", "persist hostAppId failed", throwable)
            }
        }

        try {
            val hook = BindRecoveryHook(application)
            val hooks = BindRecoveryRegistry.hooks
            synchronized(hooks) {
                // The hook is installed while holding the lock on the hooks map itself, so other
                // code that locks on the same map sees a consistent entry.
                hooks[0] = hook
            }
        } catch (throwable: Throwable) {
            initialized.set(false)
            throw throwable
        }
    }
}
