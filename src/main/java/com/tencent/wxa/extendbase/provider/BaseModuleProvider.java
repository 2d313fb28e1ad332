/*
 * An optional module of the extension layer (loaded by class name): the JS APIs it adds.
 */
package com.tencent.wxa.extendbase.provider;

import java.util.List;

public interface BaseModuleProvider {
    List<JsApiDescriptor> getJsApis();
}
