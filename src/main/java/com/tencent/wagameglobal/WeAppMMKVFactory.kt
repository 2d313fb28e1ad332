/*
 * Opens a named MMKV store in multi-process mode and wraps it as a mini-game storage handler,
 * returning null while MMKV has no root directory. Before opening, IDs starting with game_globle_
 * have their files moved from the game_wmpf_storage folder under the app files directory into the
 * current MMKV root. The root-directory check must come first, since repairMMKV builds its target
 * paths from that root.
 */
package com.tencent.wagameglobal

import android.util.Log
import com.luggage.mmkv.MMKV
import com.tencent.wxa.extendbase.WxaExtendBaseContxt
import com.tencent.wxa.extendbase.storage.IMiniGameMMKVFactory
import com.tencent.wxa.extendbase.storage.IMiniGameMMKVHandler
import java.io.File

/**
 * IMiniGameMMKVFactory 的 WeApp MMKV 实现。
 *
 * 此处不初始化 MMKV，仅在其已初始化（根目录非空）时使用。
 */
class WeAppMMKVFactory : IMiniGameMMKVFactory {

    companion object {
        const val TAG = "WeAppMMKVFactory"
    }

    override fun getMMKV(mmkvID: String): IMiniGameMMKVHandler? {
        // 根目录为空说明 MMKV 尚未初始化
        val rootDir = MMKV.getRootDir()
        if (rootDir.isNullOrEmpty()) {
            Log.w(TAG, "getMMKV: MMKV 尚未初始化，请确保 WeApp SDK 已完成初始化")
            return null
        }
        // Runs before mmkvWithID so that any migrated file is already in place when the instance
        // is opened.
        repairMMKV(mmkvID)
        // 2：多进程模式
        val mmkv = MMKV.mmkvWithID(mmkvID, 2) ?: return null
        return WeAppMMKVHandler(mmkv)
    }

    /**
     * 将旧路径（filesDir/game_wmpf_storage/）下的 MMKV 实例迁移到当前 MMKV 根目录。
     *
     * 修复逻辑（仅处理以 game_globle_ 开头的实例）：
     * - 旧路径文件不存在：无需处理
     * - 若新路径下已有实例：不做处理，不覆盖新数据
     * - 若新路径下无实例：旧 crc 文件存在时先复制到新路径，随后删除旧文件；否则保留旧文件
     */
    private fun repairMMKV(mmkvID: String) {
        if (!mmkvID.startsWith("game_globle_")) return
        // Any failure is only logged, and getMMKV still goes on to open the store.
        try {
            val filesDir = WxaExtendBaseContxt.application.filesDir
            val oldRootDir = File(filesDir, "game_wmpf_storage")
            val newRootDir = File(MMKV.getRootDir())
            val oldFile = File(oldRootDir, mmkvID)
            val oldCrcFile = File(oldRootDir, "$mmkvID.crc")
            val newFile = File(newRootDir, mmkvID)
            val newCrcFile = File(newRootDir, "$mmkvID.crc")

            if (!oldFile.exists()) return

            // Existing data at the new path always wins, and the old files are then left in place.
            if (newFile.exists()) return

            // 新路径无实例：仅当 crc 文件存在时复制到新路径
            if (oldCrcFile.exists()) {
                // With overwrite false, an existing target throws, and the catch then skips both
                // deletes.
                oldFile.copyTo(newFile, overwrite = false)
                oldCrcFile.copyTo(newCrcFile, overwrite = false)
                oldFile.delete()
                oldCrcFile.delete()
            }
        } catch (e: Exception) {
            Log.e(TAG, "repairMMKV failed for $mmkvID: ${e.message}")
        }
    }
}
