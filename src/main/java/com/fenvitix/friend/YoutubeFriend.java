/*
 * Shares a local video file to YouTube in one of two ways: by handing it to the installed YouTube
 * app through a send intent, or by uploading it with the YouTube Data API after the user picks a
 * Google account. share chooses the way. Each way that starts an activity first registers a result
 * handler under key 3 in GoogleLifeCycleObserver.mActivityMessageQueue, so the later result
 * reaches that handler. The Data API way runs the picker, then RequestTask on a background thread,
 * then possibly a consent screen and a fresh RequestTask, all sharing the one
 * GoogleAccountCredential this object holds. Outcomes go to IT.onPluginRetCallback with the
 * request's seq_id_.
 */
package com.fenvitix.friend;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.api.client.extensions.android.json.AndroidJsonFactory;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.InputStreamContent;
import com.google.api.client.http.apache.ApacheHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoSnippet;
import com.google.api.services.youtube.model.VideoStatus;
import com.fenvitix.GoogleLifeCycleObserver;
import com.fenvitix.api.INTLBaseParams;
import com.fenvitix.api.INTLResult;
import com.fenvitix.api.INTLSDK;
import com.fenvitix.api.config.INTLConfig;
import com.fenvitix.api.friend.INTLFriendReqInfo;
import com.fenvitix.api.tool.INTLTools;
import com.fenvitix.core.friend.FriendInterface;
import com.fenvitix.core.interfaces.IActivityEventHandler;
import com.fenvitix.foundation.EmptyUtils;
import com.fenvitix.foundation.INTLLog;
import com.fenvitix.tools.IT;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class YoutubeFriend implements FriendInterface {
    /**
     * Request codes for the account picker and the consent screen; the handlers compare the
     * incoming requestCode against these to tell which activity finished.
     */
    private static final int REQUEST_ACCOUNT_PICKER = 1000;
    private static final int REQUEST_CONSENT = 1001;
    /**
     * OAuth scopes the credential asks for whenever it fetches a token for the chosen account.
     */
    private static final String[] SCOPES = {
            "https://www.googleapis.com/auth/youtube.upload",
            "https://www.googleapis.com/auth/youtube.readonly"
    };
    private static final String YOUTUBE_PACKAGE_NAME = "com.google.android.youtube";
    /**
     * Request code for the YouTube app share; the handler in shareVideoToApp acts only on a result
     * carrying this code.
     */
    private static final int SHARE_TO_YOUTUBE_APP = 369;
    /**
     * Key in reqInfo.extra_json_ whose boolean value opts into sharing through the YouTube app
     * instead of the upload API.
     */
    private static final String SHARE_APP_FIRST = "share_app_first";
    /**
     * Shared by every RequestTask started from this object. The picker handler sets its account
     * name before the first task runs, and a retry after consent reuses it with that same account.
     */
    private final GoogleAccountCredential mCredential;

    public YoutubeFriend(String pluginId) {
        INTLLog.i("[" + pluginId + "]" + " YoutubeFriend init");

        // Bound to the activity current at construction time; the exponential back-off is used by
        // the credential when it retries token fetches.
        mCredential = GoogleAccountCredential
                .usingOAuth2(INTLSDK.getActivity(), Arrays.asList(SCOPES))
                .setBackOff(new ExponentialBackOff());
    }

    @Override
    public boolean isBackendSupported(INTLBaseParams params, int type) {
        // Returns false for every params and type, as needChannelUid below does for every request.
        return false;
    }

    @Override
    public boolean needChannelUid(INTLBaseParams params, INTLFriendReqInfo reqInfo) {
        return false;
    }

    @Override
    public void sendMessage(INTLBaseParams params, INTLFriendReqInfo reqInfo) {
        INTLLog.e("[" + params.seq_id_ + "]" + ", no support for sendMessage");
        // Unsupported here; the caller gets a fixed INTLResult at once, which differs from
        // queryFriends only in its first code.
        IT.onPluginRetCallback(201, new INTLResult(202, 7), params.seq_id_);
    }

    @Override
    public void queryFriends(INTLBaseParams params, int type, int count, boolean reload) {
        INTLLog.e("[" + params.seq_id_ + "]" + ", no support for queryFriends");
        IT.onPluginRetCallback(201, new INTLResult(203, 7), params.seq_id_);
    }

    @Override
    public void share(INTLBaseParams params, INTLFriendReqInfo reqInfo) {
        // Only share type 10004 is handled; any other type gets INTLResult(201, 7) at once.
        // Example: share_app_first true with the app missing falls through to the Data API upload,
        // and so does an installed app with the flag absent.
        if (reqInfo.type_ == 10004) {
            boolean hasYoutubeApp = INTLTools.isAppInstalled(INTLSDK.getActivity(), YOUTUBE_PACKAGE_NAME);
            boolean shareAppFirst = isShareAppFirst(reqInfo.extra_json_);
            if ((shareAppFirst && hasYoutubeApp)) {
                shareVideoToApp(params, reqInfo);
            } else {
                shareVideoByDataApi(params, reqInfo);
            }
        } else {
            INTLLog.e("[" + params.seq_id_ + "]" + ", no support for share type: " + reqInfo.type_);
            IT.onPluginRetCallback(201, new INTLResult(201, 7), params.seq_id_);
        }
    }

    private void shareVideoToApp(final INTLBaseParams params, INTLFriendReqInfo reqInfo) {
        Activity activity = INTLSDK.getActivity();
        // Must match the authority of a FileProvider declared for this package, and the file must
        // lie under one of its configured paths, or getUriForFile throws IllegalArgumentException.
        String FILE_PROVIDER_AUTHORITY = activity.getPackageName() + ".youtube.provider";
        // A null or empty media path ends here with code 11, and no activity is started.
        if ((!EmptyUtils.isNonEmpty(reqInfo.media_path_))) {
            IT.onPluginRetCallback(201, new INTLResult(201, 11), params.seq_id_);
            return;
        }

        Intent youtubeIntent = new Intent(Intent.ACTION_SEND);
        youtubeIntent.setPackage(YOUTUBE_PACKAGE_NAME);
        youtubeIntent.putExtra(Intent.EXTRA_TITLE, reqInfo.title_);
        youtubeIntent.putExtra(Intent.EXTRA_SUBJECT, reqInfo.description_);
        youtubeIntent.setType("video/*");
        Uri uriForFile = FileProvider.getUriForFile(activity, FILE_PROVIDER_AUTHORITY, new File(reqInfo.media_path_));
        youtubeIntent.putExtra(Intent.EXTRA_STREAM, uriForFile);
        // The explicit grant to the YouTube package and the read flag on the intent together let
        // the receiving app open the content URI; without them it cannot read the file.
        activity.grantUriPermission(YOUTUBE_PACKAGE_NAME, uriForFile, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        youtubeIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        PackageManager packageManager = activity.getPackageManager();
        // Checks that the explicit-package intent resolves before starting it. If nothing matches,
        // code 15 is reported instead of letting startActivityForResult throw
        // ActivityNotFoundException.
        ResolveInfo resolveInfo = packageManager.resolveActivity(youtubeIntent, 0);
        if (resolveInfo != null) {
            // Registered before the activity starts, so the result cannot arrive unhandled.
            // Results with other request codes are logged but leave the handler in place. A
            // matching result removes it and reports code 0 whatever resultCode is, so a cancelled
            // share also counts as 0.
            GoogleLifeCycleObserver.mActivityMessageQueue.put(3, new IActivityEventHandler() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    INTLLog.i("[" + params.seq_id_ + "]" + " onActivityResult, requestCode : " + requestCode
                            + ", resultCode : " + resultCode);
                    if (requestCode == SHARE_TO_YOUTUBE_APP) {
                        GoogleLifeCycleObserver.mActivityMessageQueue.delete(3);
                        IT.onPluginRetCallback(201, new INTLResult(201, 0), params.seq_id_);
                    }
                }
            });
            activity.startActivityForResult(youtubeIntent, SHARE_TO_YOUTUBE_APP);
        } else {
            IT.onPluginRetCallback(201, new INTLResult(201, 15), params.seq_id_);
        }
    }

    private void shareVideoByDataApi(final INTLBaseParams params, final INTLFriendReqInfo reqInfo) {
        // Without Google Play services the account picker is not started: code 16 is reported and
        // no handler is registered.
        if (isGooglePlayServicesAvailable()) {
            GoogleLifeCycleObserver.mActivityMessageQueue.put(3, new IActivityEventHandler() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    // The handler is removed on the first result of any kind. A cancelled account
                    // picker is reported with code 2.
                    GoogleLifeCycleObserver.mActivityMessageQueue.delete(3);
                    INTLLog.i("[" + params.seq_id_ + "]" + " onActivityResult, requestCode : " + requestCode
                            + ", resultCode : " + resultCode);
                    // Only an OK picker result carries the chosen account name. It is set on the
                    // shared credential before the upload task starts, so the task's token is
                    // fetched for that account.
                    if (requestCode == REQUEST_ACCOUNT_PICKER && resultCode == Activity.RESULT_OK) {
                        String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                        INTLLog.d("Selected account name: " + accountName);
                        mCredential.setSelectedAccountName(accountName);
                        new RequestTask(params, reqInfo, mCredential).execute();
                    } else if (requestCode == REQUEST_ACCOUNT_PICKER) {
                        IT.onPluginRetCallback(201, new INTLResult(201, 2), params.seq_id_);
                    }
                }
            });
            // The chooser intent comes from the credential; its result reaches the handler above
            // with REQUEST_ACCOUNT_PICKER.
            INTLSDK.getActivity().startActivityForResult(mCredential.newChooseAccountIntent(), REQUEST_ACCOUNT_PICKER);
        } else {
            INTLLog.e("Google play services is unavailable.");
            IT.onPluginRetCallback(201, new INTLResult(201, 16), params.seq_id_);
        }
    }

    private boolean isGooglePlayServicesAvailable() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        final int isAvailable = apiAvailability.isGooglePlayServicesAvailable(INTLSDK.getActivity());
        // Any status other than SUCCESS, including ones the user could resolve by updating, counts
        // as unavailable.
        return isAvailable == ConnectionResult.SUCCESS;
    }

    /**
     * Returns false when the key is absent, when the JSON cannot be parsed, or when the value
     * cannot be read as a boolean, since each JSONException is caught and only logged.
     */
    private boolean isShareAppFirst(String extraJson) {
        boolean isShareAppFirst = false;
        try {
            JSONObject jsonObject = new JSONObject(extraJson);
            if (jsonObject.has(SHARE_APP_FIRST)) {
                isShareAppFirst = jsonObject.getBoolean(SHARE_APP_FIRST);
            }
        } catch (JSONException e) {
            INTLLog.w("Parse extraJson for " + SHARE_APP_FIRST + " failed, message: " + e.getMessage());
        }
        return isShareAppFirst;
    }

    /**
     * Uploads the video off the main thread and turns the outcome into one integer code for
     * onPostExecute. It is static and keeps the params, request and credential it needs, so a
     * retry after consent can build a fresh task from the same fields; an AsyncTask instance can
     * be executed only once.
     */
    static class RequestTask extends AsyncTask<Void, Void, Integer> {
        /**
         * Sentinel that doInBackground returns when the credential needs user consent;
         * onPostExecute then starts the consent flow instead of reporting a code.
         */
        private static final int RECOVERABLE_ERROR = -2;
        private final YouTube mService;
        private final GoogleAccountCredential mCredential;
        private final INTLFriendReqInfo mReqInfo;
        private final INTLBaseParams mParams;
        /**
         * Written on the background thread before RECOVERABLE_ERROR is returned, and read in
         * onPostExecute; AsyncTask makes that write visible on the main thread.
         */
        private IOException mRecoverableError;

        RequestTask(INTLBaseParams params, INTLFriendReqInfo reqInfo, GoogleAccountCredential credential) {
            mParams = params;
            mReqInfo = reqInfo;
            mCredential = credential;
            HttpTransport transport = new ApacheHttpTransport();
            JsonFactory jsonFactory = new AndroidJsonFactory();
            // The root URL comes from config key YOUTUBE_API_URL and falls back to the library
            // default when that key is unset.
            mService = new YouTube.Builder(transport, jsonFactory, credential)
                    .setRootUrl(INTLConfig.getConfig("YOUTUBE_API_URL", YouTube.DEFAULT_ROOT_URL)).build();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            try {
                return makeRequest();
            } catch (IOException e) {
                e.printStackTrace();
                // The consent flow reports its own outcome, either through the retried task or
                // with code 2. RECOVERABLE_ERROR has onPostExecute start it on the main thread.
                if (e instanceof UserRecoverableAuthIOException) {
                    mRecoverableError = e;
                    return RECOVERABLE_ERROR;
                }
                // Every other IOException becomes 9999. That covers network and HTTP errors, and
                // also a file that exists but cannot be opened.
                return 9999;
            }
        }

        private int makeRequest() throws IOException {
            File file = new File(mReqInfo.media_path_);
            // A missing file returns 11 without contacting the service.
            if (!file.exists()) {
                INTLLog.w("reqInfo.media_path file is not exists");
                return 11;
            }
            InputStreamContent mediaContent = new InputStreamContent(
                    "application/octet-stream",
                    new BufferedInputStream(new FileInputStream(file)));
            // Gives the upload a declared size instead of leaving the stream's length unknown.
            mediaContent.setLength(file.length());
            Video videoObjectDefiningMetadata = new Video();
            VideoSnippet snippet = new VideoSnippet();
            snippet.setDescription(mReqInfo.description_);
            snippet.setTitle(mReqInfo.title_);
            videoObjectDefiningMetadata.setSnippet(snippet);
            // Naming status in the part list makes the response include it, and the status check
            // below depends on that. Only the snippet is filled in on the request, so the title
            // and description are the only metadata sent.
            YouTube.Videos.Insert videoInsert = mService.videos().insert("snippet,status", videoObjectDefiningMetadata, mediaContent);
            Video response;
            try {
                response = videoInsert.execute();
            } finally {
                // Closed in finally, so the file stream is released whether execute returns or
                // throws.
                mediaContent.getInputStream().close();
            }
            INTLLog.i("response: " + response);
            VideoStatus status = response.getStatus();
            if (status != null) {
                INTLLog.i("status: getUploadStatus=" + status.getUploadStatus() + ", getFailureReason=" + status.getFailureReason());
                // Success needs a status with an empty failure reason. Any failure reason, or no
                // status at all, yields 9999.
                if (TextUtils.isEmpty(status.getFailureReason())) {
                    return 0;
                }
            } else {
                INTLLog.w("status: null");
            }
            return 9999;
        }

        private void fixUserRecoverableError(IOException e) {
            INTLLog.i("isUserRecoverableError: true");
            // Unlike the app-share handler, this one removes itself on any result, so a result
            // with another request code also drops it without reporting anything.
            GoogleLifeCycleObserver.mActivityMessageQueue.put(3, new IActivityEventHandler() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    GoogleLifeCycleObserver.mActivityMessageQueue.delete(3);
                    INTLLog.i("[" + mParams.seq_id_ + "]" + " onActivityResult, requestCode : " + requestCode
                            + ", resultCode : " + resultCode);
                    if (requestCode == REQUEST_CONSENT) {
                        if (resultCode == Activity.RESULT_OK) {
                            INTLLog.i("User consent, retry share video.");
                            new RequestTask(mParams, mReqInfo, mCredential).execute();
                        } else {
                            INTLLog.w("User consent failed, cancel to share.");
                            IT.onPluginRetCallback(201, new INTLResult(201, 2), mParams.seq_id_);
                        }
                    }
                }
            });
            // The cast holds because doInBackground stores only UserRecoverableAuthIOException
            // instances in mRecoverableError.
            Intent intent = ((UserRecoverableAuthIOException) e).getIntent();
            INTLSDK.getActivity().startActivityForResult(intent, REQUEST_CONSENT);
        }

        @Override
        protected void onPostExecute(Integer res) {
            // Runs on the main thread, which fixUserRecoverableError needs in order to start an
            // activity. Example: makeRequest returning 11 is passed on as INTLResult(201, 11).
            if (res == 0) {
                IT.onPluginRetCallback(201, new INTLResult(201, 0), mParams.seq_id_);
            } else if (res != RECOVERABLE_ERROR) {
                IT.onPluginRetCallback(201, new INTLResult(201, res), mParams.seq_id_);
            } else {
                fixUserRecoverableError(mRecoverableError);
            }
        }
    }
}
