/*
 * Pairs a service interface with its implementation class for registration. The Tin2 extends Tin1
 * bound has the compiler check that the class implements the interface, while the fields and
 * getters keep the wildcard types registerService takes.
 */
package com.tencent.weg.web.api.component.service;

/**
 * service注册清单
 * 相当于把一个接口的实现类抽离出来了。第三方实现该接口。
 * 一个接口同一时间只会有一个实现。如果注册了多个实现，只有最后一个能真正工作起来。
 */
public class WebServiceManifest<Tin1 extends IWebService, Tin2 extends Tin1> {
  private final Class<? extends IWebService> serviceClass;
  private final Class<? extends IWebService> serviceImplClass;

  public Class<? extends IWebService> getServiceClass() {
    return serviceClass;
  }

  public Class<? extends IWebService> getServiceImplClass() {
    return serviceImplClass;
  }

  public WebServiceManifest(Class<Tin1> serviceClass, Class<Tin2> serviceImplClass) {
    this.serviceClass = serviceClass;
    this.serviceImplClass = serviceImplClass;
  }
}
