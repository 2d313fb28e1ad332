package com.tencent.weg.web.base.util.immersionbar;

/**
 * The screen edge the system navigation bar sits on.
 */
public enum NavigationBarPosition {
    BOTTOM,
    LEFT,
    RIGHT
}
