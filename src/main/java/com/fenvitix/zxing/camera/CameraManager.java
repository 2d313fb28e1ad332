package com.fenvitix.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * Opens the back camera, shows its preview on the scan screen's surface and hands single preview frames to the
 * decoder. The framing rect is the scan frame of the requested size, centred on the screen and fitted into it; the
 * decoder reads only the part of a frame under it.
 */
public final class CameraManager {
    private final Context context;
    private final int frameWidth;
    private final int frameHeight;
    private Camera camera;
    private Point screenResolution;
    private Point previewResolution;
    private Rect framingRect;
    private Rect framingRectInPreview;

    public CameraManager(Context context, int frameWidth, int frameHeight) {
        this.context = context;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no back camera");
            }
        }
        camera.setPreviewDisplay(holder);
        Camera.Size size = camera.getParameters().getPreviewSize();
        previewResolution = new Point(size.width, size.height);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
            framingRect = null;
            framingRectInPreview = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    public synchronized void setTorch(boolean on) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        }
    }

    /** The next preview frame goes to the callback, once. */
    public synchronized void requestPreviewFrame(Camera.PreviewCallback callback) {
        if (camera != null) {
            camera.setOneShotPreviewCallback(callback);
        }
    }

    public synchronized Point getPreviewResolution() {
        return previewResolution;
    }

    /** The scan frame on the screen, or null before the camera is open. */
    public synchronized Rect getFramingRect() {
        if (framingRect == null && screenResolution != null) {
            int width = Math.min(frameWidth, screenResolution.x);
            int height = Math.min(frameHeight, screenResolution.y);
            int left = (screenResolution.x - width) / 2;
            int top = (screenResolution.y - height) / 2;
            framingRect = new Rect(left, top, left + width, top + height);
        }
        return framingRect;
    }

    /** The scan frame in preview frame coordinates. */
    public synchronized Rect getFramingRectInPreview() {
        Rect frame = getFramingRect();
        if (framingRectInPreview == null && frame != null && previewResolution != null) {
            Rect rect = new Rect(frame);
            rect.left = rect.left * previewResolution.x / screenResolution.x;
            rect.right = rect.right * previewResolution.x / screenResolution.x;
            rect.top = rect.top * previewResolution.y / screenResolution.y;
            rect.bottom = rect.bottom * previewResolution.y / screenResolution.y;
            framingRectInPreview = rect;
        }
        return framingRectInPreview;
    }

    /** The luminance of a preview frame (NV21) under the scan frame. */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRectInPreview();
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height(), false);
    }
}
