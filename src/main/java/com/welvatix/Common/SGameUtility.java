package com.welvatix.Common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StatFs;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.welvatix.Utils.LogWriter;
import com.welvatix.Utils.SystemUtil;
import com.mediatek.gpps.GPPS;
import com.tornenor.module_umi.BaseApplication;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

import umi.unzip.android.unzip_manager;

public class SGameUtility
{
	public static String GetCustomLibPath()
	{
		return unzip_manager.get_libs_dir();
	}

	/**
	 * Returns an empty string for every key.
	 */
	public static String GetLauncherStateByKey(int key)
	{
		return "";
	}
	public static String g_PackageName = "";
	public static String GetAndroidPackageName()
	{
		return g_PackageName;
	}

	public static int g_ChannelID = 0;
	public static int GetChannelID()
	{
		return g_ChannelID;
	}

	public static String g_ApolloInstallChannelID = "";

	public static String GetApolloInstallChannelID()
	{
		return g_ApolloInstallChannelID;
	}

    public static boolean g_UseNoBundleAPk = false;
    public static boolean IsUseNobundleApk()
    {
        return g_UseNoBundleAPk;
    }


	public static boolean g_ShowCheatWindow = false;
	public static boolean IsShowCheatWindow()
	{
		LogWriter.writeLog("java IsShowCheatWindow " + g_ShowCheatWindow);
		return g_ShowCheatWindow;
	}

	public static boolean g_EnableInput = false;
	public static void EnableInput(boolean enable)
	{
		g_EnableInput = enable;
		LogWriter.writeLog("java EnableInput "+g_EnableInput);
	}

