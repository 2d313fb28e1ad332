package com.fenvitix.friend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.caldavio.connect.auth.Authorization;
import com.fenvitix.IntlTestSupport;
import com.fenvitix.api.INTLBaseParams;
import com.fenvitix.api.INTLResult;
import com.fenvitix.api.INTLSDK;
import com.fenvitix.api.auth.INTLAuthPluginResult;
import com.fenvitix.api.friend.INTLFriendReqInfo;
import com.fenvitix.api.friend.INTLFriendResult;
import com.fenvitix.common.DiscordUtil;
import com.fenvitix.core.friend.FriendInterface;
import com.fenvitix.tools.IT;
import com.fenvitix.unity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class DiscordFriendTest extends IntlTestSupport {
    private final MockWebServer server = new MockWebServer();

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    private FriendInterface discord() throws Exception {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        startMain("DISCORD_APP_ID = 123\nDISCORD_API_URL = " + server.url("/api"));
        IT.onPluginRetCallback(105, new INTLResult(107, 0), "signed-out");
        return (FriendInterface) INTLSDK.getPlugin("FRIEND", "Discord");
    }

    /** What a Discord sign-in leaves: the grant in the wrapper's storage and the sign-in result. */
    private void signIn() {
        DiscordUtil.getWrapper().getStorageManager()
                .saveAuthorization(new Authorization("at", "identify", "Bearer", 3600, "rt"));
        INTLAuthPluginResult login = new INTLAuthPluginResult(101);
        login.plugin_data_ = "{\"access_token\":\"at\",\"refresh_token\":\"rt\",\"expires_in\":3600}";
        IT.onPluginRetCallback(106, login, "signed-in");
    }

    @Test
    public void aPartyInviteSetsTheActivityThenSharesItsJoinSecretAndTheFriendListComesFromDiscord() throws Exception {
        FriendInterface discord = discord();
        signIn();
        INTLFriendReqInfo invite = new INTLFriendReqInfo();
        invite.type_ = 10003;
        invite.title_ = "Ranked";
        invite.extra_json_ = "{\"partyId\":\"party-1\",\"secret\":\"join-me\",\"partyCurSize\":2,\"partyMax\":5}";
        discord.share(new INTLBaseParams("seq-invite", 201, "Discord", ""), invite);

        assertEquals(0, last(201).ret_code_);
        Intent sent = nextStarted();
        assertEquals("com.discord", sent.getPackage());
        assertEquals("join-me![join]", sent.getStringExtra(Intent.EXTRA_TEXT));

        server.enqueue(new MockResponse().setBody("[{\"type\":1,\"user\":{\"id\":\"81\",\"username\":\"kim\","
                + "\"avatar\":\"a1\"}}]"));
        discord.queryFriends(new INTLBaseParams("seq-friends", 203, "Discord", ""), 0, 20, false);
        INTLFriendResult friends = (INTLFriendResult) last(202);
        assertEquals("Bearer at", server.takeRequest(5, TimeUnit.SECONDS).getHeader("Authorization"));
        assertEquals("81", friends.friend_info_list_.get(0).openid_);
        assertEquals("kim", friends.friend_info_list_.get(0).user_name_);
    }

    @Test
    public void aQueryAfterAVKSignInNeedsDiscordAndALaterQueryAfterADiscordSignInAnswers() throws Exception {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        MainActivity main = startMain("VK_APP_ID = 51\nDISCORD_APP_ID = 123\nDISCORD_API_URL = " + server.url("/api")).get();
        INTLSDK.Auth.login("VK", "", "");
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("access_token", "vktoken").putExtra("user_id", "7"));
        assertEquals(19, ((INTLAuthPluginResult) last(106)).channelid_);
        FriendInterface discord = (FriendInterface) INTLSDK.getPlugin("FRIEND", "Discord");
        discord.queryFriends(new INTLBaseParams("seq-q1", 203, "Discord", ""), 0, 20, false);
        assertEquals(10, last(202).ret_code_);

        signIn();
        results.clear();
        server.enqueue(new MockResponse().setBody("[{\"type\":1,\"user\":{\"id\":\"82\",\"username\":\"lee\"}}]"));
        discord.queryFriends(new INTLBaseParams("seq-q2", 203, "Discord", ""), 0, 20, false);
        assertEquals("82", ((INTLFriendResult) last(202)).friend_info_list_.get(0).openid_);
    }

    @Test
    public void withoutSignInTheQueryFailsToItsOwnObserverAndOtherShareTypesAreNotSupported() throws Exception {
        FriendInterface discord = discord();
        discord.queryFriends(new INTLBaseParams("seq-q", 203, "Discord", ""), 0, 20, false);
        assertEquals(10, last(202).ret_code_);
        assertEquals("no friend result goes to the share observer", 1,
                results.stream().filter(r -> (int) r[0] != 105).count());

        signIn();
        INTLFriendReqInfo link = new INTLFriendReqInfo();
        link.type_ = 10001;
        discord.share(new INTLBaseParams("seq-s", 201, "Discord", ""), link);
        assertEquals(7, last(201).ret_code_);
    }
}
