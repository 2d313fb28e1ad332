/*
 * The game menu's host entries: the delegates added through the internal API, by app id and key,
 * in the order they were added. A game's menu lists its own delegates and the host's (added under
 * an app id no running game has); their position (from 1) is the thousands of the menu item ids.
 */
package com.tencent.wechat.weappsdk

import com.tencent.wechat.weapp.api.GameActionSheetDelegate
import java.util.concurrent.CopyOnWriteArrayList

object GameMenuItemParser {
    private class Entry(val appId: String, val key: String, val delegate: GameActionSheetDelegate)

    private val entries = CopyOnWriteArrayList<Entry>()

    /** A delegate added again under the same app id and key replaces the earlier one. */
    fun add(appId: String, key: String, delegate: GameActionSheetDelegate) {
        remove(appId, key)
        entries.add(Entry(appId, key, delegate))
    }

    /** An empty key removes all of the app's delegates. */
    fun remove(appId: String, key: String) {
        entries.removeAll { it.appId == appId && (key.isEmpty() || it.key == key) }
    }

    fun parse(appId: String): List<GameActionSheetDelegate?> =
        entries.filter { it.appId == appId || BrandSessionRegistry.findByAppId(it.appId) == null }.map { it.delegate }
}
