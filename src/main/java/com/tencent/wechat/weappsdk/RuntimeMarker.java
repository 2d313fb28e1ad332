/*
 * Empty annotation kept at runtime so reflection can find the elements it marks.
 */
package com.tencent.wechat.weappsdk;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface RuntimeMarker {
}
