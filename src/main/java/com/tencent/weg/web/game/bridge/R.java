package com.tencent.weg.web.game.bridge;

public final class R {

    private R() {
    }

    public static final class anim {
        public static int fragment_fast_out_extra_slow_in = 2130771996;
        public static int weg_web_bottom_in = 2130772010;
        public static int weg_web_bottom_out = 2130772011;
        public static int weg_web_debug_bottom_in = 2130772012;
        public static int weg_web_debug_bottom_out = 2130772013;
        public static int weg_web_debug_no_anim = 2130772014;
        public static int weg_web_left_in = 2130772015;
        public static int weg_web_left_out = 2130772016;
        public static int weg_web_no_anim = 2130772017;
        public static int weg_web_right_in = 2130772018;
        public static int weg_web_right_out = 2130772019;
        public static int weg_web_top_in = 2130772020;
        public static int weg_web_top_out = 2130772021;

        private anim() {
        }
    }

    public static final class animator {
        public static int fragment_close_enter = 2130837507;
        public static int fragment_close_exit = 2130837508;
        public static int fragment_fade_enter = 2130837509;
        public static int fragment_fade_exit = 2130837510;
        public static int fragment_open_enter = 2130837511;
        public static int fragment_open_exit = 2130837512;

        private animator() {
        }
    }

    public static final class attr {
        public static int alpha = 2130968616;
        public static int font = 2130968879;
        public static int fontProviderAuthority = 2130968881;
        public static int fontProviderCerts = 2130968882;
        public static int fontProviderFetchStrategy = 2130968883;
        public static int fontProviderFetchTimeout = 2130968884;
        public static int fontProviderPackage = 2130968885;
        public static int fontProviderQuery = 2130968886;
        public static int fontProviderSystemFontFamily = 2130968887;
        public static int fontStyle = 2130968888;
        public static int fontVariationSettings = 2130968889;
        public static int fontWeight = 2130968890;
        public static int nestedScrollViewStyle = 2130969062;
        public static int queryPatterns = 2130969103;
        public static int shortcutMatchRequired = 2130969133;
        public static int ttcIndex = 2130969277;

        private attr() {
        }
    }

    public static final class color {
        public static int androidx_core_ripple_material_light = 2131099675;
        public static int androidx_core_secondary_text_default_material_light = 2131099676;
        public static int notification_action_color_filter = 2131099849;
        public static int notification_icon_bg_color = 2131099850;
        public static int ripple_material_light = 2131099874;
        public static int secondary_text_default_material_light = 2131099876;
        public static int weg_web_background_color = 2131099922;
        public static int weg_web_btn_pressed = 2131099923;
        public static int weg_web_debug_black = 2131099924;
        public static int weg_web_debug_divider = 2131099925;
        public static int weg_web_debug_gray = 2131099926;
        public static int weg_web_debug_text_color = 2131099927;
        public static int weg_web_debug_white = 2131099928;
        public static int weg_web_menu_text_color = 2131099929;
        public static int weg_web_progress_bar_background = 2131099930;
        public static int weg_web_progress_bar_front_color = 2131099931;
        public static int weg_web_state_background_color = 2131099932;
        public static int weg_web_text_color = 2131099933;
        public static int weg_web_white = 2131099934;

        private color() {
        }
    }

