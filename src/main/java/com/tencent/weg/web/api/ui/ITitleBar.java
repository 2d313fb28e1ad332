package com.tencent.weg.web.api.ui;

/**
 * The page's title bar with its option menus.
 */
public interface ITitleBar extends IUI {
    void setTitle(String title);

    void addOptionMenu(OptionMenu menu);

    void removeOptionMenu(OptionMenu menu);

    void removeOptionMenu(int menuId);

    void setTitleBarAlpha(float alpha);

    void setTitleBarBackground(int color);

    /** Pads the bar below the status bar. */
    void fitStatusBar();
}
