package com.tencent.wechat.weappsdk;

/**
 * Empty marker interface with no methods.
 */
public interface Marker {
}
