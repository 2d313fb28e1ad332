/*
 * Draws the scanner overlay on top of a camera preview, using the framing rectangles of the
 * CameraManager set through setCameraManager; nothing is drawn until that manager and both
 * rectangles are available. Outside the frame the view paints a mask. Inside it, the view shows
 * either a captured result bitmap at reduced alpha or an animated laser line, rounded corner marks
 * and a caption below the frame. In scanning mode each draw schedules a redraw of the frame area
 * after 80 ms, which moves the laser; drawResultBitmap switches to result mode and ends that loop,
 * and drawViewfinder recycles the bitmap and resumes scanning. The laser position is held in
 * static fields, so every instance shares it and it outlives any one view.
 */
package com.fenvitix.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.fenvitix.qrcode.R;
import com.fenvitix.zxing.camera.CameraManager;

import java.util.ArrayList;
import java.util.List;

public final class INTLQRScannerView extends View {
    private static final long ANIMATION_DELAY = 80L;
    private static final int MAX_RESULT_POINTS = 20;
    private static final int LASER_LINE_WIDTH = 6;
    private static final int LASER_LINE_PADDING = 5;
    private static final int LASER_SPEED_DISTANCE = 5;
    private static final int CORNER_WIDTH = 15;
    private static final int ALPHA_OPACITY = 160;
    private static final int CORNER_RADIUS = 50;
    /**
     * Not static because it needs the display density. Instance field initializers run after the
     * super constructor, so getContext() is already set at this point.
     */
    private final int CORNER_LENGTH = dp2px(20);
    private static final int TEXT_SIZE = 14;
    private static final int TEXT_PADDING_TOP = 24;

    /**
     * Static, so the laser's start is anchored to the frame seen on the first scanning draw in the
     * process. After that, the frame's top is only used again when the line wraps.
     */
    private static boolean isFirstDraw;
    private static int scanLineTop;
    private static int scanLineBottom;

    private CameraManager cameraManager;
    private final Paint paint;
    private Bitmap resultBitmap;
    private final int maskColor;
    private final int resultColor;

    private final int cornerColor;
    private static int laserColor;
    private final int resultPointColor;
    private final int textColor;
    private List<ResultPoint> possibleResultPoints;
    private List<ResultPoint> lastPossibleResultPoints;

    public INTLQRScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Resources resources = getResources();

        maskColor = resources.getColor(R.color.intl_qrcode_scanner_mask_view);
        resultColor = resources.getColor(R.color.intl_qrcode_scanner_result_view);
        laserColor = resources.getColor(R.color.intl_qrcode_scanner_laser_line);
        cornerColor = resources.getColor(R.color.intl_qrcode_scanner_corner_line);
        resultPointColor = resources.getColor(R.color.intl_qrcode_scanner_possible_result_points);
        textColor = resources.getColor(R.color.intl_qrcode_scanner_text);

        possibleResultPoints = new ArrayList<>(5);
        lastPossibleResultPoints = null;
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (cameraManager == null) {
            return;
        }

