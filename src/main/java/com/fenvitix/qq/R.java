package com.fenvitix.qq;

public final class R {
    private R() {
    }

    public static final class xml {
        public static int qq_file_paths = 2131951630;

        private xml() {
        }
    }
}
