package com.fenvitix.tiktok;

public final class R {
    private R() {
    }

    public static final class xml {
        public static int tiktok_share_storage = 2131951634;

        private xml() {
        }
    }
}
