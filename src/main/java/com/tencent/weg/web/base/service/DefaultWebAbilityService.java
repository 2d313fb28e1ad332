/*
 * Default handling of web view requests that the host may override. The user agent passes through
 * unchanged, permission requests are ignored, and dialogs are left unhandled. A file chooser
 * request is routed to MediaChooseUtil to take a photo, record a video or pick media, and the
 * bridge result is turned into a Uri array for the web view's pending callback. Toasts go to the
 * activity behind the web view.
 */
package com.tencent.weg.web.base.service;

import android.app.Activity;
import android.net.Uri;
import android.widget.Toast;

import com.tencent.weg.web.api.bridge.BridgeCallback;
import com.tencent.weg.web.api.bridge.BridgeResponse;
import com.tencent.weg.web.api.service.WebAbilityService;
import com.tencent.weg.web.api.util.UIUtil;
import com.tencent.weg.web.api.webview.IFileChooserParam;
import com.tencent.weg.web.api.webview.IJsResult;
import com.tencent.weg.web.api.webview.IPermissionCallback;
import com.tencent.weg.web.api.webview.IValueCallback;
import com.tencent.weg.web.api.webview.IWebView;
import com.tencent.weg.web.base.util.MediaChooseUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DefaultWebAbilityService implements WebAbilityService {

    /**
     * Holds the web view's chooser callback between onShowFileChooser and the bridge result; a new
     * chooser request replaces it, and it is cleared after a result or an error string is
     * delivered so later results are ignored.
     */
    private IValueCallback<Uri[]> tmpValueCallback;

    @Override
    public String getCustomUA(String originUA) {
        return originUA;
    }

    @Override
    public void onPermissionRequest(IWebView iWebView, String[] resources, IPermissionCallback callback) {

    }

    @Override
    public boolean showDialog(IWebView view, String url, String message, IJsResult result) {
        // Returns false, so no dialog is shown here.
        return false;
    }

    @Override
    public boolean onShowFileChooser(IWebView webView, IValueCallback<Uri[]> filePathCallback, IFileChooserParam param) {
        tmpValueCallback = filePathCallback;
        BridgeCallback bridgeCallback = new BridgeCallback() {
            @Override
            public void success(JSONObject result) {
                // "path" is either an array of paths or a single path string
                JSONArray resultArray = result.optJSONArray("path");
                if (tmpValueCallback != null && resultArray != null) {
                    List<Uri> uris = new ArrayList<>();
                    for (int i = 0; i < resultArray.length(); i++) {
                        String path = resultArray.optString(i);
                        // Blank entries are skipped, so ["a", "", "b"] yields two Uris.
                        if (path == null || path.isEmpty()) {
                            continue;
                        }
                        uris.add(Uri.parse(path));
                    }

                    tmpValueCallback.onReceiveValue(uris.toArray(new Uri[0]));

                    tmpValueCallback = null;
                } else if (resultArray == null && tmpValueCallback != null) {
                    // The single-string form is wrapped as a one-element Uri array.
                    String finalPath = result.optString("path");
                    tmpValueCallback.onReceiveValue(new Uri[]{Uri.parse(finalPath)});
                    tmpValueCallback = null;
                }
            }

            @Override
            public void success() {
                // A success with no data reports null, meaning nothing was chosen; the pending
                // callback is left in place.
                if (tmpValueCallback != null) {
                    tmpValueCallback.onReceiveValue(null);
                }
            }

            @Override
            public void error(BridgeResponse response) {

            }

            @Override
            public void error(String message) {
                // An error message reports null to the web view and drops the pending callback.
                if (tmpValueCallback != null) {
                    tmpValueCallback.onReceiveValue(null);
                    tmpValueCallback = null;
                }
            }
        };

        String[] types = param.getAcceptTypes();
        boolean image = true;
        for (String type : types) {
            if (type.contains("video") ) {
                image = false;
                break;
            }
        }

        // With capture on, the camera is used for a photo or a video; otherwise the chooser intent
        // built from param is used, and true is returned in every case once the flow has started.
        if (param.isCaptureEnabled()) {
            if (image) {
                MediaChooseUtil.takePhoto(webView, bridgeCallback);
            } else {
                MediaChooseUtil.recordVideo(webView, bridgeCallback);
            }
        } else {
            MediaChooseUtil.chooseMedia(webView, param.createIntent(), bridgeCallback);
        }

        return true;
    }

    @Override
    public void showToast(IWebView webView, String toast) {
        // The toast is shown only when an activity can be found from the web view's view;
        // otherwise it is dropped.
        Activity activity = UIUtil.getActivityFromView(webView.getView());
        if (activity != null) {
            Toast.makeText(activity, toast, Toast.LENGTH_SHORT).show();
        }
    }
}
