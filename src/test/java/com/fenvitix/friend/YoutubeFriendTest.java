package com.fenvitix.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.fenvitix.IntlTestSupport;
import com.fenvitix.api.INTLBaseParams;
import com.fenvitix.api.INTLSDK;
import com.fenvitix.api.friend.INTLFriendReqInfo;
import com.fenvitix.core.friend.FriendInterface;
import com.fenvitix.unity.MainActivity;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class YoutubeFriendTest extends IntlTestSupport {
    private final MockWebServer server = new MockWebServer();

    /** The device's Google Play services, present. */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServices {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    /** Google sign-in on the device: the first token asks for the user's consent. */
    @Implements(GoogleAuthUtil.class)
    public static class GoogleTokens {
        static final List<String> asked = new ArrayList<>();

        @Implementation
        protected static String getToken(Context context, String accountName, String scope) throws Exception {
            asked.add(accountName);
            if (asked.size() == 1) {
                throw new UserRecoverableAuthException("consent", new Intent("com.google.android.gms.auth.CONSENT"));
            }
            return "tok";
        }
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    private INTLFriendReqInfo video(String extraJson) throws Exception {
        File file = new File(app.getFilesDir(), "match.mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] {1, 2, 3, 4});
        }
        INTLFriendReqInfo reqInfo = new INTLFriendReqInfo();
        reqInfo.type_ = 10004;
        reqInfo.title_ = "Penta kill";
        reqInfo.media_path_ = file.getPath();
        reqInfo.extra_json_ = extraJson;
        return reqInfo;
    }

    private ShadowActivity.IntentForResult startedForResult(MainActivity main) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
            if (started != null) {
                return started;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("nothing started");
    }

    @Test
    @Config(shadows = {PlayServices.class, GoogleTokens.class},
            instrumentedPackages = {"com.google.android.gms.common.GoogleApiAvailability",
                    "com.google.android.gms.auth.GoogleAuthUtil"})
    public void theVideoIsUploadedWithThePickedAccountAfterConsent() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().contains("uploadType=resumable")) {
                    return new MockResponse().setHeader("Location", server.url("/upload-session"));
                }
                return new MockResponse().setBody("{\"id\":\"v1\",\"status\":{\"uploadStatus\":\"uploaded\"}}");
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        shadowOf(AccountManager.get(app)).addAccount(new Account("gamer@example.com", "com.google"));
        MainActivity main = startMain("YOUTUBE_API_URL = " + server.url("/")).get();
        ((FriendInterface) INTLSDK.getPlugin("FRIEND", "Youtube"))
                .share(new INTLBaseParams("seq-yt", 201, "Youtube", ""), video(""));

        ShadowActivity.IntentForResult picker = startedForResult(main);
        assertEquals(1000, picker.requestCode);
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "gamer@example.com"));
        ShadowActivity.IntentForResult consent = startedForResult(main);
        assertEquals(1001, consent.requestCode);
        shadowOf(main).receiveResult(consent.intent, Activity.RESULT_OK, null);

        assertEquals(0, last(201).ret_code_);
        assertTrue(GoogleTokens.asked.toString(), GoogleTokens.asked.stream().allMatch("gamer@example.com"::equals));
        RecordedRequest start = server.takeRequest(5, TimeUnit.SECONDS);
        assertTrue(start.getPath(), start.getPath().startsWith("/upload/youtube/v3/videos?"));
        assertEquals("Bearer tok", start.getHeader("Authorization"));
        assertTrue(new String(new GZIPInputStream(start.getBody().inputStream()).readAllBytes(), "UTF-8")
                .contains("\"title\":\"Penta kill\""));
        assertEquals(4, server.takeRequest(5, TimeUnit.SECONDS).getBodySize());
    }

    @Test
    @Config(shadows = {PlayServices.class},
            instrumentedPackages = {"com.google.android.gms.common.GoogleApiAvailability"})
    public void aCancelledAccountPickerEndsTheShareAsACancel() throws Exception {
        MainActivity main = startMain("").get();
        ((FriendInterface) INTLSDK.getPlugin("FRIEND", "Youtube"))
                .share(new INTLBaseParams("seq-yt", 201, "Youtube", ""), video(""));

        ShadowActivity.IntentForResult picker = startedForResult(main);
        assertEquals(1000, picker.requestCode);
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertEquals(2, last(201).ret_code_);
    }

    @Test
    public void theYoutubeAppTakesTheVideoWhenAskedFirstElseGooglePlayServicesAreNeeded() throws Exception {
        install("com.google.android.youtube");
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "com.google.android.youtube";
        handler.activityInfo.name = "UploadActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND)
                .setPackage("com.google.android.youtube").setType("video/*"), handler);
        MainActivity main = startMain("").get();
        FriendInterface youtube = (FriendInterface) INTLSDK.getPlugin("FRIEND", "Youtube");

        youtube.share(new INTLBaseParams("seq-app", 201, "Youtube", ""), video("{\"share_app_first\":true}"));
        ShadowActivity.IntentForResult send = startedForResult(main);
        assertEquals(369, send.requestCode);
        Uri stream = send.intent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.welvatix.sgameGlobal.youtube.provider", stream.getAuthority());
        shadowOf(main).receiveResult(send.intent, Activity.RESULT_OK, null);
        assertEquals(0, last(201).ret_code_);

        results.clear();
        youtube.share(new INTLBaseParams("seq-api", 201, "Youtube", ""), video(""));
        assertEquals(16, last(201).ret_code_);
    }
}
