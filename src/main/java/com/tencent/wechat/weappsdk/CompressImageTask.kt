/*
 * Runs on the caller's thread. ImageCompressor.compress produces the boolean result, which then
 * goes to the dispatcher's callback together with requestId.
 */
package com.tencent.wechat.weappsdk

/**
 * 压缩图片并写入目标路径，完成后通过回调通知结果。
 *
 * @param srcPath 原始图片路径
 * @param dstPath 压缩后输出路径
 * @param callbackHolder 保存回调的容器
 * @param requestId 用于关联请求
 */
fun compressImageTask(
    srcPath: String,
    dstPath: String,
    maxWidth: Int,
    maxHeight: Int,
    quality: Int,
    callbackHolder: SystemUiDispatcher,
    requestId: Long
) {
    val success = ImageCompressor.compress(maxWidth, maxHeight, srcPath, dstPath, quality)
    callbackHolder.callback.onCompressImageComplete(requestId, success)
}
