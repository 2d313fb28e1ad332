/*
 * Static UI helpers built around a process-wide Context that the host sets through
 * setGlobalContext. Resource lookups and dp/px conversion read that Context and return 0 or an
 * empty string while it is unset. A main-looper Handler and a fixed thread pool let callers move
 * work between the UI thread, its idle time and background threads. Other helpers measure the
 * screen, find the Activity behind a Context or View, parse colors with a white fallback, and
 * render a View into a Bitmap. On Android O and later that rendering prefers a PixelCopy of the
 * window and falls back to drawing the view.
 */
package com.tencent.weg.web.api.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.util.DisplayMetrics;
import android.view.PixelCopy;
import android.view.View;
import android.view.WindowManager;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class UIUtil {
    private static final String TAG = "UIUtil";

    private static Context globalContext = null;
    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * The pool size is twice the core count, so an 8-core device gets 16 threads; tasks submitted
     * beyond that wait in the pool's queue.
     */
    public static ExecutorService executors = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 2);

    public static Context getGlobalContext() {
        return UIUtil.globalContext;
    }

    public static void setGlobalContext(Context globalContext) {
        UIUtil.globalContext = globalContext;
    }

    public static float getDimenValue(int id) {
        Context context = getGlobalContext();
        if (context == null) {
            WebLog.w(TAG, "globalContext is null");
            return 0;
        }
        return context.getResources().getDimension(id);
    }

    /**
     * Rounds to the nearest pixel: at density 2.75, 10 dp gives 27.5, which rounds to 28.
     */
    public static int dpToPx(float dp) {
        if (getGlobalContext() == null) {
            WebLog.w(TAG, "globalContext is null");
            return 0;
        }
        float scale = getGlobalContext().getResources().getDisplayMetrics().density;
        return Math.round(dp * scale);
    }

    /**
     * The inverse of dpToPx: at density 2.75, 28 px gives 10.18, which rounds to 10, so a round
     * trip can lose a fraction.
     */
    public static int pxToDp(float px) {
        if (getGlobalContext() == null) {
            WebLog.w(TAG, "globalContext is null");
            return 0;
        }
        float scale = getGlobalContext().getResources().getDisplayMetrics().density;
        return Math.round(px / scale);
    }

    /**
     * When already on the main thread the runnable runs inline and finishes before this returns;
     * otherwise it is queued on the main looper.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

    /**
     * The runnable runs once the main thread's queue has no pending messages, which can be later
     * than any work already posted.
     */
    public static void runOnIdleHandler(final Runnable runnable) {
        mHandler.getLooper().getQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                runnable.run();
                return false; // 一次性执行
            }
        });
    }

    public static void runDelayOnUiThread(Runnable runnable, long delay) {
        mHandler.postDelayed(runnable, delay);
    }

    public static void runOnAsyncThread(Runnable runnable) {
        executors.submit(runnable);
    }

    public static Future<?> runAsyncWithResult(Callable<?> task) {
        return executors.submit(task);
    }

    /**
     * Reads system resources rather than the global Context, so it also works before
     * setGlobalContext is called.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * Returns the display's full physical height from getRealSize. A null argument falls back to
     * the global Context, and with neither available it falls back to getScreenHeight.
     */
    public static int getFullScreenHeight(Context context) {
        if (context == null) {
            context = getGlobalContext();
        }
        if (context == null) {
            return getScreenHeight();
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics displayMetrics= new DisplayMetrics();

        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        Point outPoint = new Point();
        windowManager.getDefaultDisplay().getRealSize(outPoint);

        return outPoint.y;
    }

    /**
     * Uses the same lookup and fallbacks as getFullScreenHeight but returns the width.
     */
    public static int getFullScreenWidth(Context context) {
        if (context == null) {
            context = getGlobalContext();
        }
        if (context == null) {
            return getScreenWidth();
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics displayMetrics= new DisplayMetrics();

        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        Point outPoint = new Point();
        windowManager.getDefaultDisplay().getRealSize(outPoint);

        return outPoint.x;
    }

    /**
     * Follows getBaseContext links until it reaches an Activity. A chain that ends in a
     * non-wrapper Context, or a null input, gives null.
     */
    public static Activity getActivityFromContext(Context context) {
        Context currentContext = context;
        while (currentContext instanceof ContextWrapper) {
            if (currentContext instanceof Activity) {
                return (Activity) currentContext;
            }
            currentContext = ((ContextWrapper) currentContext).getBaseContext();
        }
        return null;
    }

    public static Activity getActivityFromView(View view) {
        if (view == null) {
            return null;
        }
        return getActivityFromContext(view.getContext());
    }

    /**
     * Any parse failure, including a null or malformed string, yields white instead of throwing.
     */
    public static int parseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (Throwable e) {
            return Color.WHITE;
        }
    }

    /**
     * Returns null on Android O and later when the view has no Activity. It also returns null when
     * any step throws, such as createBitmap rejecting a zero measured width before layout.
     */
    public static Bitmap viewToBitmap(View view) {
        try {
            Bitmap viewBmp;

            // PixelCopy captures what is actually shown in the view's on-screen area. Both a
            // thrown error and a non-success status send the code to the plain draw below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Activity activity = UIUtil.getActivityFromView(view);

                if (activity == null) {
                    return null;
                }

                try {
                    viewBmp = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

                    Rect visibleArea = new Rect();
                    // These are the window coordinates of the visible part. PixelCopy fits that
                    // region into the measured-size bitmap, so a partly clipped view is scaled to
                    // fill it.
                    view.getGlobalVisibleRect(visibleArea);

                    SynchronousPixelCopy synchronousPixelCopy = new SynchronousPixelCopy();

                    // Blocks the calling thread for up to about 250 ms while the copy completes.
                    int copyStatus = synchronousPixelCopy.request(activity.getWindow(), visibleArea, viewBmp);
                    if (copyStatus != PixelCopy.SUCCESS) {
                        throw new IllegalStateException("pixel copy status " + copyStatus);
                    }
                } catch (Throwable th) {
                    viewBmp = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

                    Canvas canvas = new Canvas(viewBmp);
                    view.draw(canvas);
                }
            } else {
                viewBmp = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(viewBmp);
                view.draw(canvas);
            }

            return viewBmp;
        } catch (Throwable e) {
            WebLog.e(TAG, "viewToBitmap failed, e=" + e, e);
            return null;
        }
    }

    public static String getString(int res) {
        Context context = getGlobalContext();
        if (context == null) {
            return "";
        }
        return context.getString(res);
    }
}
