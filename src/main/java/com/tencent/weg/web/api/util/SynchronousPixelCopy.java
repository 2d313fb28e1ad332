/*
 * Turns the callback-based PixelCopy API into blocking calls that return the copy status. Each
 * request overload starts a copy from a Surface, SurfaceView or Window into a caller-supplied
 * bitmap, then waits on this object's monitor. The callback runs on one background HandlerThread
 * shared by all instances; it stores the status and notifies the waiting caller. Because each
 * request holds the monitor from starting the copy until wait, the callback cannot notify before
 * the caller is waiting.
 */
package com.tencent.weg.web.api.util;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.PixelCopy;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.Window;

public class SynchronousPixelCopy implements PixelCopy.OnPixelCopyFinishedListener {
    public int request(Surface source, Bitmap dest) {
        synchronized (this) {
            PixelCopy.request(source, dest, this, sHandler);
            return getResultLocked();
        }
    }

    public int request(Surface source, Rect srcRect, Bitmap dest) {
        synchronized (this) {
            PixelCopy.request(source, srcRect, dest, this, sHandler);
            return getResultLocked();
        }
    }

    public int request(SurfaceView source, Bitmap dest) {
        synchronized (this) {
            PixelCopy.request(source, dest, this, sHandler);
            return getResultLocked();
        }
    }

    public int request(SurfaceView source, Rect srcRect, Bitmap dest) {
        synchronized (this) {
            PixelCopy.request(source, srcRect, dest, this, sHandler);
            return getResultLocked();
        }
    }

    public int request(Window source, Bitmap dest) {
        synchronized (this) {
            PixelCopy.request(source, dest, this, sHandler);
            return getResultLocked();
        }
    }

    public int request(Window source, Rect srcRect, Bitmap dest) {
        synchronized (this) {
            PixelCopy.request(source, srcRect, dest, this,sHandler);
            return getResultLocked();
        }
    }

    /**
     * Must be called while holding this monitor, because wait releases it so onPixelCopyFinished
     * can run. If no notify arrives within 250 ms, the method returns whatever mStatus already
     * holds, which is -1 on a fresh instance.
     */
    private int getResultLocked() {
        try {
            wait(250 /*millis*/);
        } catch (InterruptedException e) {
            throw new IllegalStateException(
                    "PixelCopy request didn't complete within 250ms");
        }
        return mStatus;
    }

    @Override
    public void onPixelCopyFinished(int copyResult) {
        synchronized (this) {
            mStatus = copyResult;
            notify();
        }
    }

    private int mStatus = -1;
    /**
     * Shared by every instance and backed by its own thread. Callbacks therefore run off the
     * caller's thread, so a caller that blocks the main thread still receives its result.
     */
    private static final Handler sHandler;
    static {
        HandlerThread thread = new HandlerThread("PixelCopyHelper");
        thread.start();
        sHandler = new Handler(thread.getLooper());
    }
}
