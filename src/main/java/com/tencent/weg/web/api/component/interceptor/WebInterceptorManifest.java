/*
 * Pairs an interceptor interface with an instance for registration. The Tin2 extends Tin1 bound
 * makes the compiler check that the instance implements that interface, and the getters return the
 * widened types addInterceptor takes.
 */
package com.tencent.weg.web.api.component.interceptor;

/**
 * 拦截器注册清单
 * 继承自{@link IWebInterceptor} 的接口能够实现拦截功能。
 * 相当于AOP。该组件会自动回调被拦截接口。一个接口可以被拦截N次。
 */
public class WebInterceptorManifest<Tin1 extends IWebInterceptor, Tin2 extends Tin1> {
  private final Class<Tin1> interceptorClass;
  private final Tin2 interceptor;

  public Class<? extends IWebInterceptor> getInterceptorClass() {
    return interceptorClass;
  }

  public IWebInterceptor getInterceptor() {
    return interceptor;
  }

  public WebInterceptorManifest(Class<Tin1> interceptorClass, Tin2 interceptor) {
    this.interceptorClass = interceptorClass;
    this.interceptor = interceptor;
  }
}
