package com.fenvitix.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import com.fenvitix.IntlTestSupport;
import com.fenvitix.api.INTLBaseParams;
import com.fenvitix.api.INTLResult;
import com.fenvitix.api.INTLSDK;
import com.fenvitix.api.friend.INTLFriendReqInfo;
import com.fenvitix.api.tool.INTLTools;
import com.fenvitix.core.friend.FriendInterface;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
public class TikTokFriendTest extends IntlTestSupport {
    private static final String P = "_aweme_open_sdk_params_";

    private FriendInterface tiktok() throws Exception {
        install("com.zhiliaoapp.musically");
        startMain("TIKTOK_CLIENT_KEY = ck\nTIKTOK_REDIRECT_URI = https://game.example/tiktok\n"
                + "TIKTOK_RESULT_ACTIVITY = com.fenvitix.unity.MainActivity");
        return (FriendInterface) INTLSDK.getPlugin("FRIEND", "TikTok");
    }

    private static INTLFriendReqInfo share(String mediaPath, String extraJson) {
        INTLFriendReqInfo reqInfo = new INTLFriendReqInfo();
        reqInfo.media_path_ = mediaPath;
        reqInfo.extra_json_ = extraJson;
        return reqInfo;
    }

    /** The TikTok app's answer, as the game's activity gets it and hands it on (ZalvetraEx.initTikTok). */
    private INTLResult answer(Intent answer) throws Exception {
        INTLTools.invokeMethod("com.fenvitix.friend.TikTokFriend", "handleShareResponse", answer);
        return last(201);
    }

    @Test
    public void aLocalVideoGoesToTheTikTokAppThroughTheFileProvider() throws Exception {
        File video = new File(app.getFilesDir(), "clip.mp4");
        video.createNewFile();
        tiktok().share(new INTLBaseParams("seq-tt", 201, "TikTok", ""), share(video.getPath(), "{}"));

        Intent sent = nextStarted();
        assertEquals("com.zhiliaoapp.musically", sent.getPackage());
        assertEquals("ck", sent.getStringExtra(P + "client_key"));
        assertEquals("com.fenvitix.unity.MainActivity", sent.getStringExtra(P + "caller_local_entry"));
        Uri media = Uri.parse(sent.getStringArrayListExtra(P + "media_paths").get(0));
        assertEquals("com.welvatix.sgameGlobal.TikTokFileProvider", media.getAuthority());
        assertEquals(0, app.getContentResolver().openInputStream(media).available());

        INTLResult result = answer(new Intent().putExtra(P + "error_code", 0));
        assertEquals(0, result.ret_code_);
        assertEquals(42, new JSONObject(result.extra_json_).getInt("channel_id"));

        results.clear();
        result = answer(new Intent().putExtra(P + "error_code", -4).putExtra(P + "error_msg", "cancel"));
        assertEquals(9999, result.ret_code_);
        assertEquals(-4, result.third_code_);
        results.clear();
        assertEquals("an answer without a response", -1, answer(new Intent().putExtra("other", 1)).third_code_);
    }

    @Test
    public void aUrlShareAuthorizesWithPkceAndReturnsTheCodeWithItsVerifier() throws Exception {
        tiktok().share(new INTLBaseParams("seq-tt2", 201, "TikTok", ""),
                share("", "{\"shareLocalVideoFlag\":false,\"shareUrl\":\"https://cdn.example/v.mp4\"}"));
        Intent authorize = nextStarted();
        assertEquals("https://game.example/tiktok", authorize.getStringExtra(P + "redirect_uri"));
        assertEquals("user.info.basic", authorize.getStringExtra(P + "scope"));

        JSONObject extra = new JSONObject(answer(new Intent().putExtra(P + "error_code", 0)
                .putExtra(P + "auth_code", "c0de").putExtra(P + "redirect_uri", "https://game.example/tiktok")).extra_json_);
        assertEquals("c0de", extra.getString("tiktiok_auth_code"));
        assertEquals("https://cdn.example/v.mp4", extra.getString("share_url"));
        byte[] hash = MessageDigest.getInstance("SHA-256")
                .digest(extra.getString("code_verifier").getBytes(StandardCharsets.US_ASCII));
        assertEquals(authorize.getStringExtra(P + "code_challenge"),
                Base64.encodeToString(hash, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP));
    }

    @Test
    public void withoutTheTikTokAppNothingIsSent() throws Exception {
        startMain("");
        ((FriendInterface) INTLSDK.getPlugin("FRIEND", "TikTok"))
                .share(new INTLBaseParams("seq-tt3", 201, "TikTok", ""), share("/no/such.mp4", ""));
        assertNull(nextStarted());
    }
}
