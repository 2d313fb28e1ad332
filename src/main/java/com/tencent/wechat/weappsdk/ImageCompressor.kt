/*
 * Compresses an image file to a JPEG of at most the given size and quality.
 */
package com.tencent.wechat.weappsdk

object ImageCompressor {
    fun compress(maxWidth: Int, maxHeight: Int, srcPath: String, dstPath: String, quality: Int): Boolean =
        BitmapScaler.saveScaledJpeg(quality, maxWidth, srcPath, dstPath, maxHeight)
}
