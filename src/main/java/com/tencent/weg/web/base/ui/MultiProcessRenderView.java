/*
 * Shows a TextureView and hands both its drawing surface and all touch input to a Callback. When
 * the SurfaceTexture becomes available, a Surface wrapping it is passed to onPrepared on the UI
 * thread. Touch events go to the callback instead of to child views, and detaching from the window
 * drops the callback.
 */
package com.tencent.weg.web.base.ui;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.weg.web.api.util.UIUtil;

public class MultiProcessRenderView extends FrameLayout implements TextureView.SurfaceTextureListener {
    private static final String TAG = "MultiProcessRenderView";

    private Callback mCallback;

    private final TextureView mTextureView;

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public MultiProcessRenderView(Context context) {
        super(context);
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);

        mTextureView = new TextureView(context);
        mTextureView.setSurfaceTextureListener(this);
        setLayerType(LAYER_TYPE_HARDWARE, null);
        addView(mTextureView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting every event keeps it away from the TextureView child, although
        // dispatchTouchEvent below already routes events to the callback.
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mCallback != null) {
            return mCallback.dispatchTouchEvent(event);
        }
        // Without a callback the event is reported as unhandled.
        return false;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (mCallback != null) {
            UIUtil.runOnUiThread(() -> {
                Surface surf = new Surface(surface);
                mCallback.onPrepared(surf);
            });
        }
        Log.e(TAG, "onSurfaceTextureAvailable");
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Log.i(TAG, "onSurfaceTextureSizeChanged");
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // 此处需要返回true
        Log.i(TAG, "onSurfaceTextureDestroyed");
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cleared before super so that a detached view passes no further surface or touch events
        // to its owner.
        mCallback = null;
        super.onDetachedFromWindow();
    }

    public interface Callback {
        void onPrepared(Surface surface);
        boolean dispatchTouchEvent(MotionEvent event);
    }
}
