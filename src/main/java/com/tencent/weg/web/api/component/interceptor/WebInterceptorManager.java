/*
 * Routes calls on an interceptor interface to every instance registered for it. The registration
 * methods keep a static map from each interface to a copy-on-write list, guarded by the
 * WebEventManager class monitor. The get variants return a fresh dynamic proxy whose handler looks
 * the list up on every method call, so interceptors added after get still take effect. The handler
 * calls each instance in registration order and stops at the first result the resolver accepts.
 * Otherwise it falls back to the last result, then the given default, then ReflectUtil's default
 * for the return type.
 */
package com.tencent.weg.web.api.component.interceptor;

import com.tencent.weg.web.api.component.event.WebEventManager;
import com.tencent.weg.web.api.util.ReflectUtil;
import com.tencent.weg.web.api.util.WebLog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * interceptor管理器
 * usage:
 *  1. 注册： WebInterceptorManager.addInterceptor(IWebXXXInterceptor.class, new webxxxInterceptorImpl)
 *  2. 调用： IWebXXXInterceptor webXXXInterceptor = WebInterceptorManager.get(IWebXXXInterceptor.class)
 */
public class WebInterceptorManager {

  private static final String TAG = "WebEventManager";

  /**
   * Keyed by the interface class passed to addInterceptor. Each value is a copy-on-write list so
   * the handler can iterate it outside the lock while others add or remove. A list stays in the
   * map even after removeInterceptor empties it.
   */
  private static final Map<Class<? extends IWebInterceptor>, CopyOnWriteArrayList<IWebInterceptor>> mInterceptorRepo = new HashMap<>();

  /**
   * 注册拦截器
   * 调用代理对象的方法时，会依次调用注册在该Key对应list的拦截器
   *
   * @param interceptorClass 要拦截的方法所在的拦截器的Class对象。
   * @param interceptor      拦截器实现
   */
  public static void addInterceptor(Class<? extends IWebInterceptor> interceptorClass,
                                    IWebInterceptor interceptor) {
    // Every method here locks the WebEventManager class object rather than this class, so registry
    // changes and the handler's lookup are serialized with one another. Adding the same instance
    // twice stores it twice, and it then runs twice per call.
    synchronized (WebEventManager.class) {
      if (mInterceptorRepo.containsKey(interceptorClass)) {
        CopyOnWriteArrayList<IWebInterceptor> iWebInterceptors = mInterceptorRepo.get(interceptorClass);
        if (iWebInterceptors != null) {
          iWebInterceptors.add(interceptor);
        }
      } else {
        CopyOnWriteArrayList<IWebInterceptor> iWebInterceptors = new CopyOnWriteArrayList<>();
        iWebInterceptors.add(interceptor);
        mInterceptorRepo.put(interceptorClass, iWebInterceptors);
      }
    }
  }

  public static void clear() {
    synchronized (WebEventManager.class) {
      mInterceptorRepo.clear();
    }
  }

  /**
   * 取消注册拦截器
   */
  public static void removeInterceptor(Class<? extends IWebInterceptor> interceptorClass,
                                       IWebInterceptor interceptor) {
    synchronized (WebEventManager.class) {
      if (!mInterceptorRepo.containsKey(interceptorClass)) {
        return ;
      }
      CopyOnWriteArrayList<IWebInterceptor> iWebInterceptors = mInterceptorRepo.get(interceptorClass);
      if (iWebInterceptors != null) {
        // Removes only the first matching entry, so an instance added twice still runs once after
        // one removal. An emptied list is left in the map, and invoke handles it like an absent
        // key.
        iWebInterceptors.remove(interceptor);
      }
    }
  }

  /**
   * 调用拦截器
   * 支持：优先响应式和默认值响应式
   * 优先响应式：当前拦截器方法如果有返回值，进行拦截，返回该值
   * 默认值响应式：设置默认值，没有拦截器响应时返回该默认值
   *
   * @param interceptorClass 拦截器的Class对象
   * @param <T>                 拦截器实体类
   * @return 拦截器的实体类对象
   */
  public static <T extends IWebInterceptor> T get(Class<T> interceptorClass) {
    return get(interceptorClass, null, DefaultInterceptorResolver.noNullResolver);
  }

