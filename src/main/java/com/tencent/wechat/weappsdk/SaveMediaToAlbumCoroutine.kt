/*
 * Runs as a suspend block on a coroutine scope, saving media files one at a time and sending one
 * completion keyed by requestId.
 */
package com.tencent.wechat.weappsdk

import kotlinx.coroutines.CoroutineScope

// Saves each (path, name) pair to the photo album; reports the first failure,
// or an empty error once all have been saved.
internal class SaveMediaToAlbumCoroutine(
    val filePaths: ArrayList<String>,
    val fileNames: ArrayList<String>,
    val callbackHolder: SystemUiDispatcher,
    val requestId: Long
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // zip pairs the lists by index and stops at the shorter one, so 3 paths with 2 names save
        // only the first two files.
        for ((path, name) in filePaths.zip(fileNames)) {
            val err = PhotoAlbumSaver.saveToAlbum(path, name)
            // An empty string means success, matching the empty error sent at the end. After the
            // first failure, the remaining files are skipped.
            if (err.isNotEmpty()) {
                Logger.error("WeAppCppToEmbedderImpl", "save $path as $name to photos failed: $err", null)
                callbackHolder.callback.onBatchSaveMediaToPhotosAlbumComplete(requestId, err)
                return
            }
        }
        callbackHolder.callback.onBatchSaveMediaToPhotosAlbumComplete(requestId, "")
    }
}
