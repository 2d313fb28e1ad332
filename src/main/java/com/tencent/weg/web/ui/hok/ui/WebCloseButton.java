/*
 * Implements a close button the user can drag inside a parent that places children by margins.
 * dispatchTouchEvent tracks drags: each move shifts the start and top margins through
 * onPositionUpdate, clamped to mBounds. A release after a drag snaps the button to the nearer
 * horizontal edge through attach, while a release without one falls through to normal click
 * handling. fixBounds derives mBounds from parent size, orientation, notch and navigation bar, and
 * setBounds applies it. Layout params must be MarginLayoutParams, since every positioning method
 * casts to them.
 */
package com.tencent.weg.web.ui.hok.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.tencent.weg.web.api.util.UIUtil;
import com.tencent.weg.web.base.util.immersionbar.ImmersionBar;
import com.tencent.weg.web.game.bridge.R;

public class WebCloseButton extends LinearLayout {

    /**
     * These are raw screen coordinates of the touch-down point, used only for the 10 px drag
     * threshold.
     */
    private int mDownX = 0;
    private int mDownY = 0;
    /**
     * This is the previous raw touch point; each move's offset is measured from it, not from the
     * down point.
     */
    private int mLastX = 0;
    private int mLastY = 0;
    private boolean mIsMove = false;
    /**
     * This is false while the snap animation runs, so touches then skip drag tracking entirely.
     */
    private boolean mMovable = true;
    /**
     * mBounds is the allowed range of margins, not a view rectangle: left..right limits the start
     * margin and top..bottom limits the top margin. While it is null there is no clamping and no
     * snapping.
     */
    private Rect mBounds = null;


    public WebCloseButton(Context context) {
        super(context);
        init();
    }

    public WebCloseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WebCloseButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public WebCloseButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // The layout is inflated with attachToRoot true, so its views become children of this
        // button.
        LayoutInflater.from(getContext()).inflate(R.layout.web_web_game_close_btn, this, true);
        setClickable(true);
        setFocusable(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!mMovable) {
            return super.dispatchTouchEvent(event);
        }
        int action = event.getAction();

