package com.tencent.tmgp.apollo;

public final class R {
    private R() {
    }

    public static final class xml {
        public static final int apollo_file_paths = 0x7f130000;

        private xml() {
        }
    }

}
