package com.vk.api.sdk;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static int progress = 2131296648;
        public static int webView = 2131296900;
    }

    public static final class layout {
        private layout() {
        }

        public static int vk_webview_auth_dialog = 2131492986;
    }

    public static final class string {
        private string() {
        }

        public static int vk_captcha_hint = 2131755605;
        public static int vk_confirm = 2131755606;
        public static int vk_retry = 2131755607;
    }

    public static final class style {
        private style() {
        }

        public static int VK_Transparent = 2131820951;
    }
}
