/*
 * Holds process-wide static settings for making and scanning QR codes. The static block fills one
 * shared hint map with error correction level Q, UTF-8 and a margin of 2, and getQRCodeConfigs
 * returns that same map to every caller. The colors and the icon URL are the only values that can
 * change, and QRCodeUtil.encodeAsBitmap reads them at encode time, so a setter call affects only
 * codes encoded after it. The scanner thresholds, frame size and decoder switches are fixed
 * constants.
 */
package com.fenvitix.util;

import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.fenvitix.zxing.camera.FrontLightMode;

import java.util.HashMap;
import java.util.Map;

public class QRCodeConfig {
    /* QR code encoding settings */
    private final static String character_set = "UTF-8";

    /**
     * Level Q tolerates roughly a quarter of the codewords being damaged, which leaves room for
     * the icon that addIcon paints over the centre.
     */
    private static final ErrorCorrectionLevel errorCorrectionLevel = ErrorCorrectionLevel.Q;
    /**
     * Quiet-zone width passed as the MARGIN hint.
     */
    private static final int white_margin_size = 2;
    private final static String scan_barcode_format = "QR_CODE";
    private static final HashMap<EncodeHintType, Object> qrcode_configs = new HashMap<>();
    /**
     * This enum value is the output format that QRCodeUtil.encodeAsBitmap passes to
     * MultiFormatWriter.
     */
    private static final BarcodeFormat decode_barcode_format = BarcodeFormat.QR_CODE;
    /**
     * ARGB ints: onColor paints set modules and offColor unset ones. positionMarkerColor changes
     * the output only when it is not Color.BLACK, since that is what turns on finder-pattern
     * detection in encodeAsBitmap.
     */
    private static int onColor = Color.BLACK;
    private static int offColor = Color.WHITE;
    private static int positionMarkerColor = Color.BLACK;
    /* URL of an icon drawn in the middle of the generated code */
    private static String iconNetworkUrl = "";
    /* Scanner settings */
    private static final FrontLightMode FRONT_LIGHT_MODE = FrontLightMode.AUTO;

    /**
     * Width and height are equal, giving a square 700 by 700 frame.
     */
    private final static int SCAN_FRAME_WIDTH = 700;

    private final static int SCAN_FRAME_HEIGHT = 700;

    private final static boolean AUTO_ORIENTATION = false;

    private static final float BRIGHT_ENOUGH_LUX = 250.0f;

    /**
     * TOO_DARK_LUX lies below BRIGHT_ENOUGH_LUX, so a reading between 45 and 250 falls into
     * neither band.
     */
    private static final float TOO_DARK_LUX = 45.0f;

    /* Maximum icon size relative to the QR code */
    private static final float ICON_QRCODE_RATIO = 0.5f;

    private static final float QRCODE_SCREEN_RATIO = 0.6f;

    /**
     * Camera and decoder switches fixed at compile time; among the KEY_DECODE flags, only QR
     * decoding is on.
     */
    public static final boolean KEY_AUTO_FOCUS = true;

    public static final boolean KEY_DISABLE_EXPOSURE = true;

    public static final boolean KEY_DISABLE_METERING = true;

    public static final boolean KEY_DISABLE_BARCODE_SCENE_MODE = true;

    public static final boolean KEY_DISABLE_CONTINUOUS_FOCUS = false;

    public static final boolean KEY_DECODE_QR = true;

    public static final boolean KEY_DECODE_DATA_MATRIX = false;

    public static final boolean KEY_DECODE_AZTEC = false;

    public static final boolean KEY_DECODE_PDF417 = false;

    public static final boolean KEY_DECODE_1D_PRODUCT = false;

    public static final boolean KEY_DECODE_1D_INDUSTRIAL = false;

    public static final boolean KEY_INVERT_SCAN = false;

    public static final boolean KEY_COPY_TO_CLIPBOARD = false;

    /**
     * Each setter replaces a value shared by every caller in the process.
     */
    public static void setOnColor(int onColor) {
        QRCodeConfig.onColor = onColor;
    }

    public static void setOffColor(int offColor) {
        QRCodeConfig.offColor = offColor;
    }

    public static void setPositionMarkerColor(int positionMarkerColor) {
        QRCodeConfig.positionMarkerColor = positionMarkerColor;
    }

    /**
     * Must not be null, because encodeAsBitmap calls isEmpty on it; an empty string skips the icon
     * download.
     */
    public static void setIconNetworkUrl(String iconNetworkUrl) {
        QRCodeConfig.iconNetworkUrl = iconNetworkUrl;
    }

    static {
        // Filled once at class load; MultiFormatWriter.encode uses these three hints.
        qrcode_configs.put(EncodeHintType.ERROR_CORRECTION, errorCorrectionLevel);
        qrcode_configs.put(EncodeHintType.CHARACTER_SET, character_set);
        qrcode_configs.put(EncodeHintType.MARGIN, white_margin_size);
    }

    /**
     * Returns the live shared map, not a copy, so a caller that edits it changes every later
     * encode.
     */
    public static Map<EncodeHintType, Object> getQRCodeConfigs() {
        return qrcode_configs;
    }

    public static BarcodeFormat getDecodeBarcodeFormat() {
        return decode_barcode_format;
    }

    public static int getOnColor() {
        return onColor;
    }

    public static int getOffColor() {
        return offColor;
    }

    public static int getPositionMarkerColor() {
        return positionMarkerColor;
    }

    public static String getIconNetworkUrl() {
        return iconNetworkUrl;
    }

    public static String getScanBarcodeFormat() {
        return scan_barcode_format;
    }

    public static String getCharacterSet() {
        return character_set;
    }

    public static FrontLightMode getFrontLightMode() {
        return FRONT_LIGHT_MODE;
    }

    public static boolean getAutoOrientation() {
        return AUTO_ORIENTATION;
    }

    public static float getBrightEnoughLux() {
        return BRIGHT_ENOUGH_LUX;
    }

    /**
     * 0.5 caps the icon at half the code's width and half its height, so at most a quarter of its
     * area.
     */
    public static float getIconQrcodeRatio() {
        return ICON_QRCODE_RATIO;
    }

    public static float getQrcodeScreenRatio() {
        return QRCODE_SCREEN_RATIO;
    }

    public static int getScanFrameHeight() {
        return SCAN_FRAME_HEIGHT;
    }

    public static int getScanFrameWidth() {
        return SCAN_FRAME_WIDTH;
    }

    public static float getTooDarkLux() {
        return TOO_DARK_LUX;
    }

}
