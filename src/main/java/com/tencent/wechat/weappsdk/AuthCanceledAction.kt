/*
 * Packages a cancel result as a no-argument function, so any failure branch can end an auth flow
 * with one call.
 */
package com.tencent.wechat.weappsdk

import java.util.ArrayList

/**
 * AuthCanceledAction - Reports JS_AUTH_CANCELED when operation is canceled
 *
 * Reports WeAppAuthError.JS_AUTH_CANCELED with avatar action JS_AUTH_CREATE_AVATAR_NO_ACTION.
 */
class AuthCanceledAction(private val callback: AuthResultCallback) : () -> Unit {

    override fun invoke() {
        // The cancel carries two empty lists, a false flag and a zero count.
        callback.invoke(
            WeAppAuthError.JS_AUTH_CANCELED,
            ArrayList(),
            ArrayList(),
            false,
            0,
            CreateAvatarAction.JS_AUTH_CREATE_AVATAR_NO_ACTION
        )
    }
}