        Rect frame = cameraManager.getFramingRect();
        Rect previewFrame = cameraManager.getFramingRectInPreview();
        if (frame == null || previewFrame == null) {
            return;
        }

        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Four bands cover everything outside the frame: full width above and below it, plus left
        // and right strips the height of the frame. The +1 counts frame.right and frame.bottom as
        // inside the frame.
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        if (resultBitmap != null) {
            // This branch schedules no redraw, so the overlay stays still until drawViewfinder or
            // some other invalidate call.
            paint.setAlpha(ALPHA_OPACITY);
            canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
        } else {

            if (!isFirstDraw) {
                isFirstDraw = true;
                scanLineTop = frame.top;
                scanLineBottom = frame.bottom;
            }

            paint.setColor(laserColor);
            // setColor also sets alpha, so the alpha has to be applied again after each colour
            // change.
            paint.setAlpha(ALPHA_OPACITY);

            // Moves 5 px per draw and wraps to frame.top on reaching frame.bottom. At the 80 ms
            // interval, a frame 500 px tall takes 100 draws, about 8 seconds, per sweep.
            scanLineTop += LASER_SPEED_DISTANCE;
            if (scanLineTop >= frame.bottom) {
                scanLineTop = frame.top;
            }
            canvas.drawRect(frame.left + LASER_LINE_PADDING, scanLineTop, frame.right - LASER_LINE_PADDING,
                    scanLineTop + LASER_LINE_WIDTH, paint);

            paint.setColor(cornerColor);

            // Each corner is drawn as two overlapping rounded bars, one horizontal and one
            // vertical. Each bar is CORNER_LENGTH long and CORNER_WIDTH thick and sits flush with
            // the frame edges.
            RectF topLeftHorizontalRect = new RectF(frame.left, frame.top, frame.left + CORNER_LENGTH,
                    frame.top + CORNER_WIDTH);
            canvas.drawRoundRect(topLeftHorizontalRect, CORNER_RADIUS, CORNER_RADIUS, paint);

            RectF topLeftVerticalRect = new RectF(frame.left, frame.top, frame.left + CORNER_WIDTH,
                    frame.top + CORNER_LENGTH);
            canvas.drawRoundRect(topLeftVerticalRect, CORNER_RADIUS, CORNER_RADIUS, paint);

            RectF topRightHorizontalRect = new RectF(frame.right - CORNER_LENGTH, frame.top, frame.right,
                    frame.top + CORNER_WIDTH);
            canvas.drawRoundRect(topRightHorizontalRect, CORNER_RADIUS, CORNER_RADIUS, paint);

            RectF topRightVerticalRect = new RectF(frame.right - CORNER_WIDTH, frame.top, frame.right,
                    frame.top + CORNER_LENGTH);
            canvas.drawRoundRect(topRightVerticalRect, CORNER_RADIUS, CORNER_RADIUS, paint);

            RectF bottomLeftHorizontalRect = new RectF(frame.left, frame.bottom - CORNER_WIDTH,
                    frame.left + CORNER_LENGTH, frame.bottom);
            canvas.drawRoundRect(bottomLeftHorizontalRect, CORNER_RADIUS, CORNER_RADIUS, paint);

            RectF bottomLeftVerticalRect = new RectF(frame.left, frame.bottom - CORNER_LENGTH, frame.left + CORNER_WIDTH,
                    frame.bottom);
            canvas.drawRoundRect(bottomLeftVerticalRect, CORNER_RADIUS, CORNER_RADIUS, paint);

            RectF bottomRightHorizontalRect = new RectF(frame.right - CORNER_LENGTH, frame.bottom - CORNER_WIDTH,
                    frame.right, frame.bottom);
            canvas.drawRoundRect(bottomRightHorizontalRect, CORNER_RADIUS, CORNER_RADIUS, paint);

            RectF bottomRightVerticalRect = new RectF(frame.right - CORNER_WIDTH, frame.bottom - CORNER_LENGTH,
                    frame.right, frame.bottom);
            canvas.drawRoundRect(bottomRightVerticalRect, CORNER_RADIUS, CORNER_RADIUS, paint);

            Resources resources = getResources();

            String text = resources.getString(R.string.intl_qrcode_scan_title);
            // x subtracts half of the width measured here from the frame's horizontal centre. y is
            // the text baseline, TEXT_PADDING_TOP dp below the frame.
            float textWidth = paint.measureText(text);
            float y = frame.bottom + (float)dp2px(TEXT_PADDING_TOP);
            float x = (frame.left + frame.right) / 2.0f - textWidth / 2.0f;

            paint.setColor(textColor);
            paint.setTextSize(dp2px(TEXT_SIZE));
            paint.setAlpha(ALPHA_OPACITY);
            paint.setTypeface(Typeface.create("Lato", Typeface.BOLD));
            canvas.drawText(text, x, y, paint);

            // Request another update of the framing area at the animation interval.
            postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
        }
    }

    public void drawViewfinder() {
        // Clears the field before recycling, so the next draw falls back to scanning mode instead
        // of using the recycled bitmap. The invalidate then restarts the animation loop.
        Bitmap resultBitmap = this.resultBitmap;
        this.resultBitmap = null;
        if (resultBitmap != null) {
            resultBitmap.recycle();
        }
        invalidate();
    }

    public void drawResultBitmap(Bitmap barcode) {
        // onDraw draws this bitmap unscaled at the frame's top-left corner and keeps it until
        // drawViewfinder recycles it.
        resultBitmap = barcode;
        invalidate();
    }

    public void addPossibleResultPoint(ResultPoint point) {
        List<ResultPoint> points = possibleResultPoints;
        // Synchronizes on the list, so an add and its trim are not interleaved with other callers.
        // Past 20 entries it removes the oldest size - 10: adding the 21st point removes 11, which
        // leaves the 10 newest.
        synchronized (points) {
            points.add(point);
            int size = points.size();
            if (size > MAX_RESULT_POINTS) {
                // trim it
                points.subList(0, size - MAX_RESULT_POINTS / 2).clear();
            }
        }
    }

    private int dp2px(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Rounds half up. Example: 14 dp at density 2.75 is 38.5, and adding 0.5 gives 39.
        return (int) (dp * density + 0.5f);
    }
}
