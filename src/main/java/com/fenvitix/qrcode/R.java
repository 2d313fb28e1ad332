package com.fenvitix.qrcode;

public final class R {
    private R() {
    }

    public static final class color {
        public static int contents_text = 2131099732;
        public static int result_points = 2131099872;
        public static int intl_qrcode_colorPrimary = 2131099760;
        public static int intl_qrcode_hint_background = 2131099762;
        public static int intl_qrcode_scanner_corner_line = 2131099763;
        public static int intl_qrcode_scanner_laser_line = 2131099764;
        public static int intl_qrcode_scanner_mask_view = 2131099765;
        public static int intl_qrcode_scanner_possible_result_points = 2131099766;
        public static int intl_qrcode_scanner_result_view = 2131099767;
        public static int intl_qrcode_scanner_text = 2131099768;
        public static int intl_qrcode_text_color = 2131099769;
        public static int intl_qrcode_highlight_text_color = 2131099761;
        public static int intl_qrcode_button_background = 2131099759;
        public static int intl_qrcode_transparent = 2131099770;

        private color() {
        }
    }

    public static final class drawable {
        public static int intl_qrcode_ic_add = 2131230919;
        public static int intl_qrcode_ic_flashlight_close = 2131230920;
        public static int intl_qrcode_ic_gallery = 2131230922;
        public static int intl_qrcode_ic_qrcode = 2131230923;
        public static int intl_qrcode_circle_background = 2131230918;
        public static int intl_qrcode_ic_flashlight_open = 2131230921;
        public static int intl_qrcode_ic_titlebar_back = 2131230924;

        private drawable() {
        }
    }

    public static final class id {
        public static int album_layout_hint = 2131296324;
        public static int album_recyclerView = 2131296325;
        public static int album_text_cancel = 2131296326;
        public static int preview_view = 2131296646;
        public static int album_text_title = 2131296328;
        public static int qrcode_flash_light_button = 2131296663;
        public static int decode = 2131296461;
        public static int viewfinder_view = 2131296895;
        public static int album_text_settings = 2131296327;
        public static int decode_failed = 2131296462;
        public static int imageView = 2131296540;
        public static int contents_text_view = 2131296452;
        public static int quit = 2131296670;
        public static int textView = 2131296793;
        public static int decode_succeeded = 2131296463;
        public static int qrcode_gallery_button = 2131296664;
        public static int image_qrcode = 2131296542;
        public static int restart_preview = 2131296682;
        public static int qrcode_my_qrcode_button = 2131296665;
        public static int main = 2131296587;
        public static int text_mycode = 2131296801;
        public static int return_scan_result = 2131296685;
        public static int text_gallery = 2131296799;
        public static int text_flash = 2131296798;
        public static int intl_qrcode_toolbar_textView = 2131296551;
        public static int intl_qrcode_toolbar_imageView = 2131296550;
        public static int toolbar = 2131296816;

        private id() {
        }
    }

    public static final class layout {
        public static int intl_qrcode_scan_activity = 2131492931;
        public static int intl_qrcode_album_image_item = 2131492928;
        public static int intl_qrcode_display_activity = 2131492930;
        public static int intl_qrcode_capture = 2131492929;
        public static int intl_qrcode_album_activity = 2131492927;

        private layout() {
        }
    }

    public static final class string {
        public static int intl_qrcode_button_myqrcode = 2131755165;
        public static int intl_qrcode_button_gallery = 2131755164;
        public static int intl_qrcode_button_flash_open = 2131755163;
        public static int intl_qrcode_scan_title = 2131755172;
        public static int intl_qrcode_toolbar_title = 2131755173;
        public static int intl_qrcode_invalid_qrcode = 2131755166;
        public static int intl_qrcode_limited_photo_select_more = 2131755168;
        public static int intl_qrcode_permission_deny_camera = 2131755169;
        public static int intl_qrcode_album_button_setting = 2131755161;
        public static int intl_qrcode_button_flash_close = 2131755162;
        public static int intl_qrcode_permission_deny_gallery = 2131755170;
        public static int intl_qrcode_limited_photo_gallery_title = 2131755167;
        public static int intl_qrcode_permission_limited_gallery = 2131755171;
        public static int intl_qrcode_album_button_cancel = 2131755160;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_AppCompat_Light_NoActionBar_FullScreen = 2131820894;

        private style() {
        }
    }
}
