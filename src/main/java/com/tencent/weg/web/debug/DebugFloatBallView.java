/*
 * Draws a draggable debug ball showing the SDK version. A tap opens a debug panel activity for the
 * bound web view. Dragging moves the ball by rewriting its MarginLayoutParams margins, which only
 * works if the parent supplies that params type. A global-layout listener on the parent computes
 * mBounds, the allowed range for the ball's top-left margins. The listener is registered by
 * fixBounds after attach and removed on detach. Moves are clamped to mBounds. On release after a
 * real drag, attach animates the horizontal margin to the nearer side edge, and touch handling is
 * paused while that animation runs.
 */
package com.tencent.weg.web.debug;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.weg.web.api.component.service.WebServiceManager;
import com.tencent.weg.web.api.service.WebConfigService;
import com.tencent.weg.web.api.util.AppUtil;
import com.tencent.weg.web.api.util.UIUtil;
import com.tencent.weg.web.api.webview.IWebView;
import com.tencent.weg.web.debug.panel.WebDebugPanelActivity;
import com.tencent.weg.web.debug.panel.WebMultiDebugPanelActivity;
import com.tencent.weg.web.game.bridge.R;

@SuppressLint("ViewConstructor")
public class DebugFloatBallView extends FrameLayout {

    private int mDownX = 0; // 按下时的 x 值
    private int mDownY = 0; // 按下时的 y 值
    private int mLastX = 0; // 上一次的 x 值
    private int mLastY = 0; // 上一次的 y 值
    private boolean mIsMove = false;
    private boolean mMovable = true;

    private Rect mBounds = null;
    /**
     * Inflated during field initialisation with this view as parent, so both constructors build
     * the layout. Only the two-argument constructor wires up its contents.
     */
    private final View root = LayoutInflater.from(getContext()).inflate(R.layout.weg_web_layout_debug_float_ball, this);
    private IWebView mWebView;
    /**
     * Leaves a 16dp gap on every side and subtracts the ball's own size from right and bottom,
     * because the rect bounds the ball's top-left margin. If dpToPx(16) is 48, a 1080px-wide
     * parent and a 120px ball give right = 1080 - 48 - 120 = 912.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener listener = () -> {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) {
            return;
        }
        // Bounds are not computed when no Activity can be found from the context.
        Activity activity = UIUtil.getActivityFromContext(getContext());
        if (activity == null) {
            return;
        }
        Rect rect = new Rect();
        int margin = UIUtil.dpToPx(16);
        rect.top = margin;
        rect.bottom = parent.getHeight() - margin - getHeight();
        rect.left = margin;
        rect.right = parent.getWidth() - margin - getWidth();
        setBounds(rect);
    };

    /**
     * Leaves mWebView null and skips init, so the version text and the tap handler are never set
     * up.
     */
    public DebugFloatBallView(Context context) {
        super(context);
    }

    public DebugFloatBallView(Context context, IWebView webView) {
        super(context);
        mWebView = webView;
        init();
    }

