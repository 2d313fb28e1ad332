/*
 * Stacks its children in one column from the top-left corner, sizing itself to the widest child
 * and to the sum of all child heights.
 */
package com.tencent.weg.web.debug.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class MenuListContainer extends LinearLayout {

    public MenuListContainer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    private int maxWidth = 0;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Reset on each pass because the field outlives a measure. The size from super.onMeasure
        // is replaced below.
        maxWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            measureChild(v, widthMeasureSpec, heightMeasureSpec);
            maxWidth = Math.max(maxWidth, v.getMeasuredWidth());
            // The first child's height starts the sum and later children add to it, so heights 40,
            // 48 and 40 give 128.
            if (maxHeight == 0) {
                maxHeight = v.getMeasuredHeight();
            } else {
                maxHeight += v.getMeasuredHeight();
            }
        }

        setMeasuredDimension(maxWidth, maxHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        int top = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            // Each child is placed at x 0 with its measured size; padding and margins are not
            // applied.
            v.layout(0, top, v.getMeasuredWidth(), top + v.getMeasuredHeight());
            top += v.getMeasuredHeight();
        }
    }
}
