package com.tencent.wechat.weappsdk

/** The launch result the core reports: the same message as an asynchronous call's result. */
typealias NativeResult = AsyncCallResult
