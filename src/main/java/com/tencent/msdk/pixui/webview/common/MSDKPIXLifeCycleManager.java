/*
 * Caches the arguments of activity lifecycle events in a shared static map so that other code can
 * fetch them later by lifecycle method value and parameter name. initialize hooks lifecycle
 * reporting and creates the map. On API 14 and above it does this through an Application callback;
 * below API 14 it swaps in an MSDKInstrumentation by reflection. Each exec method packs its
 * arguments into a map, stores it with cacheMethod and then calls notifyLifeCycleEvent.
 * getParameterObject removes each value as it reads it and removeParams drops whole entries, so
 * every map access takes the write lock.
 */
package com.tencent.msdk.pixui.webview.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class MSDKPIXLifeCycleManager {
  private static final String LIFECYCLE_TAG = "LifeCycle";
  /**
   * Insertion-ordered map from lifecycle method to a copy of its latest arguments. It stays null
   * until initialize runs, so initialize must come before any of the static accessors.
   */
  private static LinkedHashMap<JSMessageDefine.LifeCycleMethod, HashMap<String, Object>> mCachingMethods;
  /**
   * Non-null means the Application callback is already registered; MSDKPlatform.releaseActivity
   * unregisters it and clears this field.
   */
  public static MSDKPIXActivityLifeCycleCallback mMSDKPIXActivityLifeCycleCallback;
  private static ReentrantReadWriteLock mLock;
  private static Lock mReadLock;
  private static Lock mWriteLock;

  static
  {
    MSDKPIXLifeCycleManager.mLock = new ReentrantReadWriteLock();
    MSDKPIXLifeCycleManager.mReadLock = MSDKPIXLifeCycleManager.mLock.readLock();
    MSDKPIXLifeCycleManager.mWriteLock = MSDKPIXLifeCycleManager.mLock.writeLock();
    MSDKPIXInit.registerLibLoadListener(new MSDKPIXInit.LibLoadListener() {
      @Override
      public void onLibLoaded() {
        for (JSMessageDefine.LifeCycleMethod method : MSDKPIXLifeCycleManager.mCachingMethods.keySet()) {
        }
      }
    });
  }

  /**
   * From API 14 the callback is registered only while the static field is null, and older systems
   * get the instrumentation replaced on every call. The map is created lazily, so repeated calls
   * keep the arguments already cached.
   */
  public void initialize(Activity activity) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      if (this.mMSDKPIXActivityLifeCycleCallback == null) {
        mMSDKPIXActivityLifeCycleCallback = new MSDKPIXActivityLifeCycleCallback();
        activity.getApplication().registerActivityLifecycleCallbacks(mMSDKPIXActivityLifeCycleCallback);
      }
    }
    else {
      this.replaceInstrumentation(activity);
    }

    mWriteLock.lock();
    if (mCachingMethods == null) {
      mCachingMethods = new LinkedHashMap<JSMessageDefine.LifeCycleMethod, HashMap<String, Object>>();
    }

    mWriteLock.unlock();
  }

  /**
   * Scans entries in insertion order for the first one whose method value equals classPointer and
   * whose map has a non-null value for paramKey. It returns that value and removes the key, so a
   * second identical call returns null.
   */
  public static Object getParameterObject(String paramKey, long classPointer) {
    mWriteLock.lock();
    for (JSMessageDefine.LifeCycleMethod method : mCachingMethods.keySet()) {
      if (method.getValue() == classPointer) {
        HashMap<String, Object> tmp = mCachingMethods.get(method);
        if (tmp.get(paramKey) != null) {
          Object value = tmp.get(paramKey);
          tmp.remove(paramKey);
          mWriteLock.unlock();
          return value;
        }
      }
    }

    mWriteLock.unlock();
    return null;
  }

  /**
   * Returns 0 when nothing is cached. After execOnActivityResult(5, -1, data), asking for
   * "requestCode" with the onActivityResult value gives 5 once and then 0.
   */
  public static long getParameterLong(String paramKey, long classPointer) {
    Object value = MSDKPIXLifeCycleManager.getParameterObject(paramKey, classPointer);
    if (value == null) {
      return 0;
    }
    return (int) value;
  }

  public static void removeParams(long classPointer) {
    mWriteLock.lock();
    // Iterator.remove lets matching entries be dropped during the walk without a
    // ConcurrentModificationException.
    Iterator<Map.Entry<JSMessageDefine.LifeCycleMethod, HashMap<String, Object>>> it = mCachingMethods.entrySet().iterator();
    while (it.hasNext()) {
      HashMap.Entry entry = it.next();
      JSMessageDefine.LifeCycleMethod method = (JSMessageDefine.LifeCycleMethod) entry.getKey();
      if (method.getValue() == classPointer) {
        it.remove();
      }
    }

    mWriteLock.unlock();
  }

  /**
   * Stores a copy, so later changes to the caller's map do not reach the cache. Caching a method
   * again replaces its arguments but keeps the entry's place in the insertion order.
   */
  public static void cacheMethod(JSMessageDefine.LifeCycleMethod method, Map<String, Object> value) {
    mWriteLock.lock();
    mCachingMethods.put(method, new HashMap<String, Object>(value));
    mWriteLock.unlock();
  }

  /**
   * The ints are autoboxed to Integer, which is the type getParameterLong unboxes.
   */
  public void execOnActivityResult(int requestCode, int resultCode, Intent data) {
    HashMap<String, Object> param = new HashMap<String, Object>();
    param.put("requestCode", requestCode);
    param.put("resultCode", resultCode);
    param.put("intent", data);
    MSDKPIXLifeCycleManager.cacheMethod(JSMessageDefine.LifeCycleMethod.onActivityResult, param);
    MSDKPIXLifeCycleManager.notifyLifeCycleEvent(JSMessageDefine.LifeCycleMethod.onActivityResult);
  }

  /**
   * A null intent is logged but still cached. The onCreate entry is written before
   * didReceiveIntent adds an onReceiveIntent entry with the same intent.
   */
  public void execOnCreate(Intent intent) {
    if (intent != null) {
      intent.getExtras();
    }
    else {
      Log.e(LIFECYCLE_TAG, "exec on create Intent is null");
    }

    HashMap<String, Object> param = new HashMap<String, Object>();
    param.put("intent", intent);
    MSDKPIXLifeCycleManager.cacheMethod(JSMessageDefine.LifeCycleMethod.onCreate, param);
    MSDKPIXLifeCycleManager.notifyLifeCycleEvent(JSMessageDefine.LifeCycleMethod.onCreate);
    didReceiveIntent(intent);
  }

  public void execOnNewIntent(Intent intent) {
    HashMap<String, Object> param = new HashMap<String, Object>();
    param.put("intent", intent);
    MSDKPIXLifeCycleManager.cacheMethod(JSMessageDefine.LifeCycleMethod.onNewIntent, param);
    MSDKPIXLifeCycleManager.notifyLifeCycleEvent(JSMessageDefine.LifeCycleMethod.onNewIntent);
    didReceiveIntent(intent);
  }

  public void execOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    HashMap<String, Object> param = new HashMap<String, Object>();
    param.put("requestCode", requestCode);
    // The arrays become lists in the same order; for example, grantResults {0, -1} is cached as
    // [0, -1].
    ArrayList<String> permissionsTest = new ArrayList<String>(Arrays.asList(permissions));
    ArrayList<Integer> grantResultsTest = new ArrayList<Integer>(grantResults.length);
    for (int i : grantResults) {
      grantResultsTest.add(i);
    }
    param.put("permissions", permissionsTest);
    param.put("grantResults", grantResultsTest);
    MSDKPIXLifeCycleManager.cacheMethod(JSMessageDefine.LifeCycleMethod.onRequestPermissionsResult, param);
    MSDKPIXLifeCycleManager.notifyLifeCycleEvent(JSMessageDefine.LifeCycleMethod.onRequestPermissionsResult);
  }

  private void didReceiveIntent(Intent intent) {
    HashMap<String, Object> param = new HashMap<String, Object>();
    param.put("intent", intent);
    MSDKPIXLifeCycleManager.cacheMethod(JSMessageDefine.LifeCycleMethod.onReceiveIntent, param);
    MSDKPIXLifeCycleManager.notifyLifeCycleEvent(JSMessageDefine.LifeCycleMethod.onReceiveIntent);
  }

  /**
   * Puts the new instrumentation first into the activity's own mInstrumentation field, then by
   * reflection into the one held by ActivityThread.currentActivityThread(). A failure in the
   * second step is only logged and leaves the first change in place.
   */
  private void replaceInstrumentation(Activity activity)
  {
    MSDKInstrumentation instrumentation = new MSDKInstrumentation(activity);
    this.setFieldValue(activity, instrumentation);
    try {
      Class<?> mainThread = Class.forName("android.app.ActivityThread");
      Method currentAc = mainThread.getDeclaredMethod("currentActivityThread");
      Object activityThread = currentAc.invoke(null);
      Field instrumentationFiled = mainThread.getDeclaredField("mInstrumentation");
      instrumentationFiled.setAccessible(true);
      instrumentationFiled.set(activityThread, instrumentation);
    }
    catch (Exception e) {
      Log.e(LIFECYCLE_TAG, "Lifecycle replaceInstrumentation" + e.getMessage());
    }

  }

  /**
   * Walks from the runtime class up to Object, not including it, and returns the first declared
   * mInstrumentation field, or null if there is none.
   */
  private Field getDeclaredField(Object object) {
    Class<?> clazz = object.getClass();
    while (clazz != Object.class) {
      try {
        return clazz.getDeclaredField("mInstrumentation");
      }
      catch (Exception ex) {
      }

      clazz = clazz.getSuperclass();
    }

    return null;
  }

  private void setFieldValue(Object object, Object value) {
    try {
      Field field = this.getDeclaredField(object);
      if (field != null) {
        field.setAccessible(true);
        field.set(object, value);
      }
      else {
        Log.e(LIFECYCLE_TAG, "unknown error occur while getDeclaredField");
      }
    }
    catch (Exception ex) {
      Log.e(LIFECYCLE_TAG, ex.getMessage());
    }

  }

  public static void notifyLifeCycleEvent(JSMessageDefine.LifeCycleMethod method) {
    MSDKPIXInit.isLoadLibDone();
  }


}
