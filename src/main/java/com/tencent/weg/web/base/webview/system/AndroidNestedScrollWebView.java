package com.tencent.weg.web.base.webview.system;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * A system web view that takes part in nested scrolling: vertical drags are first offered to the
 * scrolling parent, and what the page does not scroll is handed on to it.
 */
public class AndroidNestedScrollWebView extends AndroidWebView.WebViewWrapper {
    private final int[] mConsumed = new int[2];
    private final int[] mOffset = new int[2];
    private int mLastY;
    private int mNestedOffsetY;

    public AndroidNestedScrollWebView(Context context) {
        super(context);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        MotionEvent event = MotionEvent.obtain(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mNestedOffsetY = 0;
        }
        event.offsetLocation(0, mNestedOffsetY);
        int y = (int) ev.getY();
        boolean handled;
        if (action == MotionEvent.ACTION_DOWN) {
            mLastY = y;
            startNestedScroll(View.SCROLL_AXIS_VERTICAL);
            handled = super.onTouchEvent(event);
        } else if (action == MotionEvent.ACTION_MOVE) {
            int deltaY = mLastY - y;
            mOffset[1] = 0;
            if (dispatchNestedPreScroll(0, deltaY, mConsumed, mOffset)) {
                deltaY -= mConsumed[1];
                event.offsetLocation(0, mOffset[1]);
                mNestedOffsetY += mOffset[1];
            }
            mLastY = y - mOffset[1];
            int oldScrollY = getScrollY();
            handled = super.onTouchEvent(event);
            int scrolledY = getScrollY() - oldScrollY;
            if (dispatchNestedScroll(0, scrolledY, 0, deltaY - scrolledY, mOffset)) {
                mNestedOffsetY += mOffset[1];
                mLastY -= mOffset[1];
            }
        } else {
            handled = super.onTouchEvent(event);
            stopNestedScroll();
        }
        event.recycle();
        return handled;
    }
}
