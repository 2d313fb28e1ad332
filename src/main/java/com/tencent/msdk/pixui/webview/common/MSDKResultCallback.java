/*
 * Single-method callback that receives a result whose type extends MSDKRet.
 */
package com.tencent.msdk.pixui.webview.common;

public abstract interface MSDKResultCallback<T extends MSDKRet>
{
  public abstract void onResult(T result);
}
