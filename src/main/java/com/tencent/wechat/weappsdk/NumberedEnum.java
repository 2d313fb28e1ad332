/*
 * An enum that crosses the wire as a fixed number.
 */
package com.tencent.wechat.weappsdk;

public interface NumberedEnum {
    int getNumber();
}
