package com.tencent.msdk.pixui.webview.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import androidx.test.core.app.ApplicationProvider;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.ArrayList;
import java.util.List;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The helpers the PixUI native side calls on files and URLs: IT.queryBitmap and CommonTools. */
@RunWith(RobolectricTestRunner.class)
public class NativeHelpersTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private static byte[] png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private File file(String name, byte[] data) throws Exception {
        File file = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    @Test
    public void queryBitmapLoadsFilesAndWebImagesAndRefusesOversizeOnes() throws Exception {
        String small = file("small.png", png(8, 6)).getPath();
        String huge = file("huge.png", png(2600, 2)).getPath();
        List<HashMap<String, Bitmap>> notified = new ArrayList<>();
        String web;
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody(new Buffer().write(png(3, 3))));
            server.start(InetAddress.getByName("127.0.0.1"), 0);
            web = "http://127.0.0.1:" + server.getPort() + "/a.png";

            IT.queryBitmap(new MSDKInnerCallback<HashMap<String, Bitmap>>("seq") {
                public void onNotify(HashMap<String, Bitmap> bitmaps) {
                    notified.add(bitmaps);
                }

                public void onResult(MSDKRet ret) {
                }
            }, small, huge, web);
        }
        assertEquals(1, notified.size());
        HashMap<String, Bitmap> bitmaps = notified.get(0);
        assertEquals(8, bitmaps.get(small).getWidth());
        assertTrue(bitmaps.containsKey(huge));
        assertNull(bitmaps.get(huge));
        assertEquals(3, bitmaps.get(web).getWidth());
    }

    @Test
    public void commonToolsReadFilesIntentsAndQueries() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        File guest = file("guest.dat", "guest data".getBytes(StandardCharsets.UTF_8));
        assertArrayEquals(Files.readAllBytes(guest.toPath()), CommonTools.readParcelFile(context, Uri.fromFile(guest)));
        assertNull(CommonTools.readParcelFile(context, Uri.fromFile(new File(tmp.getRoot(), "none"))));

        JSONObject extras = new JSONObject(CommonTools.getIntentExtra(new Intent().putExtra("openid", "u1").putExtra("level", 3)));
        assertEquals("u1", extras.getString("openid"));
        assertEquals(3, extras.getInt("level"));

        JSONObject query = new JSONObject(CommonTools.parseUriQuery2Json(Uri.parse("pixui://open?a=1&b&c=2=3")));
        assertEquals("1", query.getString("a"));
        assertEquals("", query.getString("b"));
        assertEquals("2", query.getString("c"));
        assertEquals("1", CommonTools.parseUriQuery2Bundle(Uri.parse("pixui://open?a=1")).getString("a"));
        assertTrue(CommonTools.isAppInstalled(context, context.getPackageName()));
        assertFalse(CommonTools.isAppInstalled(context, "com.example.absent"));
    }
}
