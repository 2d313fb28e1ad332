/*
 * Forwards a picked menu item to the host's onMenuItemSelected and ignores its index.
 */
package com.tencent.wechat.weappsdk

internal class MenuItemConsumer(private val host: GameActionSheet) : (MenuItemImpl, Int) -> Unit
{
    override fun invoke(
        itemImpl : MenuItemImpl,
        index : Int
    )
    {
        host.onMenuItemSelected(itemImpl)
    }
}
