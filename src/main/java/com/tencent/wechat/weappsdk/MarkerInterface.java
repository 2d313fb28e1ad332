/*
 * Empty interface with no methods; types implement it only as a tag.
 */
package com.tencent.wechat.weappsdk;

public interface MarkerInterface {
}
