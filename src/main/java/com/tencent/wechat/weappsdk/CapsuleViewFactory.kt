/*
 * Adapts a CapsuleViewProvider to a (Context, HashMap) function type so it can be passed wherever
 * such a factory is expected.
 */
package com.tencent.wechat.weappsdk

import android.content.Context
import com.tencent.wechat.weappsdk.api.CapsuleViewProvider

// Forwards capsule view creation to the embedder's CapsuleViewProvider.
internal class CapsuleViewFactory(val provider: CapsuleViewProvider) : (Context, HashMap<*, *>) -> Any? {
    override fun invoke(ctx: Context, extra: HashMap<*, *>): Any? {
        // The provider's result is returned unchanged, including null.
        @Suppress("UNCHECKED_CAST")
        return provider.getView(ctx, extra as HashMap<String, Any>)
    }
}
