/*
 * Decodes an image file, resizes it to a requested size and writes it as a JPEG at the given
 * quality, returning true only if compress reports success. It reads the bounds first, picks a
 * power-of-two sample size so the decode is cheap, then scales to the exact size. Once decoded,
 * the working bitmap is recycled in the finally block.
 */
package com.tencent.wechat.weappsdk

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.roundToInt

abstract class BitmapScaler {

    companion object {

        @JvmStatic
        fun saveScaledJpeg(
            quality: Int,
            targetWidth: Int,
            inputPath: String,
            outputPath: String,
            targetHeight: Int,
        ): Boolean {
            // A bounds-only decode reads the dimensions without allocating pixels. An unreadable
            // or non-image file leaves them non-positive, and the method returns false.
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(inputPath, bounds)
            val srcWidth = bounds.outWidth
            val srcHeight = bounds.outHeight
            if (srcWidth <= 0 || srcHeight <= 0) {
                return false
            }

            // If both targets are positive they are used as given. If one is zero the aspect ratio
            // is kept: 4000x3000 with width 0 and height 600 gives width 800. Anything else,
            // including negatives, keeps the source size.
            val (resolvedWidth, resolvedHeight) =
                if (targetWidth > 0 && targetHeight > 0) {
                    targetWidth to targetHeight
                } else if (targetWidth == 0 && targetHeight > 0) {
                    (targetHeight.toDouble() * srcWidth / srcHeight.toDouble()).roundToInt() to
                        targetHeight
                } else if (targetWidth > 0 && targetHeight == 0) {
                    targetWidth to
                        (targetWidth.toDouble() * srcHeight / srcWidth.toDouble()).roundToInt()
                } else {
                    srcWidth to srcHeight
                }
            // Clamps rounding results to at least one pixel; for example, 1000x1 at width 100
            // yields height round(0.1)=0, which is raised to 1.
            val finalWidth = Math.max(1, resolvedWidth)
            val finalHeight = Math.max(1, resolvedHeight)
            if (finalWidth <= 0 || finalHeight <= 0) {
                return false
            }

            val decodeOptions = BitmapFactory.Options().apply {
                inJustDecodeBounds = false
                inPreferredConfig = Bitmap.Config.ARGB_8888
                inMutable = false
            }
            var sampleSize = 1
            // Doubles the sample size while halving again still meets both targets. For 4000x3000
            // to 800x600 it stops at 4, decoding about 1000x750 before the exact scaling.
            while (srcWidth / (sampleSize * 2) >= finalWidth &&
                srcHeight / (sampleSize * 2) >= finalHeight) {
                sampleSize *= 2
            }
            decodeOptions.inSampleSize = Math.max(1, sampleSize)

            var decodedBitmap = BitmapFactory.decodeFile(inputPath, decodeOptions) ?: return false
            if (decodedBitmap.width != finalWidth || decodedBitmap.height != finalHeight) {
                val scaledBitmap = Bitmap.createScaledBitmap(
                    decodedBitmap,
                    finalWidth,
                    finalHeight,
                    true,
                )
                // Recycles the sampled bitmap only if createScaledBitmap returned a different one.
                if (scaledBitmap != decodedBitmap && !decodedBitmap.isRecycled) {
                    decodedBitmap.recycle()
                }
                decodedBitmap = scaledBitmap
            }

            var outputStream: FileOutputStream? = null
            // The return value is the compress result; an IOException while opening or writing the
            // file is logged and yields false.
            return try {
                outputStream = FileOutputStream(File(outputPath))
                val compressed = decodedBitmap.compress(
                    Bitmap.CompressFormat.JPEG,
                    quality,
                    outputStream,
                )
                outputStream.flush()
                compressed
            } catch (error: IOException) {
                Logger.e("ImageUtil", error.toString(), null)
                false
            } finally {
                // Close errors are ignored so they cannot override the result.
                try {
                    outputStream?.close()
                } catch (_: IOException) {
                }
                if (!decodedBitmap.isRecycled) {
                    decodedBitmap.recycle()
                }
            }
        }
    }
}
