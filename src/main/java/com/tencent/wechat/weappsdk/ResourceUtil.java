/*
 * Checks a callback handed to the glue before it is used.
 */
package com.tencent.wechat.weappsdk;

import java.util.Objects;

public final class ResourceUtil {
    private ResourceUtil() {
    }

    public static <T> T handle(T value) {
        return Objects.requireNonNull(value, "callback");
    }
}