	// Keeps only the most recent MAX_LEN characters of the log
	static final int MAX_LEN=10*1024;
	public static StringBuffer g_logBuffer = new StringBuffer();
	/**
	 * Ignores null and empty input. Each call adds one line to logcat and to the buffer.
	 */
	public static void dtLog(String str)
	{
		if(str==null || str.length()==0)
		{
			return;
		}

		Log.i("dtlog", "java dtlog " + str);

		g_logBuffer.append(str);
		g_logBuffer.append("\n");

		if(g_logBuffer.length() >MAX_LEN)
		{
			// Trims from the front so only the newest MAX_LEN characters remain. For example, a
			// buffer of 10300 characters loses its first 60.
			g_logBuffer.delete(0, g_logBuffer.length()-MAX_LEN);
		}

	}
	/**
	 * Reads the register and map record files from the app's private "bugly" directory, then
	 * deletes them along with the backup record. Returns null for a null context or on any error.
	 */
	public static LinkedHashMap<String, String> getExtraDatas(Context context)
	{
		if(context==null)
		{
			return null;
		}


		LinkedHashMap<String, String> extraDatas = new LinkedHashMap<String, String>();
		BufferedReader br = null;
		try
		{
			Context appCtx = context.getApplicationContext();
			String cacheDir = (String) appCtx.getDir("bugly", Context.MODE_PRIVATE).getAbsolutePath();
			File recordFile = new File(cacheDir, "reg_record.txt");
			if (recordFile.exists() && recordFile.canRead())
			{
				br = new BufferedReader(new InputStreamReader(
						new FileInputStream(recordFile), "utf-8"));
				StringBuilder sb = new StringBuilder();
				// The first line of the file is read and dropped. If the file is empty, "regInfos"
				// is never added.
				String content = br.readLine();
				int cindex = 18, preLen = 0;
				if (content != null)
				{
					for (int index = 0; (content = br.readLine()) != null; ++index)
					{
						// Every 4 lines of the record form one output row. The first entry is
						// indented by two spaces, and a newline separates rows.
						if (index % 4 == 0)
						{
							if (index > 0)
								sb.append("\n");
							sb.append("  ");
						}
						else
						{
							// Once any non-first entry in a row is longer than 16 characters,
							// every later column is 28 wide. cindex is never set back to 18.
							if (content.length() > 16)
								cindex = 28;
							// Pads the previous entry out to a column width of cindex. For example,
							// a 10-character entry with cindex 18 gets 8 spaces; an entry as wide as
							// the column or wider gets none.
							sb.append("                            ".substring(0, Math.max(0, cindex - preLen)));
						}
						preLen = content.length();
						sb.append(content);
					}
					extraDatas.put("regInfos", sb.append("\n").toString());
				}
				br.close();
				br = null;

			}

			File mapRecordFile = new File(cacheDir, "map_record.txt");
			if (mapRecordFile.exists() && mapRecordFile.canRead())
			{
				br = new BufferedReader(new InputStreamReader(
						new FileInputStream(mapRecordFile), "utf-8"));
				StringBuilder sb = new StringBuilder();
				// As with the register record, the first line is skipped and each later line
				// becomes one indented row.
				String content = br.readLine();
				if (content != null)
				{
					while ((content = br.readLine()) != null)
					{
						sb.append("  ");
						sb.append(content);
						sb.append("\n");
					}
					extraDatas.put("mapInfos", sb.toString());
				}

			}
			// This is the same file read above. Deleting it after reading means each record is
			// reported at most once, and it is deleted even if nothing was read from it.
			File extraInfosFile = new File(cacheDir, "reg_record.txt");
			if (extraInfosFile.exists() && extraInfosFile.canWrite())
			{
				extraInfosFile.delete();
				Log.d("delete record file", extraInfosFile.getAbsoluteFile()
						.toString());
			}

			File mapInfosFile = new File(cacheDir, "map_record.txt");
			if (mapInfosFile.exists() && mapInfosFile.canWrite())
			{
				mapInfosFile.delete();
				Log.d("delete record file", mapInfosFile.getAbsoluteFile()
						.toString());
			}

			File backupInfosFile = new File(cacheDir, "backup_record.txt");
			if (backupInfosFile.exists() && backupInfosFile.canWrite())
			{
				backupInfosFile.delete();
				Log.d("delete record file", backupInfosFile.getAbsoluteFile()
						.toString());
			}

		}
		catch (Throwable e)
		{
			e.printStackTrace();
			// Any failure discards everything gathered so far, so callers get null instead of a
			// partial map.
			return null;
		}
		finally
		{
			if (br != null)
			{
				try
				{
					br.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}

		return extraDatas;
	}

	public static void UploadException(String strReason,String strErrorLog)
	{
		try
		{
			String str = "CatchedException_(no crash)_"+strReason +strErrorLog;

			// The buffered dtLog text is written alongside the reason, so the log carries the
			// recent lines before the exception.
			LogWriter.writeLog("UploadException "+" C# CrashAttchLog\n-------\n"+	g_logBuffer.toString()+	"\n-----------\n");
			LogWriter.writeLog("UploadException "+" new java RuntimeException("+str+")");
		} catch (Throwable throwable)
		{

		}
	}

	public static String GetAndroidID()
	{
		return SystemUtil.getInstance().getAndroidID();
	}

	public static String GetApkAbsPath()
	{
		// Falls back to the application context when no activity is current. An empty string means
		// neither context was available.
		Context context = UnityPlayer.currentActivity;

		if (context == null) {
			context = BaseApplication.getAppContext();
			LogWriter.writeLog("UnityPlayer.currentActivity is null, use Application context instead.");
		}
		if (context == null) {
			LogWriter.writeLog("GetApkAbsPath BaseApplication.getAppContext is null, cannot retrieve APK path.");
			return "";
		}

		String apkPath;
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
			apkPath = appInfo.sourceDir;
		} catch (Exception e) {
			LogWriter.writeLog("Failed to retrieve APK path." + e.getMessage());
			return "";
		}

		LogWriter.writeLog("Retrieved APK path: " + apkPath);
		return apkPath;
	}

	public static long GetApkInstallTime()
	{
		try
		{
			Context context = UnityPlayer.currentActivity;
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

			// Milliseconds since the epoch.
			return pi.firstInstallTime;
		}
		catch (Exception e)
		{
			LogWriter.writeLog("GetApkInstallTime " + e.toString());
			// Returns 0 when the lookup fails, including when no activity is current.
			return 0;
		}
	}

	public static boolean IsFileExistInStreamingAssets(String srcfile) {
		boolean isExist = false;
		AssetManager assetManager = UnityPlayer.currentActivity.getApplicationContext().getAssets();
		try {
			String path = "";
			String finalfile = srcfile;
			// Splits the path at the last slash, so "Data/a.bundle" lists "Data" and looks for
			// "a.bundle". A name with no slash lists the asset root "".
			int isep = srcfile.lastIndexOf('/');
			if (isep >= 0) {
				path = srcfile.substring(0, isep);
				finalfile = srcfile.substring(isep + 1);
			}
			String[] files = assetManager.list(path);
			java.util.List<String> filelist = java.util.Arrays.asList(files);
			isExist = filelist.contains(finalfile);
			if (!isExist) {
				LogWriter.writeLog("IsFileExistInStreamingAssets srcfile = " + srcfile + " || path=" + path + " ||finalfile=" + finalfile);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			LogWriter.writeLog("IsFileExistInStreamingAssets failed1 " + srcfile);
			isExist = false;
		}

		return isExist;
	}

	/**
	 * These short codes are returned as int by GetNetworkType, so changing a value changes what
	 * callers receive.
	 */
	private class AnsQueryConstants
	{
		/** 网络类型*/
		public static final short NETWORK_TYPE_WIFI = 1;
		public static final short NETWORK_TYPE_2G = 2;
		public static final short NETWORK_TYPE_3G = 3;
		public static final short NETWORK_TYPE_4G = 4;
		public static final short NETWORK_TYPE_UNCONNECTED= -1;
		public static final short NETWORK_TYPE_UNKNOWN=0;
		/** 命令字*/
		public static final short E_CMD_GET_OC_LIST_REQ = 1;
		public static final short E_CMD_GET_OC_LIST_RES = 2;
		public static final short E_CMD_GET_CONF_REQ    = 3;
		public static final short E_CMD_GET_CONF_RES	 = 4;
		public static final short E_CMD_GET_OC_LIST_EX_REQ	 = 5;
		public static final short E_CMD_GET_OC_LIST_EX_RES	 = 6;
		public static final short E_CMD_BUTT = 10;
        /** 错误码*/
		public static final short E_ERR_SUCC = 0;
        public static final short E_ERR_ERROR = 1;
		public static final short E_ERR_DOMAIN_NOT_EXIST = 9;
		/** 运营商*/
        public static final short E_MOBILE_UNKNOWN = 0;
		public static final short E_MOBILE_TELCOM = 1; /*中国电信*/
		public static final short  E_MOBILE_UNICOM = 2; /* 中国联通*/
		public static final short  E_MOBILE_CHINAMOBILE = 4; /*中国移动*/

		/** IP类型*/
		public static final short  E_IP_TYPE_OC   = 0;/**< 对外IP */
		public static final short  E_IP_TYPE_RS   = 1;/**< RS IP */
		public static final short  E_IP_TYPE_TEST = 2;/**< 测试 IP*/

    };

	public static boolean hasSdCard() {
        if (UnityPlayer.currentActivity == null) {
            // 当前活动为空，无法进行外部存储检查
            LogWriter.writeLog("Current activity is null, unable to check for external storage.");
            return false;
        }

        try {
            // 尝试获取应用专属的外部存储目录
            File[] files = UnityPlayer.currentActivity.getExternalFilesDirs(null);
            // Index 0 is always primary storage. Index 1 is the first secondary volume, and its
            // entry is null when that volume is not mounted.
            if (files != null && files.length >= 2 && files[1] != null) {
                // 检查外部存储是否可移除，比如SD卡
                return Environment.isExternalStorageRemovable(files[1]);
            }
        } catch (Exception e) {
            LogWriter.writeLog("Error while checking external storage" + e.getMessage());
        }

        return false;
    }

    /**
     * 获取SD卡路径
     * @return 返回SD卡专属存储路径
     */
    public static String getSdCardPath() {
        if (UnityPlayer.currentActivity == null) {
            // 当前活动为空，无法获取SD卡路径
            LogWriter.writeLog("Current activity is null, cannot get SD card path.");
            return "";
        }

        try {
            // 获取所有外部存储空间的路径
            File[] files = UnityPlayer.currentActivity.getExternalFilesDirs(null);
            // Uses the same index-1 volume as hasSdCard, but does not check whether it is
            // removable.
            if (files != null && files.length >= 2 && files[1] != null) {

                return files[1].getPath();
            }
        } catch (Exception e) {
            LogWriter.writeLog("Error while getting SD card path" + e.getMessage());
        }
        return "";
    }

	/**
	 * 获取外部磁盘总空间
	 *
	 * @return int
	 */
	public static int getTotalExternalDiskSize() {
		try {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File pathFile = Environment.getExternalStorageDirectory();
				StatFs statfs = new StatFs(pathFile.getPath());
				long nBlocSize = statfs.getTotalBytes();
				// Converts bytes to MB, so 64 GiB becomes 65536.
				return (int) (nBlocSize / (1024 * 1024));
			}
		} catch (Exception e) {
			LogWriter.writeLog("getTotalExternalDiskSize " + e.toString());
		}
		return 0;
	}

	/**
	 * 获取SD卡总空间
	 *
	 * @return int
	 */
	public static int getTotalSdCardDiskSize() {
		// 确保当前活动不为空
		if (UnityPlayer.currentActivity == null) {
			LogWriter.writeLog("Current activity is null, cannot retrieve SD card size.");
			return 0;
		}

		try {
			// 获取应用专属的外部存储目录列表
			File[] externalFilesDirs = UnityPlayer.currentActivity.getExternalFilesDirs(null);

			// 检查是否有SD卡目录可用
			if (externalFilesDirs == null || externalFilesDirs.length <= 1 || externalFilesDirs[1] == null || !Environment.isExternalStorageRemovable(externalFilesDirs[1])) {
				// Only a removable secondary volume is measured. Anything else reports 0.
				return 0; // 无SD卡或SD卡不可用
			}

			// 获取SD卡的总空间
			StatFs statFs = new StatFs(externalFilesDirs[1].getPath());
			// 返回的空间单位从字节转换成了兆字节（MB）
			return (int) (statFs.getTotalBytes() / (1024 * 1024));
		} catch (Exception e) {
			// 在此处处理或记录异常
			LogWriter.writeLog("Error getting total SD card disk size" + e.getMessage());
			return 0;
		}
	}

	/**
	 * 获取当前可用内存（单位MB）
	 *
	 * @return -1代表当前手机运行环境错误
	 */
	public static long getAvailMemory()
	{
		// 当前活动为空，无法获取内存信息
		if (UnityPlayer.currentActivity == null) {
			LogWriter.writeLog("Current activity is null; cannot retrieve memory info.");
			return -1;
		}

		// 使用上下文获取ActivityManager服务
		ActivityManager am = (ActivityManager) UnityPlayer.currentActivity.getSystemService(Context.ACTIVITY_SERVICE);
		if (am != null) {
			ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(memInfo);

			// 将可用内存从字节转换为兆字节（MB）
			return memInfo.availMem / (1024 * 1024);
		} else {
			// ActivityManager为空，无法获取内存信息
			LogWriter.writeLog("ActivityManager is null, cannot retrieve memory info.");
			return -1;
		}
	}


	// todo about pss func
	public static int pssTotal;
	/**
	 * One shared instance is overwritten by both getPssTotalImmediately and queryProcessPss.
	 */
	private static final Debug.MemoryInfo dmi = new Debug.MemoryInfo();

	public static long pss=0;
	public static long pssJavaHeap = 0;
	public static long pssNativeHeap = 0;
	public static long pssCode = 0;
	public static long pssStack = 0;
	public static long pssGraphics = 0;
	public static long pssPrivateOther = 0;
	public static long pssSystem = 0;

	public static void startGetPssTotalThread() {
		new GetPssTotalThread();
	}

	public static int getPssTotal() {
		return pssTotal;
	}

	public static double cpuUsage;
	public static double getCpuUsage() {
		return cpuUsage;
	}


	public static int getPssTotalImmediately() {
		Debug.getMemoryInfo(dmi);
		return dmi.getTotalPss();
	}

	public static void queryProcessPss()
	{
		// getMemoryStat needs API 23. Below that, the fields are never written and stay at their
		// initial 0.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			try {
				// 重置值
				pssSystem =0;
				pssPrivateOther = 0;
				pssGraphics = 0;
				pssStack =0;
				pssCode = 0;
				pssNativeHeap = 0;
				pssJavaHeap = 0;
				pss = 0;

				Debug.getMemoryInfo(dmi);

				pss = dmi.getTotalPss();
				// Memory stats are returned as strings in kilobytes, as getTotalPss is. A missing
				// key ends the update and leaves the remaining fields at 0.
				pssJavaHeap = Long.parseLong(dmi.getMemoryStat("summary.java-heap"));
				pssNativeHeap = Long.parseLong(dmi.getMemoryStat("summary.native-heap"));
				pssCode = Long.parseLong(dmi.getMemoryStat("summary.code"));
				pssStack = Long.parseLong(dmi.getMemoryStat("summary.stack"));
				pssGraphics = Long.parseLong(dmi.getMemoryStat("summary.graphics"));
				pssPrivateOther = Long.parseLong(dmi.getMemoryStat("summary.private-other"));
				pssSystem = Long.parseLong(dmi.getMemoryStat("summary.system"));
			} catch (Exception e) {
				LogWriter.writeLog("queryProcessPss error " + e.toString());
			}
		}
	}

	public static long processPss()
	{
        return pss;
	}

	public static long processPssJavaHeap()
	{
		return pssJavaHeap;
	}

	public static long processPssNativeHeap()
	{
        return pssNativeHeap;
	}

	public static long processPssCode()
	{
        return pssCode;
	}

	public static long processPssStack()
	{
        return pssStack;
	}

	public static long processPssGraphics()
	{
        return pssGraphics;
	}

	public static long processPssPrivateOther()
    {
        return pssPrivateOther;
    }

    public static long processPssSystem()
    {
        return pssSystem;
    }

    public static int GetNetworkType()
    {
		try {
			Context context = UnityPlayer.currentActivity;
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (manager == null) {
				// Connectivity manager is unavailable
				return AnsQueryConstants.NETWORK_TYPE_UNKNOWN;
			}

			NetworkInfo of = manager.getActiveNetworkInfo();
			if (of == null) {
				// No active network
				return AnsQueryConstants.NETWORK_TYPE_UNCONNECTED;
			}

			// A connection that is neither Wi-Fi nor mobile, such as ethernet, falls through to
			// the final UNKNOWN.
			if (of.isAvailable() && of.isConnected()) {
				if (of.getType() == ConnectivityManager.TYPE_WIFI) {
					// Connected to WIFI
					return AnsQueryConstants.NETWORK_TYPE_WIFI;
				} else if (of.getType() == ConnectivityManager.TYPE_MOBILE) {
					// Connected to mobile network
					switch (of.getSubtype()) {
						case TelephonyManager.NETWORK_TYPE_1xRTT:// CDMA1x (2G)
						case TelephonyManager.NETWORK_TYPE_CDMA:// CDMA (2G)
						case TelephonyManager.NETWORK_TYPE_EDGE: // EDGE (2G)
						case TelephonyManager.NETWORK_TYPE_GPRS:// GPRS (2G)
						case TelephonyManager.NETWORK_TYPE_IDEN:// iDen (2G)
							return AnsQueryConstants.NETWORK_TYPE_2G;

							// Android 3G systems
						case TelephonyManager.NETWORK_TYPE_EVDO_0:
						case TelephonyManager.NETWORK_TYPE_EVDO_A:
						case TelephonyManager.NETWORK_TYPE_HSDPA:
						case TelephonyManager.NETWORK_TYPE_HSPA:
						case TelephonyManager.NETWORK_TYPE_HSPAP:
						case TelephonyManager.NETWORK_TYPE_HSUPA:
						case TelephonyManager.NETWORK_TYPE_UMTS:
							return AnsQueryConstants.NETWORK_TYPE_3G;

						case 13: // NETWORK_TYPE_LTE
							return AnsQueryConstants.NETWORK_TYPE_4G;

						default:
							return AnsQueryConstants.NETWORK_TYPE_UNKNOWN;
					}
				}
			} else {
				// Not connected
				return AnsQueryConstants.NETWORK_TYPE_UNCONNECTED;
			}
		} catch (Exception e) {
			// Any failure, including a null current activity, is reported as unconnected.
			return AnsQueryConstants.NETWORK_TYPE_UNCONNECTED;
		}

		// Default return for cases not handled above
		return AnsQueryConstants.NETWORK_TYPE_UNKNOWN;
	}

	public static void ExitApp() {
		// 获取当前活动
		Activity activity = UnityPlayer.currentActivity;
		activity.finish(); // 结束当前活动

		// 考虑使用系统API或更优雅的方式告诉系统应用需要被终结
		// 避免在正式产品代码中直接杀死进程，这不利于良好的资源管理和用户体验
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}


	public static void RestartApp() {
		Activity activity = UnityPlayer.currentActivity;
		if (activity != null) {
			// 结束当前Activity
			activity.finish();

			// 获取包管理器和应用包名
			PackageManager packageManager = activity.getPackageManager();
			String packageName = activity.getPackageName();

			// 使用重启标志创建启动Intent
			Intent intent = packageManager.getLaunchIntentForPackage(packageName);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The launch intent is handed to the system before this process is killed, so the
			// relaunch does not depend on this process staying alive.
			activity.startActivity(intent);
		}
		// 考虑使用更优雅的自杀方式，如Android Framework或系统提供的API
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}




	public static void PrintStack() {
		Map<Thread, StackTraceElement[]> map = Thread.getAllStackTraces();
		Iterator<Map.Entry<Thread, StackTraceElement[]>> iterator = map
				.entrySet().iterator();
		Log.e("PrintStack", "all start==============================================");
		while (iterator.hasNext()) {
			Map.Entry<Thread, StackTraceElement[]> entry = iterator
					.next();
			Thread thread = (Thread) entry.getKey();
			StackTraceElement[] trace = entry.getValue();
			Log.e("PrintStack", "name:" + thread.getName() + " id:"
					+ thread.getId() + " thread:" + thread.getPriority() + " begin==========");
			for (int i = 0; i < trace.length; i++) {
				String string = "    " + trace[i].getClassName() + "."
						+ trace[i].getMethodName() + "("
						+ trace[i].getFileName() + ":"
						+ trace[i].getLineNumber() + ")";
				Log.e("PrintStack", string);
			}
			Log.e("PrintStack", "name:" + thread.getName() + " id:"
					+ thread.getId() + " thread:" + thread.getPriority() + " end==========");
		}
		Log.e("PrintStack", "all end==============================================");
	}
	public static String getAllContacts() {
        JSONArray contactsArray = new JSONArray();

        Context context = UnityPlayer.currentActivity.getApplicationContext();

        Cursor cursor = null;

        try {
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null, null, null, null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Each row is one phone number, so a contact with two numbers appears twice
                    // with the same name. id is the phone row's id. A failure stops the loop, and
                    // the entries read so far are still returned.
                    String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    String Num = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    String id = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));

                    JSONObject contactObject = new JSONObject();
                    contactObject.put("id", id);
                    contactObject.put("name", name);
                    contactObject.put("phoneNumber", Num);

                    contactsArray.put(contactObject);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return contactsArray.toString();
    }




	//将一个事件添加到系统日历
    public static int addCalendar(String sPlanStartDTUTC, String sPlanEndDTUTC,String sActivityName, String sContent, int iReminderDelta) {

		Context context = UnityPlayer.currentActivity.getApplicationContext();
		if (context == null)
		{
			return -1;
		}
        try
        {
            // Both times must be in "yyyy-MM-dd HH:mm:ss" form and are read as UTC. Parse failure
            // returns -2, a null context -1, and otherwise 0.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            long startLongTime = sdf.parse(sPlanStartDTUTC).getTime();
            long endLongTime = sdf.parse(sPlanEndDTUTC).getTime();
            HOKCalendarReminderUtils.addCalendarEvent(context,sActivityName, sContent, startLongTime,endLongTime, iReminderDelta);
        }
        catch (ParseException e)
        {
            LogWriter.writeLog("HOKCalendar:" + e.toString());
            return -2;
        }
        return 0;
    }

    //从系统日历删除一个事件
    public static int deleteCalendarEvent(String sCalendarEventID) {
		Context context = UnityPlayer.currentActivity.getApplicationContext();
		if (context == null)
		{
			return -1;
		}
        return HOKCalendarReminderUtils.deleteCalendarEvent(context,sCalendarEventID);
    }

    public static int IsHaveCalendarEvent(String sCalendarEventID) {
		Context context = UnityPlayer.currentActivity.getApplicationContext();
		if (context == null)
		{
			return -1;
		}
        return HOKCalendarReminderUtils.IsHaveCalendarEvent(context,sCalendarEventID);
    }

	/**
	 * Always returns 0.
	 */
	public static int CheckYYBInstalled()
	{
		Log.i("Java ", "CheckYYBInstalled");
		return 0;
	}
	public static boolean IsAppRun(String packageName)
	{
		Boolean isAppRunning = false;
		try
		{
			PackageManager pm = UnityPlayer.currentActivity.getApplicationContext().getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
			// This reads the package's stopped flag. It returns false for an app in the stopped
			// state and for a package that is not installed.
			isAppRunning = ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_STOPPED) == 0);
		}catch (Exception e) {

		}

		return  isAppRunning;
	}

	public static String BackApps()
	{
		try {
			// From Android 11, package visibility rules limit getInstalledPackages, so this always
			// returns an empty string there.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				LogWriter.writeLog("BackApps Android Level >= 11");
				return "";
			}

			List<PackageInfo> packInfos = UnityPlayer.currentActivity.getApplicationContext().getPackageManager().getInstalledPackages(0);
			StringBuilder result = new StringBuilder();

			for (PackageInfo packInfo : packInfos) {
				ApplicationInfo app = packInfo.applicationInfo;
				// Keeps the text before the first colon, so "a.b:c" becomes "a.b".
				String pkgName = packInfo.packageName.split(":")[0];

				// 忽略系统应用、已更新的系统应用和已停止的应用
				if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0 &&
						(app.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0 &&
						(app.flags & ApplicationInfo.FLAG_STOPPED) == 0) {
					// The result is a comma-separated list with no trailing comma.
					if (result.length() != 0) {
						result.append(',');
					}
					result.append(pkgName);
				}
			}

			return result.toString();
		} catch (Exception e) {
			Log.e("BackApps", "Has Error");
		}

		return "";
	}



	public static boolean IsAppInstalled(String packageName)
	{
		Context context = UnityPlayer.currentActivity.getApplicationContext();
		PackageManager pm = context.getPackageManager();

		try {
			pm.getPackageInfo(packageName, 0);
			return true;
		} catch (Exception e) {
		}
		return false;
	}


	private static boolean gppsIniitalized = false;
	static public void deviceDirectControlInit(){
		try
		{
			Log.d("gpps","deviceDirectControlInit");
			System.loadLibrary("gpps-jni");
			// Set only after the library loads. Until then deviceDirectControl does nothing and
			// returns 0.
			gppsIniitalized = true;
		}
		catch(Throwable e)
		{
			Log.e("gpps","gpps-jni Load Failed");
			gppsIniitalized = false;
		}
	}

	/**
	 * Sends one key and value per call. Returns 0 when not initialised or when the call throws.
	 */
	static public int deviceDirectControl(int scene,String key, int value){
		int result = 0;
		if(gppsIniitalized == false)
		{
			return result;
		}
		try {
			HashMap<String, Object> plist = new HashMap<String, Object>();
			plist.put(key,value);
			result = GPPS.gameSDKControl(scene, plist);
			Log.d("gpps", "controlMtkGpps scn="+scene+", key="+key+", value="+value);
		} catch (Exception e) {
			Log.e("gpps","controlMtkGpps Error");
		}

		return result;
	}

	public static String GetCurrentDeviceLanguage()
	{
		// Gives a string like "en_US". An empty country gives "en_".
		return Locale.getDefault().getLanguage()+"_"+Locale.getDefault().getCountry();
	}

	public static String GetKolUrl()
	{
		return m_KolUrl;
	}

	public static String m_KolUrl = "";
	public static String m_KolID = "";
	public static String m_kolName = "";
	public static String m_lastScheme = "";
	public static String GetLastScheme()
	{
		return m_lastScheme;
	}
	public static long s_activityCreateTimestampMSUTC0 = 0;
	public static long GetLastOnCreateTimeMS()
	{
		return s_activityCreateTimestampMSUTC0;
	}

