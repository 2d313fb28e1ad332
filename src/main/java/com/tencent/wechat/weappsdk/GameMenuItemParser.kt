/*
 * The game menu's host entries: the delegates the host added, in order; their position (from 1)
 * is the thousands of the menu item ids.
 */
package com.tencent.wechat.weappsdk

import com.tencent.wechat.weapp.api.GameActionSheetDelegate
import java.util.concurrent.CopyOnWriteArrayList

object GameMenuItemParser {
    val delegates = CopyOnWriteArrayList<GameActionSheetDelegate>()

    fun parse(source: String): List<GameActionSheetDelegate?> = delegates.toList()
}
