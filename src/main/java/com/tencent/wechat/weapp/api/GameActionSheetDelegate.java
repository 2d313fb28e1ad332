/*
 * A host's items for the game menu and the handler of their clicks (by the item's cmdId).
 */
package com.tencent.wechat.weapp.api;

import java.util.List;

public interface GameActionSheetDelegate {
    List<GameMenuItem> getMenuItems();

    void onMenuItemClick(int cmdId);

    /** An item the host fills in: its command id (passed back on click), title and icon URL. */
    final class GameMenuItem {
        public int cmdId;
        public String title = "";
        public String iconUrl = "";
    }
}
