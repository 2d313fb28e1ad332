/*
 * Makes QR code bitmaps with ZXing and reads QR codes back from images. encodeAsBitmap encodes
 * text into a module matrix using QRCodeConfig's hints, and can locate the finder patterns so
 * their centres get their own color. It then builds an ARGB bitmap and either delivers it at once,
 * or first downloads an icon with Glide and has addIcon draw it in the middle. addIcon works on
 * the static qrcode_bitmap, so it depends on encodeAsBitmap having set that field. decodeQRCode
 * opens an image URI, turns it into a bitmap and runs ZXing's reader over its luminance.
 */
package com.fenvitix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.fenvitix.core.INTLInnerCallback;
import com.fenvitix.foundation.INTLLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the bitmap from the most recent encodeAsBitmap. addIcon replaces it, and each callback
 * hands over the bitmap built by its own call.
 */
public final class QRCodeUtil {
    private static Bitmap qrcode_bitmap;

    /**
     * Reports null through callback for null contents, an encoding error or a null matrix.
     * desiredSize is requested for both sides, but ZXing can return a larger matrix, so all sizes
     * below are read back from the matrix.
     */
    public static void encodeAsBitmap(final Context context, String contents, int desiredSize, final INTLInnerCallback<Bitmap> callback) {
        INTLLog.i("contents=" + contents + ", dimension=" + desiredSize);
        if (contents == null) {
            callback.onNotify(null);
            return;
        }
        BitMatrix matrix;
        try {
            //generate origin qr-code
            matrix = new MultiFormatWriter().encode(contents,
                    QRCodeConfig.getDecodeBarcodeFormat(),
                    desiredSize,
                    desiredSize,
                    QRCodeConfig.getQRCodeConfigs());
        } catch (IllegalArgumentException | WriterException e) {
            // IllegalArgumentException covers inputs such as empty contents or a negative size,
            // and WriterException covers an encoding failure; both lead to a null result.
            INTLLog.e("generate QECode Failed!" + e.getMessage());
            callback.onNotify(null);
            return;
        }
        if (matrix == null) {
            callback.onNotify(null);
            return;
        }

        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];

        // These stay 0 when positionMarkerColor is black. Then every marker range in the pixel
        // loop is empty, so every pixel takes the on or off color.
        int positionMarkerPixelOffset = 0;
        int borderWidth = 0;
        int borderSize = 0;
        int markerSize = 0;
        int marginBorderMarker = 0;
        int positionMarkerColor = QRCodeConfig.getPositionMarkerColor();
        // Holds left, top, width and height of the area the set modules cover, which lies inside
        // the quiet zone.
        int[] rec = matrix.getEnclosingRectangle();
        int left = rec[0], top = rec[1];
        int width2 = rec[2], height2 = rec[3];
        int bottom = top + height2, right2 = left + width2;
        //here we need to mark Position Detection Pattern
        if (positionMarkerColor != Color.BLACK) {
            //calculate border size
            for (int x = left; x < right2; ++x) {
                // Scans outward from the corner until the first unset cell and takes that run as
                // borderSize, the size of a finder pattern. With 10-pixel modules, the 7-module
                // pattern gives 70.
                if (!matrix.get(top, x)) {
                    borderSize = x - left;
                    break;
                }
            }
            //calculate border width
            borderWidth = 0;
            // Counts lines from the top whose first borderSize cells are all set, which gives the
            // thickness of the pattern's outer ring: 10 in the example.
            rows:
            for (int y = top; y < bottom; ++y) {
                //stop at the first row that doesn't fill borderSize
                for (int x = left; x < left + borderSize; ++x) {
                    if (!matrix.get(y, x)) {
                        break rows;
                    }
                }
                borderWidth++;
            }
            List<Integer> warray = new ArrayList<>();
            // Inside the ring, each change between neighbouring cells records its position. warray
            // is never cleared, so only the first two changes count. In the example, the row 20
            // pixels down changes at 19 and 49, giving markerSize 30 and marginBorderMarker 19 - 0
            // - 10 + 1 = 10.
            for (int y = top + borderWidth; y < top + borderSize; y++) {
                for (int x = left + borderWidth; x < left + borderSize - (borderWidth * 2); x++) {
                    if (matrix.get(y, x) != matrix.get(y, x + 1)) {
                        warray.add(x);
                        if (warray.size() == 2) {
                            markerSize = warray.get(1) - warray.get(0);
                            marginBorderMarker = warray.get(0) - left - borderWidth + 1;
                        }
                    }
                }
            }
            INTLLog.d("borderWidth=" + borderWidth +
                    ", borderSize=" + borderSize +
                    ", markerSize=" + markerSize +
                    ", marginBorderMarker=" + marginBorderMarker);

            // The centre square starts this far in from the pattern's outer edge: 10 + 10 = 20 in
            // the example.
            positionMarkerPixelOffset = borderWidth + marginBorderMarker;
        }

        int onColor = QRCodeConfig.getOnColor();
        int offColor = QRCodeConfig.getOffColor();
        int offset = 0;

