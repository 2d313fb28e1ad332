/*
 * Mutable holder for one key string and one value string.
 */
package com.tencent.wechat.weappsdk;

public final class StringPair {

    public String key;

    public String value;
}