    public static final class dimen {
        public static int compat_button_inset_horizontal_material = 2131165288;
        public static int compat_button_inset_vertical_material = 2131165289;
        public static int compat_button_padding_horizontal_material = 2131165290;
        public static int compat_button_padding_vertical_material = 2131165291;
        public static int compat_control_corner_material = 2131165292;
        public static int compat_notification_large_icon_max_height = 2131165293;
        public static int compat_notification_large_icon_max_width = 2131165294;
        public static int notification_action_icon_size = 2131165423;
        public static int notification_action_text_size = 2131165424;
        public static int notification_big_circle_margin = 2131165425;
        public static int notification_content_margin_start = 2131165426;
        public static int notification_large_icon_height = 2131165427;
        public static int notification_large_icon_width = 2131165428;
        public static int notification_main_column_padding_top = 2131165429;
        public static int notification_media_narrow_margin = 2131165430;
        public static int notification_right_icon_size = 2131165431;
        public static int notification_right_side_padding_top = 2131165432;
        public static int notification_small_icon_background_padding = 2131165433;
        public static int notification_small_icon_size_as_large = 2131165434;
        public static int notification_subtext_size = 2131165435;
        public static int notification_top_pad = 2131165436;
        public static int notification_top_pad_large_text = 2131165437;
        public static int weg_web_bar_land_height = 2131165482;
        public static int weg_web_portal_tab_bar_height = 2131165483;
        public static int weg_web_portal_title_bar_height = 2131165484;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int notification_action_background = 2131230989;
        public static int notification_bg = 2131230990;
        public static int notification_bg_low = 2131230991;
        public static int notification_bg_low_normal = 2131230992;
        public static int notification_bg_low_pressed = 2131230993;
        public static int notification_bg_normal = 2131230994;
        public static int notification_bg_normal_pressed = 2131230995;
        public static int notification_icon_background = 2131230997;
        public static int notification_template_icon_bg = 2131230998;
        public static int notification_template_icon_low_bg = 2131230999;
        public static int notification_tile_bg = 2131231000;
        public static int notify_panel_notification_icon_bg = 2131231001;
        public static int web_web_close_button_bg = 2131231066;
        public static int web_web_loading_bg = 2131231067;
        public static int web_web_selector_bottom_btn = 2131231068;
        public static int web_web_selector_next = 2131231069;
        public static int web_web_selector_prev = 2131231070;
        public static int web_web_selector_refresh = 2131231071;
        public static int weg_web_bg_button = 2131231072;
        public static int weg_web_bg_debug_float_ball = 2131231073;
        public static int weg_web_debug_bg_btn_execute = 2131231074;
        public static int weg_web_debug_btn_close = 2131231075;
        public static int weg_web_debug_btn_execute = 2131231076;
        public static int weg_web_debug_btn_execute_disable = 2131231077;
        public static int weg_web_debug_btn_next = 2131231078;
        public static int weg_web_debug_tag_debug = 2131231079;
        public static int weg_web_debug_tag_error = 2131231080;
        public static int weg_web_debug_tag_log = 2131231081;
        public static int weg_web_debug_tag_tip = 2131231082;
        public static int weg_web_debug_tag_warning = 2131231083;
        public static int weg_web_loading = 2131231084;
        public static int weg_web_menu_background = 2131231085;
        public static int weg_web_retry = 2131231086;
        public static int weg_web_webview_close = 2131231087;
        public static int weg_web_webview_empty = 2131231088;
        public static int weg_web_webview_error = 2131231089;
        public static int weg_web_webview_error_refresh = 2131231090;
        public static int weg_web_webview_left = 2131231091;
        public static int weg_web_webview_left_unclickable = 2131231092;
        public static int weg_web_webview_refresh = 2131231093;
        public static int weg_web_webview_right = 2131231094;
        public static int weg_web_webview_right_unclickable = 2131231095;
        public static int weg_web_webview_share = 2131231096;
        public static int weg_web_webview_stop = 2131231097;

        private drawable() {
        }
    }

