/*
 * Set by the host (WeAppApi.setViewProvider) to make the capsule view of the game screens; extra
 * carries the game's appId.
 */
package com.tencent.wechat.weappsdk.api;

import android.content.Context;
import android.view.View;

import java.util.HashMap;

public interface CapsuleViewProvider {
    @SuppressWarnings("rawtypes")
    View getView(Context context, HashMap extra);
}
