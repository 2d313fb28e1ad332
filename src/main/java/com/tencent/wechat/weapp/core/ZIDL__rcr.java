/*
 * Takes the feature object, casts it to ZidlBaseBridge, and attaches a stub built by the
 * registered WeAppCppToEmbedderRegistry implementation, logging before and after. An object of any
 * other type throws ClassCastException.
 */
package com.tencent.wechat.weapp.core;

import com.tencent.wechat.weappsdk.WeAppCppToEmbedderRegistry;
import com.tencent.wechat.zidl2.ZidlBaseBridge;
import com.tencent.wechat.zlog.Zlog;

class ZIDL__rcr {
    public static void ZIDL__rcrJbbm(Object feature) {
        Zlog.i("WeappCppToEmbedderOnLoader", "createWeAppCppToEmbedder begin " + feature);
        ZidlBaseBridge zidlFeature = (ZidlBaseBridge) feature;

        // An implementation must be registered before this runs. When it is missing, a fatal log
        // entry is written.
        if (WeAppCppToEmbedderRegistry.impl == null) {
            Zlog.fatal("WeappCppToEmbedderOnLoader", "WeAppCppToEmbedder impl not registered yet");
        }
        Object stub = WeAppCppToEmbedderRegistry.impl.createZidlStub();
        zidlFeature.attachStub(stub);

        Zlog.i("WeappCppToEmbedderOnLoader", "createWeAppCppToEmbedder done " + stub);
    }
}
