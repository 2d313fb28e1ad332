/*
 * Wraps Java reflection so callers can call methods and read or write fields on classes named by a
 * string. Method lookups use getMethod, so they find only public methods, including inherited
 * ones. The field helpers use getDeclaredField plus setAccessible, so they reach private fields
 * but only those declared directly on the named class, not on its superclasses. Static variants
 * pass null as the receiver, and every checked reflection exception goes up to the caller
 * unchanged.
 */
package com.valneria.apm.utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class RefInvoke {

    /**
     * pareTyples picks the overload and pareVaules must match it in count and order; for example,
     * types {String.class} with values {"x"} selects a one-String public static method.
     */
    public static Object invokeStaticMethod(String targetClass, String name,
                                            Class<?>[] pareTyples, Object[] pareVaules)
            throws SecurityException, IllegalArgumentException,
            NoSuchMethodException, InvocationTargetException, ClassNotFoundException, IllegalAccessException {

        Method method = Class.forName(targetClass).getMethod(name, pareTyples);
        // For a static method the null receiver is ignored; the wrapped target's own exceptions
        // arrive wrapped in InvocationTargetException.
        return method.invoke(null, pareVaules);
    }

    /**
     * Takes a Class object directly, so no Class.forName lookup or ClassNotFoundException path is
     * involved even though it is declared.
     */
    public static Object invokeMethod(Class<?> cls, String methodName, Object receiver,
                                      Class<?>[] pareTyples, Object[] pareVaules)
            throws SecurityException, IllegalArgumentException,
            NoSuchMethodException, InvocationTargetException, ClassNotFoundException, IllegalAccessException {
        Method method = cls.getMethod(methodName, pareTyples);
        return method.invoke(receiver, pareVaules);
    }

    public static Object invokeMethod(String targetClass, String name, Object receiver,
                                      Class<?>[] pareTyples, Object[] pareVaules)
            throws SecurityException, IllegalArgumentException,
            NoSuchMethodException, InvocationTargetException, ClassNotFoundException, IllegalAccessException {

        Class<?> obj_class = Class.forName(targetClass);
        Method method = obj_class.getMethod(name, pareTyples);
        return method.invoke(receiver, pareVaules);

    }

    /**
     * Returns the lookup without invoking it, so a caller can cache the Method and invoke it
     * repeatedly.
     */
    public static Method getMethod(String targetClass, String name, Class<?>[] pareTyples)
            throws SecurityException, IllegalArgumentException,
            NoSuchMethodException, InvocationTargetException, ClassNotFoundException, IllegalAccessException {

        return Class.forName(targetClass).getMethod(name, pareTyples);
    }

    /**
     * object is the instance to read from; for a static field it is ignored.
     */
    public static Object getFieldObject(String targetClass, Object object,
                                        String filedName) throws SecurityException, ClassNotFoundException, NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
        Class<?> obj_class = Class.forName(targetClass);
        Field field = obj_class.getDeclaredField(filedName);
        // Without setAccessible, reading a private field throws IllegalAccessException.
        field.setAccessible(true);
        return field.get(object);
    }

    public static Object getStaticFieldObject(String targetClass, String filedName)
            throws SecurityException, ClassNotFoundException, NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
        Class<?> obj_class = Class.forName(targetClass);
        Field field = obj_class.getDeclaredField(filedName);
        field.setAccessible(true);
        return field.get(null);
    }

    public static void setFieldObject(String targetClass, String filedName, Object object, Object filedVaule)
            throws SecurityException, ClassNotFoundException, NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
        Class<?> obj_class = Class.forName(targetClass);
        Field field = obj_class.getDeclaredField(filedName);
        field.setAccessible(true);
        // filedVaule must be assignable to the field's type or set throws
        // IllegalArgumentException.
        field.set(object, filedVaule);
    }

    public static void setStaticFieldObject(String targetClass, String filedName, Object filedVaule)
            throws SecurityException, ClassNotFoundException, NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
        Class<?> obj_class = Class.forName(targetClass);
        Field field = obj_class.getDeclaredField(filedName);
        field.setAccessible(true);
        field.set(null, filedVaule);
    }

}
