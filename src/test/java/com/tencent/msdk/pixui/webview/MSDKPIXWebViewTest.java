package com.tencent.msdk.pixui.webview;

import static com.tencent.msdk.pixui.webview.WebViewTestSupport.find;
import static com.tencent.msdk.pixui.webview.WebViewTestSupport.lastUrl;
import static com.tencent.msdk.pixui.webview.WebViewTestSupport.prompt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import com.tencent.msdk.pixui.webview.base.MSDKPIXWebViewListener;
import com.tencent.msdk.pixui.webview.base.MSDKPIXWebViewRet;
import com.tencent.msdk.pixui.webview.base.MSDKWebViewReqInfo;
import com.tencent.msdk.pixui.webview.common.MSDKPlatform;
import com.tencent.msdk.pixui.webview.view.ToolBarWebView;
import com.tencent.msdk.pixui.webview.webview.WebViewIPCActivity;
import com.welvatix.sgameGlobal.R;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MSDKPIXWebViewTest {
    private final List<MSDKPIXWebViewRet> toGame = new ArrayList<>();

    @After
    public void closeAndRelease() {
        MSDKPIXWebView.getInstance().close("end");
        MSDKPlatform.releaseActivity();
    }

    private static MSDKWebViewReqInfo request(String url, String extraJson) {
        MSDKWebViewReqInfo req = new MSDKWebViewReqInfo();
        req.url = url;
        req.extraJson = extraJson;
        return req;
    }

    private static ToolBarWebView shown(Activity game) {
        return find(game.findViewById(android.R.id.content), ToolBarWebView.class);
    }

    private void listen() {
        MSDKPIXWebView.setListener(new MSDKPIXWebViewListener() {
            public void onWebViewResult(MSDKPIXWebViewRet ret) {
                toGame.add(ret);
            }

            public void onWebViewShareReq(MSDKPIXWebViewRet ret) {
                toGame.add(ret);
            }
        });
    }

    @Test
    public void embeddedWebViewOpensAnswersThePageReachesTheGameAndCloses() throws Exception {
        Activity game = WebViewTestSupport.startGame().get();
        listen();
        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        MSDKPIXWebView.getInstance().openUrl(request("http://127.0.0.1/page.html",
                "{\"isEmbedWebView\":true,\"isToolBarEnabled\":true,\"bgColor\":-16711936}"), "seq1", "7");
        ToolBarWebView view = shown(game);
        WebView page = find(view, WebView.class);
        assertEquals("http://127.0.0.1/page.html", lastUrl(page));
        assertTrue(view.findViewById(R.id.msdk_webview_close).isShown());
        assertEquals(Color.GREEN, shadowOf(page).getBackgroundColor());

        assertTrue(prompt(page, "{\"MsdkMethod\":\"getNetworkType\",\"ParamKey\":\"\",\"Callback\":\"onNet\"}"));
        assertEquals("javascript:onNet('1')", lastUrl(page));
        assertFalse(prompt(page, "{\"other\":1}"));

        prompt(page, "{\"ITOPMethod\":\"jsCallNative\",\"ParamKey\":\"buy\"}");
        Intent ipc = shadowOf(game).getNextStartedActivity();
        Robolectric.buildActivity(WebViewIPCActivity.class, ipc).setup();
        assertEquals(1, toGame.size());
        assertEquals(101, toGame.get(0).msgType);
        assertEquals("buy", new JSONObject(toGame.get(0).msgJsonData).getString("ParamKey"));
        assertEquals(7, new JSONObject(toGame.get(0).extraJson).getInt("MSDK_KEY_OBSERVER_ID"));

        MSDKPIXWebView.getInstance().setPosition("seq2", "{\"x\":10,\"y\":20,\"width\":600,\"height\":400}");
        FrameLayout.LayoutParams at = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertEquals(10, at.leftMargin);
        assertEquals(20, at.topMargin);
        assertEquals(600, at.width);
        assertEquals(400, at.height);
        MSDKPIXWebView.getInstance().setVisibility("seq3", false);
        assertEquals(View.GONE, view.getVisibility());

        prompt(page, "{\"MsdkMethod\":\"closeWebView\",\"Callback\":\"onClosed\"}");
        assertEquals("javascript:onClosed('')", lastUrl(page));
        assertNull(view.getParent());
        assertTrue(shadowOf(page).wasDestroyCalled());
    }

    @Test
    public void fullScreenWebViewTakesCallsFromTheGameAndClosesFromItsToolBar() {
        WebViewTestSupport.startGame();
        MSDKWebViewReqInfo req = request("http://127.0.0.1/full.html", "");
        req.isFullScreen = true;
        MSDKPIXWebView.getInstance().openUrl(req, "seq1", "3");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ToolBarWebView view = find(dialog.getWindow().getDecorView(), ToolBarWebView.class);
        WebView page = find(view, WebView.class);
        assertEquals("http://127.0.0.1/full.html", lastUrl(page));

        MSDKPIXWebView.getInstance().callJS("seq2", "{\"score\":3}");
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:msdkCall('{\"score\":3}')", lastUrl(page));
        // quotes, backslashes and line breaks in the text stay inside the script's string
        MSDKPIXWebView.getInstance().callJS("seq3", "{\"name\":\"O'Neil\\\\\n\"}");
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:msdkCall('{\"name\":\"O\\'Neil\\\\\\\\\\n\"}')", lastUrl(page));

        view.findViewById(R.id.msdk_webview_refresh).performClick();
        assertEquals(1, shadowOf(page).getReloadInvocations());
        view.findViewById(R.id.msdk_webview_close).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(shadowOf(page).wasDestroyCalled());
    }

    @Test
    public void sameEmbeddedViewOpenedTwiceStaysOneViewWithTheNewPage() {
        Activity game = WebViewTestSupport.startGame().get();
        MSDKPIXWebView.getInstance().openUrl(request("http://127.0.0.1/a.html", "{\"isEmbedWebView\":true}"), "1", "7");
        ToolBarWebView first = shown(game);
        assertFalse(first.findViewById(R.id.msdk_webview_close).isShown());
        MSDKPIXWebView.getInstance().openUrl(request("http://127.0.0.1/b.html", "{\"isEmbedWebView\":true}"), "2", "7");

        ViewGroup content = game.findViewById(android.R.id.content);
        int views = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            views += content.getChildAt(i) instanceof ToolBarWebView ? 1 : 0;
        }
        assertEquals(1, views);
        assertSame(first, shown(game));
        assertEquals("http://127.0.0.1/b.html", lastUrl(find(first, WebView.class)));
    }

    @Test
    public void longPressOnAnImageSavesItToTheAlbum() throws Exception {
        Activity game = WebViewTestSupport.startGame().get();
        Bitmap image = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody(new Buffer().write(png.toByteArray())));
            server.start(InetAddress.getByName("127.0.0.1"), 0);
            String url = "http://127.0.0.1:" + server.getPort() + "/img/pic.png";
            MSDKPIXWebView.getInstance().openUrl(request("http://127.0.0.1/a.html", "{\"isEmbedWebView\":true}"), "1", "7");
            WebView page = find(shown(game), WebView.class);
            shadowOf(page).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, url));

            assertTrue(shadowOf(page).getOnLongClickListener().onLongClick(page));
            AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Save this photo?", shadowOf(ask).getMessage());
            ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();

            File saved = new File(Environment.getExternalStorageDirectory(), game.getPackageName() + "/pic.png");
            Intent scan = null;
            for (int i = 0; i < 100 && scan == null; i++) {
                Thread.sleep(50);
                for (Intent sent : shadowOf(game.getApplication()).getBroadcastIntents()) {
                    scan = Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(sent.getAction()) ? sent : scan;
                }
            }
            assertNotNull(scan);
            assertEquals(Uri.fromFile(saved), scan.getData());
            assertTrue(saved.length() > 0);
            assertEquals("/img/pic.png", server.takeRequest(1, TimeUnit.SECONDS).getPath());
        }
    }
}
