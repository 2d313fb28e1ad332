/*
 * Static Android helpers for turning maps, intent extras and URI query strings into JSON or
 * Bundles, checking whether an app is installed, and reading files through the content resolver.
 * getDatasFromUri walks a document tree and passes each matching file to readParcelFile, then
 * Base64-encodes the bytes. Parse and I/O failures are logged and turned into empty or null
 * results instead of being thrown.
 */
package com.tencent.msdk.pixui.webview.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Base64;

import androidx.documentfile.provider.DocumentFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonTools {

    public static String convertMapToString(Map<String, String> map) {
        JSONObject json = new JSONObject(map);
        return json.toString();
    }

    /**
     * Extras are serialized through bundleToJson, so an intent with no extras gives "{}".
     */
    public static String getIntentExtra(Intent intent) {
        Bundle bundle = intent.getExtras();
        return bundleToJson(bundle);
    }

    public static ArrayList<String> getEmptyStringArray() {
        return new ArrayList<>();
    }

    public static void addStringToArray(String input, ArrayList<String> arr) {
        arr.add(input);
    }


    /**
     * Returns false for a null context or package name. A NameNotFoundException from the lookup
     * (flags 0) also maps to false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }

        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }

        return packageInfo != null;
    }

    /**
     * Each extra is stored under its own key. If JSONObject rejects a value, the error is logged
     * and the loop carries on with the remaining keys.
     */
    private static String bundleToJson(Bundle bundle) {
        JSONObject json = new JSONObject();
        if (bundle == null) {
            return json.toString();
        }

        Set<String> keys = bundle.keySet();

        for (String key : keys) {
            try {
                json.put(key, bundle.get(key));
            } catch (JSONException e) {
                MSDKLog.e("bundleToJson with error: " + e.getMessage());
            }
        }

        return json.toString();
    }

    /**
     * Lists the direct children of a document tree URI and keeps regular files whose name contains
     * "guest". Each one is read fully, and the list keeps only non-empty reads, as Base64 text
     * with DEFAULT flags (so line breaks are included), in the order listFiles returns them.
     */
    public static ArrayList<String> getDatasFromUri(Context context, String filePath) {
        ArrayList<String> datas = new ArrayList<>();
        Uri treeUri = Uri.parse(filePath);
        DocumentFile fromTree = DocumentFile.fromTreeUri(context, treeUri);
        for (DocumentFile file : fromTree.listFiles()) {
            if (file.getName() != null && file.isFile() && file.getName().contains("guest")) {
                MSDKLog.d("found guest file:" + file.getUri().toString());
                byte[] data = readParcelFile(context, file.getUri());
                if (data != null && data.length > 0) {
                    datas.add(Base64.encodeToString(data, Base64.DEFAULT));
                }
            }
        }
        return datas;
    }

    /**
     * Returns null for a null context or path, or for any exception. The buffer is sized from
     * available(), and a short read is only logged, so the returned array can be partly filled.
     * The stream is closed in finally on every path.
     */
    public static byte[] readParcelFile(Context context, Uri path) {
        if (context == null || path == null) {
            return null;
        }
        ParcelFileDescriptor.AutoCloseInputStream ins = null;
        try {
            ParcelFileDescriptor mInputPFD = context.getContentResolver().openFileDescriptor(path, "r");
            ins = new ParcelFileDescriptor.AutoCloseInputStream(mInputPFD);
            int size = ins.available();
            byte[] buffer = new byte[size];
            if (ins.read(buffer) != size) {
                MSDKLog.e("read failed!");
            }
            mInputPFD.close();
            return buffer;
        } catch (Exception ex) {
            MSDKLog.e(ex.getMessage());
        } finally {
            try {
                if (ins != null)
                    ins.close();
            } catch (IOException e) {
                MSDKLog.e(e.getMessage());
            }
        }
        return null;
    }

    /**
     * Splits the query on '&' and each piece on '='. For example, "a=1&b" gives a="1" and b="".
     * For "k=x=y", k gets "x". A repeated key keeps its last value. A null URI or empty query
     * gives an empty Bundle.
     */
    public static Bundle parseUriQuery2Bundle(Uri uri) {
        Bundle bundle = new Bundle();
        if (uri == null) {
            return bundle;
        }
        String originSchema = uri.getQuery();
        try {
            if (!TextUtils.isEmpty(originSchema)) {
                String[] paramsKeyAndValue = originSchema.split("[&]");
                for (String s : paramsKeyAndValue) {
                    String[] keyAndValue = s.split("[=]");
                    if (keyAndValue.length > 1) {
                        bundle.putString(keyAndValue[0], keyAndValue[1]);
                    } else {
                        bundle.putString(keyAndValue[0], "");
                    }
                }
            } else {
                MSDKLog.e("url has no params");
            }
        } catch (Exception ex) {
            MSDKLog.e(ex.getMessage());
        }
        return bundle;
    }

    /**
     * Uses the same splitting as parseUriQuery2Bundle, but into JSON text. It returns "{}" for a
     * null URI, an empty query or any exception, and a repeated key keeps its last value.
     */
    public static String parseUriQuery2Json(Uri uri) {
        if (uri == null) {
            return "{}";
        }
        String originSchema = uri.getQuery();
        try {
            if (!TextUtils.isEmpty(originSchema)) {
                String[] paramsKeyAndValue = originSchema.split("[&]");
                JSONObject jsonObject = new JSONObject();
                for (String s : paramsKeyAndValue) {
                    String[] keyAndValue = s.split("[=]");
                    if (keyAndValue.length > 1) {
                        jsonObject.put(keyAndValue[0], keyAndValue[1]);
                    } else {
                        jsonObject.put(keyAndValue[0], "");
                    }
                }
                return jsonObject.toString();
            } else {
                MSDKLog.e("url has no params");
            }
        } catch (Exception ex) {
            MSDKLog.e(ex.getMessage());
        }
        return "{}";
    }

    public static Object getNull() {
        return null;
    }

    public static boolean isNull(Object obj) {
        return obj == null;
    }
}
