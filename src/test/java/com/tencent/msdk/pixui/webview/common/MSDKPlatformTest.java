package com.tencent.msdk.pixui.webview.common;

import static com.tencent.msdk.pixui.webview.WebViewTestSupport.find;
import static com.tencent.msdk.pixui.webview.WebViewTestSupport.lastUrl;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import com.tencent.msdk.pixui.webview.MSDKPIXWebView;
import com.tencent.msdk.pixui.webview.WebViewTestSupport;
import com.tencent.msdk.pixui.webview.base.MSDKWebViewReqInfo;
import java.util.Arrays;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MSDKPlatformTest {
    @After
    public void release() {
        MSDKPIXWebView.getInstance().close("end");
        MSDKPlatform.releaseActivity();
    }

    private static Object cached(String key, JSMessageDefine.LifeCycleMethod method) {
        return MSDKPIXLifeCycleManager.getParameterObject(key, method.getValue());
    }

    @Test
    public void gameActivityIsCapturedAndItsResultsIntentsAndPermissionsHandedOn() {
        ActivityController<WebViewTestSupport.GameActivity> controller = WebViewTestSupport.startGame();
        Activity game = controller.get();
        MSDKPlatform.registerMSDKLifeCycle(game); // ZalvetraEx.onResume
        assertSame(game, MSDKPlatform.getActivity());
        assertSame(game.getIntent(), cached("intent", JSMessageDefine.LifeCycleMethod.onCreate));

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("game://open"));
        MSDKPlatform.onNewIntent(link);
        assertSame(link, cached("intent", JSMessageDefine.LifeCycleMethod.onNewIntent));
        assertSame(link, cached("intent", JSMessageDefine.LifeCycleMethod.onReceiveIntent));
        MSDKPlatform.onRequestPermissionsResult(9, new String[] {"android.permission.CAMERA"}, new int[] {-1});
        assertEquals(9, MSDKPIXLifeCycleManager.getParameterLong("requestCode", 3));
        assertEquals(Arrays.asList("android.permission.CAMERA"), cached("permissions", JSMessageDefine.LifeCycleMethod.onRequestPermissionsResult));
        assertEquals(Arrays.asList(-1), cached("grantResults", JSMessageDefine.LifeCycleMethod.onRequestPermissionsResult));

        MSDKWebViewReqInfo req = new MSDKWebViewReqInfo();
        req.url = "http://127.0.0.1/upload.html";
        req.extraJson = "{\"isEmbedWebView\":true}";
        MSDKPIXWebView.getInstance().openUrl(req, "seq", "1");
        WebView page = find(game.findViewById(android.R.id.content), WebView.class);

        controller.pause().stop();
        assertSame(game, cached("activity", JSMessageDefine.LifeCycleMethod.onActivityPaused));
        assertTrue(shadowOf(page).wasOnPauseCalled());
        assertEquals("javascript:OnEnterBackground('')", lastUrl(page));
        controller.restart().resume();
        assertEquals("javascript:OnEnterForeground('')", lastUrl(page));

        Uri[][] picked = new Uri[1][];
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, uris -> picked[0] = uris, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[] {"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        });
        ShadowActivity.IntentForResult pick = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/5");
        MSDKPlatform.onActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(pick.requestCode, MSDKPIXLifeCycleManager.getParameterLong("requestCode", 5));
        assertArrayEquals(new Uri[] {photo}, picked[0]);

        MSDKPlatform.releaseActivity(); // ZalvetraEx.onDestroy
        assertNull(MSDKPlatform.getActivity());
    }

    @Test
    public void aParameterAlreadyReadIsZero() {
        MSDKPlatform.registerMSDKLifeCycle(WebViewTestSupport.startGame().get());
        MSDKPlatform.onRequestPermissionsResult(9, new String[] {"android.permission.CAMERA"}, new int[] {0});
        assertEquals(9, MSDKPIXLifeCycleManager.getParameterLong("requestCode", 3));
        assertEquals(0, MSDKPIXLifeCycleManager.getParameterLong("requestCode", 3));
    }
}
