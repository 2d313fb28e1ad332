package com.tencent.weg.web.ui.hok.api;

import com.tencent.weg.web.api.ui.ITitleBar;

/**
 * The game's title bar, which may carry a back button.
 */
public interface IGameTitleBar extends ITitleBar {
    void setBackButtonVisible(boolean visible);

    void showBack(boolean show);
}
