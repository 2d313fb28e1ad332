/*
 * Reports the memory use of the app's own process and shows text on the current Unity activity.
 * getmem_result scans running processes, picks the first whose name contains the package name, and
 * returns its Dalvik, native and total PSS inside the prefix as bytes; the other two methods
 * display a message.
 */
package com.tencent.msdk.u3d;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Debug;
import android.util.Log;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import java.util.Iterator;

public class DebugMemInfo
{
  public static byte[] getmem_result(String prefix)
  {
    ActivityManager activityManager = (ActivityManager)UnityPlayer.currentActivity.getSystemService(Context.ACTIVITY_SERVICE);
    Iterator iterator = activityManager.getRunningAppProcesses().iterator();
    while (true)
    {
      // Returns null when the list is empty or no process name matches.
      if (!iterator.hasNext())
        return null;
      ActivityManager.RunningAppProcessInfo processInfo = (ActivityManager.RunningAppProcessInfo)iterator.next();
      System.out.println(processInfo.processName + String.format(",pid = %d", new Object[] { Integer.valueOf(processInfo.pid) }));
      // Substring match, so a process like "pkg:remote" also qualifies; the first match in
      // iteration order wins.
      if (processInfo.processName.indexOf(UnityPlayer.currentActivity.getPackageName()) != -1)
      {
        // Only one pid is passed, so index 0 holds its info.
        Debug.MemoryInfo[] memoryInfos = activityManager.getProcessMemoryInfo(new int[] { processInfo.pid });
        StringBuffer buffer = new StringBuffer();
        buffer.append("\n dalvikPss:").append(memoryInfos[0].dalvikPss).append("\n nativePss:").append(memoryInfos[0].nativePss).append("\n TotalPss:").append(memoryInfos[0].getTotalPss()).toString();
        String result = prefix + "{" + buffer.toString() + "}";
        Log.w("getmem_result", result);
        // Encoded with the platform default charset.
        return result.getBytes();
      }
    }
  }

  public static void toastMemInfo(String text)
  {
    Toast.makeText(UnityPlayer.currentActivity, text, Toast.LENGTH_LONG).show();
  }

  public static void ShowDialog(String message)
  {
    // Posted to the UI thread because building and showing the dialog must happen there.
    UnityPlayer.currentActivity.runOnUiThread(new Runnable()
    {
      @Override
      public void run()
      {
        new AlertDialog.Builder(UnityPlayer.currentActivity).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
      }
    });
  }
}
