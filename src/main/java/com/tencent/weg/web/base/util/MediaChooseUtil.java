package com.tencent.weg.web.base.util;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.tencent.weg.web.api.bridge.BridgeCallback;
import com.tencent.weg.web.api.util.FileUtil;
import com.tencent.weg.web.api.util.UIUtil;
import com.tencent.weg.web.api.webview.IWebView;
import com.tencent.weg.web.base.util.permission.PermissionRequestCallback;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Picks images or videos, or takes them with the camera, for a page. The answer is
 * {"path":[uri, ...]} for a pick and {"path":uri} for the camera; a cancel is an error.
 */
public class MediaChooseUtil {

    public static void chooseMedia(IWebView webView, String mimeType, boolean supportMulti, BridgeCallback callback) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, supportMulti);
        chooseMedia(webView, intent, callback);
    }

    public static void chooseMedia(IWebView webView, Intent intent, BridgeCallback callback) {
        start(webView, intent, callback, data -> {
            JSONArray paths = new JSONArray();
            ClipData clipData = data == null ? null : data.getClipData();
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    paths.put(String.valueOf(clipData.getItemAt(i).getUri()));
                }
            } else if (data != null && data.getData() != null) {
                paths.put(data.getData().toString());
            }
            if (paths.length() == 0) {
                callback.error("no media chosen");
                return;
            }
            callback.success(new JSONObject().put("path", paths));
        });
    }

    public static void takePhoto(IWebView webView, BridgeCallback callback) {
        capture(webView, MediaStore.ACTION_IMAGE_CAPTURE, ".jpg", callback);
    }

    public static void recordVideo(IWebView webView, BridgeCallback callback) {
        capture(webView, MediaStore.ACTION_VIDEO_CAPTURE, ".mp4", callback);
    }

    private static void capture(IWebView webView, String action, String suffix, BridgeCallback callback) {
        Activity activity = UIUtil.getActivityFromContext(webView.getContext());
        if (activity == null) {
            callback.error("WebView doesn't attached to window");
            return;
        }
        PermissionUtil.runWithPermissions(webView.getStartParams().getId(), activity, new String[]{Manifest.permission.CAMERA}, new PermissionRequestCallback() {
            @Override
            public void onAllGranted() {
                try {
                    File file = FileUtil.createTempFile(suffix);
                    file.createNewFile();
                    Uri uri = FileUtil.fileToUri(file);
                    Intent intent = new Intent(action);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    start(webView, intent, callback, data -> callback.success(new JSONObject().put("path", uri.toString())));
                } catch (Throwable e) {
                    callback.error("capture failed, cause=" + e);
                }
            }

            @Override
            public void onDenied(ArrayList<String> permissionList) {
                callback.error("on permission denied");
            }

            @Override
            public void onDeniedForever(ArrayList<String> permissionList) {
                callback.error("on permission denied forever");
            }
        });
    }

    private interface OnResult {
        void onResult(Intent data) throws Exception;
    }

    private static void start(IWebView webView, Intent intent, BridgeCallback callback, OnResult onResult) {
        Activity activity = UIUtil.getActivityFromContext(webView.getContext());
        if (activity == null) {
            callback.error("WebView doesn't attached to window");
            return;
        }
        PermissionUtil.startForResult(activity, intent, (resultCode, data) -> {
            if (resultCode != Activity.RESULT_OK) {
                callback.error("canceled");
                return;
            }
            try {
                onResult.onResult(data);
            } catch (Exception e) {
                callback.error("read result failed, cause=" + e);
            }
        });
    }
}