        // The raw action is compared without masking, so secondary-pointer and cancel events match
        // no case and go to super unchanged.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view itself moves during the drag,
                // which would skew coordinates local to the view.
                mDownX = (int) event.getRawX();
                mDownY = (int) event.getRawY();
                mLastX = (int) event.getRawX();
                mLastY = (int) event.getRawY();
                mIsMove = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int offsetX = (int) event.getRawX() - mLastX;
                int offsetY = (int) event.getRawY() - mLastY;
                mLastX = (int) event.getRawX();
                mLastY = (int) event.getRawY();
                onPositionUpdate(offsetX, offsetY);
                // Measured on every MOVE from the DOWN point. More than 10 px on either axis
                // counts as a drag, and it stays a drag even if the finger comes back.
                mIsMove = mIsMove || Math.abs(mLastX - mDownX) > 10 || Math.abs(mLastY - mDownY) > 10;
                // Moves are consumed here and never reach super or the children.
                return true;
            case MotionEvent.ACTION_UP:
                if (mIsMove) {
                    // After a drag, UP is consumed so super never sees it and no click fires.
                    attach();
                    return true;
                }
                // A tap: UP goes on to super, whose click handling performs the one click.
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Does nothing until mBounds is set by setBounds. The view snaps to bounds.left or bounds.right
     * depending on which half of the bounds width the start margin is in. Example: left 72, right
     * 900, width 828; a start of 500 is above the midpoint 486, so it snaps to 900.
     */
    private void attach() {
        if (mBounds == null) {
            return;
        }
        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        int start = params.getMarginStart();
        int end = mBounds.left;
        if (start > mBounds.centerX()) {
            end = mBounds.right;
        }
        // Only the start margin is animated; the top margin stays where the drag left it.
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(valueAnimator -> {
            params.setMargins((int) valueAnimator.getAnimatedValue(), params.topMargin, params.rightMargin, params.bottomMargin);
            setLayoutParams(params);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Dragging is re-enabled only when the snap finishes.
                mMovable = true;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mMovable = false;
            }
        });
        animator.start();
    }

    public void setBounds(Rect bounds) {
        // Rect.equals is false for a null argument, so the first call always applies. A non-null
        // bounds is required. An equal Rect skips the relayout, which matters because fixBounds
        // can run on every parent layout change.
        if (!bounds.equals(mBounds)) {
            mBounds = bounds;
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
            // This keeps the caller's Rect object itself. It moves the button to the lower-left
            // end of the range (start bounds.left, top bounds.bottom), replacing any dragged
            // position whenever the bounds change.
            params.setMargins(bounds.left, bounds.bottom, 0, 0);
            setLayoutParams(params);
        }
    }

    /**
     * 设置正确的边界 需要考虑特殊屏幕形状
     */
    public void fixBounds() {
        // An unattached button has no parent to measure against, so nothing is computed.
        if (!isAttachedToWindow()) {
            return;
        }

        final ViewGroup parent = (ViewGroup) getParent();
        // Posting defers the work until after the pending layout, so the parent and button sizes
        // are measured when read.
        post(() -> {

            final Activity activity = UIUtil.getActivityFromContext(getContext());
            if (activity == null) {
                return;
            }

            final Rect bounds = new Rect();
            final int margin = UIUtil.dpToPx(24);

            int offset = 0;
            bounds.top = margin;
            // bottom is the largest top margin that keeps the button a margin above the parent's
            // bottom. Example: parent height 1000, margin 60 and button height 120 give 820.
            bounds.bottom = parent.getHeight() - margin - getHeight();

            if (ImmersionBar.isLandscape(getContext())) {
                final boolean isNotchOnLeft = ImmersionBar.isLandscapeLeft(activity);
                final boolean isNavigationBarAtRight = ImmersionBar.isNavigationAtBottom(activity);
                // offset stays 0 in portrait and becomes the navigation bar height only in
                // landscape when both checks are false.
                if (!ImmersionBar.isNavigationBarFitsSystemWindows() && !isNavigationBarAtRight) {
                    offset = ImmersionBar.getNavigationBarHeight(activity);
                }
                // When isLandscapeLeft is true, the left edge clears the notch and the right edge
                // clears offset; otherwise offset is taken from the left. Example: width 2000,
                // margin 60, button 120, offset 100 and notch 80 give left 140 and right 1720.
                if (isNotchOnLeft) {
                    bounds.left = ImmersionBar.getNotchHeight(activity) + margin;
                    bounds.right = parent.getWidth() - margin - offset - getWidth();
                } else {
                    bounds.left = margin + offset;
                    bounds.right = parent.getWidth() - margin - getWidth();
                }
            } else {
                bounds.left = margin + offset;
                bounds.right = parent.getWidth() - margin - offset - getWidth();
            }
            setBounds(bounds);
        });
        // The relayout is requested at once, before the posted bounds calculation runs.
        requestLayout();
    }

    public void onPositionUpdate(int offsetX, int offsetY) {
        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        // The move offset is added to the current margin, then clamped. Example: bounds 72..900, a
        // margin of 880 and an offset of +50 give 930, clamped to 900.
        int leftMargin = params.getMarginStart() + offsetX;
        int topMargin = params.topMargin + offsetY;
        if (mBounds != null) {
            if (leftMargin < mBounds.left) {
                leftMargin = mBounds.left;
            }
            if (leftMargin > mBounds.right) {
                leftMargin = mBounds.right;
            }
            if (topMargin < mBounds.top) {
                topMargin = mBounds.top;
            }
            if (topMargin > mBounds.bottom) {
                topMargin = mBounds.bottom;
            }
        }
        // Right and bottom margins are reset to 0 on every move.
        params.setMargins(leftMargin, topMargin, 0, 0);
        setLayoutParams(params);
    }
}
