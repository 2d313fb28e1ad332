/*
 * The system UI requests the native core makes of the embedder (toasts, modals, action sheets,
 * JS auth), each answered later through the stub's callback under the same task id.
 */
package com.tencent.wechat.weappsdk

interface SystemUiCallbacks : BridgeStub {
    fun hideSystemUIToast(taskId: Long, runtimeId: Int)
    fun hideToast(taskId: Long, runtimeId: Int)
    fun showActionSheet(taskId: Long, runtimeId: Int, req: ActionSheetRequest)
    fun updateActionSheet(taskId: Long, runtimeId: Int, req: ActionSheetRequest)
    fun showJsAuthModal(taskId: Long, runtimeId: Int, req: JsAuthModalRequest)
    fun updateModal(taskId: Long, runtimeId: Int, req: ModalRequest)
    fun showModal(taskId: Long, runtimeId: Int, req: ModalRequest)
    fun showSystemUiModal(taskId: Long, req: ModalRequest)
    fun showSystemUiToast(taskId: Long, runtimeId: Int, type: ToastType, text: String, durationMs: Boolean)
    fun showToast(taskId: Long, runtimeId: Int, req: ToastParams)
    fun updateToast(taskId: Long, runtimeId: Int, req: UpdateToastParams)
}
