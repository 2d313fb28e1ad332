/*
 * Each non-null call builds a new SessionView around the owner rather than returning the cached
 * object.
 */
package com.tencent.wechat.weappsdk

// Yields a view of the session, or null while the holder has nothing cached.
internal class SessionLazyProvider(val owner: SessionHolder) : () -> SessionView? {
    override fun invoke(): SessionView? {
        return if (owner.cachedView == null) null else SessionView(owner)
    }
}
