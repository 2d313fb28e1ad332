/*
 * How game screens are hosted: in the host's task (HOST_TASK), or each slot activity in its own
 * task (MULTI_SLOT).
 */
package com.tencent.wechat.weapp.api

enum class WeAppTaskMode {
    HOST_TASK,
    MULTI_SLOT
}
