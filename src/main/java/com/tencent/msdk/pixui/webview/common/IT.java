/*
 * Static helpers used across the web view code: safe JSON field getters, device and package
 * lookups, resource ID lookup, bitmap loading from files, web URLs or content URIs, and JPEG
 * saving. Failures are mostly logged and replaced by a default value, null or empty string, or a
 * missing map entry. queryBitmap reports through an MSDKInnerCallback: onNotify with the finished
 * map, or onResult when memory runs out.
 */
package com.tencent.msdk.pixui.webview.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Patterns;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class IT
{

	/**
	 * Returns "" if the settings lookup throws; the value found is also logged.
	 */
	public static String getAndroidId(Context ctx)
	{
		String androidID = "";
		try {
			androidID = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception ex) {
			MSDKLog.e("getAndroidId with error: " + ex.getMessage());
		}

		MSDKLog.d("androidId is :" + androidID);
		return androidID;
	}

	public static boolean isEmpty(String string) {
		return null == string || string.length() == 0;
	}


	/**
	 * Null or empty input, or a missing key, gives the default. Input that is not a JSON object
	 * logs the parse error and also gives the default. getString turns a non-string value such as
	 * 5 into "5".
	 */
	public static String getJsonString(String jsonParam, String key, String defaultValue) {
		if(isEmpty(jsonParam))
			return defaultValue;
		try {
			JSONObject json = new JSONObject(jsonParam);
			if(json.has(key)) {
				return json.getString(key);
			}
		} catch (JSONException ex) {
            MSDKLog.d(ex.getMessage());
		}
		return defaultValue;
	}

	/**
	 * A numeric string such as "7" is accepted, and 7.9 is cut to 7. A non-numeric value throws a
	 * JSONException, which is logged, and the default is returned.
	 */
	public static int getJsonInt(String jsonParam, String key, int defaultValue) {
        if (isEmpty(jsonParam))
            return defaultValue;
        try {
            JSONObject json = new JSONObject(jsonParam);
            if (json.has(key)) {
                return json.getInt(key);
            }
        } catch (JSONException ex) {
            MSDKLog.d(ex.getMessage());
        }
        return defaultValue;
    }

    public static long getJsonLong(String jsonParam, String key, long defaultValue) {
        if (isEmpty(jsonParam))
            return defaultValue;
        try {
            JSONObject json = new JSONObject(jsonParam);
            if (json.has(key)) {
                return json.getLong(key);
            }
        } catch (JSONException ex) {
            MSDKLog.d(ex.getMessage());
        }
        return defaultValue;
    }

	/**
	 * Also accepts the strings "true" and "false" in any case. Any other type logs an error and
	 * gives the default.
	 */
	public static boolean getJsonBoolean(String jsonParam, String key, boolean defaultValue) {
		if (isEmpty(jsonParam))
			return defaultValue;
		try {
			JSONObject json = new JSONObject(jsonParam);
			if (json.has(key)) {
				return json.getBoolean(key);
			}
		}
		catch (JSONException ex) {
            MSDKLog.d(ex.getMessage());
		}
		return defaultValue;
	}

	/**
	 * getIdentifier returns 0 when nothing matches. That case prints a stack trace without
	 * throwing and still returns 0.
	 */
	public static int loadIdByResource(Resources res, String key, String type, String pkg) {
		int id = res.getIdentifier(key, type, pkg);
		if (id == 0) {
			new Exception(String.format("Resources %s [type = %s, pkg = %s] is not found", key, type, pkg)).printStackTrace();
		}
		return id;
	}

	public static boolean isNonEmpty(String param) {
		return param != null && param.length() > 0;
	}

	// 值为要读取的文件的路径，值为null或空字符串代表不读取
	public static void queryBitmap(MSDKInnerCallback<HashMap<String, Bitmap>> call, String... path) {
		// Each non-empty path is tried as a local file, then a web URL, then a content URI. Empty
		// entries add no key. Every flags entry is set true before the loop and never cleared, so
		// onNotify runs once after the loop, even with zero paths, where it gets an empty map. An
		// OutOfMemoryError skips onNotify and reports through onResult instead.
		MSDKLog.d("[ " + call.getInvokeSeqId() + " ] path : " + Arrays.deepToString(path));

		try {

			int lenPath = path.length;
			boolean[] flags = new boolean[lenPath + 1];
			for (int i = 0; i < lenPath; ++i) {
				flags[i] = true;
			}
			flags[lenPath] = false;

			HashMap<String, Bitmap> result = new HashMap<>();

			for (int i = 0; i < lenPath; ++i) {
				String p = path[i];

				if (i == lenPath - 1) {
					flags[lenPath] = true;
				}
				if (isNonEmpty(p)) {
					File file = new File(p);
					if (file.isFile()) {
						BitmapFactory.Options options = new BitmapFactory.Options();
						// A bounds-only decode reads the dimensions without loading pixels. For
						// example, a 3000x2000 image exceeds the 2560 limit and is stored with a
						// null value.
						options.inJustDecodeBounds = true;
						Bitmap bmp = BitmapFactory.decodeFile(p, options);

						if (options.outWidth > 2560 || options.outHeight > 2560) {
							MSDKLog.e("[ " + call.getInvokeSeqId() + " ] current image size is " + options.outWidth + " * " + options.outHeight + " bigger than 2560 * 2560");
							result.put(p, null);
						} else {
							bmp = BitmapFactory.decodeFile(p);
							result.put(p, bmp);
						}
					} else if (Patterns.WEB_URL.matcher(p).matches()) {
						// A web URL is downloaded here, so call this off the UI thread. On failure
						// the path is left out of the result, but it still counts as done.
						try (InputStream in = new URL(p).openStream()) {
							result.put(p, BitmapFactory.decodeStream(in));
						} catch (Exception e) {
							MSDKLog.e("[ " + call.getInvokeSeqId() + " ] " + e.getMessage());
						}
					} else {
						try {
							Uri uri = Uri.parse(p);
							// Needs MSDKPlatform to have an activity. If resolving or decoding
							// fails, the error is logged and the path gets no entry.
							Bitmap bitmap = MediaStore.Images.Media.getBitmap(MSDKPlatform.getActivity().getContentResolver(), uri);
							result.put(p, bitmap);
						} catch (Exception e) {
							MSDKLog.e("[ " + call.getInvokeSeqId() + " ] " + e.getMessage());
						}
					}
				}
			}

			boolean isCompleted = true;
			for (int i = 0; i < lenPath; ++i) {
				if (!flags[i]) {
					isCompleted = false;
					break;
				}
			}
			if (isCompleted) {
				call.onNotify(result);
			}
		} catch (OutOfMemoryError e) {
			call.onResult(new MSDKRet(11, -1, "out of memory" + e.getMessage()));
		}
	}
	
	/**
	 * Writes imgName plus the current millis plus ".jpeg" into the storage directory. Quality is
	 * clamped to 1..100, so 0 becomes 1 and 150 becomes 100. The bitmap is recycled after
	 * compressing, so callers must not use it afterwards. The File is returned even if writing
	 * failed.
	 */
	public static File saveBitmapToLocal(Context context, Bitmap bitmap, String dirPath, String imgName, int quality) {

		File storageDirectory = getStoragePath(context, dirPath);

		File file = new File(storageDirectory, imgName + System.currentTimeMillis() + ".jpeg");

		try {
			FileOutputStream out = new FileOutputStream(file);
			if(quality < 1) {
				quality = 1;
			}
			if(quality > 100) {
				quality = 100;
			}

			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);

			bitmap.recycle();
			out.close();

		} catch(FileNotFoundException fe) {
			MSDKLog.e("saveBitmapTo " + dirPath + " : " + fe.getMessage());
		} catch(IOException ie) {
			MSDKLog.e("saveBitmapTo " + dirPath + " : " + ie.getMessage());
		}

		return file;
	}

	public static File getStoragePath(Context ctx, String dirPath) {

		File path;
		
		// Uses the app's external directory when storage is mounted or built in.
		// getExternalFilesDir can return null, and that null is returned as is. Otherwise it
		// creates a single-level directory under the internal files dir.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {

			path = ctx.getExternalFilesDir(dirPath);

		} else {

			File cacheDir = ctx.getFilesDir();

			path = new File(cacheDir, dirPath);
			if (!path.exists() && !path.mkdir()) {
				MSDKLog.d("make dir " + dirPath + " failed.");
			}
		}

		return path;
	}

	/**
	 * Returns the package name read back from PackageInfo, or "" for a null context or a failed
	 * lookup.
	 */
	public static String getAppName(Context ctx) {
		String packageName = "";
		if(ctx != null) {
			try {
				packageName = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).packageName;
			} catch (Exception e) {
				MSDKLog.e(e.getMessage());
			}
		}
		return packageName;
	}

	/**
	 * Ignores all its arguments and returns the same fixed string.
	 */
	public static String getConfigChannelID(String defaultChannelID, boolean bGlobal, boolean bParseUrl ) {
		return "00000000";
	}

}
