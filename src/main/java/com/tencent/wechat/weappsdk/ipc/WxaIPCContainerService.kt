package com.tencent.wechat.weappsdk.ipc

import com.tencent.wechat.weappsdk.IpcServiceBase

/**
 * IPC service running in the **container process**.
 */
class WxaIPCContainerService : IpcServiceBase()
