package com.fenvitix.auth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fenvitix.IntlTestSupport;
import com.fenvitix.api.INTLSDK;
import com.fenvitix.api.auth.INTLAuthPluginResult;
import com.fenvitix.unity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VKAuthTest extends IntlTestSupport {
    private ShadowActivity.IntentForResult signIn(MainActivity main) {
        INTLSDK.Auth.login("VK", "", "");
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(282, started.requestCode);
        return started;
    }

    @Test
    public void signInReportsTheTokenVKComesBackWith() throws Exception {
        MainActivity main = startMain("VK_APP_ID = 51").get();
        ShadowActivity.IntentForResult started = signIn(main);
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("access_token", "vktoken").putExtra("user_id", "7"));

        INTLAuthPluginResult login = (INTLAuthPluginResult) last(106);
        assertEquals(19, login.channelid_);
        assertEquals("{\"token\":\"vktoken\",\"app_id\":\"51\"}", login.plugin_data_);
    }

    @Test
    public void aClosedVKScreenIsACancel() throws Exception {
        MainActivity main = startMain("VK_APP_ID = 51").get();
        shadowOf(main).receiveResult(signIn(main).intent, Activity.RESULT_CANCELED, null);
        assertEquals(2, last(101).ret_code_);
    }

    @Test
    public void scopesGivenInLowerCaseWithSpacesAreAllAskedFor() throws Exception {
        MainActivity main = startMain("VK_APP_ID = 51").get();
        INTLSDK.Auth.login("VK", "offline, email", "");
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(new HashSet<>(List.of("OFFLINE", "EMAIL")),
                new HashSet<>(started.getBundleExtra("vk_auth_params").getStringArrayList("vk_app_scope")));
    }
}
