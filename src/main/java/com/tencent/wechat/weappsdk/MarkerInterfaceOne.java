/*
 * Empty interface with no members; implementing it adds no methods.
 */
package com.tencent.wechat.weappsdk;

public interface MarkerInterfaceOne {}
