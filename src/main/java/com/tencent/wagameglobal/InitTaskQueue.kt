/*
 * Defers work until an initialization finishes. executeOrEnqueue runs a task at once with the api,
 * queues it while the state is INITIALIZING, or runs it with null if init never started or failed.
 * The owner sets the state through setInitState and must call flushPendingTasks with the api once
 * INITIALIZING ends, because nothing else drains the queue.
 */
package com.tencent.wagameglobal

import android.util.Log

class InitTaskQueue<T : Any>(private val tag: String) {

    enum class InitState {
        NOT_INITIALIZED,
        INITIALIZING,
        INITIALIZED,
        INIT_FAILED
    }

    @Volatile
    private var initState: InitState = InitState.NOT_INITIALIZED

    fun getInitState(): InitState = initState

    fun setInitState(state: InitState) {
        initState = state
    }

    private val pendingTasks = mutableListOf<(T?) -> Unit>()

    fun executeOrEnqueue(taskName: String, api: T?, task: (T?) -> Unit) {
        when (initState) {
            InitState.INITIALIZED -> {
                task(api)
            }
            InitState.INITIALIZING -> {
                Log.d(tag, "$taskName: SDK is initializing, enqueue task")
                val queued = synchronized(pendingTasks) {
                    if (initState == InitState.INITIALIZING) pendingTasks.add(task) else false
                }
                if (!queued) executeOrEnqueue(taskName, api, task)
            }
            InitState.NOT_INITIALIZED -> {
                Log.e(tag, "$taskName: SDK not initialized, please call init first")
                task(null)
            }
            InitState.INIT_FAILED -> {
                Log.e(tag, "$taskName: SDK init failed")
                task(null)
            }
        }
    }

    fun flushPendingTasks(api: T?) {
        val tasksToExecute: List<(T?) -> Unit>
        // The queue is copied and cleared under the lock and the tasks run outside it, so the lock
        // is not held while they execute; tasks added during the flush wait for the next one.
        synchronized(pendingTasks) {
            tasksToExecute = pendingTasks.toList()
            pendingTasks.clear()
        }
        if (tasksToExecute.isNotEmpty()) {
            Log.d(tag, "flushPendingTasks: executing ${tasksToExecute.size} pending tasks")
            tasksToExecute.forEach { it(api) }
        }
    }

}
