/*
 * Draws a pill-shaped on/off switch: a rounded track filled with one color when on and another
 * when off, and a white knob that slides between the ends. A click flips the state unless a slide
 * is running. setChecked stores the state, notifies the listener only on a real change, and
 * animates the knob to its end over 200 ms.
 */
package com.tencent.weg.web.debug.panel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.weg.web.api.util.UIUtil;

/**
 * 开关控件
 */
public class DebugSwitch extends View {
    private Paint mBackgrondPaint;
    private Paint mCirclePaint;
    private float mCircleRadius;
    private float mCurrentX;
    private ValueAnimator mAnimator;
    /**
     * Slide progress from 0 to 1. setChecked sets it to the end value, and the animator then
     * overwrites it with elapsed time over duration.
     */
    private float mSlidePercent = 0f;
    /**
     * Inset between the knob and the track edge.
     */
    private final float mGap = UIUtil.dpToPx(2f);
    private boolean mIsChecked = false;
    private OnCheckedListener mOnCheckedListener;

    public DebugSwitch(Context context) {
        super(context);
        init();
    }

    public DebugSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DebugSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The radius leaves 2dp above and below the knob; with a 40px height and 4dp equal to 8px,
        // the radius is 16.
        mCircleRadius = ((float) h - UIUtil.dpToPx(4f)) / 2f;

        // Places the knob at rest at its current end without animation: the right end when
        // checked, the left end otherwise, each inset by mGap plus the radius.
        mCurrentX = mIsChecked ? (getMeasuredWidth() - mGap - mCircleRadius) : (mCircleRadius + mGap);
    }

    private void init() {
        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaint.setColor(Color.WHITE);

        mBackgrondPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        setClickable(true);
        setFocusable(true);

        // Clicks during a running slide are ignored, so the state cannot flip mid-animation.
        setOnClickListener((view -> {
            if (mAnimator == null) {
                setChecked(!mIsChecked);
            } else {
                if (!mAnimator.isRunning()) {
                    setChecked(!mIsChecked);
                }
            }
        }));
    }

    /**
     * The listener fires only when the state really changes. Before layout the block is posted, so a call
     * made before layout runs once a width is measured.
     */
    public void setChecked(boolean checked) {
        // The animation runs even when the state is unchanged, sliding the knob from its current x
        // to the same end.
        Runnable block = () -> {
            mSlidePercent = checked ? 1.0f : 0f;
            boolean isChanged = checked != mIsChecked;
            mIsChecked = checked;
            if (mOnCheckedListener != null && isChanged) {
                mOnCheckedListener.onChecked(checked);
            }
            performCheckAnimation();
        };
        if (getMeasuredWidth() != 0) {
            block.run();
        } else {
            post(block);
        }
    }

    public boolean getIsChecked() {
        return mIsChecked;
    }

    public void setOnCheckedListener(OnCheckedListener onCheckedListener) {
        mOnCheckedListener = onCheckedListener;
    }

    private void performCheckAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Starts from the knob's current x rather than from an end, so a slide cut short by cancel
        // continues from where it stopped.
        mAnimator = ValueAnimator.ofFloat(mCurrentX, mIsChecked ? (getMeasuredWidth() - mGap - mCircleRadius) : (mGap + mCircleRadius));
        mAnimator.addUpdateListener((animation) -> {
            mCurrentX = (float) animation.getAnimatedValue();
            // Elapsed time over duration; 100 ms into the 200 ms slide gives 0.5.
            mSlidePercent = ((float) animation.getCurrentPlayTime() * 1.0f) / (float) animation.getDuration();
            invalidate();
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mBackgrondPaint.setAlpha(255);
            }
        });
        mAnimator.setDuration(200L);
        mAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
        drawDot(canvas);
    }


    private void drawBackground(Canvas canvas) {

        if (mIsChecked) {
            // Both gradient stops use the same color, so the checked track is a solid fill. The
            // shader takes over from the paint color set in the off branch.
            LinearGradient linearGradient = new LinearGradient(
                    getMeasuredWidth() / 2f,
                    0f,
                    getMeasuredWidth() / 2f,
                    getMeasuredHeight(),
                    new int[]{Color.parseColor("#fdc05f"), Color.parseColor("#fdc05f")},
                    new float[]{0f, 1f},
                    Shader.TileMode.CLAMP
            );
            mBackgrondPaint.setShader(linearGradient);
        } else {
            mBackgrondPaint.setShader(null);
            mBackgrondPaint.setColor(Color.parseColor("#CCD3D5"));
        }

        RectF areaRect = new RectF(0f, 0f, getMeasuredWidth()
                * 1f, getMeasuredHeight() * 1f);
        // A corner radius equal to the height rounds the ends fully.
        canvas.drawRoundRect(areaRect, getMeasuredHeight(),
                getMeasuredHeight(), mBackgrondPaint);
    }

    private void drawDot(Canvas canvas) {
        // mCurrentX stays 0 until onSizeChanged sets a position, so no knob is drawn before the
        // first size change.
        if (mCurrentX == 0f) {
            return;
        }
        float x;
        float y = (getMeasuredHeight() / 2f);

        mCirclePaint.setShadowLayer(5f, 0f, 3f, Color.GRAY);
        x = mCurrentX;
        canvas.drawCircle(x, y, mCircleRadius, mCirclePaint);
    }

    public interface OnCheckedListener {
        void onChecked(boolean isChecked);
    }
}