        for (int y = 0; y < height; y++) {
            offset = y * width;
            for (int x = 0; x < width; x++) {
                // Checks the top-left, bottom-left and top-right finder centres in turn. With the
                // example numbers, each is a 30-pixel square running from 20 to 49 pixels in from
                // its corner.
                if ((x >= left + positionMarkerPixelOffset && x < left + positionMarkerPixelOffset + markerSize &&
                        y >= top + positionMarkerPixelOffset && y < top + borderSize - positionMarkerPixelOffset) ||
                        (x >= left + positionMarkerPixelOffset && x < left + positionMarkerPixelOffset + markerSize &&
                                y >= bottom - borderSize + positionMarkerPixelOffset && y < bottom - positionMarkerPixelOffset) ||
                        (x >= right2 - borderSize + positionMarkerPixelOffset && x < right2 - positionMarkerPixelOffset &&
                                y >= top + positionMarkerPixelOffset && y < top + borderSize - positionMarkerPixelOffset)) {
                    pixels[offset + x] = positionMarkerColor;
                } else if (matrix.get(x, y)) {
                    pixels[offset + x] = onColor;
                } else {
                    pixels[offset + x] = offColor;
                }
            }
        }

        // ARGB_8888 keeps the full 32-bit colors from QRCodeConfig, alpha included.
        qrcode_bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        qrcode_bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        if (qrcode_bitmap == null) {
            callback.onNotify(null);
            return;
        }

        // Held in a final local so the Glide callbacks deliver this call's bitmap, even if another
        // encode replaces qrcode_bitmap before the download ends.
        final Bitmap codeBitmap = qrcode_bitmap;
        String iconNetworkUrl = QRCodeConfig.getIconNetworkUrl();
        // With a URL set, the callback comes from Glide and may arrive after this method returns.
        // DiskCacheStrategy.ALL lets later encodes with the same URL reuse the downloaded icon.
        if (!iconNetworkUrl.isEmpty()) {
            INTLLog.d("begin download icon from network using glide.");
            //download icon from network by glide
            Glide.with(context)
                    .asBitmap()
                    .load(iconNetworkUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            INTLLog.w("GlideBitmap Glide clear cache");
                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // Puts this call's bitmap back into the shared field first, because
                            // addIcon reads that field and replaces it.
                            qrcode_bitmap = codeBitmap;
                            if (resource == null) {
                                INTLLog.e("GlideBitmap Bitmap download failed! resource is null.");
                            } else {
                                INTLLog.d("GlideBitmap Bitmap download successfully");
                                QRCodeUtil.addIcon(resource);
                            }

                            // Sends the version with the icon if addIcon ran, otherwise the plain
                            // code.
                            callback.onNotify(qrcode_bitmap);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            INTLLog.e("GlideBitmap icon bitmap download failed");
                            // A failed download still delivers the plain code, so the code itself
                            // is not lost.
                            callback.onNotify(codeBitmap);
                        }
                    });
        } else {
            callback.onNotify(qrcode_bitmap);
        }
    }

    /**
     * Draws logo over the centre of qrcode_bitmap on a new bitmap of the same size and config,
     * then stores that bitmap in the field. The field must be non-null when this runs.
     */
    private static void addIcon(Bitmap logo) {
        INTLLog.i("begin addIcon bitmap");
        if (logo != null) {
            int recordH = qrcode_bitmap.getHeight();
            int recordW = qrcode_bitmap.getWidth();

            Bitmap resultBitmap = Bitmap.createBitmap(recordW, recordH, qrcode_bitmap.getConfig());
            Canvas canvas = new Canvas(resultBitmap);
            canvas.drawBitmap(qrcode_bitmap, 0, 0, null);

            float scale = QRCodeConfig.getIconQrcodeRatio();

            int srcW = logo.getWidth();
            int srcH = logo.getHeight();
            // Each side is capped on its own, so the aspect ratio can change: on a 300 by 300 code
            // with scale 0.5, a 400 by 200 logo becomes 150 by 150. Smaller logos keep their size
            // and are not scaled up.
            int realLogoW = srcW > recordW * scale ? (int) (recordW * scale) : srcW;
            int realLogoH = srcH > recordH * scale ? (int) (recordH * scale) : srcH;
            // Centred with integer division: (300 - 150) / 2 puts the left edge at 75.
            int left = (recordW - realLogoW) / 2;
            int top = (recordH - realLogoH) / 2;

            canvas.drawBitmap(logo, null, new Rect(left, top, left + realLogoW, top + realLogoH), null);
            qrcode_bitmap = resultBitmap;
        } else {
            INTLLog.w("read Icon from cache fail.");
        }
    }

    /**
     * Returns null for a null or empty bitmap, or when no code is found.
     */
    private static String decodeQRCode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }

        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        // RGBLuminanceSource turns the ARGB pixels into grey levels, and HybridBinarizer
        // thresholds them by region, which copes with uneven lighting in photos.
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        // No hints are set, so the reader tries every format it supports, not just QR_CODE.
        MultiFormatReader reader = new MultiFormatReader();
        try {
            Result result = reader.decode(binaryBitmap);
            if (result != null) {
                // Result.toString returns the decoded text.
                return result.toString();
            }
        } catch (NotFoundException e) {
            INTLLog.e(e.getMessage());
        }
        return null;
    }

    /**
     * Returns null for a null URI or context, a stream that can't be opened, or an image with no
     * readable code.
     */
    public static String decodeQRCode(final Context context, final Uri imageUri) {
        INTLLog.i("imageUri:" + imageUri);
        if (imageUri == null || context == null) {
            return null;
        }
        // Open InputStream and convert to Bitmap
        InputStream inputStream = null;
        try {
            inputStream = context.getContentResolver().openInputStream(imageUri);
            // decodeStream returns null for data it can't decode, and the private overload turns
            // that into a null result.
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            if (inputStream != null) {
                inputStream.close();
            }
            String result = decodeQRCode(bitmap);
            return result;
        } catch (IOException e) {
            INTLLog.e("Unable to open input stream from URI" + imageUri + e.getMessage());
            return null;
        }
    }
}
