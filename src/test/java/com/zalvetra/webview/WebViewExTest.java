package com.zalvetra.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Web overlay the engine opens over the game (job 5). */
@RunWith(RobolectricTestRunner.class)
public class WebViewExTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        new UnityPlayer(activity); // the engine's player view makes the game activity current
    }

    @After
    public void tearDown() {
        WebViewEx.ForceCloseWebUI();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean sent(String method, String message) {
        for (String[] m : UnityPlayer.sentMessages()) {
            if (m[1].equals(method) && m[2].equals(message)) return true;
        }
        return false;
    }

    private WebView open(String url) {
        WebViewEx.OpenWebEx(url, 10, 20, 300, 200);
        idle();
        return WebViewEx.getInstance().GetCurWebView();
    }

    @Test
    public void openShowsPageOverGameAndBridgeRepliesToPage() throws Exception {
        WebView web = open("zalvetra://127.0.0.1/notice.html");
        assertEquals("https://127.0.0.1/notice.html", shadowOf(web).getLastLoadedUrl());

        ZalvetraWebViewClient client = (ZalvetraWebViewClient) shadowOf(web).getWebViewClient();
        client.onPageFinished(web, "https://127.0.0.1/notice.html");
        assertSame(activity.getWindow().getDecorView(), web.getParent());
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) web.getLayoutParams();
        assertEquals(Arrays.asList(10, 20, 300, 200), Arrays.asList(lp.leftMargin, lp.topMargin, lp.width, lp.height));
        for (int i = 0; i < 100 && web.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50); // the overlay shows 40 ms after the page finished
            idle();
        }
        assertEquals(View.VISIBLE, web.getVisibility());
        assertTrue(sent("JaveToCSharp", "ZalvetraWebLoadingFinish_1"));

        // the page calls the bridge; the engine answers through WebViewEx.GetUserInfo
        assertFalse(client.shouldOverrideUrlLoading(web, "uniwebview://webview?funcname=GetUserInfo&callback=onUser"));
        assertTrue(sent("JaveToCSharp", "GetUserInfo_"));
        WebViewEx.GetUserInfo("token-1");
        idle();
        assertEquals("javascript:onUser(\"token-1\")", shadowOf(web).getLastLoadedUrl());

        client.shouldOverrideUrlLoading(web, "uniwebview://webview?funcname=SetRedPoint&args=%7B%22n%22%3A3%7D");
        assertTrue(sent("JaveToCSharp", "SetRedPoint_{\"n\":3}"));
        assertTrue(client.shouldOverrideUrlLoading(web, "zalvetra://127.0.0.1/next.html"));

        WebViewEx.CloseWeb();
        idle();
        assertEquals(View.INVISIBLE, web.getVisibility());
    }

    @Test
    public void slowPageReportsTimeoutAndFinishAsLate() throws Exception {
        WebViewEx.getInstance().m_TimeoutTime = 100;
        try {
            WebView web = open("https://127.0.0.1/slow.html");
            // the timer thread compares the (Robolectric) clock with the start time
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(300);
            idle();
            assertTrue(sent("JaveToCSharp", "ZalvetraWebLoadingProgrees_0"));
            ((ZalvetraWebViewClient) shadowOf(web).getWebViewClient()).onPageFinished(web, "https://127.0.0.1/slow.html");
            assertTrue(sent("JaveToCSharp", "ZalvetraWebLoadingFinish_0"));
        } finally {
            WebViewEx.getInstance().m_TimeoutTime = 3500;
        }
    }

    @Test
    public void offlineCacheServesFileOnlyWhenMd5Matches() throws Exception {
        ZalvetraWebViewClient client = new ZalvetraWebViewClient();
        File file = new File(ZalvetraWebViewClient.GetSingleCacheResPath("notice", "/js/a.js"));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("var a=1;".getBytes(StandardCharsets.UTF_8));
        }
        String json = "{\"httpCacheList\":[{\"name\":\"notice\",\"httpPrefix\":\"zalvetra://cdn.invalid/notice\"}]}";
        ZalvetraWebViewClient.CacheAllConfigs("/js/a.js\t" + Utility.getFileMD5(file).toUpperCase(), json);

        WebResourceResponse hit = client.shouldInterceptRequest((WebView) null, "https://cdn.invalid/notice/js/a.js?v=2");
        assertNotNull(hit);
        assertEquals("var a=1;", new String(hit.getData().readAllBytes(), StandardCharsets.UTF_8));

        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("changed".getBytes(StandardCharsets.UTF_8));
        }
        assertNull(client.shouldInterceptRequest((WebView) null, "https://cdn.invalid/notice/js/a.js"));
        assertNull(client.shouldInterceptRequest((WebView) null, "https://other.invalid/js/a.js"));
    }

    /** The media store, as far as the screenshot listener reads it: one newly added screenshot. */
    public static class MediaStoreProvider extends ContentProvider {
        static String path = "/sdcard/Pictures/Screenshots/shot1.png";

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_data", "datetaken", "date_added", "width", "height"});
            long now = System.currentTimeMillis();
            cursor.addRow(new Object[] {path, now, now / 1000, 1280, 720});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void screenshotListenerForwardsNewScreenshotToEngine() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        WebViewEx.startScreenShotListen();
        idle();
        activity.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        idle();
        assertTrue(sent("CallCapture", MediaStoreProvider.path));
        WebViewEx.stopScreenShotListen();
        idle();
    }
}
