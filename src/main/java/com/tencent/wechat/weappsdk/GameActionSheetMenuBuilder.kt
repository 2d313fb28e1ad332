/*
 * Fills a game action sheet menu. It adds a fixed refresh item, then one item for each entry that
 * GameMenuItemParser returns for the session's app id, falling back to an empty id when there is
 * no session. It then adds a debug toggle outside release builds and two crash items for listed
 * app ids. Fixed items use small ids, while parsed items get ids grouped by their delegate.
 */
package com.tencent.wechat.weappsdk

internal class GameActionSheetMenuBuilder(private val host: GameActionSheet) : (ActionSheetMenu) -> Unit
{
    override fun invoke(
        response : ActionSheetMenu
    )
    {
        response.addItem(1, host.context.getString(R.string.weapp_menu_refresh), R.drawable.weapp_icons_outlined_refresh, host.context.resources.getColor( R.color.weapp_transparent))
        val appId = host.session?.appId ?: ""
        val delegates = GameMenuItemParser.parse(appId)
        delegates.forEachIndexed { gIndex, delegate ->
            delegate?.menuItems?.forEach { item ->
                // one-based delegate position in the thousands, the item's own cmd id below
                val adjustedCmdId = gIndex + 1
                // For example, the second delegate (gIndex 1) with item cmdId 5 gives 2005. Null
                // delegates and null item lists are skipped, but they still use up their index.
                val cmdId = adjustedCmdId * 1000 + item.cmdId

                val str = item.title
                val url = item.iconUrl
                val menuItem = MenuItemImpl(response.context, cmdId, 0)
                menuItem.title = str
                menuItem.iconUrl = url
                menuItem.disabled = false
                response.items.add(menuItem)

                Logger.info("GameActionSheet", "添加游戏菜单项: cmdId: $cmdId, title: ${item.title}", null)
            }
        }
        // The label reads "disable" only when debugEnabled is true, and reads "enable" when it is
        // false or when there is no session.
        if ( host.host != GameActionSheetHost.WAPBVersionType_Release ) response.addItem(6, host.context.getString( host.session?.debugEnabled?.let { if(it) R.string.weapp_disable_debug else R.string.weapp_enable_debug } ?: R.string.weapp_enable_debug), R.drawable.weapp_menu_enable_debug, host.context.resources.getColor( R.color.weapp_transparent))

        val LIST_ENABLE_BY_APPID = listOf( "YOUR_WEAPP_APP_ID");

        // A null appId never matches, so the crash items 11 and 12 appear only for app ids in the
        // list.
        if (LIST_ENABLE_BY_APPID.contains(host.session?.appId)) {
            response.addItem(11, host.context.getString(R.string.weapp_menu_java_crash), R.drawable.app_brand_actionbar_option, host.context.resources.getColor( R.color.weapp_transparent))
            response.addItem(12, host.context.getString(R.string.weapp_menu_cpp_crash), R.drawable.app_brand_actionbar_option, host.context.resources.getColor( R.color.weapp_transparent))
        }
    }
}
