/*
 * Measures itself to a fixed 1920:822 shape, enlarging whichever side falls short so the view
 * covers all of the size its parent offers, even when that makes it bigger than that size.
 */
package com.tornenor.module_umi.UI.Fragments.SplashVideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class RatioTextureView extends TextureView {
    private static final String TAG = "RatioTextureView";
    private int widthRatio  = 1920;
    private int heightRatio = 822;

    public RatioTextureView(Context context) {
        this(context, null);
    }

    public RatioTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A zero ratio side or a zero offered size leaves nothing to scale, so normal measuring is
        // used.
        if (widthRatio == 0 || heightRatio == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int realWidth = MeasureSpec.getSize(widthMeasureSpec);
        int realHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (realWidth == 0 || realHeight == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        float ratio = (float) widthRatio / heightRatio;

        // 按比例放大较小的一边，使视图覆盖整个可用区域
        if (realWidth < realHeight * ratio) {
            // For example, with 1000x1000 offered, the ratio is about 2.336 and 1000 < 2335.8, so
            // the measured size becomes 2335x1000.
            realWidth = (int) (realHeight * ratio);
        } else {
            realHeight = (int) (realWidth / ratio);
        }
        setMeasuredDimension(realWidth, realHeight);
    }

}
