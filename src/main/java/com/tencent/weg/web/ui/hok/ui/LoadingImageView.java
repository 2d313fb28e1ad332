/*
 * Draws a looping loading animation. On API 22 it loads a drawable resource and draws it stretched
 * to the measured size. On other versions it decodes a raw resource with Movie and draws the frame
 * for the time since init, scaled to fit and centered. Any failure while loading is logged and
 * leaves both sources null, so nothing is drawn.
 */
package com.tencent.weg.web.ui.hok.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;

import com.tencent.weg.web.api.util.WebLog;
import com.tencent.weg.web.game.bridge.R;

public class LoadingImageView extends View {

    /**
     * Only one of movie and mLoadingDrawable is ever loaded, depending on the API level.
     */
    private Movie movie;
    private long startTime;
    private static final String TAG = "LoadingImageView";
    private Drawable mLoadingDrawable;

    public LoadingImageView(Context context) {
        super(context);
        init();
    }

    public LoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        try {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
                mLoadingDrawable = getContext().getDrawable(R.drawable.weg_web_loading);
            } else {
                try (InputStream is = getResources().openRawResource(R.raw.weg_web_loading)) {
                    movie = Movie.decodeStream(is);
                }
            }
            // startTime is the animation's zero point; onDraw picks its frame from the time
            // elapsed since then.
            startTime = System.currentTimeMillis();
            invalidate();
        } catch (Throwable e) {
            WebLog.e(TAG, "decode gif failed");
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (movie != null) {
            // 计算当前时间
            int currentTime = (int) (System.currentTimeMillis() - startTime);
            // The frame wraps by duration: with a 1000 ms movie and 2500 ms elapsed, frame 500 is
            // shown.
            movie.setTime(currentTime % movie.duration());

            // 获取GIF的尺寸信息
            int movieWidth = movie.width();
            int movieHeight = movie.height();

            // 计算缩放比例，保持比例适应ImageView大小
            float scale = Math.min((float) getWidth() / movieWidth, (float) getHeight() / movieHeight);

            // 计算居中位置
            int left = (getWidth() - (int) (movieWidth * scale)) / 2;
            int top = (getHeight() - (int) (movieHeight * scale)) / 2;

            // 保存画布状态
            canvas.save();

            // 移动到居中位置并缩放
            canvas.translate(left, top);
            canvas.scale(scale, scale);

            // 绘制GIF
            movie.draw(canvas, 0, 0);

            // 恢复画布状态
            canvas.restore();

            // 重新绘制
            invalidate();
        }

        if (mLoadingDrawable != null) {
            // The drawable is stretched to the full measured size, with no aspect-ratio fitting.
            mLoadingDrawable.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
            mLoadingDrawable.draw(canvas);
        }
    }
}
