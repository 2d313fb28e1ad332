/*
 * A TextureView that sizes itself to a fixed width-to-height ratio, 1920:822 unless setAspectRatio
 * changes it. It takes the height it is offered and derives the width from it.
 */
package com.calteza.module_launcher.Fragments;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;

public class RatioTextureView extends TextureView {
    private int mWidthRatio = 1920;
    private int mHeightRatio = 822;

    public RatioTextureView(Context context) {
        this(context, null);
    }

    public RatioTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Non-positive values leave the current ratio unchanged; a relayout is requested either way.
     */
    public void setAspectRatio(int widthRatio, int heightRatio) {
        if (widthRatio > 0 && heightRatio > 0) {
            mWidthRatio = widthRatio;
            mHeightRatio = heightRatio;
        } else {
            Log.w("setAspectRatio", "Invalid width or height ratio. Using default values.");
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mWidthRatio != 0 && mHeightRatio != 0) {

            // The width spec is ignored. With the default ratio, a height of 500 gives 1920 / 822
            // × 500 ≈ 1167.9, which the int cast truncates to 1167.
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);

            // 높이를 기준으로 너비 계산
            int calculatedWidth = (int) ((float) mWidthRatio / mHeightRatio * heightSize);

            setMeasuredDimension(calculatedWidth, heightSize);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
