/*
 * A CallbackS70 under the name its callers use.
 */
package com.tencent.wechat.weappsdk;

public interface SimpleCallback extends CallbackS70 {
}
