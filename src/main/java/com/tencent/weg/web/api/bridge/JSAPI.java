package com.tencent.weg.web.api.bridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a bridge method that pages may call through window.wegWeb.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JSAPI {
    String desc() default "";

    boolean isAndroidOnly() default false;

    JSAPIScene scene() default JSAPIScene.SCENE_ALL;
}
