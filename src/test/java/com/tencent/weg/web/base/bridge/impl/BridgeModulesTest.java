package com.tencent.weg.web.base.bridge.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.tencent.weg.web.api.component.event.WebEventManager;
import com.tencent.weg.web.api.event.WebPerformanceDataReadyEvent;
import com.tencent.weg.web.base.WebTestBase;
import com.tencent.weg.web.game.bridge.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;

/**
 * The bridge modules answer the page through window.wegWeb.handleNativeCallback.
 */
public class BridgeModulesTest extends WebTestBase {
    private final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void deviceModuleReportsTheSystemAndActsOnTheDevice() throws Exception {
        openPage("{\"url\":\"" + URL + "\"}");
        JSONObject info = call("getSystemInfo", "{}");
        assertTrue(info.getBoolean("succeed"));
        assertEquals("Android", info.getJSONObject("data").getString("platform"));
        assertEquals(WEGWebSDKVersion(), info.getJSONObject("data").getString("sdkVersionName"));
        assertEquals(0, call("getSafeAreaInsets", "{}").getJSONObject("data").getInt("top"));

        assertTrue(call("requestScreenOrientation", "{\"orientation\":2}").getBoolean("succeed"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());
        assertEquals(1, call("getScreenOrientation", "{}").getJSONObject("data").getInt("orientation"));
        // a required parameter that the page left out is refused
        assertFalse(call("requestScreenOrientation", "{}").getBoolean("succeed"));

        call("showToast", "{\"text\":\"hi\"}");
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
        call("vibrate", "{\"duration\":120}");
        assertEquals(120, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
        call("copyText", "{\"text\":\"copied\"}");
        assertEquals("copied", app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());

        send("call", "chooseMedia", "{\"type\":1}");
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals("video/*", pick.intent.getType());
        shadowOf(page).receiveResult(pick.intent, android.app.Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/v/1")));
        idle();
        String answer = shadowOf(engine).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("content:\\/\\/media\\/v\\/1"));
    }

    private static String WEGWebSDKVersion() {
        return com.tencent.weg.web.base.WEGWebSDK.getSDKVersion();
    }

    @Test
    public void networkAndLocationModulesAnswerWhenPermitted() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        openPage("{\"url\":\"" + URL + "\"}");
        assertEquals("WIFI", call("getNetworkType", "{}").getJSONObject("data").getString("networkType"));
        assertTrue(call("isNetworkConnected", "{}").getJSONObject("data").getBoolean("isNetworkConnected"));

        LocationManager locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        send("call", "getLocation", "{}");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.5);
        fix.setLongitude(113.9);
        shadowOf(locationManager).simulateLocation(fix);
        idle();
        String answer = shadowOf(engine).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("\"latitude\":22.5") && answer.contains("\"succeed\":true"));

