/*
 * Reads a file from the app's assets, including assets from installed split packages, and returns
 * its bytes as one Base64 string. getBackupAssetBase64 gets an AssetManager from a new package
 * context after SplitCompat.install, opens the asset and reads it to the end. If getting the
 * AssetManager fails, the plain context assets are used instead. Failures to open or read the
 * asset reach the caller as IOException.
 */
package com.tencent.wagameglobal.ad

import android.content.Context
import android.content.res.AssetManager
import android.os.Build
import android.util.Base64
import android.util.Log
import com.google.android.play.core.splitcompat.SplitCompat
import com.tencent.wxa.extendbase.annotation.SplitCompatInject
import java.io.IOException
import java.io.InputStream
import kotlin.math.min

object BackupAssetsUtil {
    @SplitCompatInject(contextParamIndex = 0)
    private fun getAssetsWithInstall(context: Context): AssetManager {
        //这里需要install下assets目录下的文件
        try {
            // A failed install is only logged, so the method still returns the context's assets,
            // which then lack split-package files.
            SplitCompat.install(context)
        } catch (e: Throwable) {
            Log.e("SplitCompat", "install failed in com/tencent/wagameglobal/ad/BackupAssetsUtil.getAssetsWithInstall", e)
        }
        return context.assets //这里拿assets目录下的资源一定要放在install后执行才能拿到split包中的
    }

    // Assets from a freshly created package context; falls back to the given context's assets
    private fun getRefreshedAssetManager(context: Context): AssetManager {
        val resultContext: Context
        return try {
            resultContext = context.createPackageContext(context.packageName, 0)
            getAssetsWithInstall(resultContext)
        } catch (e: Exception) {
            Log.e("BackupAssetsUtil", "[getRefreshedAssetManager] e", e)
            context.assets
        }
    }

    /**
     * Throws IOException when the asset is missing or unreadable, and use closes the stream either
     * way. API 33 and up read with readAllBytes; older versions use readNBytes with Int.MAX_VALUE,
     * which reads to end of stream. NO_WRAP gives one line without newlines.
     */
    @Throws(IOException::class)
    fun getBackupAssetBase64(context: Context, fileName: String): String? {
        return getRefreshedAssetManager(context).open(fileName).use {
            Base64.encodeToString(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    it.readAllBytes()
                else
                    readNBytes(Int.MAX_VALUE, it)
                , Base64.NO_WRAP)
        }
    }

    // Reads up to len bytes from input in chunks of at most 8192 bytes
    @Throws(IOException::class)
    fun readNBytes(len: Int, input: InputStream): ByteArray {
        if (len < 0) throw RuntimeException("readNBytes len < 0")

        var bytesToRead = len
        var offset = 0
        var bufs: ArrayList<ByteArray>? = null
        var result: ByteArray? = null
        var nread: Int
        do {
            // Each pass fills one buffer of up to 8192 bytes. The inner loop stops when the buffer
            // is full, since a read of length 0 returns 0, or at end of stream, where read returns
            // -1. Example: a 20000-byte asset gives buffers of 8192, 8192 and 3616 bytes, and the
            // last one is trimmed from 8192.
            val count = min(bytesToRead, 8192)
            var buf = ByteArray(count)
            var bufOffset = 0
            while (true) {
                nread = input.read(buf, bufOffset, min(count - bufOffset, bytesToRead))
                if (nread <= 0) break
                bufOffset += nread
                bytesToRead -= nread
            }

            if (bufOffset > 0) {
                // Keeps the running total at most Int.MAX_VALUE - 8 before adding this buffer to
                // offset.
                if (Integer.MAX_VALUE - 8 - offset < bufOffset) throw OutOfMemoryError("Required array size too large")
                if (bufOffset < count) {
                    buf = buf.copyOfRange(0, bufOffset)
                }
                offset += bufOffset
                if (result == null) {
                    result = buf
                } else {
                    if (bufs == null) {
                        bufs = ArrayList()
                        bufs.add(result)
                    }
                    bufs.add(buf)
                }
            }
        } while (nread >= 0 && bytesToRead > 0)

        // One buffer is returned without a final copy. A request for 0 bytes or an empty stream
        // returns an empty array.
        if (bufs == null) {
            if (result == null) return ByteArray(0)
            return if (result.size != offset) result.copyOf(offset) else result
        }

        val r = ByteArray(offset)
        var i = 0
        var remaining = offset
        for (b in bufs) {
            val copylen = min(b.size, remaining)
            System.arraycopy(b, 0, r, i, copylen)
            i += copylen
            remaining -= copylen
        }
        return r
    }
}
