/*
 * Stores string key-value pairs in an MMKV store chosen by the SDK's current user id. Every read
 * or write goes through getMMKV, which asks the SDK for the user id, hashes it with a salt and
 * reopens the store when the resulting id differs from the cached one. The cached user id, hash,
 * store id and handle are shared object state, and getMMKV, getString and setString are synchronized.
 */
package com.tencent.wagameglobal

import android.util.Log
import com.tencent.wxa.extendbase.WxaExtendBaseContxt
import com.tencent.wxa.extendbase.storage.IMiniGameMMKVHandler
import java.security.MessageDigest
import kotlin.text.Charsets

object GameGlobalStorage {

    private const val STORAGE_ID_NAME = "game_globle_"
    private const val TAG = "GameGlobalStorage"

    private var userMMKV: IMiniGameMMKVHandler? = null
    private var userIdMd5: String? = null
    private var userId: String? = null
    private var userStoreId: String? = null

    /**
     * The store name is the fixed prefix followed by the store id. Any exception from the SDK
     * lookup is logged and yields null, so getString returns its default and setString returns
     * false.
     */
    private fun createMMKVWithUserStoreId(userStoreId: String?): IMiniGameMMKVHandler? {
        return try {
            WxaExtendBaseContxt.getMiniGameSdkInternalApi().miniGameMMKVFactoryInternal
                .getMMKV(STORAGE_ID_NAME + userStoreId)
        } catch (e: Exception) {
            Log.e(TAG, "createMMKVWithUser Failed: ${e.message}")
            null
        }
    }

    @Synchronized
    private fun getMMKV(): IMiniGameMMKVHandler? {
        val curUserStoreId = getUserStoreId()
        // A different store id means the user changed, so the old handle is closed before the new
        // user's store replaces it.
        if (userStoreId != curUserStoreId) {
            userStoreId = curUserStoreId
            userMMKV?.close()
            userMMKV = createMMKVWithUserStoreId(userStoreId)
            Log.w(TAG, "User ID changed, created new MMKV instance for user: $userId")
        } else if (userMMKV == null) {
            userMMKV = createMMKVWithUserStoreId(userStoreId)
            Log.d(TAG, "Created new MMKV instance for user: $userId")
        }
        return userMMKV
    }

    private fun getUserStoreId(): String {
        val newUserId = WxaExtendBaseContxt.getMiniGameSdkInternalApi().userIdInternal
        // With no user id, every caller shares the store id "0", and the cached userId and hash
        // are left unchanged.
        if (newUserId.isNullOrEmpty()) {
            return "0"
        } else {
            if (userId != newUserId) {
                userId = newUserId
                userIdMd5 = md5(newUserId)
                return userIdMd5 as String;
            } else {
                // For the same user, the hash is computed only if it was never set; otherwise the
                // cached value is reused.
                if (userIdMd5.isNullOrEmpty()) {
                    userIdMd5 = md5(userId)
                }
                return userIdMd5 as String;
            }
        }
    }

    private fun md5(input: String?): String {
        return try {
            // The id plus a fixed suffix is hashed, and each digest byte is printed as two
            // lowercase hex digits, giving a 32-character id. On failure "0" is returned, which is
            // the same store used when there is no user.
            val bytes = MessageDigest.getInstance("MD5").digest((input + "_wmpf_salt_").toByteArray(Charsets.UTF_8))
            bytes.joinToString("") { "%02x".format(it) }
        } catch (e: Exception) {
            Log.e(TAG, "MD5 hash failed: ${e.message}")
            "0"
        }
    }

    @Synchronized
    fun getString(key: String, defaultValue: String = ""): String {
        val mmkv = getMMKV() ?: return defaultValue
        return mmkv.getString(key, defaultValue) ?: defaultValue
    }

    @Synchronized
    fun setString(key: String, value: String?): Boolean {
        val mmkv = getMMKV() ?: return false
        // A null or empty value deletes the key, so a later getString returns the caller's
        // default. True only means that a store was available.
        if (value.isNullOrEmpty()) {
            mmkv.removeValueForKey(key)
        } else {
            mmkv.setString(key, value)
        }
        return true
    }
}
