package com.vallera.oversea;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static int unipay_abort_channel_bg_color = 2131099909;
        public static int unipay_abort_link_color = 2131099910;
        public static int unipay_abroad_container_bg = 2131099911;
        public static int unipay_abroad_dark_bg = 2131099912;
        public static int unipay_abroad_em1 = 2131099913;
        public static int unipay_abroad_em2 = 2131099914;
        public static int unipay_abroad_thin1 = 2131099915;
        public static int unipay_abroad_thin2 = 2131099916;
        public static int unipay_abroad_trans = 2131099917;
        public static int unipay_abroad_transparent = 2131099918;
        public static int unipay_btn_color = 2131099919;
        public static int unipay_btn_high1_color = 2131099920;
        public static int unipay_country_list_color = 2131099921;
    }

    public static final class dimen {
        private dimen() {
        }

        public static int unipay_abroad_hori_simplegrid_space = 2131165476;
        public static int unipay_abroad_horizontal_padding = 2131165477;
        public static int unipay_abroad_item_space = 2131165478;
        public static int unipay_abroad_size1 = 2131165479;
        public static int unipay_activity_horizontal_margin = 2131165480;
        public static int unipay_activity_vertical_margin = 2131165481;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int unipay_abroad_drawable_btn = 2131231044;
        public static int unipay_abroad_drawable_embtn = 2131231045;
        public static int unipay_abroad_drawable_embtn1 = 2131231046;
        public static int unipay_abroad_drawable_embtn2 = 2131231047;
        public static int unipay_abroad_drawable_loading = 2131231048;
        public static int unipay_abroad_drawable_net_refresh_50dp = 2131231049;
        public static int unipay_abroad_drawable_thinbtn = 2131231050;
        public static int unipay_abroad_drawable_topbg = 2131231051;
        public static int unipay_abroad_embtn = 2131231052;
        public static int unipay_abroad_embtn_h = 2131231053;
        public static int unipay_abroad_iconback = 2131231054;
        public static int unipay_abroad_iconclose = 2131231055;
        public static int unipay_abroad_iconloading = 2131231056;
        public static int unipay_abroad_iconsuc = 2131231057;
        public static int unipay_abroad_iconwarn = 2131231058;
        public static int unipay_abroad_pic_embtnbg = 2131231059;
        public static int unipay_abroad_pic_embtnbg_high = 2131231060;
        public static int unipay_abroad_pic_thinbtnbg = 2131231061;
        public static int unipay_abroad_pic_thinbtnbg_high = 2131231062;
        public static int unipay_abroad_tipsbg = 2131231063;
        public static int unipay_abroad_toastbg = 2131231064;
    }

    public static final class id {
        private id() {
        }

        public static int progressBar = 2131296649;
        public static int unipay_dialog_clear = 2131296846;
        public static int unipay_dialog_content = 2131296847;
        public static int unipay_dialog_message_content = 2131296848;
        public static int unipay_dialog_sure = 2131296849;
        public static int unipay_head_release = 2131296850;
        public static int unipay_head_release_image = 2131296851;
        public static int unipay_head_release_title = 2131296852;
        public static int unipay_head_test = 2131296853;
        public static int unipay_head_test_subTitle = 2131296854;
        public static int unipay_head_test_title = 2131296855;
        public static int unipay_id_DialogCancel = 2131296856;
        public static int unipay_id_DialogEnsure = 2131296857;
        public static int unipay_id_DialogLayout = 2131296858;
        public static int unipay_id_DialogMessage = 2131296859;
        public static int unipay_id_DialogNeutral = 2131296860;
        public static int unipay_id_DialogTittle = 2131296861;
        public static int unipay_id_LoadingTxt = 2131296862;
        public static int unipay_id_apToastImg = 2131296863;
        public static int unipay_id_apToastText = 2131296864;
        public static int unipay_id_changeq = 2131296865;
        public static int unipay_id_close = 2131296866;
        public static int unipay_id_h5_close = 2131296867;
        public static int unipay_id_h5_err_content = 2131296868;
        public static int unipay_id_h5_err_refresh = 2131296869;
        public static int unipay_id_h5_refresh_layout = 2131296870;
        public static int unipay_id_h5_title = 2131296871;
        public static int unipay_id_h5_webview_container = 2131296872;
        public static int unipay_id_name = 2131296873;
        public static int unipay_id_succnum = 2131296874;
        public static int unipay_progress = 2131296875;
        public static int unipay_webview_container = 2131296876;
    }

    public static final class layout {
        private layout() {
        }

        public static int unipay_abroad_layout_custom_dialog = 2131492977;
        public static int unipay_abroad_layout_h5 = 2131492978;
        public static int unipay_abroad_layout_mdialog = 2131492979;
        public static int unipay_abroad_layout_web = 2131492980;
        public static int unipay_abroad_loadding = 2131492981;
        public static int unipay_abroad_tips_fail = 2131492982;
        public static int unipay_abroad_tips_suc = 2131492983;
        public static int unipay_abroad_toast_custom = 2131492984;
    }

    public static final class string {
        private string() {
        }

        public static int unipay_abroad_iconsuc = 2131689822;
        public static int unipay_abroad_iconwarn = 2131689823;
        public static int unipay_abroad_warnpic = 2131689824;
        public static int unipay_buy = 2131689825;
        public static int unipay_cancel = 2131689826;
        public static int unipay_clear = 2131689827;
        public static int unipay_clear_hind = 2131689828;
        public static int unipay_country_AC = 2131689829;
        public static int unipay_country_AD = 2131689830;
        public static int unipay_country_AE = 2131689831;
        public static int unipay_country_AF = 2131689832;
        public static int unipay_country_AG = 2131689833;
        public static int unipay_country_AI = 2131689834;
        public static int unipay_country_AL = 2131689835;
        public static int unipay_country_AM = 2131689836;
        public static int unipay_country_AN = 2131689837;
        public static int unipay_country_AO = 2131689838;
        public static int unipay_country_AR = 2131689839;
        public static int unipay_country_AT = 2131689840;
        public static int unipay_country_AU = 2131689841;
        public static int unipay_country_AZ = 2131689842;
        public static int unipay_country_BA = 2131689843;
        public static int unipay_country_BB = 2131689844;
        public static int unipay_country_BD = 2131689845;
        public static int unipay_country_BE = 2131689846;
        public static int unipay_country_BF = 2131689847;
        public static int unipay_country_BG = 2131689848;
        public static int unipay_country_BH = 2131689849;
        public static int unipay_country_BI = 2131689850;
        public static int unipay_country_BJ = 2131689851;
        public static int unipay_country_BM = 2131689852;
        public static int unipay_country_BN = 2131689853;
        public static int unipay_country_BO = 2131689854;
        public static int unipay_country_BR = 2131689855;
        public static int unipay_country_BS = 2131689856;
        public static int unipay_country_BT = 2131689857;
        public static int unipay_country_BW = 2131689858;
        public static int unipay_country_BY = 2131689859;
        public static int unipay_country_BZ = 2131689860;
        public static int unipay_country_CA = 2131689861;
        public static int unipay_country_CF = 2131689862;
        public static int unipay_country_CG = 2131689863;
        public static int unipay_country_CH = 2131689864;
        public static int unipay_country_CI = 2131689865;
        public static int unipay_country_CK = 2131689866;
        public static int unipay_country_CL = 2131689867;
        public static int unipay_country_CM = 2131689868;
        public static int unipay_country_CN = 2131689869;
        public static int unipay_country_CO = 2131689870;
        public static int unipay_country_CR = 2131689871;
        public static int unipay_country_CU = 2131689872;
        public static int unipay_country_CV = 2131689873;
        public static int unipay_country_CY = 2131689874;
        public static int unipay_country_CZ = 2131689875;
        public static int unipay_country_DE = 2131689876;
        public static int unipay_country_DJ = 2131689877;
        public static int unipay_country_DK = 2131689878;
        public static int unipay_country_DM = 2131689879;
        public static int unipay_country_DO = 2131689880;
        public static int unipay_country_DZ = 2131689881;
        public static int unipay_country_EC = 2131689882;
        public static int unipay_country_EE = 2131689883;
        public static int unipay_country_EG = 2131689884;
        public static int unipay_country_ER = 2131689885;
        public static int unipay_country_ES = 2131689886;
        public static int unipay_country_ET = 2131689887;
        public static int unipay_country_FI = 2131689888;
        public static int unipay_country_FJ = 2131689889;
        public static int unipay_country_FM = 2131689890;
        public static int unipay_country_FR = 2131689891;
        public static int unipay_country_GA = 2131689892;
        public static int unipay_country_GB = 2131689893;
        public static int unipay_country_GD = 2131689894;
        public static int unipay_country_GE = 2131689895;
        public static int unipay_country_GF = 2131689896;
        public static int unipay_country_GH = 2131689897;
        public static int unipay_country_GI = 2131689898;
        public static int unipay_country_GM = 2131689899;
        public static int unipay_country_GN = 2131689900;
        public static int unipay_country_GQ = 2131689901;
        public static int unipay_country_GR = 2131689902;
        public static int unipay_country_GT = 2131689903;
        public static int unipay_country_GU = 2131689904;
        public static int unipay_country_GW = 2131689905;
        public static int unipay_country_GY = 2131689906;
        public static int unipay_country_HN = 2131689907;
        public static int unipay_country_HR = 2131689908;
        public static int unipay_country_HT = 2131689909;
        public static int unipay_country_HU = 2131689910;
        public static int unipay_country_ID = 2131689911;
        public static int unipay_country_IE = 2131689912;
        public static int unipay_country_IL = 2131689913;
        public static int unipay_country_IN = 2131689914;
        public static int unipay_country_IQ = 2131689915;
        public static int unipay_country_IR = 2131689916;
        public static int unipay_country_IS = 2131689917;
        public static int unipay_country_IT = 2131689918;
        public static int unipay_country_JM = 2131689919;
        public static int unipay_country_JO = 2131689920;
        public static int unipay_country_JP = 2131689921;
        public static int unipay_country_KE = 2131689922;
        public static int unipay_country_KG = 2131689923;
        public static int unipay_country_KH = 2131689924;
        public static int unipay_country_KI = 2131689925;
        public static int unipay_country_KM = 2131689926;
        public static int unipay_country_KP = 2131689927;
        public static int unipay_country_KR = 2131689928;
        public static int unipay_country_KT = 2131689929;
        public static int unipay_country_KW = 2131689930;
        public static int unipay_country_KY = 2131689931;
        public static int unipay_country_KZ = 2131689932;
        public static int unipay_country_LA = 2131689933;
        public static int unipay_country_LB = 2131689934;
        public static int unipay_country_LC = 2131689935;
        public static int unipay_country_LI = 2131689936;
        public static int unipay_country_LK = 2131689937;
        public static int unipay_country_LR = 2131689938;
        public static int unipay_country_LS = 2131689939;
        public static int unipay_country_LT = 2131689940;
        public static int unipay_country_LU = 2131689941;
        public static int unipay_country_LV = 2131689942;
        public static int unipay_country_LY = 2131689943;
        public static int unipay_country_MA = 2131689944;
        public static int unipay_country_MC = 2131689945;
        public static int unipay_country_MD = 2131689946;
        public static int unipay_country_MG = 2131689947;
        public static int unipay_country_MH = 2131689948;
        public static int unipay_country_MK = 2131689949;
        public static int unipay_country_ML = 2131689950;
        public static int unipay_country_MM = 2131689951;
        public static int unipay_country_MN = 2131689952;
        public static int unipay_country_MP = 2131689953;
        public static int unipay_country_MQ = 2131689954;
        public static int unipay_country_MR = 2131689955;
        public static int unipay_country_MS = 2131689956;
        public static int unipay_country_MT = 2131689957;
        public static int unipay_country_MU = 2131689958;
        public static int unipay_country_MV = 2131689959;
        public static int unipay_country_MW = 2131689960;
        public static int unipay_country_MX = 2131689961;
        public static int unipay_country_MY = 2131689962;
        public static int unipay_country_MZ = 2131689963;
        public static int unipay_country_NA = 2131689964;
        public static int unipay_country_NE = 2131689965;
        public static int unipay_country_NG = 2131689966;
        public static int unipay_country_NI = 2131689967;
        public static int unipay_country_NL = 2131689968;
        public static int unipay_country_NO = 2131689969;
        public static int unipay_country_NP = 2131689970;
        public static int unipay_country_NR = 2131689971;
        public static int unipay_country_NZ = 2131689972;
        public static int unipay_country_OM = 2131689973;
        public static int unipay_country_PA = 2131689974;
        public static int unipay_country_PE = 2131689975;
        public static int unipay_country_PF = 2131689976;
        public static int unipay_country_PG = 2131689977;
        public static int unipay_country_PH = 2131689978;
        public static int unipay_country_PK = 2131689979;
        public static int unipay_country_PL = 2131689980;
        public static int unipay_country_PR = 2131689981;
        public static int unipay_country_PS = 2131689982;
        public static int unipay_country_PT = 2131689983;
        public static int unipay_country_PW = 2131689984;
        public static int unipay_country_PY = 2131689985;
        public static int unipay_country_QA = 2131689986;
        public static int unipay_country_RE = 2131689987;
        public static int unipay_country_RO = 2131689988;
        public static int unipay_country_RU = 2131689989;
        public static int unipay_country_RW = 2131689990;
        public static int unipay_country_SA = 2131689991;
        public static int unipay_country_SB = 2131689992;
        public static int unipay_country_SC = 2131689993;
        public static int unipay_country_SD = 2131689994;
        public static int unipay_country_SE = 2131689995;
        public static int unipay_country_SG = 2131689996;
        public static int unipay_country_SI = 2131689997;
        public static int unipay_country_SK = 2131689998;
        public static int unipay_country_SL = 2131689999;
        public static int unipay_country_SM = 2131690000;
        public static int unipay_country_SN = 2131690001;
        public static int unipay_country_SO = 2131690002;
        public static int unipay_country_SR = 2131690003;
        public static int unipay_country_ST = 2131690004;
        public static int unipay_country_SV = 2131690005;
        public static int unipay_country_SY = 2131690006;
        public static int unipay_country_SZ = 2131690007;
        public static int unipay_country_TD = 2131690008;
        public static int unipay_country_TG = 2131690009;
        public static int unipay_country_TH = 2131690010;
        public static int unipay_country_TJ = 2131690011;
        public static int unipay_country_TM = 2131690012;
        public static int unipay_country_TN = 2131690013;
        public static int unipay_country_TO = 2131690014;
        public static int unipay_country_TR = 2131690015;
        public static int unipay_country_TT = 2131690016;
        public static int unipay_country_TV = 2131690017;
        public static int unipay_country_TZ = 2131690018;
        public static int unipay_country_UA = 2131690019;
        public static int unipay_country_UG = 2131690020;
        public static int unipay_country_US = 2131690021;
        public static int unipay_country_UY = 2131690022;
        public static int unipay_country_UZ = 2131690023;
        public static int unipay_country_VA = 2131690024;
        public static int unipay_country_VC = 2131690025;
        public static int unipay_country_VE = 2131690026;
        public static int unipay_country_VN = 2131690027;
        public static int unipay_country_VU = 2131690028;
        public static int unipay_country_WS = 2131690029;
        public static int unipay_country_YE = 2131690030;
        public static int unipay_country_YU = 2131690031;
        public static int unipay_country_ZA = 2131690032;
        public static int unipay_country_ZM = 2131690033;
        public static int unipay_country_ZR = 2131690034;
        public static int unipay_country_ZW = 2131690035;
        public static int unipay_dlg_tip = 2131690036;
        public static int unipay_error = 2131690037;
        public static int unipay_error_network_not_connected = 2131690038;
        public static int unipay_error_not_installed = 2131690039;
        public static int unipay_error_sub_owned_diffuser = 2131690040;
        public static int unipay_error_sub_owned_sameuser = 2131690041;
        public static int unipay_error_sub_upgrade_purchase_null = 2131690042;
        public static int unipay_gw_pay_error_account = 2131690043;
        public static int unipay_gw_pay_error_device = 2131690044;
        public static int unipay_gw_pay_error_item_owned = 2131690045;
        public static int unipay_gw_pay_error_null_data = 2131690046;
        public static int unipay_hints = 2131690047;
        public static int unipay_jlz_query_productinfo_error = 2131690048;
        public static int unipay_key_time_error = 2131690049;
        public static int unipay_network_error_1 = 2131690050;
        public static int unipay_network_error_2 = 2131690051;
        public static int unipay_network_error_3 = 2131690052;
        public static int unipay_network_error_4 = 2131690053;
        public static int unipay_network_error_5 = 2131690054;
        public static int unipay_no_charge_hints = 2131690055;
        public static int unipay_no_sim = 2131690056;
        public static int unipay_order_release_tip = 2131690057;
        public static int unipay_order_sanbox_tip = 2131690058;
        public static int unipay_pay_busy = 2131690059;
        public static int unipay_pay_buy = 2131690060;
        public static int unipay_pay_error_tip = 2131690061;
        public static int unipay_pay_fortumo_tip = 2131690062;
        public static int unipay_pay_no_goods = 2131690063;
        public static int unipay_pay_send_explain = 2131690064;
        public static int unipay_pay_send_once = 2131690065;
        public static int unipay_pay_unkwon = 2131690066;
        public static int unipay_payment_successful = 2131690067;
        public static int unipay_sure = 2131690068;
        public static int unipay_tip_setting = 2131690069;
        public static int unipay_try_again = 2131690070;
        public static int unipay_waiting = 2131690071;
    }

    public static final class style {
        private style() {
        }

        public static int AppBaseTheme = 2131755015;
        public static int unipay_CustomProgressDialog = 2131755575;
        public static int unipay_abroad_btn = 2131755576;
        public static int unipay_abroad_btn_cancel_style = 2131755577;
        public static int unipay_abroad_btn_ok_style = 2131755578;
        public static int unipay_abroad_btn_wrap = 2131755579;
        public static int unipay_abroad_embtn = 2131755580;
        public static int unipay_abroad_fill = 2131755581;
        public static int unipay_abroad_fill_bg = 2131755582;
        public static int unipay_abroad_h1 = 2131755583;
        public static int unipay_abroad_head = 2131755584;
        public static int unipay_abroad_linear = 2131755585;
        public static int unipay_abroad_linear_ver = 2131755586;
        public static int unipay_abroad_result_txt = 2131755587;
        public static int unipay_abroad_result_txt_sub = 2131755588;
        public static int unipay_abroad_result_txt_sub_em = 2131755589;
        public static int unipay_abroad_text = 2131755590;
        public static int unipay_abroad_text_em = 2131755591;
        public static int unipay_abroad_text_em2 = 2131755592;
        public static int unipay_abroad_text_middle = 2131755593;
        public static int unipay_abroad_topiccn = 2131755594;
        public static int unipay_abroad_wrap = 2131755595;
        public static int unipay_abroad_wrap_iconfail = 2131755596;
        public static int unipay_abroad_wrap_iconsuc = 2131755597;
        public static int unipay_btn = 2131755598;
        public static int unipay_btn_thinbtn = 2131755599;
        public static int unipay_customDialog = 2131755600;
        public static int unipay_dialog = 2131755601;
        public static int unipay_dialog_land = 2131755602;
        public static int unipay_dialog_linearLayout = 2131755603;
        public static int unipay_iconwarn = 2131755604;
        public static int unipay_tiptitle = 2131755605;
        public static int unipay_tiptitle_sub = 2131755606;
        public static int unipay_toast = 2131755607;
    }
}
