/*
 * Builds and shows an in-game action sheet for the session registered under sheetId, and handles
 * its menu clicks. show builds a header with the game's avatar and name from the session contact.
 * It then wires a dialog config whose menu builder and item consumer both hold this sheet, keeps
 * the dialog in a field and shows it. onMenuItemSelected handles fixed item ids directly. Ids of
 * 1000 and above are split into an index into the delegates of the session's app id (those the
 * menu was built from) and a command passed to that entry's delegate.
 */
package com.tencent.wechat.weappsdk

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.wechat.weapp.api.GameActionSheetDelegate
import com.tencent.wechat.weapp.core.WeAppEmbedderCaller
import com.tencent.wechat.weapp.jni.DebugHelpJNI
import kotlin.math.roundToInt

/**
 * 运行时游戏用的 ActionSheet。
 */
class GameActionSheet(
    val context: Context,
    val sheetId: Int,
    val host: GameActionSheetHost
) {
    /**
     * Resolved once at construction. The avatar, the name and the custom menu all read this
     * instance.
     */
    val session = BrandSessionRegistry.getOrCreate(sheetId)

    var dialog: ActionSheetDialog? = null

    /**
     * 显示游戏菜单。
     */
    fun show() {
        Logger.info("GameActionSheet", "show", null)
        // Everything below is built on the sheet's context.
        val ctx = context ?: return

        val headerView = try {
            val headerLayout = LinearLayout(ctx)
            headerLayout.orientation = LinearLayout.VERTICAL

            val container = LinearLayout(ctx)
            container.orientation = LinearLayout.HORIZONTAL
            container.gravity = Gravity.CENTER_VERTICAL

            // Converts dp to px: at density 2.75, 12 dp gives 33 px after rounding.
            val padding = (12 * ctx.resources.displayMetrics.density).roundToInt()
            container.setPadding(padding, padding, padding, padding)

            // 创建头像视图
            val avatarView = ImageView(ctx)
            val avatarSize = (40 * ctx.resources.displayMetrics.density).roundToInt()
            val avatarLayoutParams = LinearLayout.LayoutParams(avatarSize, avatarSize)
            avatarLayoutParams.marginStart = (12 * ctx.resources.displayMetrics.density).roundToInt()
            avatarLayoutParams.marginEnd = (12 * ctx.resources.displayMetrics.density).roundToInt()
            avatarView.layoutParams = avatarLayoutParams

            // 加载游戏头像
            val anyContact = session?.contact
            // The avatar URL is used only when the contact's flag at index 4 is set. Otherwise the
            // empty URL selects the default icon below.
            val avatarUrl = if (anyContact?.flags?.get(4) == true) {
                anyContact.avatarUrl
            } else {
                ""
            }
            if (avatarUrl.isNotEmpty()) {
                ImageLoaderHolder.instance.load(
                    avatarView,
                    if (anyContact?.flags?.get(4) == true) anyContact.avatarUrl else "",
                    null,
                    null
                )
            } else {
                // 默认游戏头像
                avatarView.setImageResource(android.R.drawable.ic_dialog_info)
            }

            // 创建文本视图
            val textView = TextView(ctx)
            val textLayoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            textView.layoutParams = textLayoutParams
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            textView.setTypeface(textView.typeface, android.graphics.Typeface.BOLD)
            textView.setTextColor(ctx.resources.getColor(android.R.color.black))

            // 获取游戏名称
            val gameName = if (anyContact?.flags?.get(3) == true && anyContact.displayName.isNotEmpty()) {
                anyContact.displayName
            } else {
                ctx.getString(R.string.wxa_brand_hint_game)
            }
            textView.text = gameName

            container.addView(avatarView)
            container.addView(textView)
            headerLayout.addView(container)

            headerLayout
        } catch (e: Exception) {
            Logger.error("GameActionSheet", "创建header视图失败: ${e.message}", null)
            null
        }

        val config = ActionSheetConfig(ctx)
        config.menuBuilder = GameActionSheetMenuBuilder(this)
        config.menuItemConsumer = MenuItemConsumer(this)
        config.showCallback = GameActionSheetShow
        config.closeCallback = GameActionSheetClose
        config.showTitle = true
        config.showCancelButton = true
        config.cancelText = ctx.getString(R.string.weapp_menu_cancel)

        val dialog = ActionSheetDialog(ctx, config)
        this.dialog = dialog

        if (headerView != null) {
            val contentLayout = dialog.contentLayout
            if (contentLayout != null) {
                // The header replaces whatever the dialog's content layout already held.
                contentLayout.removeAllViews()
                contentLayout.addView(headerView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                contentLayout.visibility = View.VISIBLE
            }
            val headerIcon = dialog.headerIcon
            if (headerIcon != null) {
                headerIcon.visibility = View.VISIBLE
            }
        }

        Logger.info("GameActionSheet", "tryShow", null)
        dialog.show()
        return
    }

    /**
     * 菜单项选中回调。
     */
    fun onMenuItemSelected(item: MenuItem) {
        when (item.itemId) {
            3 -> Logger.info("GameActionSheet", "添加到桌面菜单项点击", null)
            4 -> Logger.info("GameActionSheet", "反馈菜单项点击", null)
            1 -> {
                Logger.info("GameActionSheet", "刷新菜单项点击", null)
                Logger.info("GameActionSheet", "reload", null)
                // Reads the registry entry at click time under the registry's lock instead of the
                // session field. The refresh therefore goes to whatever session is currently
                // registered for sheetId.
                val session = synchronized(BrandSessionRegistry) {
                    BrandSessionRegistry.sessions[sheetId] as BrandSession?
                }
                session?.refresh()
            }
            6 -> {
                Logger.info("GameActionSheet", "切换 Debug 开关", null)
                WeAppEmbedderCaller.instance.toggleDebug(
                    sheetId,
                    SimpleCallback { doNothing() }
                )
            }
            11 -> {
                Logger.info("GameActionSheet", "模拟Java Crash", null)
                // Thrown on purpose and not caught here, so it propagates to whoever dispatched
                // the click.
                throw RuntimeException("Test Java Crash from GameActionSheet")
            }
            12 -> {
                Logger.info("GameActionSheet", "模拟C++ Crash", null)
                DebugHelpJNI.testCppCrash()
            }
            else -> {
                if (item.itemId >= 1000) {
                    try {
                        // Example: id 2005 gives wxaId 2 and cmdId 5, so menu entry index 1
                        // receives onMenuItemClick(5).
                        val wxaId = item.itemId / 1000
                        val cmdId = item.itemId - wxaId * 1000
                        // The same delegates, by the session's app id, that built the menu.
                        val menuItems = GameMenuItemParser.parse(session?.appId ?: "")
                        // getOrNull returns null for an out-of-range index, so a click with no
                        // matching entry is silently ignored.
                        val delegate: GameActionSheetDelegate? = menuItems.getOrNull(wxaId - 1)
                        if (delegate != null) {
                            delegate.onMenuItemClick(cmdId)
                            Logger.info("GameActionSheet", "用户点击: cmdId: $cmdId， title: ${item.title}", null)
                        }
                    } catch (e: Exception) {
                        Logger.error("GameActionSheet", "游戏菜单项点击失败: ${e.message}", null)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Serves as the no-op body of the toggleDebug callback above.
         */
        @JvmStatic
        fun doNothing() {
            // 空实现
        }
    }
}
