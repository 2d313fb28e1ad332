package com.tencent.pixui;

/**
 * Picker settings the PixUI native side sets before it asks ImageCropper for the album: pickType 3
 * picks an mp4 video, any other value an image.
 */
public class pxpicker {
    public static int pickType;
}