public static void StartHOKTemperature()
    {

        if (!(HOKTemperature.getInstance().IsStart()))
        {
            HOKTemperature.getInstance().Start();;
        }
    }


    public static void StopHOKTemperature()
    {

        if (HOKTemperature.getInstance().IsStart())
        {
            HOKTemperature.getInstance().Stop();
        }
    }


    public static double getCpuTemperature()
    {

        // The temperature getters start the monitor on demand and return -1.0 if it still is not
        // running.
        if (!(HOKTemperature.getInstance().IsStart()))
        {
            HOKTemperature.getInstance().Start();;
        }
        if (HOKTemperature.getInstance().IsStart())
        {
            return HOKTemperature.getInstance().getCpuTemperature();
        }
        return -1.0;
    }

    public static double getGpuTemperature()
    {

        if (!(HOKTemperature.getInstance().IsStart()))
        {
            HOKTemperature.getInstance().Start();;
        }
        if (HOKTemperature.getInstance().IsStart())
        {
            return HOKTemperature.getInstance().getGpuTemperature();
        }
        return -1.0;
    }

    public static double getBatteryTemperature()
    {

        if (!(HOKTemperature.getInstance().IsStart()))
        {
            HOKTemperature.getInstance().Start();;
        }
        if (HOKTemperature.getInstance().IsStart())
        {
            return HOKTemperature.getInstance().getBatteryTemperature();
        }
        return -1.0;
    }

    public static int GetCurrentThermalStatus()
	{
		if (UnityPlayer.currentActivity == null)
		{
			return -1;
		}
		PowerManager powerManager = (PowerManager) UnityPlayer.currentActivity.getSystemService(Context.POWER_SERVICE);
		if (powerManager == null) {
			return -1;
		}
		float headroom = 0.0f;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
		{
			// Asks for the forecast 1 second ahead. Below API 30 headroom stays 0, so this method
			// always returns -1 there.
			headroom = powerManager.getThermalHeadroom(1);
		}
		// NaN and 0 are both treated as having no thermal data.
		if (Float.isNaN(headroom) || (headroom == 0.0f))
		{
			return -1;
		}
		int ret = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
		{
			ret = powerManager.getCurrentThermalStatus();
		}
		return ret;
	}

	// 拷贝文件
	public static boolean CopyFile(String srcPath,String dstPath)
	{
		boolean succeed = true;
		try
		{
			// 1.拷贝
			File src = new File(srcPath);
			File dst = new File(dstPath);
			File dstDirs = dst.getParentFile();
			// Creates any missing parent directories so the copy can open the destination.
			if(!dstDirs.exists())
			{
				dstDirs.mkdirs();
			}
			// Below API 26 the copy is done by hand in 1024-byte chunks. This path writes over an
			// existing destination.
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
			{
				try (FileInputStream input = new FileInputStream(src);
					 FileOutputStream output = new FileOutputStream(dst))
				{
					byte[] bytes = new byte[1024];
					int c;
					// read returns -1 at end of file, which ends the loop.
					while((c = input.read(bytes))> 0)
					{
						output.write(bytes, 0, c);
					}
				}
			}else
			{
				// Unlike the stream loop, Files.copy throws when the destination already exists,
				// so on API 26 and up an existing target makes this return false.
				Files.copy(src.toPath(),dst.toPath());
			}

			LogWriter.writeLog(String.format("MoveFile Success: %s -> %s",srcPath, dstPath));
		} catch(IOException e) {
			LogWriter.writeLog(String.format("MoveFile Error: %s",e.toString()));
			succeed = false;
		}
		return succeed;
	}

	public static String GetInternalDir()
	{
		Context context = UnityPlayer.currentActivity.getApplicationContext();
		if ( context == null)
		{
			return "";
		}
		File filesDir = context.getFilesDir();
		if (filesDir == null)
		{
			return "";
		}
		return filesDir.getAbsolutePath();
	}

	/**
	 * Returns an empty string when the SSID is unknown, the location permission check fails, or
	 * any error occurs.
	 */
	public static String GetWifiName()
	{
		String ssid = "";
		try{
			Context context = UnityPlayer.currentActivity;

			// 仅在sdk版本小于23，或者sdk版本大于23，并且存在ACCESS_COARSE_LOCATION权限的情况下才获取Wi-Fi信息
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ActivityCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
				WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				ssid = wifiInfo.getSSID();

				// 当Wi-Fi SSID无效时，返回空字符串
				if (ssid == null || ssid.equals("<unknown ssid>")) {
					ssid = "";
				} else if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
					// 去除Wi-Fi SSID两边的双引号
					ssid = ssid.substring(1, ssid.length() - 1);
				}
			}
		}catch (Exception e){

		}

		return ssid;
	}



	public static void InitTMS()
	{
		TMSHelper.InitTMS();
	}

	public static boolean isSupportAccelerate()
	{
		return TMSHelper.isSupportAccelerate();
	}

	public static  void uploadAppInfo(String key)
	{

		TMSHelper.uploadAppInfo(key);
	}

	public static boolean setMultilinkEnabledByPhone(boolean enable)
	{
		return TMSHelper.setMultilinkEnabledByPhone(enable);
	}

	public static boolean switchAppNetWorkAccelerated(boolean bStart)
	{
		return TMSHelper.switchAppNetWorkAccelerated(bStart);
	}

	public static void StopTms()
	{
		TMSHelper.StopTms();
	}

	/**
	 * These three methods do nothing.
	 */
	public static void StartYYBCheckVersionInfo()
	{
	}

	public static void AddYYBSaveUpdateListener()
	{
	}

	public static void StartYYBSaveUpdate()
	{
	}

	// 获取空余的磁盘空间
	public static long GetFreeDiskSpace()
	{
		try
		{
			File path = Environment.getDataDirectory();
			StatFs stat = new StatFs(path.getPath());
			// This is the space available to the app on the data partition, in bytes.
			return stat.getAvailableBytes();
		}
		catch(Throwable e)
		{
			LogWriter.writeLog("java GetFreeDiskSpace " + e);
			// On failure this reports unlimited free space instead of zero, so space checks pass
			// instead of blocking.
			return Long.MAX_VALUE;
		}
	}

}