        // no fix within 10 s: the page gets a timeout
        send("call", "getLocation", "{}");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(shadowOf(engine).getLastEvaluatedJavascript().contains("get location timeout"));
    }

    @Test
    public void storageModuleKeepsValuesInTheSdkPreferences() throws Exception {
        openPage("{\"url\":\"" + URL + "\"}");
        call("putString", "{\"key\":\"name\",\"value\":\"wegweb\"}");
        call("putNumber", "{\"key\":\"n\",\"value\":2.5}");
        assertEquals("wegweb", call("getString", "{\"key\":\"name\"}").getJSONObject("data").getString("value"));
        assertEquals(2.5, call("getNumber", "{\"key\":\"n\"}").getJSONObject("data").getDouble("value"), 0);
        assertEquals(7, call("getNumber", "{\"key\":\"none\",\"defaultValue\":7}").getJSONObject("data").getDouble("value"), 0);
        call("removeStorageByKey", "{\"key\":\"name\"}");
        assertEquals("", call("getString", "{\"key\":\"name\"}").getJSONObject("data").getString("value"));
    }

    @Test
    public void uiModuleControlsTheTitleBarAndItsMenus() throws Exception {
        openPage("{\"url\":\"" + URL + "\",\"barStyle\":0}");
        call("setTitle", "{\"title\":\"Shop\"}");
        assertEquals("Shop", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());

        int menuId = call("addOptionMenu", "{\"text\":\"Help\",\"clickScript\":\"help()\"}").getJSONObject("data").getInt("menuId");
        ViewGroup menus = page.findViewById(R.id.option_menu_list);
        assertEquals(1, menus.getChildCount());
        menus.getChildAt(0).performClick();
        idle();
        assertEquals("help()", shadowOf(engine).getLastEvaluatedJavascript());
        call("removeOptionMenu", "{\"menuId\":" + menuId + "}");
        assertEquals(0, menus.getChildCount());

        call("hideTitleBar", "{}");
        assertFalse(page.findViewById(R.id.title_bar_root).isShown());
        assertFalse(call("setTitleBarBackground", "{\"background\":\"nocolor\"}").getBoolean("succeed"));
        // floating-only methods are refused on a page
        assertFalse(call("setWebViewSize", "{\"width\":1,\"height\":1}").getBoolean("succeed"));
    }

    @Test
    public void webAbilityModuleListsBridgesOpensSchemesAndClosesThePage() throws Exception {
        openPage("{\"url\":\"" + URL + "\"}");
        String bridges = call("getAvailableBridge", "{}").getJSONObject("data").getJSONArray("availableBridges").toString();
        assertTrue(bridges.contains("\"getSystemInfo\"") && bridges.contains("\"closePage\""));
        assertFalse(bridges.contains("reportPerformance") || bridges.contains("removeWeb"));
        assertFalse(call("noSuchMethod", "{}").getBoolean("succeed"));

        assertTrue(call("openScheme", "{\"scheme\":\"https://example.com/a\"}").getJSONObject("data").getBoolean("result"));
        assertEquals(Uri.parse("https://example.com/a"), shadowOf(app).getNextStartedActivity().getData());

        call("goBack", "{}");
        assertTrue(page.isFinishing());
    }

    @Test
    public void performanceModuleComputesThePageTimingOnce() throws Exception {
        HashMap<String, Object> reported = new HashMap<>();
        WebEventManager.registerGlobalEvent(WebPerformanceDataReadyEvent.class, (WebPerformanceDataReadyEvent) (view, data) -> reported.putAll(data));
        openPage("{\"url\":\"" + URL + "\"}");
        shadowOf(engine).getWebViewClient().onPageStarted(engine, URL, null);
        // the script did not report within 5 s: it is asked to
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("window.wegWeb&&window.wegWeb.reportPerformance()", shadowOf(engine).getLastEvaluatedJavascript());

        call("reportPerformance", "{\"data\":{\"navigationStart\":1000,\"domInteractive\":1300,\"domComplete\":1500,\"loadEventEnd\":1800}}");
        assertEquals(800L, reported.get("h5_load_cost"));
        assertEquals(200L, reported.get("h5_page_render_cost"));
        assertTrue(web.getValueStore().get("performance_ready", Boolean.class, false));
    }

    @Test
    public void aPermissionTheUserDeniesIsAnErrorForThePage() throws Exception {
        openPage("{\"url\":\"" + URL + "\"}");
        send("call", "getNetworkType", "{}");
        ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        Intent denied = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.READ_PHONE_STATE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(page).receiveResult(request.intent, android.app.Activity.RESULT_OK, denied);
        idle();
        String answer = shadowOf(engine).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("on permission denied") && answer.contains("\"succeed\":false"));
    }

    @Test
    public void aPermissionDialogThatIsInterruptedIsNoGrant() throws Exception {
        openPage("{\"url\":\"" + URL + "\"}");
        send("call", "getNetworkType", "{}");
        ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        // the system answers an interrupted request with no permissions and no results
        shadowOf(page).receiveResult(request.intent, android.app.Activity.RESULT_CANCELED, null);
        idle();
        String answer = shadowOf(engine).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("on permission denied") && answer.contains("\"succeed\":false"));
    }
}
