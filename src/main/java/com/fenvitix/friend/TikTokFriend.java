/*
 * Bridges the SDK's friend-share interface to TikTok, choosing per request between sharing a local
 * video file through the TikTok share API and an authorize-then-share flow that hands back an auth
 * code and a share URL. share records the request's seq and method IDs in static fields and picks
 * the path. The result arrives later as an Intent passed to handleShareResponse, which uses those
 * same statics to build the INTLResult sent through IT.onPluginRetCallback with code 201. Because
 * the state is static, share must run before its matching response is handled, and a second share
 * overwrites the first one's IDs.
 */
package com.fenvitix.friend;

import android.content.Intent;
import android.net.Uri;

import com.fenvitix.api.INTLBaseParams;
import com.fenvitix.api.INTLResult;
import com.fenvitix.api.INTLSDK;
import com.fenvitix.api.friend.INTLFriendReqInfo;
import com.fenvitix.core.friend.FriendInterface;
import com.fenvitix.foundation.INTLLog;
import com.fenvitix.tools.IT;
import com.tiktok.open.sdk.auth.AuthApi;
import com.tiktok.open.sdk.auth.AuthRequest;
import com.tiktok.open.sdk.auth.AuthResponse;
import com.tiktok.open.sdk.auth.utils.PKCEUtils;
import com.tiktok.open.sdk.core.appcheck.TikTokAppCheckUtil;
import com.tiktok.open.sdk.share.Format;
import com.tiktok.open.sdk.share.MediaType;
import com.tiktok.open.sdk.share.ShareApi;
import com.tiktok.open.sdk.share.ShareRequest;
import com.tiktok.open.sdk.share.ShareResponse;
import com.tiktok.open.sdk.share.model.MediaContent;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TikTokFriend implements FriendInterface {
    /**
     * PKCE verifier created in shareCDNUrl and returned with the auth code in
     * handleCDNUrlShareResponse, so the receiver can pair the two; it stays null until the first
     * authorization starts.
     */
    private static String codeVerifier;
    /**
     * Request identity copied from the most recent share call and shared by all instances; every
     * callback in this class reports under these values.
     */
    private static String seqID;
    private static int methodID;
    /**
     * Static, so it carries the mode of the most recent share into handleShareResponse.
     */
    private static boolean shareLocalVideoFlag = true; //默认分享本地视频
    public static final String TIKTOK_CHANNEL = "TikTok";
    public static final int TIKTOK_CHANNELID = 42;
    /**
     * These hold config key names that are looked up in INTLSDK.Config, not the values themselves;
     * an absent key yields an empty string at the lookup sites.
     */
    public final String TIKTOK_CLIENT_KEY = "TIKTOK_CLIENT_KEY";
    public final String TIKTOK_RESULT_ACTIVITY = "TIKTOK_RESULT_ACTIVITY";
    public final String TIKTOK_REDIRECT_URI = "TIKTOK_REDIRECT_URI";
    public static final String TIKTOK_SCOPE = "TIKTOK_SCOPE";
    /**
     * Set by shareCDNUrl from the extras and echoed in the CDN-path results; it keeps its previous
     * value when a later request's extras are empty.
     */
    public static String shareUrl = "";

    public final String TIKTOK_FRIEND_REPORT_TYPE = "TikTokFriend";

    public TikTokFriend() {
        INTLLog.i("TikTokFriend initialize start");

    }

    public TikTokFriend(String param) {
    }

    @Override

    public void queryFriends(INTLBaseParams baseParams, int start, int offset, boolean fillAppFlag)
    {
    }

    @Override
    public void sendMessage(INTLBaseParams baseParams, INTLFriendReqInfo friendParams)
    {
    }

    @Override
    public void share(INTLBaseParams baseParams, INTLFriendReqInfo friendReqInfo)
    {
        seqID = baseParams.seq_id_;
        methodID = baseParams.method_id_;

        try {
            // Example: a first call with extras {"shareLocalVideoFlag":false} takes the CDN path;
            // a second call with empty extras skips parsing, so the flag is still false and the
            // CDN path runs again. Non-empty extras that lack the key reset the flag to true.
            if (!friendReqInfo.extra_json_.isEmpty()) {
                JSONObject json = new JSONObject(friendReqInfo.extra_json_);
                shareLocalVideoFlag = json.has("shareLocalVideoFlag") ? json.getBoolean("shareLocalVideoFlag") : true;
            }
            if (shareLocalVideoFlag) {
                shareLocalVedio(baseParams, friendReqInfo);
            } else {
                shareCDNUrl(baseParams,friendReqInfo);
            }
        }catch(Exception e){
            e.printStackTrace();
            INTLLog.e("TikTokFriend share occ exception:" + e.getMessage());
        }

    }

    /**
     * With needLoginTikTok true (the default) and the app installed, starts TikTok authorization
     * and returns; the outcome arrives later through handleShareResponse. With it false, reports
     * success at once with an empty auth code and verifier plus the share URL. With the app
     * absent, nothing is reported.
     */
    public void shareCDNUrl(INTLBaseParams baseParams, INTLFriendReqInfo friendReqInfo)
    {
        try {
            boolean needLogin = true;
            if (!friendReqInfo.extra_json_.isEmpty()) {
                JSONObject json = new JSONObject(friendReqInfo.extra_json_);
                needLogin = json.has("needLoginTikTok") ? json.getBoolean("needLoginTikTok") : true;
                shareUrl = json.has("shareUrl") ? json.getString("shareUrl") : "";
            }
            if (needLogin) {
                boolean appInstalled = TikTokAppCheckUtil.INSTANCE.isTikTokAppInstalled(INTLSDK.getActivityCur());
                if (appInstalled) {
                    String clientKey = INTLSDK.Config.getString(TIKTOK_CLIENT_KEY, "");
                    String redirectUri = INTLSDK.Config.getString(TIKTOK_REDIRECT_URI, "");
                    String permission = INTLSDK.Config.getString(TIKTOK_SCOPE, "");

                    // A fresh verifier for each authorization, stored statically because the
                    // response handler must send back the same value.
                    codeVerifier = PKCEUtils.INSTANCE.generateCodeVerifier();
                    INTLLog.i("Tiktok Auth: clientKey " + clientKey + " redirectUri :" + redirectUri + " permission: " + permission);
                    AuthApi taa = new AuthApi(INTLSDK.getActivityCur());
                    AuthRequest req = new AuthRequest(clientKey, permission, redirectUri, codeVerifier, null, null);
                    taa.authorize(req, AuthApi.AuthMethod.TikTokApp);
                    // Reported once authorization has been started, before its outcome is known.
                    IT.reportLog(TIKTOK_FRIEND_REPORT_TYPE, baseParams.seq_id_);
                }
            } else {
                INTLResult result = new INTLResult();
                result.method_id_ = methodID;
                result.ret_code_ = 0;
                result.third_code_ = 0;
                // Uses the same keys as the authorized success result in
                // handleCDNUrlShareResponse, with the auth code and verifier left empty.
                JSONObject json = new JSONObject();
                json.put("tiktiok_auth_code", "");
                json.put("code_verifier", "");
                json.put("tiktiok_login_for_share", true);
                json.put("share_url", shareUrl);
                json.put("channel_id", TIKTOK_CHANNELID);
                result.extra_json_ = json.toString();
                IT.onPluginRetCallback(201, result, seqID);

            }

        } catch (JSONException e) {
            e.printStackTrace();
            INTLLog.e("TikTokFriend shareCDNUrl occ exception:" + e.getMessage());
        }
    }

    /**
     * Error code 0 means success. Any other code is sent as ret_code 9999, with TikTok's code in
     * third_code_ and its message in ret_msg_; an intent without a response gives third_code_ -1.
     */
    public void handleLocalVideoShareResponse(Intent data)
    {
        ShareApi shareApi = new ShareApi(INTLSDK.getActivityCur());
        ShareResponse response = shareApi.getShareResponseFromIntent(data);
        if (response != null && response.getErrorCode()
                == 0) {
            String result = response.getErrorMsg();
            INTLLog.i("[" + seqID + "] tiktok share methodID : " + methodID + " , onSuccess called, result :  " + result);
            INTLResult intlResult = new INTLResult();
            intlResult.method_id_ = methodID;
            intlResult.ret_code_ = 0;
            intlResult.third_code_ = 0;
            intlResult.ret_msg_ = "Success";
            // Both outcomes set login_for_share to false, which separates them from the results of
            // the CDN path.
            JSONObject json = new JSONObject();
            try {
                json.put("channel_id", TIKTOK_CHANNELID);
                json.put("tiktiok_login_for_share", false);
                intlResult.extra_json_ = json.toString();
            } catch (JSONException e) {
                INTLLog.w("[ " + seqID + " ] login json op error: " + e.getMessage());
            }
            IT.onPluginRetCallback(201, intlResult, seqID);
        } else {
            INTLLog.i("[" + seqID + "] tiktok share methodID : " + methodID + " , onError called,  ");
            INTLResult intlResult = new INTLResult();
            intlResult.method_id_ = methodID;
            intlResult.ret_code_ = 9999;
            intlResult.third_code_ = response == null ? -1 : response.getErrorCode();
            intlResult.ret_msg_ = response == null ? "" : response.getErrorMsg();
            JSONObject json = new JSONObject();
            try {
                json.put("channel_id", TIKTOK_CHANNELID);
                json.put("tiktiok_login_for_share", false);
                intlResult.extra_json_ = json.toString();
            } catch (JSONException e) {
                INTLLog.w("[ " + seqID + " ] login json op error: " + e.getMessage());
            }
            IT.onPluginRetCallback(201, intlResult, seqID);
        }
    }

    /**
     * Parses the authorization reply using the configured redirect URI and maps it to one of three
     * results. No parseable response gives ret_code -1 and third_code -1 with empty credentials. A
     * nonzero TikTok error gives ret_code 9999 with that error as third_code and no extra_json_.
     * Error 0 gives success with the auth code, the stored verifier and the share URL.
     */
    public void handleCDNUrlShareResponse( Intent data)
    {
        AuthApi authApi = new AuthApi(INTLSDK.getActivityCur());
        AuthResponse response = authApi.getAuthResponseFromIntent(data, INTLSDK.Config.getString(TIKTOK_REDIRECT_URI, ""));
        if (response != null) {
            if (response.getErrorCode()
                    == 0) {
                // On success the error message is only written to the log.
                String result = response.getErrorMsg();
                INTLLog.i("[" + seqID + "] tiktok login and share methodID : " + methodID + " , onSuccess called, result :  " + result);
                INTLResult intlResult = new INTLResult();
                intlResult.method_id_ = methodID;
                intlResult.ret_code_ = 0;
                intlResult.third_code_ = 0;
                JSONObject json = new JSONObject();
                try {
                    json.put("tiktiok_auth_code", response.getAuthCode());
                    json.put("tiktiok_login_for_share", true);
                    json.put("share_url", shareUrl);
                    json.put("channel_id", TIKTOK_CHANNELID);
                    json.put("code_verifier", codeVerifier);
                    intlResult.extra_json_ = json.toString();
                } catch (JSONException e) {
                    INTLLog.w("[ " + seqID + " ] login json op error: " + e.getMessage());
                }
                IT.onPluginRetCallback(201, intlResult, seqID);
            } else {
                INTLLog.i("[" + seqID + "] tiktok share methodID : " + methodID + " , onError called, result :  " + response.getErrorMsg());
                INTLResult intlResult = new INTLResult();
                intlResult.method_id_ = methodID;
                intlResult.ret_code_ = 9999;
                intlResult.third_code_ = response.getErrorCode();
                IT.onPluginRetCallback(201, intlResult, seqID);
            }
        } else {
            INTLLog.i("[" + seqID + "] tiktok login and share methodID : " + methodID + " , onError called,  ");
            INTLResult intlResult = new INTLResult();
            intlResult.method_id_ = methodID;
            intlResult.ret_code_ = -1;
            intlResult.third_code_ = -1;
            JSONObject json = new JSONObject();
            try {
                json.put("tiktiok_auth_code", "");
                json.put("tiktiok_login_for_share", false);
                json.put("share_url", shareUrl);
                json.put("channel_id", TIKTOK_CHANNELID);
                json.put("code_verifier", "");
                intlResult.extra_json_ = json.toString();
            } catch (JSONException e) {
                INTLLog.w("[ " + seqID + " ] login json op error: " + e.getMessage());
            }
            IT.onPluginRetCallback(201, intlResult, seqID);

        }
        // The detailed error log runs after the callback, for every non-null response, successes
        // included.
        if (response != null) {
            INTLLog.d( "Tiktok Auth: AuthError :" + response.getAuthError() + " ErrorMsg:" + response.getErrorMsg() + "ErrorCode:  " +
                    response.getErrorCode());
        }
    }

    /**
     * Receives the Intent returned by TikTok. Logging the extras is only diagnostic; the handler
     * is chosen solely by the static flag set by the last share, not by the Intent's content.
     */
    public void  handleShareResponse(Intent data) {
        if (data != null) {
            if(data.getExtras() != null) {
                INTLLog.d("handleShareResponse      Tiktok: error_code "+data.getExtras().getInt("_aweme_open_sdk_params_error_code")+
                        " sub_error_code :"+data.getExtras().getInt("_aweme_open_sdk_params_sub_error_code")+
                        " error_msg:"+data.getExtras().getString("_aweme_open_sdk_params_error_msg")+" ");
            }
        }
        if(shareLocalVideoFlag){
            handleLocalVideoShareResponse(data);
        } else {
            handleCDNUrlShareResponse(data);
        }
    }

    /**
     * Both capability checks in this class answer false for every request.
     */
    @Override
    public boolean needChannelUid(INTLBaseParams baseParams, INTLFriendReqInfo reqInfo) {
        return false;
    }

    /**
     * Shares one existing file as a video: it is exposed through TikTokFileProvider as a content
     * Uri, read and write access is granted to two fixed package names, and the Uri string becomes
     * the only item of the MediaContent. A missing app, or a path that is not an existing regular
     * file, is only logged, so no callback follows.
     */
    public void shareLocalVedio(INTLBaseParams baseParams, INTLFriendReqInfo friendReqInfo)
    {
        if( TikTokAppCheckUtil.INSTANCE.isTikTokAppInstalled(INTLSDK.getActivityCur()))
        {
            String clientKey = INTLSDK.Config.getString(TIKTOK_CLIENT_KEY, "");
            String shareResultActivity = INTLSDK.Config.getString("TIKTOK_RESULT_ACTIVITY", "");

            try {
                String videPath = friendReqInfo.media_path_;
                File shareVideoFile = new File(videPath);
                INTLLog.d("tiktok share videoPath :" + videPath);
                if (shareVideoFile.isFile() && shareVideoFile.exists()) {
                    Uri shareVideoUri = TikTokFileProvider.getUriFromFile(INTLSDK.getActivityCur(), shareVideoFile);
                    INTLLog.i("Tiktok app shareVideoUri: " + shareVideoUri.toString());
                    INTLSDK.getActivityCur().grantUriPermission("com.zhiliaoapp.musically", shareVideoUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    INTLSDK.getActivityCur().grantUriPermission("com.zhiliaoapp.musically", shareVideoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    INTLSDK.getActivityCur().grantUriPermission("com.ss.android.ugc.trill", shareVideoUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    INTLSDK.getActivityCur().grantUriPermission("com.ss.android.ugc.trill", shareVideoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    ArrayList<String> videoContentList = new ArrayList<>();
                    videoContentList.add(shareVideoUri.toString());
                    MediaContent videoContent = new MediaContent(MediaType.VIDEO, videoContentList);
                    String appName = IT.getAppName(INTLSDK.getActivityCur());
                    startShare(clientKey, videoContent, Format.DEFAULT, appName, shareResultActivity);
                } else {
                    INTLLog.e("tiktok share video is null: ");
                }
            }catch(Exception e){
                e.printStackTrace();
                INTLLog.e("TikTokFriend shareLocalVedio occ exception:" + e.getMessage());
            }
        } else {
            INTLLog.i("Tiktok app is not install ");
        }
    }

    /**
     * Sends the ShareRequest from the current activity; aclass receives the TIKTOK_RESULT_ACTIVITY
     * config value passed in by shareLocalVedio.
     */
    public void startShare(final String clientKey, final MediaContent mediaContent, final Format format, final String appName, final String aclass) {
        INTLLog.i("Tiktok app startShare: " +clientKey +","+aclass+","+appName);
        ShareRequest request = new ShareRequest(clientKey, mediaContent, Format.DEFAULT, appName,aclass);
        ShareApi shareApi = new ShareApi(INTLSDK.getActivityCur());
        shareApi.share(request);
    }

    /**
     * Builds a fixed external-storage path under the app's package without checking that the file
     * exists. Example: package a.b and file x.png give
     * /storage/emulated/0/Android/data/a.b/files/intl-test/x.png.
     */
    public String getImagePathByDefaultSetting(String filename) {
        String packageName = INTLSDK.getActivityCur().getPackageName();
        StringBuilder path = new StringBuilder();
        path.append("/storage/emulated/0/Android/data/")
                .append(packageName)
                .append("/files/intl-test/")
                .append(filename);
        INTLLog.i("get image path " + path.toString());
        return path.toString();
    }

    @Override
    public boolean isBackendSupported(INTLBaseParams baseParams, int methodID)
    {
        return false;
    }
}