    public static final class id {
        public static int accessibility_action_clickable_span = 2131296268;
        public static int accessibility_custom_action_0 = 2131296269;
        public static int accessibility_custom_action_1 = 2131296270;
        public static int accessibility_custom_action_10 = 2131296271;
        public static int accessibility_custom_action_11 = 2131296272;
        public static int accessibility_custom_action_12 = 2131296273;
        public static int accessibility_custom_action_13 = 2131296274;
        public static int accessibility_custom_action_14 = 2131296275;
        public static int accessibility_custom_action_15 = 2131296276;
        public static int accessibility_custom_action_16 = 2131296277;
        public static int accessibility_custom_action_17 = 2131296278;
        public static int accessibility_custom_action_18 = 2131296279;
        public static int accessibility_custom_action_19 = 2131296280;
        public static int accessibility_custom_action_2 = 2131296281;
        public static int accessibility_custom_action_20 = 2131296282;
        public static int accessibility_custom_action_21 = 2131296283;
        public static int accessibility_custom_action_22 = 2131296284;
        public static int accessibility_custom_action_23 = 2131296285;
        public static int accessibility_custom_action_24 = 2131296286;
        public static int accessibility_custom_action_25 = 2131296287;
        public static int accessibility_custom_action_26 = 2131296288;
        public static int accessibility_custom_action_27 = 2131296289;
        public static int accessibility_custom_action_28 = 2131296290;
        public static int accessibility_custom_action_29 = 2131296291;
        public static int accessibility_custom_action_3 = 2131296292;
        public static int accessibility_custom_action_30 = 2131296293;
        public static int accessibility_custom_action_31 = 2131296294;
        public static int accessibility_custom_action_4 = 2131296295;
        public static int accessibility_custom_action_5 = 2131296296;
        public static int accessibility_custom_action_6 = 2131296297;
        public static int accessibility_custom_action_7 = 2131296298;
        public static int accessibility_custom_action_8 = 2131296299;
        public static int accessibility_custom_action_9 = 2131296300;
        public static int action_bar_container = 2131296304;
        public static int action_container = 2131296309;
        public static int action_divider = 2131296311;
        public static int action_image = 2131296312;
        public static int action_text = 2131296318;
        public static int actions = 2131296319;
        public static int async = 2131296343;
        public static int blocking = 2131296361;
        public static int bottom_bar = 2131296363;
        public static int bottom_bar_root = 2131296364;
        public static int bottom_progress_bar = 2131296365;
        public static int btn_back = 2131296373;
        public static int btn_base_info = 2131296374;
        public static int btn_clean = 2131296375;
        public static int btn_clean_all_package = 2131296376;
        public static int btn_clean_package = 2131296377;
        public static int btn_clean_pool_web_view = 2131296378;
        public static int btn_clean_webview_cache = 2131296379;
        public static int btn_clear = 2131296380;
        public static int btn_close = 2131296381;
        public static int btn_execute = 2131296383;
        public static int btn_export_log = 2131296384;
        public static int btn_init_pool_web_view = 2131296385;
        public static int btn_jsapi = 2131296386;
        public static int btn_network_capture = 2131296387;
        public static int btn_next = 2131296388;
        public static int btn_performance = 2131296390;
        public static int btn_prev = 2131296391;
        public static int btn_refresh = 2131296393;
        public static int btn_retry = 2131296396;
        public static int btn_share = 2131296398;
        public static int btn_toggle = 2131296399;
        public static int btn_update_offline_config = 2131296400;
        public static int btn_web_console_log = 2131296402;
        public static int chronometer = 2131296431;
        public static int console_message_list = 2131296446;
        public static int container = 2131296449;
        public static int dialog_button = 2131296477;
        public static int error_root = 2131296501;
        public static int et_code_input = 2131296502;
        public static int forever = 2131296512;
        public static int fragment_container_view_tag = 2131296517;
        public static int icon = 2131296533;
        public static int icon_group = 2131296534;
        public static int immersion_fits_layout_overlap = 2131296545;
        public static int immersion_navigation_bar_view = 2131296546;
        public static int immersion_status_bar_view = 2131296547;
        public static int info = 2131296548;
        public static int italic = 2131296553;
        public static int iv_reason = 2131296557;
        public static int layout_tabbar = 2131296566;
        public static int layout_title = 2131296567;
        public static int line1 = 2131296571;
        public static int line3 = 2131296572;
        public static int loading_view = 2131296578;
        public static int menu_container = 2131296590;
        public static int normal = 2131296614;
        public static int notification_background = 2131296615;
        public static int notification_main_column = 2131296616;
        public static int notification_main_column_container = 2131296617;
        public static int offline_package_container = 2131296619;
        public static int option_menu_list = 2131296625;
        public static int page_container = 2131296629;
        public static int page_detail = 2131296630;
        public static int page_menu = 2131296631;
        public static int right_icon = 2131296688;
        public static int right_side = 2131296689;
        public static int root = 2131296690;
        public static int scroll_view = 2131296705;
        public static int space = 2131296742;
        public static int special_effects_controller_view_tag = 2131296744;
        public static int switch_open_debug = 2131296767;
        public static int switch_scheme_interceptor = 2131296768;
        public static int switch_url_interceptor = 2131296769;
        public static int switch_use_offline_pacakge = 2131296770;
        public static int switch_use_pre_create = 2131296771;
        public static int switch_use_preload = 2131296772;
        public static int tag_accessibility_actions = 2131296776;
        public static int tag_accessibility_clickable_spans = 2131296777;
        public static int tag_accessibility_heading = 2131296778;
        public static int tag_accessibility_pane_title = 2131296779;
        public static int tag_on_apply_window_listener = 2131296780;
        public static int tag_on_receive_content_listener = 2131296781;
        public static int tag_on_receive_content_mime_types = 2131296782;
        public static int tag_screen_reader_focusable = 2131296783;
        public static int tag_state_description = 2131296784;
        public static int tag_transition_group = 2131296785;
        public static int tag_unhandled_key_event_manager = 2131296786;
        public static int tag_unhandled_key_listeners = 2131296787;
        public static int tag_window_insets_animation_callback = 2131296788;
        public static int text = 2131296789;
        public static int text2 = 2131296790;
        public static int time = 2131296806;
        public static int title = 2131296809;
        public static int title_bar_root = 2131296811;
        public static int top_progress_bar = 2131296820;
        public static int tv_info = 2131296830;
        public static int tv_level = 2131296831;
        public static int tv_message = 2131296832;
        public static int tv_offline_package_config = 2131296833;
        public static int tv_preload_count = 2131296834;
        public static int tv_source = 2131296835;
        public static int tv_title = 2131296836;
        public static int tv_version = 2131296837;
        public static int view_tree_lifecycle_owner = 2131296892;
        public static int view_tree_saved_state_registry_owner = 2131296893;
        public static int view_tree_view_model_store_owner = 2131296894;
        public static int visible_removing_fragment_view_tag = 2131296897;
        public static int web_container = 2131296901;
        public static int web_content_container = 2131296902;
        public static int web_custom_container = 2131296903;
        public static int weg_web_float_container_id = 2131296906;

