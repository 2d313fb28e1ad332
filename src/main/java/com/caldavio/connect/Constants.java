package com.caldavio.connect;

public final class Constants {
    public static final String DISCORD_PACKAGE_NAME = "com.discord";

    private Constants() {
    }
}
