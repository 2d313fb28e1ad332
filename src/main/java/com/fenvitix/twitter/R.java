package com.fenvitix.twitter;

public final class R {
    private R() {
    }

    public static final class color {
        public static int transparent = 2131099902;
        public static int twitter_bg_action_bar = 2131099903;
        public static int twitter_bg_gray = 2131099904;
        public static int twitter_bg_green = 2131099905;
        public static int twitter_bg_line = 2131099906;
        public static int twitter_text_color_gray = 2131099907;
        public static int twitter_text_color_title = 2131099908;

        private color() {
        }
    }

    public static final class dimen {
        public static int twitter_height_line = 2131165461;
        public static int twitter_height_progress = 2131165462;
        public static int twitter_height_title = 2131165463;
        public static int twitter_height_zero = 2131165464;
        public static int twitter_padding_small = 2131165465;
        public static int twitter_text_size_large = 2131165466;
        public static int twitter_text_size_normal = 2131165467;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int com_fenvitix_twitterweb_bg_back = 2131230864;
        public static int com_fenvitix_twitterweb_bg_close = 2131230865;
        public static int com_fenvitix_twitterweb_icon_back_normal = 2131230866;
        public static int com_fenvitix_twitterweb_icon_back_pressed = 2131230867;
        public static int com_fenvitix_twitterweb_icon_close_normal = 2131230868;
        public static int com_fenvitix_twitterweb_icon_close_pressed = 2131230869;

        private drawable() {
        }
    }

    public static final class id {
        public static int twitter_bar_progress = 2131296837;
        public static int twitter_btn_back = 2131296838;
        public static int twitter_btn_close = 2131296839;
        public static int twitter_tv_title = 2131296840;
        public static int twitter_web_view_layout = 2131296841;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_twitter_web = 2131492894;

        private layout() {
        }
    }

    public static final class string {
        public static int twitter_action_back = 2131755351;
        public static int twitter_action_close = 2131755352;
        public static int twitter_action_title = 2131755353;

        private string() {
        }
    }

    public static final class style {
        public static int TwitterTheme = 2131820948;
        public static int twitter_action_button = 2131821089;
        public static int twitter_action_container = 2131821090;
        public static int twitter_action_title = 2131821091;
        public static int twitter_container = 2131821092;
        public static int twitter_line = 2131821093;
        public static int twitter_progress_bar = 2131821094;

        private style() {
        }
    }

    public static final class xml {
        public static int intl_twitter_share_storage = 2131951626;

        private xml() {
        }
    }
}
