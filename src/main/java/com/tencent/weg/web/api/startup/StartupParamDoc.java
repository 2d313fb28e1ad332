package com.tencent.weg.web.api.startup;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Documents a startup parameter (a builder field).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface StartupParamDoc {
    String defaultValue();

    String desc();

    boolean isAndroidOnly() default false;

    boolean isIOSOnly() default false;
}