  /**
   * 调用拦截器
   * 该方法：优先响应式
   * 使用自定义的拦截器来判断是否拦截
   *
   * @param interceptorClass 拦截器的Class对象
   * @param resolver            拦截处理器
   * @param <T>                 拦截器实体类
   * @return 拦截器的实体类对象
   */
  public static <T extends IWebInterceptor> T getWithInterceptor(Class<T> interceptorClass,
                                                                 IWebInterceptorResolver resolver) {
    return get(interceptorClass, null, resolver);
  }

  /**
   * 调用拦截器
   * 该方法：默认值响应式
   * 当接口调用没有被拦截且没有响应的时候使用该方法指定的默认值
   *
   * @param interceptorClass 拦截器Class对象
   * @param defaultValue        默认值
   * @param <T>                 拦截器实体类
   * @return 拦截器的实体类对象
   */
  public static <T extends IWebInterceptor> T getWithDefaultValue(Class<T> interceptorClass, Object defaultValue) {
    return get(interceptorClass, defaultValue, DefaultInterceptorResolver.noNullResolver);
  }

  /**
   * 若拦截处理器认可某个拦截器的返回值，使用该值
   * 否则使用最后一个拦截器的返回值
   * 若无响应值，使用默认值或返回类型的默认值
   *
   * @param interceptorClass 拦截器Class对象
   * @param defaultValue        默认值
   * @param resolver            拦截处理器
   * @param <T>                 拦截器实体类
   * @return 拦截器的实体类对象
   */
  public static <T extends IWebInterceptor> T get(Class<T> interceptorClass, Object defaultValue,
                                                  IWebInterceptorResolver resolver) {
    // Each call builds a new proxy that holds no interceptor list of its own, so it reflects the
    // registry as it stands each time one of its methods is invoked.
    return (T) Proxy.newProxyInstance(interceptorClass.getClassLoader(), new Class[]{interceptorClass},
        new InterceptorInvocationHandler<T>(interceptorClass,
            defaultValue, resolver));
  }

  private static final class InterceptorInvocationHandler<T extends IWebInterceptor> implements InvocationHandler {
    private final Class<T> interceptorClass;
    private final IWebInterceptorResolver resolver;
    private final Object defaultValue;

    public InterceptorInvocationHandler(Class<T> interceptorClass, Object defaultValue,
                                        IWebInterceptorResolver resolver) {
      this.interceptorClass = interceptorClass;
      this.resolver = resolver;
      this.defaultValue = defaultValue;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
      List<IWebInterceptor> iWebInterceptors;
      synchronized (WebEventManager.class) {
        // Only the lookup is locked; iterating the copy-on-write list afterwards sees a snapshot
        // and does not block registration.
        iWebInterceptors = mInterceptorRepo.get(interceptorClass);
      }
      if (iWebInterceptors != null && !iWebInterceptors.isEmpty()) {
        List<Object> results = new ArrayList<>();
        for (IWebInterceptor webInterceptor : iWebInterceptors) {
          try {
            // Methods declared by Object, such as toString or hashCode, reach this handler too and
            // are dispatched to each interceptor like interface methods.
            Object result = method.invoke(webInterceptor, args);
            if (resolver.resolve(result)) {
              return result;
            }
            results.add(result);
          } catch (Throwable e) {
            WebLog.e(TAG, "invoke interceptor failed", e);
          }
        }
        // Example: with A, B and C registered, A returns x (rejected), B throws and C returns y
        // (rejected); results holds x and y, so y is returned.
        if (!results.isEmpty()) {
          return results.get(results.size() - 1);
        }
        // The default is returned for any method of the proxy, whatever that method's declared
        // return type.
        if (this.defaultValue != null) {
          return this.defaultValue;
        }
        // Reached only when every interceptor threw; unlike the no-interceptor path below, no
        // warning is logged.
        return ReflectUtil.getDefaultValue(method.getReturnType());
      }
      if (this.defaultValue != null) {
        return this.defaultValue;
      }
      WebLog.w(TAG, "interceptor impl not found! class=" + interceptorClass.getName());
      return ReflectUtil.getDefaultValue(method.getReturnType());
    }

  }


}
