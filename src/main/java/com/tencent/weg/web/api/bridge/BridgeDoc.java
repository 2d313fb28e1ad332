package com.tencent.weg.web.api.bridge;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * One documented field of a bridge answer.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface BridgeDoc {
    String key();

    String type();

    String desc();
}
