/*
 * Holds the process-wide activity references and the lifecycle manager as static state and
 * forwards activity events to that manager. registerMSDKLifeCycle must run first. Until it has
 * created the manager, the onActivityResult, onNewIntent and onRequestPermissionsResult forwarders
 * return without doing anything, and releaseActivity puts them back in that state.
 */
package com.tencent.msdk.pixui.webview.common;

import android.app.Activity;
import android.content.Intent;

import com.tencent.msdk.pixui.webview.embedwebview.EmbedWebViewManager;
import com.tencent.msdk.pixui.webview.webview.WebViewManager;

public class MSDKPlatform
{
  private static volatile Activity mActivityCached;
  private static Activity mActivityCur;
  public static MSDKPIXLifeCycleManager mMSDKPIXLifeCycleManager;
  public static long param;

  /**
   * Always returns true; all the work happens in registerMSDKLifeCycle.
   */
  public static boolean initialize(Activity activity)
  {
    registerMSDKLifeCycle(activity);

    return true;
  }

  public static void registerMSDKLifeCycle(Activity activity)
  {
    // Registering the same activity again is ignored, so its intent is not replayed twice. A
    // different activity replaces the cached one and re-runs initialization on the shared manager.
    if ((activity == null) || (activity == mActivityCached))
    {
      return;
    }

    mActivityCached = activity;

    if (mMSDKPIXLifeCycleManager == null)
    {
      mMSDKPIXLifeCycleManager = new MSDKPIXLifeCycleManager();
    }

    mMSDKPIXLifeCycleManager.initialize(mActivityCached);

    Intent intent = mActivityCached.getIntent();

    // Replays the activity's current intent as onCreate and onReceiveIntent events.
    mMSDKPIXLifeCycleManager.execOnCreate(intent);
  }

  public static void releaseActivity()
  {
    // The callback is unregistered through the cached activity's Application, so this must happen
    // before the activity reference is cleared below.
    if (MSDKPIXLifeCycleManager.mMSDKPIXActivityLifeCycleCallback != null)
    {
      Activity activity = getActivity();

      if (activity != null)
      {
        activity.getApplication().unregisterActivityLifecycleCallbacks(MSDKPIXLifeCycleManager.mMSDKPIXActivityLifeCycleCallback);
      }

      MSDKPIXLifeCycleManager.mMSDKPIXActivityLifeCycleCallback = null;
    }

    if (mActivityCached != null)
    {
      mActivityCached = null;
    }

    if (mActivityCur != null)
    {
      mActivityCur = null;
    }

    if (mMSDKPIXLifeCycleManager != null)
    {
      mMSDKPIXLifeCycleManager = null;
    }

  }

  public static Activity getActivityCur()
  {
    // Prefers the activity set by setActivityCur and falls back to the registered one.
    return mActivityCur == null ? mActivityCached : mActivityCur;
  }

  public static void setActivityCur(Activity activity)
  {
    mActivityCur = activity;
  }

  public static Activity getActivity()
  {
    return mActivityCached;
  }

  public static void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    if (mMSDKPIXLifeCycleManager == null)
    {
      return;
    }

    // The lifecycle cache is updated before either web view manager sees the result.
    mMSDKPIXLifeCycleManager.execOnActivityResult(requestCode, resultCode, data);
    EmbedWebViewManager.getInstance().onActivityResult(requestCode, resultCode, data);
    WebViewManager.getInstance().onActivityResult(requestCode, resultCode, data);
  }

  public static void onNewIntent(Intent intent)
  {
    if (mMSDKPIXLifeCycleManager == null)
    {
      return;
    }

    mMSDKPIXLifeCycleManager.execOnNewIntent(intent);
  }

  public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    if (mMSDKPIXLifeCycleManager == null)
    {
      return;
    }

    mMSDKPIXLifeCycleManager.execOnRequestPermissionsResult(requestCode, permissions, grantResults);
  }
}
