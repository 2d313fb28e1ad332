package com.fenvitix.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.fenvitix.IntlTestSupport;
import com.fenvitix.QQLifeCycleObserver;
import com.fenvitix.SchemeActivity;
import com.fenvitix.TikTokLifeCycleObserver;
import com.fenvitix.VKLifeCycleObserver;
import com.fenvitix.api.auth.INTLAuthPluginResult;
import com.fenvitix.api.tool.INTLTools;
import com.fenvitix.auth.WeChatAuth;
import com.fenvitix.core.interfaces.IActivityEventHandler;
import com.fenvitix.unity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class INTLSDKTest extends IntlTestSupport {
    private final List<String> events = new ArrayList<>();

    private IActivityEventHandler recorder(String name) {
        return new IActivityEventHandler() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                events.add(name + " result " + requestCode);
            }

            @Override
            public void onNewIntent(Intent intent) {
                events.add(name + " intent " + intent.getAction());
            }

            @Override
            public void onDestroy() {
                events.add(name + " destroy");
            }
        };
    }

    @After
    public void clearQueues() {
        VKLifeCycleObserver.mActivityMessageQueue.clear();
        TikTokLifeCycleObserver.mActivityMessageQueue.clear();
        QQLifeCycleObserver.mQQMessageQueue.clear();
    }

    @Test
    public void initializeCreatesTheConfiguredPluginsAndForwardsTheHostsEvents() throws Exception {
        ActivityController<MainActivity> main = startMain("");
        assertTrue(INTLSDK.getPlugin("AUTH", "WeChat") instanceof WeChatAuth);
        assertTrue(INTLSDK.getPlugin("LIFECYCLE", "VK") instanceof VKLifeCycleObserver);
        VKLifeCycleObserver.mActivityMessageQueue.put(1, recorder("vk"));
        TikTokLifeCycleObserver.mActivityMessageQueue.put(1, recorder("tiktok"));
        QQLifeCycleObserver.mQQMessageQueue.put(1, recorder("qq"));

        main.get().onActivityResult(282, Activity.RESULT_OK, null);
        main.newIntent(new Intent("some.ACTION"));
        main.destroy();

        assertEquals("[qq result 282, vk result 282, tiktok result 282, vk intent some.ACTION, tiktok intent some.ACTION, "
                + "qq destroy, vk destroy, tiktok destroy]", events.toString());
    }

    @Test
    public void aTikTokHandlerGetsTheIntentOfTheRecreatedMainActivity() throws Exception {
        startMain("");
        TikTokLifeCycleObserver.mActivityMessageQueue.put(1, recorder("tiktok"));
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).setAction("tiktok.AUTH"))
                .setup();
        assertEquals("[tiktok intent tiktok.AUTH]", events.toString());
    }

    @Test
    public void signInThroughAChannelWithoutPluginReportsIt() throws Exception {
        startMain("");
        String seq = INTLSDK.Auth.login("NoSuchChannel", "", "");
        assertEquals(9, last(101).ret_code_);
        assertEquals(seq, results.get(results.size() - 1)[2]);
    }

    @Test
    public void cloudSignInUriGoesThroughSchemeActivityAndTheDeeplinkToTheWakeupLogin() throws Exception {
        ActivityController<MainActivity> main = startMain("");
        Uri uri = Uri.parse("sgameglobal://login?platform=qq_m&openid=o1&atoken=a1&ptoken=p1");
        Robolectric.buildActivity(SchemeActivity.class, new Intent(app, SchemeActivity.class).setData(uri)).create();

        Intent handedOn = nextStarted();
        assertEquals(MainActivity.class.getName(), handedOn.getComponent().getClassName());
        assertEquals(uri, handedOn.getData());
        main.newIntent(handedOn);

        INTLAuthPluginResult login = (INTLAuthPluginResult) last(109);
        assertEquals("o1", login.channel_openid_);
        assertEquals("{\"openid\":\"o1\",\"access_token\":\"a1\",\"pay_token\":\"p1\"}", login.plugin_data_);
    }

    @Test
    public void invokeMethodCallsTheNamedMethodOnANewInstance() throws Exception {
        startMain("");
        INTLTools.invokeMethod("com.fenvitix.QQLifeCycleObserver", "notifyReceiveIntent",
                new Intent().putExtra("platform", "qq_m").putExtra("openid", "o2").putExtra("atoken", "a")
                        .putExtra("ptoken", "p"));
        assertEquals("o2", ((INTLAuthPluginResult) last(109)).channel_openid_);

        results.clear();
        INTLTools.invokeMethod("com.fenvitix.NoSuchClass", "handleShareResponse", new Intent());
        INTLTools.invokeMethod("com.fenvitix.QQLifeCycleObserver", "noSuchMethod", new Intent());
        assertTrue(results.isEmpty());
    }
}
