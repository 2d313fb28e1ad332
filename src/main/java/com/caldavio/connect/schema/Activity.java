package com.caldavio.connect.schema;

import java.util.List;

import lombok.Data;

/** A Discord activity: what the user plays, with its party and the secrets to join it. */
@Data
public final class Activity {
    public static final int FLAG_JOIN = 1 << 1;

    public enum Type {
        Playing, Streaming, Listening, Watching, Custom, Competing
    }

    public enum Platform {
        DESKTOP, ANDROID, IOS
    }

    @Data
    public static final class Timestamp {
        public final long start;
        public final Long end;
    }

    @Data
    public static final class Assets {
        public final String largeImage;
        public final String largeText;
        public final String smallImage;
        public final String smallText;
    }

    @Data
    public static final class Party {
        public final String id;
        public final Size size;

        @Data
        public static final class Size {
            public final int current;
            public final int max;
        }
    }

    @Data
    public static final class Secrets {
        public final String join;
        public final String spectate;
    }

    public final Type type;
    public final long applicationId;
    public final String name;
    public final Platform platform;
    public final List<Platform> supportedPlatforms;
    public final String url;
    public final String state;
    public final String details;
    public final Timestamp timestamps;
    public final Assets assets;
    public final Party party;
    public final Secrets secrets;
    public final int flags;
}