        private id() {
        }
    }

    public static final class integer {
        public static int status_bar_notification_info_maxnum = 2131361812;

        private integer() {
        }
    }

    public static final class layout {
        public static int custom_dialog = 2131492904;
        public static int notification_action = 2131492948;
        public static int notification_action_tombstone = 2131492949;
        public static int notification_template_custom_big = 2131492956;
        public static int notification_template_icon_group = 2131492957;
        public static int notification_template_part_chronometer = 2131492961;
        public static int notification_template_part_time = 2131492962;
        public static int web_web_game_close_btn = 2131492987;
        public static int weg_web_activity_web_page = 2131492988;
        public static int weg_web_fragment_nested_web_container = 2131492989;
        public static int weg_web_fragment_web_container = 2131492990;
        public static int weg_web_game_layout_content = 2131492991;
        public static int weg_web_game_layout_error = 2131492992;
        public static int weg_web_game_layout_loading = 2131492993;
        public static int weg_web_game_layout_tabbar = 2131492994;
        public static int weg_web_game_layout_title_bar = 2131492995;
        public static int weg_web_item_offline_package = 2131492996;
        public static int weg_web_layout_console_log = 2131492997;
        public static int weg_web_layout_debug_float_ball = 2131492998;
        public static int weg_web_layout_debug_panel = 2131492999;
        public static int weg_web_layout_toggle = 2131493000;
        public static int weg_weg_debug_item_console_log = 2131493001;

        private layout() {
        }
    }

    public static final class raw {
        public static int weg_web_loading = 2131623940;

        private raw() {
        }
    }

    public static final class string {
        public static int status_bar_notification_info_overflow = 2131689813;
        public static int weg_web_install_app_tips = 2131690075;
        public static int weg_web_install_qq_tips = 2131690076;
        public static int weg_web_install_wx_tips = 2131690077;
        public static int weg_web_loading = 2131690078;
        public static int weg_web_no_internet = 2131690079;
        public static int weg_web_page_loading_error = 2131690080;
        public static int weg_web_retry = 2131690081;

