/*
 * Stand-in for the TikTok open SDK (not served): hands the media of a share to the installed TikTok app, which may
 * read them, and reads the app's answer from the intent it comes back with.
 */
package com.tiktok.open.sdk.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import com.tiktok.open.sdk.core.OpenSdkParams;
import com.tiktok.open.sdk.core.appcheck.TikTokAppCheckUtil;

public class ShareApi {
    public static final String ACTION_SHARE = "com.tiktok.open.sdk.action.SHARE";
    public static final String MEDIA_TYPE = OpenSdkParams.PREFIX + "media_type";
    public static final String MEDIA_PATHS = OpenSdkParams.PREFIX + "media_paths";
    public static final String SHARE_FORMAT = OpenSdkParams.PREFIX + "share_format";
    public static final String CALLER_APP_NAME = OpenSdkParams.PREFIX + "caller_app_name";

    private final Activity activity;

    public ShareApi(Activity activity) {
        this.activity = activity;
    }

    /** False when the TikTok app is missing or doesn't take the share. */
    public boolean share(ShareRequest request) {
        String packageName = TikTokAppCheckUtil.INSTANCE.installedPackage(activity);
        if (packageName == null || request.mediaContent == null) {
            return false;
        }
        Intent intent = new Intent(ACTION_SHARE).setPackage(packageName)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                .putExtra(OpenSdkParams.CLIENT_KEY, request.clientKey)
                .putExtra(OpenSdkParams.CALLER_PACKAGE, activity.getPackageName())
                .putExtra(CALLER_APP_NAME, request.packageName)
                .putExtra(OpenSdkParams.CALLER_LOCAL_ENTRY, request.resultActivityFullPath)
                .putExtra(MEDIA_TYPE, request.mediaContent.mediaType.name())
                .putStringArrayListExtra(MEDIA_PATHS, request.mediaContent.mediaPaths)
                .putExtra(SHARE_FORMAT, request.shareFormat.name());
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /** The answer an intent carries, or null when it holds none. */
    public ShareResponse getShareResponseFromIntent(Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null || !extras.containsKey(OpenSdkParams.ERROR_CODE)) {
            return null;
        }
        return new ShareResponse(extras.getInt(OpenSdkParams.ERROR_CODE), extras.getString(OpenSdkParams.ERROR_MSG));
    }
}
