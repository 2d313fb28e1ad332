package com.tencent.pixui;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int cropAspectRatioX = 0x7f0400ca;
        public static final int cropAspectRatioY = 0x7f0400cb;
        public static final int cropAutoZoomEnabled = 0x7f0400cc;
        public static final int cropBackgroundColor = 0x7f0400cd;
        public static final int cropBorderCornerColor = 0x7f0400ce;
        public static final int cropBorderCornerLength = 0x7f0400cf;
        public static final int cropBorderCornerOffset = 0x7f0400d0;
        public static final int cropBorderCornerThickness = 0x7f0400d1;
        public static final int cropBorderLineColor = 0x7f0400d2;
        public static final int cropBorderLineThickness = 0x7f0400d3;
        public static final int cropFixAspectRatio = 0x7f0400d4;
        public static final int cropFlipHorizontally = 0x7f0400d5;
        public static final int cropFlipVertically = 0x7f0400d6;
        public static final int cropGuidelines = 0x7f0400d7;
        public static final int cropGuidelinesColor = 0x7f0400d8;
        public static final int cropGuidelinesThickness = 0x7f0400d9;
        public static final int cropInitialCropWindowPaddingRatio = 0x7f0400da;
        public static final int cropMaxCropResultHeightPX = 0x7f0400db;
        public static final int cropMaxCropResultWidthPX = 0x7f0400dc;
        public static final int cropMaxZoom = 0x7f0400dd;
        public static final int cropMinCropResultHeightPX = 0x7f0400de;
        public static final int cropMinCropResultWidthPX = 0x7f0400df;
        public static final int cropMinCropWindowHeight = 0x7f0400e0;
        public static final int cropMinCropWindowWidth = 0x7f0400e1;
        public static final int cropMultiTouchEnabled = 0x7f0400e2;
        public static final int cropSaveBitmapToInstanceState = 0x7f0400e3;
        public static final int cropScaleType = 0x7f0400e4;
        public static final int cropShape = 0x7f0400e5;
        public static final int cropShowCropOverlay = 0x7f0400e6;
        public static final int cropShowProgressBar = 0x7f0400e7;
        public static final int cropSnapRadius = 0x7f0400e8;
        public static final int cropTouchRadius = 0x7f0400e9;

        private attr() {
        }
    }

    public static final class drawable {
        public static final int baseline_check_white_48 = 0x7f080063;
        public static final int baseline_close_white_48 = 0x7f080064;
        public static final int baseline_done_white_48 = 0x7f080065;
        public static final int crop_image_menu_flip = 0x7f0800af;
        public static final int crop_image_menu_rotate_left = 0x7f0800b0;
        public static final int crop_image_menu_rotate_right = 0x7f0800b1;

        private drawable() {
        }
    }

    public static final class id {
        public static final int CropOverlayView = 0x7f090002;
        public static final int CropProgressBar = 0x7f090003;
        public static final int ImageView_image = 0x7f090005;
        public static final int cancleButton = 0x7f090075;
        public static final int center = 0x7f090082;
        public static final int centerCrop = 0x7f090083;
        public static final int centerInside = 0x7f090084;
        public static final int confirmButton = 0x7f09009b;
        public static final int cropImageView = 0x7f0900a2;
        public static final int crop_image_menu_crop = 0x7f0900a3;
        public static final int crop_image_menu_flip = 0x7f0900a4;
        public static final int crop_image_menu_flip_horizontally = 0x7f0900a5;
        public static final int crop_image_menu_flip_vertically = 0x7f0900a6;
        public static final int crop_image_menu_rotate_left = 0x7f0900a7;
        public static final int crop_image_menu_rotate_right = 0x7f0900a8;
        public static final int fitCenter = 0x7f0900dd;
        public static final int off = 0x7f09012c;
        public static final int on = 0x7f09012d;
        public static final int onTouch = 0x7f090130;
        public static final int oval = 0x7f090134;
        public static final int rectangle = 0x7f090153;
        public static final int title_tv = 0x7f0901bf;

        private id() {
        }
    }

    public static final class layout {
        public static final int crop_image_activity = 0x7f0c0029;
        public static final int crop_image_view = 0x7f0c002a;

        private layout() {
        }
    }

    public static final class menu {
        public static final int crop_image_menu = 0x7f0d0000;

        private menu() {
        }
    }

    public static final class string {
        public static final int crop_image_activity_no_permissions = 0x7f10006a;
        public static final int crop_image_activity_title = 0x7f10006b;
        public static final int crop_image_menu_crop = 0x7f10006c;
        public static final int crop_image_menu_flip = 0x7f10006d;
        public static final int crop_image_menu_flip_horizontally = 0x7f10006e;
        public static final int crop_image_menu_flip_vertically = 0x7f10006f;
        public static final int crop_image_menu_rotate_left = 0x7f100070;
        public static final int crop_image_menu_rotate_right = 0x7f100071;
        public static final int pick_image_intent_chooser_title = 0x7f1000e8;

        private string() {
        }
    }

    public static final class styleable {
        public static final int[] CropImageView = { 0x7f0400ca, 0x7f0400cb, 0x7f0400cc, 0x7f0400cd, 0x7f0400ce,
                0x7f0400cf, 0x7f0400d0, 0x7f0400d1, 0x7f0400d2, 0x7f0400d3, 0x7f0400d4, 0x7f0400d5, 0x7f0400d6,
                0x7f0400d7, 0x7f0400d8, 0x7f0400d9, 0x7f0400da, 0x7f0400db, 0x7f0400dc, 0x7f0400dd, 0x7f0400de,
                0x7f0400df, 0x7f0400e0, 0x7f0400e1, 0x7f0400e2, 0x7f0400e3, 0x7f0400e4, 0x7f0400e5, 0x7f0400e6,
                0x7f0400e7, 0x7f0400e8, 0x7f0400e9 };
        public static final int CropImageView_cropAspectRatioX = 0;
        public static final int CropImageView_cropAspectRatioY = 1;
        public static final int CropImageView_cropAutoZoomEnabled = 2;
        public static final int CropImageView_cropBackgroundColor = 3;
        public static final int CropImageView_cropBorderCornerColor = 4;
        public static final int CropImageView_cropBorderCornerLength = 5;
        public static final int CropImageView_cropBorderCornerOffset = 6;
        public static final int CropImageView_cropBorderCornerThickness = 7;
        public static final int CropImageView_cropBorderLineColor = 8;
        public static final int CropImageView_cropBorderLineThickness = 9;
        public static final int CropImageView_cropFixAspectRatio = 10;
        public static final int CropImageView_cropFlipHorizontally = 11;
        public static final int CropImageView_cropFlipVertically = 12;
        public static final int CropImageView_cropGuidelines = 13;
        public static final int CropImageView_cropGuidelinesColor = 14;
        public static final int CropImageView_cropGuidelinesThickness = 15;
        public static final int CropImageView_cropInitialCropWindowPaddingRatio = 16;
        public static final int CropImageView_cropMaxCropResultHeightPX = 17;
        public static final int CropImageView_cropMaxCropResultWidthPX = 18;
        public static final int CropImageView_cropMaxZoom = 19;
        public static final int CropImageView_cropMinCropResultHeightPX = 20;
        public static final int CropImageView_cropMinCropResultWidthPX = 21;
        public static final int CropImageView_cropMinCropWindowHeight = 22;
        public static final int CropImageView_cropMinCropWindowWidth = 23;
        public static final int CropImageView_cropMultiTouchEnabled = 24;
        public static final int CropImageView_cropSaveBitmapToInstanceState = 25;
        public static final int CropImageView_cropScaleType = 26;
        public static final int CropImageView_cropShape = 27;
        public static final int CropImageView_cropShowCropOverlay = 28;
        public static final int CropImageView_cropShowProgressBar = 29;
        public static final int CropImageView_cropSnapRadius = 30;
        public static final int CropImageView_cropTouchRadius = 31;

        private styleable() {
        }
    }
}
