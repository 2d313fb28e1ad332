/*
 * Supplies the coroutine GlobalScope whenever this function object is invoked.
 */
package com.tencent.wechat.weappsdk

import kotlinx.coroutines.GlobalScope

private object GlobalScopeProvider : () -> GlobalScope {
    override fun invoke(): GlobalScope = GlobalScope
}