    private void init(){
        ((TextView)root.findViewById(R.id.tv_version)).setText(WebServiceManager.get(WebConfigService.class).getSdkVersionCode());
        root.setOnClickListener((view) -> {
            if(mWebView != null){
                Activity activity = UIUtil.getActivityFromContext(getContext());
                if(activity != null) {
                    Intent intent;
                    // A process whose name equals the package name is the app's default process,
                    // and it gets the single-process panel. Any other process gets the
                    // multi-process panel.
                    if (AppUtil.getProcessName().equals(getContext().getPackageName())) {
                        intent = new Intent(getContext(), WebDebugPanelActivity.class);
                    }else{
                        intent = new Intent(getContext(), WebMultiDebugPanelActivity.class);
                    }
                    // The panel receives only the web view's id under the key web_id, not the view
                    // itself.
                    intent.putExtra("web_id", mWebView.getStartParams().getId());
                    activity.startActivity(intent);
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the snap animation runs, or after setDraggable(false), touches bypass the drag
        // logic entirely.
        if(!mMovable){
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = (int) ev.getRawX();
                mDownY = (int) ev.getRawY();
                mLastX = (int) ev.getRawX();
                mLastY = (int) ev.getRawY();
                mIsMove = false; // 重置标记
                break;
            case MotionEvent.ACTION_MOVE:
                // Offsets are measured from the previous event, not from the down point, so each
                // move applies only its own delta.
                int offsetX = (int) ev.getRawX() - mLastX;
                int offsetY = (int) ev.getRawY() - mLastY;
                mLastX = (int) ev.getRawX();
                mLastY = (int) ev.getRawY();
                onPositionUpdate(offsetX, offsetY);

                // 如果移动距离超过一定阈值，则认为是移动操作
                mIsMove = mIsMove || Math.abs(mLastX - mDownX) > 10 || Math.abs(mLastY - mDownY) > 10;
                // Every move is consumed, so children receive no move events even before the
                // threshold is reached.
                return true;
            case MotionEvent.ACTION_UP:
                // Consuming the up after a drag stops the click listener from firing. A gesture
                // under the threshold falls through to super, so it still counts as a tap.
                if (mIsMove) {
                    // 执行一些在松开时需要做的操作
                    attach();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Does nothing until mBounds is set by the layout listener. The comparison uses the bounds'
     * midpoint: with left 48 and right 912, anything past 480 snaps right.
     */
    private void attach() {
        if (mBounds == null) {
            return;
        }

        // Only the horizontal start margin is animated; the vertical position set during the drag
        // is kept.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        int currentX = layoutParams.getMarginStart();
        int start = currentX;
        int end;

        if (currentX > mBounds.centerX()) {
            end = mBounds.right;
        } else {
            end = mBounds.left;
        }
        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
        valueAnimator.setDuration(300);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener((va) -> {
            int value = (int) va.getAnimatedValue();
            // The same params object is mutated each frame and reassigned so the change triggers a
            // relayout.
            layoutParams.setMargins(value, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
            setLayoutParams(layoutParams);
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Drag handling is suspended for the 300ms snap so a new touch cannot fight the
                // animation.
                mMovable = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mMovable = true;
            }
        });
        valueAnimator.start();
    }

    private void setBounds(Rect rect){
        // Rect.equals(null) is false, so the first bounds always apply. Later layout passes that
        // produce identical bounds are ignored, which keeps them from resetting the ball's
        // position.
        if(!rect.equals(mBounds)){
            mBounds = rect;
            ViewGroup parent = (ViewGroup) getParent();

            ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) getLayoutParams();
            // New bounds place the ball at the bottom-right corner, replacing any position set by
            // dragging.
            param.setMargins(rect.right, rect.bottom, 0, 0);
            setLayoutParams(param);
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Deferred with post so fixBounds runs on a later message-loop turn. It rechecks
        // attachment because the view may detach before then.
        post(this::fixBounds);
    }

    public void fixBounds(){
        if(!isAttachedToWindow()){
            return;
        }
        ViewGroup parent = (ViewGroup) getParent();
        if(parent == null){
            return;
        }
        // Removing before adding keeps repeated fixBounds calls from registering the listener
        // twice.
        parent.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        parent.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    /**
     * Applies a drag delta to the current margins and clamps the result to mBounds when they
     * exist. For example, with left bound 48, start margin 40 and dx -20, the result 20 is raised
     * to 48. Right and bottom margins are forced to 0.
     */
    public void onPositionUpdate(int dx, int dy){
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        int nextX = layoutParams.getMarginStart() + dx;
        int nextY = layoutParams.topMargin + dy;
        if(mBounds != null) {
            if (nextX < mBounds.left) {
                nextX = mBounds.left;
            }
            if (nextX > mBounds.right) {
                nextX = mBounds.right;
            }
            if (nextY < mBounds.top) {
                nextY = mBounds.top;
            }
            if (nextY > mBounds.bottom) {
                nextY = mBounds.bottom;
            }
        }
        layoutParams.setMargins(nextX, nextY, 0, 0);
        setLayoutParams(layoutParams);
    }

    public void setDraggable(boolean enable){
        mMovable = enable;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters from the parent's observer before super runs, while the parent is still
        // reachable, so the parent does not keep calling a detached view.
        ViewGroup parent = (ViewGroup) getParent();
        if(parent != null){
            parent.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
        super.onDetachedFromWindow();
    }
}
