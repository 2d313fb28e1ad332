/*
 * Declares the event name onTouchMove with control index -2 and adds no behaviour.
 */
package com.tencent.wechat.weappsdk;

public final class TouchMoveEvent extends JsEvent {
    private static final int CTRL_INDEX = -2;
    public static final String NAME = "onTouchMove";
}