        private string() {
        }
    }

    public static final class style {
        public static int TextAppearance_Compat_Notification = 2131755309;
        public static int TextAppearance_Compat_Notification_Info = 2131755310;
        public static int TextAppearance_Compat_Notification_Line2 = 2131755312;
        public static int TextAppearance_Compat_Notification_Time = 2131755315;
        public static int TextAppearance_Compat_Notification_Title = 2131755317;
        public static int WEGWeb_DebugPanel_Menu = 2131755432;
        public static int Widget_Compat_NotificationActionContainer = 2131755507;
        public static int Widget_Compat_NotificationActionText = 2131755508;

        private style() {
        }
    }

    public static final class styleable {
        public static int[] Capability = {2130969103, 2130969133};
        public static int Capability_queryPatterns = 0;
        public static int Capability_shortcutMatchRequired = 1;
        public static int[] ColorStateListItem = {16843173, 16843551, 16844359, 2130968616, 2130968939};
        public static int ColorStateListItem_alpha = 3;
        public static int ColorStateListItem_android_alpha = 1;
        public static int ColorStateListItem_android_color = 0;
        public static int ColorStateListItem_android_lStar = 2;
        public static int ColorStateListItem_lStar = 4;
        public static int[] FontFamily = {2130968881, 2130968882, 2130968883, 2130968884, 2130968885, 2130968886,
                2130968887};
        public static int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968879, 2130968888,
                2130968889, 2130968890, 2130969277};
        public static int FontFamilyFont_android_font = 0;
        public static int FontFamilyFont_android_fontStyle = 2;
        public static int FontFamilyFont_android_fontVariationSettings = 4;
        public static int FontFamilyFont_android_fontWeight = 1;
        public static int FontFamilyFont_android_ttcIndex = 3;
        public static int FontFamilyFont_font = 5;
        public static int FontFamilyFont_fontStyle = 6;
        public static int FontFamilyFont_fontVariationSettings = 7;
        public static int FontFamilyFont_fontWeight = 8;
        public static int FontFamilyFont_ttcIndex = 9;
        public static int FontFamily_fontProviderAuthority = 0;
        public static int FontFamily_fontProviderCerts = 1;
        public static int FontFamily_fontProviderFetchStrategy = 2;
        public static int FontFamily_fontProviderFetchTimeout = 3;
        public static int FontFamily_fontProviderPackage = 4;
        public static int FontFamily_fontProviderQuery = 5;
        public static int FontFamily_fontProviderSystemFontFamily = 6;
        public static int[] Fragment = {16842755, 16842960, 16842961};
        public static int[] FragmentContainerView = {16842755, 16842961};
        public static int FragmentContainerView_android_name = 0;
        public static int FragmentContainerView_android_tag = 1;
        public static int Fragment_android_id = 1;
        public static int Fragment_android_name = 0;
        public static int Fragment_android_tag = 2;
        public static int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265,
                16843275, 16844048, 16844049, 16844050, 16844051};
        public static int[] GradientColorItem = {16843173, 16844052};
        public static int GradientColorItem_android_color = 0;
        public static int GradientColorItem_android_offset = 1;
        public static int GradientColor_android_centerColor = 7;
        public static int GradientColor_android_centerX = 3;
        public static int GradientColor_android_centerY = 4;
        public static int GradientColor_android_endColor = 1;
        public static int GradientColor_android_endX = 10;
        public static int GradientColor_android_endY = 11;
        public static int GradientColor_android_gradientRadius = 5;
        public static int GradientColor_android_startColor = 0;
        public static int GradientColor_android_startX = 8;
        public static int GradientColor_android_startY = 9;
        public static int GradientColor_android_tileMode = 6;
        public static int GradientColor_android_type = 2;

        private styleable() {
        }
    }

    public static final class xml {
        public static int weg_web_file_paths = 2131886098;

        private xml() {
        }
    }
}
