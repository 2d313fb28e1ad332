/*
 * Holds every argument for a coroutine task and starts it only when invoked. The arguments go
 * unchanged to launchWeAppCoroutine inside the AuthContext scope.
 */
package com.tencent.wechat.weappsdk

import kotlinx.coroutines.launch

/**
 * LaunchTaskAction - 高阶函数封装Job调度
 * 延迟创建协程任务，在AuthContext中执行
 */
class LaunchTaskAction(
    private val scopeHolder: AuthContext,
    private val taskName: String,
    private val requestHolder: GameActionSheetHost,
    private val taskUrl: String,
    private val taskTag: String,
    private val timeoutMillis: Long,
    private val scale: Float,
    private val onResult: (Any?) -> Unit
) : () -> Unit {
    
    override fun invoke() {
        // The scope is read through lazyScope.value only when a task actually starts. Each invoke
        // launches another, separate coroutine in that scope.
        scopeHolder.lazyScope.value.launch {
            launchWeAppCoroutine(
                taskName,
                requestHolder,
                taskUrl,
                taskTag,
                timeoutMillis,
                scale,
                onResult
            )
        }
    }
}
