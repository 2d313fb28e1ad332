/*
 * Stand-in for the ByteDance service framework (not served): a service told of the SDK's lifecycle ("init", ...).
 */
package com.bytedance.ttgame.tob.framework.service.annotation;

import android.content.Context;

public interface ILifecycleService extends IService {
    void onLifecycle(Context context, String lifecycle);
}
