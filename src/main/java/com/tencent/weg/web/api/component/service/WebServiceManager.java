/*
 * Resolves a service interface to a lazily created, cached instance of its registered
 * implementation class. Registration fills an interface-to-implementation map, and get builds the
 * instance on first use and caches it. When no implementation is registered or construction fails,
 * get returns a proxy whose methods do nothing and return ReflectUtil's default for their return
 * type.
 */
package com.tencent.weg.web.api.component.service;

import android.util.Log;

import com.tencent.weg.web.api.util.ReflectUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * service管理器
 * usage:
 * 1. 调用：  IWebService web = WebServiceManager.get(IWebService.class)
 */
public class WebServiceManager {

  private static final String TAG = "WebServiceManager";

  private static final Map<Class<? extends IWebService>, IWebService> serviceCache;

  private static final Map<Class<? extends IWebService>, Class<? extends IWebService>> mServiceRepo;

  static {
    serviceCache = new ConcurrentHashMap<>();
    mServiceRepo = new HashMap<>();
  }

  public static void registerService(Class<? extends IWebService> interfaceClass,
                                     Class<? extends IWebService> implClass) {
    mServiceRepo.put(interfaceClass, implClass);
    // Evicting the cached instance makes the next get build the newly registered implementation.
    // registerServices below does no eviction, so instances already cached stay in use.
    serviceCache.remove(interfaceClass);
  }

  public static void clear() {
    mServiceRepo.clear();
    serviceCache.clear();
  }

  /**
   * Object methods such as equals, hashCode and toString run on a private placeholder object, so
   * the fallback proxy answers them like an ordinary object.
   */
  private static final InvocationHandler defaultInvocationHandler = new InvocationHandler() {

    private final Object param = new Object();

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
      if (method.getDeclaringClass() == Object.class) {
        return method.invoke(param, args);
      }
      return ReflectUtil.getDefaultValue(method.getReturnType());
    }
  };

  public static void registerServices(Map<Class<? extends IWebService>, Class<? extends IWebService>> services) {
    mServiceRepo.putAll(services);
  }

  public static <T extends IWebService> T get(Class<T> serviceClass) {
    if (serviceCache.containsKey(serviceClass) && serviceCache.get(serviceClass) != null) {
      return (T) serviceCache.get(serviceClass);
    }
    IWebService service = null;
    Class<? extends IWebService> impl = mServiceRepo.get(serviceClass);
    if (impl != null) {
      // Double-checked creation: the recheck under the lock keeps two racing callers from building
      // two instances.
      synchronized (serviceCache) {
        service = serviceCache.get(serviceClass);
        if (service == null) {
          try {
            // noinspection deprecation
            service = impl.newInstance();
          } catch (IllegalAccessException | InstantiationException e) {
            Log.e(TAG, "create service failed", e);
          }
          if (service != null) {
            serviceCache.put(serviceClass, service);
          }
        }
      }
    }
    if (service != null) {
      return (T) service;
    }
    Log.w(TAG, "get service " + serviceClass.getName() + " failed, try use default impl");
    return (T) Proxy.newProxyInstance(serviceClass.getClassLoader(),
        new Class[]{serviceClass}, defaultInvocationHandler);
  }

}
