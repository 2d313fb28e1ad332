package com.fenvitix.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.fenvitix.IntlTestSupport;
import com.fenvitix.WeChatAgentActivity;
import com.fenvitix.api.INTLSDK;
import com.fenvitix.api.auth.INTLAuthPluginResult;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeChatAuthTest extends IntlTestSupport {
    @Before
    public void freshWeChatApi() {
        WeChatAgentActivity.mWXApi = null;
        install("com.tencent.mm");
    }

    /** WeChat's answer, as it comes back to the callback page. */
    private WeChatAgentActivity answer(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.openId = "oid";
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        return Robolectric.buildActivity(WeChatAgentActivity.class, new Intent().putExtras(extras)).create().get();
    }

    @Test
    public void signInSendsTheRequestToWeChatAndReportsTheCodeOfItsAnswer() throws Exception {
        startMain("WECHAT_APP_ID = wx123");
        String seq = INTLSDK.Auth.login("WeChat", "snsapi_base", "");

        Intent request = nextStarted();
        assertEquals("com.tencent.mm", request.getPackage());
        assertEquals("wx123", request.getStringExtra("_wxapi_app_id"));
        assertEquals("snsapi_base,snsapi_userinfo,snsapi_friend,snsapi_message",
                request.getStringExtra("_wxapi_sendauth_req_scope"));

        assertTrue(answer(BaseResp.ErrCode.ERR_OK, "abc").isFinishing());
        INTLAuthPluginResult login = (INTLAuthPluginResult) last(106);
        assertEquals(seq, results.get(0)[2]);
        assertEquals("{\"code\":\"abc\"}", login.plugin_data_);
        assertEquals("oid", login.channel_openid_);
        assertEquals(1, login.channelid_);
        assertEquals("abc", INTLSDK.Auth.getAuthResult().token_);

        INTLSDK.Auth.logout("WeChat");
        assertEquals(0, last(105).ret_code_);
        assertEquals(10, INTLSDK.Auth.getAuthResult().ret_code_);
    }

    @Test
    public void anAnswerWithoutPendingSignInWakesTheGameWithIt() throws Exception {
        startMain("WECHAT_APP_ID = wx123");
        WeChatAgentActivity.mWeChatMessagesQueue.clear();
        assertTrue(answer(BaseResp.ErrCode.ERR_OK, "abc").isFinishing());

        Intent wakeup = nextStarted();
        assertEquals(com.fenvitix.unity.MainActivity.class.getName(), wakeup.getComponent().getClassName());
        assertEquals("WeChat", wakeup.getStringExtra("platform"));
        assertEquals("oid", wakeup.getStringExtra("openid"));
        assertEquals("{\"code\":\"abc\"}", wakeup.getStringExtra("pluginData"));
    }

    @Test
    public void cancelAndDenialAreReportedAsSuch() throws Exception {
        startMain("WECHAT_APP_ID = wx123");
        INTLSDK.Auth.login("WeChat", "", "");
        answer(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertEquals(2, last(101).ret_code_);
        INTLSDK.Auth.login("WeChat", "", "");
        answer(BaseResp.ErrCode.ERR_AUTH_DENIED, null);
        assertEquals(26, last(101).ret_code_);
    }

    @Test
    public void withoutAppIdSignInReportsItAndTheCallbackPageJustCloses() throws Exception {
        startMain("WECHAT_APP_ID =");
        INTLSDK.Auth.login("WeChat", "", "");
        assertEquals(17, last(101).ret_code_);
        assertNull(nextStarted());

        results.clear();
        assertTrue(answer(BaseResp.ErrCode.ERR_OK, "abc").isFinishing());
        assertTrue(results.isEmpty());
    }

    @Test
    public void withoutWeChatInstalledSignInReportsIt() throws Exception {
        startMain("WECHAT_APP_ID = wx123");
        shadowOf(app.getPackageManager()).removePackage("com.tencent.mm");
        INTLSDK.Auth.login("WeChat", "", "");
        assertEquals(15, last(101).ret_code_);
    }
}
