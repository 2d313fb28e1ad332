/*
 * What the crash uploader does to a crash log before posting it: the checksum of the request
 * (an MD5, in hex) and the payload, compressed and then DES-encrypted with a key from the checksum.
 */
package com.tencent.wechat.weappsdk

import java.io.ByteArrayOutputStream
import java.security.MessageDigest
import java.util.zip.DeflaterOutputStream
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec

object DigestUtil {
    fun digest(data: ByteArray): String =
        MessageDigest.getInstance("MD5").digest(data).joinToString("") { "%02X".format(it) }
}

object PayloadCipher {
    fun prepare(content: ByteArray): ByteArray {
        val out = ByteArrayOutputStream()
        DeflaterOutputStream(out).use { it.write(content) }
        return out.toByteArray()
    }

    /** The encrypted data and 0, or null and -1 when the key can't be used. */
    fun encrypt(data: ByteArray, key: ByteArray): Pair<ByteArray?, Int> = try {
        val secret = SecretKeyFactory.getInstance("DES").generateSecret(DESKeySpec(key))
        val cipher = Cipher.getInstance("DES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, secret)
        Pair(cipher.doFinal(data), 0)
    } catch (e: Exception) {
        Logger.error("WeAppCrashHandler", "des encrypt failed", e)
        Pair(null, -1)
    }
}
