/*
 * Saves the file to the photo album through MediaSaver, then passes its result code, together with
 * requestId, to the host callback.
 */
package com.tencent.wechat.weappsdk

class SaveSingleMediaToAlbumCoroutine(
    private val filePath: String,
    private val fileName: String,
    private val callbackHolder: SystemUiDispatcher,
    private val requestId: Long
) {

    suspend fun run() {
        val ret = MediaSaver.saveToAlbum(
            filePath = filePath,
            fileName = fileName
        )

        callbackHolder.callback.onSaveMediaToPhotosAlbumComplete(requestId = requestId, errorCode = ret)
    }
}
