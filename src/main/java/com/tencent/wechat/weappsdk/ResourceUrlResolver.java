package com.tencent.wechat.weappsdk;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

public abstract class ResourceUrlResolver {

    /**
     * Each key is spelled the same as its resource name, so adding an entry needs both the string
     * resource and a new pair here. The table is built once, when the class is initialised.
     */
    public static final Map<String, Integer> resourceIds = MapsKt.l(TuplesKt.to("app_brand_launching_release_version_not_published_yet", Integer.valueOf(R.string.app_brand_launching_release_version_not_published_yet)), TuplesKt.to("weapp_dev_version_expired", Integer.valueOf(R.string.weapp_dev_version_expired)), TuplesKt.to("app_brand_demo_pkg_cgi_fail", Integer.valueOf(R.string.app_brand_demo_pkg_cgi_fail)), TuplesKt.to("app_brand_demo_pkg_has_been_deleted", Integer.valueOf(R.string.app_brand_demo_pkg_has_been_deleted)), TuplesKt.to("app_brand_demo_pkg_user_not_in_white_list", Integer.valueOf(R.string.app_brand_demo_pkg_user_not_in_white_list)), TuplesKt.to("app_brand_performance_enabled_toast", Integer.valueOf(R.string.app_brand_performance_enabled_toast)), TuplesKt.to("app_brand_performance_disabled_toast", Integer.valueOf(R.string.app_brand_performance_disabled_toast)), TuplesKt.to("appbrand_camera_permission_authorize_desc", Integer.valueOf(R.string.appbrand_camera_permission_authorize_desc)), TuplesKt.to("weapp_module_page_loading_error", Integer.valueOf(R.string.weapp_module_page_loading_error)), TuplesKt.to("app_brand_debug_enabled_toast", Integer.valueOf(R.string.app_brand_debug_enabled_toast)), TuplesKt.to("app_brand_debug_disabled_toast", Integer.valueOf(R.string.app_brand_debug_disabled_toast)), TuplesKt.to("appbrand_debugger_test_comm_lib_start_download", Integer.valueOf(R.string.appbrand_debugger_test_comm_lib_start_download)), TuplesKt.to("appbrand_debugger_test_comm_lib_download_complete", Integer.valueOf(R.string.appbrand_debugger_test_comm_lib_download_complete)), TuplesKt.to("appbrand_debugger_test_comm_lib_download_fail", Integer.valueOf(R.string.appbrand_debugger_test_comm_lib_download_fail)), TuplesKt.to("app_brand_qrcode_result_uin_invalid", Integer.valueOf(R.string.app_brand_qrcode_result_uin_invalid)), TuplesKt.to("app_brand_qrcode_result_dev_qrcode_expired", Integer.valueOf(R.string.app_brand_qrcode_result_dev_qrcode_expired)), TuplesKt.to("app_brand_scan_qrcode_parameter_error", Integer.valueOf(R.string.app_brand_scan_qrcode_parameter_error)), TuplesKt.to("weapp_toast_saved", Integer.valueOf(R.string.weapp_toast_saved)), TuplesKt.to("weapp_jsapi_update_app_dialog_cancel_for_debug", Integer.valueOf(R.string.weapp_jsapi_update_app_dialog_cancel_for_debug)), TuplesKt.to("weapp_jsapi_update_app_dialog_confirm_for_debug", Integer.valueOf(R.string.weapp_jsapi_update_app_dialog_confirm_for_debug)), TuplesKt.to("weapp_jsapi_update_app_need_reboot_wording_for_game", Integer.valueOf(R.string.weapp_jsapi_update_app_need_reboot_wording_for_game)), TuplesKt.to("weapp_jsapi_update_app_need_reboot_wording_for_normal", Integer.valueOf(R.string.weapp_jsapi_update_app_need_reboot_wording_for_normal)));

    // Maps "weapp://resource/<key>" to the text of the matching string resource.
    public static final CharSequence resolve(String url) {
        CharSequence result = url;
        if (StringsKt.v(url, "weapp://resource/", false, 2, null)) {
            // 17 is the length of "weapp://resource/"
            Integer num = resourceIds.get(url.substring(17));
            if (num != null) {
                int intValue = num.intValue();
                // HostAppInfo.context must be set before the first prefixed string is resolved.
                CharSequence text = HostAppInfo.context.getText(intValue);
                if (text != null) {
                    return text;
                }
            }
            Logger.error("AppBrand", "weapp://resource/ resource not found", null);
            // Returns empty rather than the input, so a prefixed string is never returned as it
            // was given.
            result = "";
        }
        return result;
    }
}
