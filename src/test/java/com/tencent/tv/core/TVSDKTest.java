package com.tencent.tv.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import com.tencent.tv.core.web.TVJSReceiver;
import com.tencent.tv.core.web.TVWebView;
import com.unity3d.player.UnityPlayer;
import java.util.concurrent.TimeUnit;
import java.util.List;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TVSDKTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        assertEquals(0, TVSDK.initSDK("{\"gameCallObjName\":\"G\",\"gameCallObjMethod\":\"M\",\"webCachePollLimit\":2}"));
    }

    private static long web(String method, String data) {
        return TVSDK.sendCommand("{\"module\":\"tvWebHelper\",\"method\":\"" + method + "\",\"data\":" + data + "}");
    }

    private ViewGroup decor() {
        return (ViewGroup) activity.getWindow().getDecorView();
    }

    private static WebView systemWebView(TVWebView view) {
        return (WebView) ((ViewGroup) view.getChildAt(0)).getChildAt(0);
    }

    private static JSONObject lastUnityMessage(String object, String method) throws Exception {
        List<String[]> sent = UnityPlayer.sentMessages();
        String[] last = sent.get(sent.size() - 1);
        assertEquals(object, last[0]);
        assertEquals(method, last[1]);
        return new JSONObject(last[2]);
    }

    @Test
    public void opensPagePassesJsCallsBothWaysAndCloses() throws Exception {
        assertEquals(0, web("OpenWeb", "{\"tag\":\"a\",\"url\":\"http://127.0.0.1/tv.html\",\"showClose\":1}"));
        TVWebView view = decor().findViewWithTag("TvWeb_a");
        assertEquals(View.VISIBLE, view.getVisibility());
        WebView page = systemWebView(view);
        assertEquals("http://127.0.0.1/tv.html", shadowOf(page).getLastLoadedUrl());

        // the page calls the receiver; Unity gets the call with the view's tag
        TVJSReceiver receiver = (TVJSReceiver) shadowOf(page).getJavascriptInterface("GameTv");
        assertSame(receiver, shadowOf(page).getJavascriptInterface("TGAJSReceiver"));
        receiver.sendToUnity("{\"score\":3}");
        JSONObject message = lastUnityMessage("G", "M");
        assertEquals("tvWebHelper", message.getString("module"));
        assertEquals("JsToUnity", message.getString("method"));
        assertEquals(3, message.getJSONObject("data").getInt("score"));
        assertEquals("a", message.getJSONObject("data").getString("tag"));

        // Unity answers the page
        assertEquals(0, web("SendToJs", "{\"tag\":\"a\",\"toJsMethod\":\"onScore\",\"toJsParams\":{\"0\":1,\"1\":\"'x'\"}}"));
        assertEquals("javascript:onScore(1,'x')", shadowOf(page).getLastLoadedUrl());

        // the close button tells Unity; Unity closes into the cache and reopens the same page
        view.getChildAt(1).performClick();
        assertEquals("WebClosed", lastUnityMessage("G", "M").getString("method"));
        assertEquals(0, web("CloseWeb", "{\"tag\":\"a\",\"needAddCache\":1}"));
        assertNull(decor().findViewWithTag("TvWeb_a"));
        assertEquals(0, web("OpenWeb", "{\"tag\":\"a\",\"url\":\"http://127.0.0.1/other.html\"}"));
        assertSame(view, decor().findViewWithTag("TvWeb_a"));
        assertEquals("javascript:onScore(1,'x')", shadowOf(page).getLastLoadedUrl());

        assertEquals(0, TVSDK.releaseSDK());
        assertNull(decor().findViewWithTag("TvWeb_a"));
    }

    @Test
    public void openingAnOpenTagAgainMovesItAndTakesTheNewUnityParams() throws Exception {
        assertEquals(0, web("OpenWeb", "{\"tag\":\"m\",\"url\":\"http://127.0.0.1/tv.html\"}"));
        TVWebView view = decor().findViewWithTag("TvWeb_m");
        assertEquals(0, web("OpenWeb", "{\"tag\":\"m\",\"width\":300,\"height\":200,\"left\":10,\"top\":20,"
                + "\"gameCallObjName\":\"H\",\"gameCallObjMethod\":\"N\"}"));
        assertSame(view, decor().findViewWithTag("TvWeb_m"));
        ViewGroup.MarginLayoutParams frame = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        assertEquals(300, frame.width);
        assertEquals(20, frame.topMargin);
        ((TVJSReceiver) shadowOf(systemWebView(view)).getJavascriptInterface("GameTv")).sendToUnity("{}");
        assertEquals("m", lastUnityMessage("H", "N").getJSONObject("data").getString("tag"));
    }

    @Test
    public void aLinkToTheSameSiteKeepsTheBridgeAfterUnityCallsThePage() {
        assertEquals(0, web("OpenWeb", "{\"tag\":\"b\",\"url\":\"http://127.0.0.1/tv.html\"}"));
        WebView page = systemWebView(decor().findViewWithTag("TvWeb_b"));
        assertEquals(0, web("SendToJs", "{\"tag\":\"b\",\"toJsMethod\":\"onScore\",\"toJsParams\":{\"0\":1}}"));
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://127.0.0.1/next.html");
        assertTrue(shadowOf(page).getJavascriptInterface("GameTv") instanceof TVJSReceiver);
    }

    @Test
    public void calendarPermissionIsCheckedAndAskedForThroughTheSettings() {
        assertEquals(7, TVSDK.calendarEvent("checkCalendarPermission", null));
        assertEquals(7, TVSDK.calendarEvent("AddCalendar", "{\"title\":\"match\",\"matchTime\":\"1700000000000\"}"));
        assertEquals(0, TVSDK.calendarEvent("openCalendarPermissionSetting", null));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR);
        assertEquals(0, TVSDK.calendarEvent("checkCalendarPermission", null));
        assertEquals(4, TVSDK.calendarEvent("NoSuchType", null));
    }

    @Test
    public void setsVolumeWithOverlayAndReportsIt() throws Exception {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        assertEquals(0, TVSDK.sendCommand("{\"module\":\"systemSet\",\"method\":\"SetVolume\",\"data\":{\"volume\":50,\"showView\":true}}"));
        ShadowLooper.idleMainLooper();
        assertEquals(50 * max / 100, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(decor().findViewWithTag("tvSystemSetView").isShown());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(decor().findViewWithTag("tvSystemSetView"));

        assertEquals(0, TVSDK.sendCommand("{\"module\":\"systemSet\",\"method\":\"GetVolume\",\"data\":{}}"));
        assertEquals(100 * (50 * max / 100) / max, lastUnityMessage("G", "M").getJSONObject("data").getInt("volume"));
    }

    @Test
    public void commandErrorsHaveTheirCodes() {
        assertEquals(2, TVSDK.sendCommand(""));
        assertEquals(3, TVSDK.sendCommand("{\"module\":\"nothing\"}"));
        assertEquals(4, TVSDK.sendCommand("{\"module\":\"tvWebHelper\",\"data\":{}}"));
        assertEquals(5, TVSDK.sendCommand("{\"module\":\"systemSet\",\"method\":\"GetVolume\"}"));
        UnityPlayer.currentActivity = null;
        assertEquals(6, TVSDK.calendarEvent("checkCalendarPermission", null));
    }
}
