/*
 * A host's items for the game menu and the handler of their clicks (by the item's cmdId).
 */
package com.tencent.wechat.weapp.api;

import java.util.List;

public interface GameActionSheetDelegate {
    List<GameMenuItem> getMenuItems();

    void onMenuItemClick(int cmdId);

    final class GameMenuItem {
        public final int cmdId;
        public final String title;
        public final String iconUrl;

        public GameMenuItem(int cmdId, String title, String iconUrl) {
            this.cmdId = cmdId;
            this.title = title;
            this.iconUrl = iconUrl;
        }
    }
}
