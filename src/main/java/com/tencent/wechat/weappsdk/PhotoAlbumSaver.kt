/*
 * Copies a media file into the device's photo album through MediaStore (images, or videos by the
 * file extension). Returns an empty string on success, else the error.
 */
package com.tencent.wechat.weappsdk

import android.content.ContentValues
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import java.io.File

object PhotoAlbumSaver {
    fun saveToAlbum(filePath: String, fileName: String): String {
        val file = File(filePath)
        if (!file.isFile) return "file not found: $filePath"
        val displayName = if (fileName.contains('.')) fileName else file.name
        val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(displayName.substringAfterLast('.', "").lowercase())
            ?: "image/jpeg"
        val collection = if (mime.startsWith("video/")) MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, displayName)
            put(MediaStore.MediaColumns.MIME_TYPE, mime)
        }
        return try {
            val resolver = HostAppInfo.context.contentResolver
            val uri = resolver.insert(collection, values) ?: return "insert into album failed"
            try {
                resolver.openOutputStream(uri).use { out ->
                    if (out == null) {
                        resolver.delete(uri, null, null)
                        return "open album entry failed"
                    }
                    file.inputStream().use { it.copyTo(out) }
                }
            } catch (e: Exception) {
                resolver.delete(uri, null, null)
                throw e
            }
            ""
        } catch (e: Exception) {
            Logger.error("PhotoAlbumSaver", "save $filePath failed", e)
            e.toString()
        }
    }
}

typealias MediaSaver = PhotoAlbumSaver
