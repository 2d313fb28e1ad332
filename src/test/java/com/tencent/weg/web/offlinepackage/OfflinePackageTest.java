package com.tencent.weg.web.offlinepackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.test.core.app.ApplicationProvider;

import com.tencent.weg.web.game.bridge.GameBridgeTestBase;
import com.tencent.weg.web.game.bridge.WEGWebBridge;
import com.tencent.weg.web.offlinepackage.core.OfflinePackageServiceDelegate;
import com.tencent.weg.web.offlinepackage.entities.PackageInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.Deflater;

import io.sigpipe.jbsdiff.Diff;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Job 2: the game hands over the offline config; a page marked ?usePkg=1&pkgName=X has its package
 * downloaded from a local server (resumed with Range), checked, unpacked, updated by a bsdiff
 * patch, and its resources served from the package.
 */
public class OfflinePackageTest extends GameBridgeTestBase {
    private final Context app = ApplicationProvider.getApplicationContext();
    private final MockWebServer server = new MockWebServer();
    /** Files the local server serves, by path; it answers a Range from N with 206 and the rest. */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /** Set when the local server should ignore Range and answer 200 with the whole file. */
    private volatile boolean ignoreRange;
    private String host;

    @Before
    public void startServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String range = request.getHeader("Range");
                requests.add(request.getMethod() + " " + request.getPath() + (range == null ? "" : " " + range));
                byte[] body = files.get(request.getPath());
                if (body == null) {
                    return new MockResponse().setResponseCode(404);
                }
                if (request.getMethod().equals("HEAD")) {
                    return new MockResponse().setHeader("Content-Length", body.length);
                }
                int from = range == null || ignoreRange ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
                MockResponse response = new MockResponse().setResponseCode(from > 0 ? 206 : 200);
                if (from > 0) {
                    response.setHeader("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
                }
                return response.setBody(new Buffer().write(body, from, body.length - from));
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        host = "http://127.0.0.1:" + server.getPort();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /** A package: 4-byte little-endian index length, the zlib-deflated JSON index, then the data. */
    private static byte[] spkg(String url, String content) throws Exception {
        byte[] data = content.getBytes(StandardCharsets.UTF_8);
        JSONArray index = new JSONArray().put(new JSONObject().put("name", "a.js").put("url", url)
                .put("type", "application/javascript").put("offset", 0).put("length", data.length));
        Deflater deflater = new Deflater();
        deflater.setInput(index.toString().getBytes(StandardCharsets.UTF_8));
        deflater.finish();
        byte[] buffer = new byte[4096];
        int indexLength = deflater.deflate(buffer);
        return ByteBuffer.allocate(4 + indexLength + data.length).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(indexLength).put(buffer, 0, indexLength).put(data).array();
    }

    /** The package key: the first 10 hex digits of the MD5. */
    private static String key(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.substring(0, 10);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private String config(String version, String key, String ban) {
        String pkg = "{\"pkg_name\":\"shop\",\"pkg_version\":\"" + version + "\",\"pkg_key\":\"" + key
                + "\",\"pkg_url\":\"" + host + "/pkg/shop-" + version + ".spkg\",\"pkg_env\":\"prod\"}";
        return "{\"zalvetraUsePKGArr\":[" + pkg + "],\"zalvetraBanPKGArr\":[" + ban + "],\"baseDownloadUrl\":\"" + host
                + "/base\",\"diffPackageCount\":1}";
    }

    private String served(WebView engine) throws Exception {
        WebResourceResponse response = shadowOfClient(engine).shouldInterceptRequest(engine, host + "/app/a.js?v=1");
        if (response == null) {
            return null;
        }
        assertEquals("*", response.getResponseHeaders().get("access-control-allow-origin"));
        try (InputStream in = response.getData()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString("UTF-8");
        }
    }

    private static android.webkit.WebViewClient shadowOfClient(WebView engine) {
        return org.robolectric.Shadows.shadowOf(engine).getWebViewClient();
    }

    private boolean reportedEvent(String event, String contains) {
        for (List<Object> report : reported("onReport")) {
            if (report.get(1).equals(event) && report.get(2).toString().contains(contains)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void packageIsDownloadedWithRangeCheckedUnpackedPatchedAndServed() throws Exception {
        String resource = host + "/app/a.js";
        byte[] v1 = spkg(resource, "var a = 1;");
        files.put("/pkg/shop-1.0.0.spkg", v1);
        // an interrupted download left its first bytes in the cache: the download resumes there
        File cacheDir = new File(app.getCacheDir(), "weg_web/offline_package");
        cacheDir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cacheDir, "shop-1.0.0.spkg.cache"))) {
            out.write(v1, 0, 10);
        }
        onGame(() -> WEGWebBridge.setOfflinePackageConfig(config("1.0.0", key(v1), "")));
        String pageUrl = host + "/app/index.html?usePkg=1&pkgName=shop";
        int id = openPage(pageUrl, "{}");
        await("package installed", () -> OfflinePackageSDK.isPackageExist("shop"));
        assertTrue(requests.toString(), requests.contains("GET /pkg/shop-1.0.0.spkg bytes=10-"));

        File versionDir = new File(app.getFilesDir(), "weg_web/offline_package/shop/1.0.0");
        assertTrue(new File(versionDir, "1.0.0_shop_prod.spkg").exists());
        assertEquals("var a = 1;", new String(Files.readAllBytes(new File(versionDir, key(resource.getBytes()) + ".js").toPath())));
        assertTrue(reportedEvent("download_offline_package", "\"download_result\":true"));
        assertTrue(reportedEvent("update_offline_package", "\"update_result\":true"));

        // loaded again, the page gets its resources from the package (offline resources are on by default)
        WebView engine = engine(id);
        onGame(() -> WEGWebBridge.loadUrl(id, pageUrl));
        assertEquals("var a = 1;", served(engine));
        // a banned version is not served
        onGame(() -> WEGWebBridge.setOfflinePackageConfig(config("1.0.0", key(v1), "{\"pkg_name\":\"shop\",\"pkg_version\":\"1.0.0\",\"pkg_key\":\"k\",\"pkg_url\":\"u\",\"pkg_env\":\"prod\"}")));
        assertNull(served(engine));

        // version 1.0.1 is one patch away: the bsdiff patch is fetched and merged instead of the package
        byte[] v2 = spkg(resource, "var a = 2;");
        ByteArrayOutputStream patch = new ByteArrayOutputStream();
        Diff.diff(v1, v2, patch);
        files.put("/base/shop/prod/1.0.0_to_1.0.1_shop.bsdiff", patch.toByteArray());
        files.put("/pkg/shop-1.0.1.spkg", v2);
        onGame(() -> WEGWebBridge.setOfflinePackageConfig(config("1.0.1", key(v2), "")));
        onGame(() -> WEGWebBridge.loadUrl(id, pageUrl));
        await("patched", () -> new File(app.getFilesDir(), "weg_web/offline_package/shop/1.0.1/1.0.1_shop_prod.spkg").exists());
        assertTrue(reportedEvent("merge_diff_package", "\"diff_package_merge_result\":true"));
        assertTrue(requests.toString(), requests.contains("HEAD /base/shop/prod/1.0.0_to_1.0.1_shop.bsdiff"));
        assertFalse(requests.toString(), requests.toString().contains("GET /pkg/shop-1.0.1.spkg"));
        assertFalse(versionDir.exists());
        onGame(() -> WEGWebBridge.loadUrl(id, pageUrl));
        assertEquals("var a = 2;", served(engine));
    }

    @Test
    public void aServerThatIgnoresTheRangeGivesTheWholePackage() throws Exception {
        byte[] v1 = spkg(host + "/app/a.js", "var a = 1;");
        files.put("/pkg/shop-1.0.0.spkg", v1);
        ignoreRange = true;
        File cacheDir = new File(app.getCacheDir(), "weg_web/offline_package");
        cacheDir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cacheDir, "shop-1.0.0.spkg.cache"))) {
            out.write(v1, 0, 10);
        }
        onGame(() -> WEGWebBridge.setOfflinePackageConfig(config("1.0.0", key(v1), "")));
        openPage(host + "/app/index.html?usePkg=1&pkgName=shop", "{}");
        await("update reported", () -> reportedEvent("update_offline_package", "\"update_result\":"));
        assertTrue(reportedEvent("update_offline_package", "\"update_result\":true"));
    }

    @Test
    public void aPackageWithACutIndexIsRejected() throws Exception {
        byte[] whole = spkg(host + "/app/a.js", "var a = 1;");
        int half = ByteBuffer.wrap(whole).order(ByteOrder.LITTLE_ENDIAN).getInt() / 2;
        byte[] cut = ByteBuffer.allocate(4 + half).order(ByteOrder.LITTLE_ENDIAN).putInt(half).put(whole, 4, half).array();
        files.put("/pkg/shop-1.0.0.spkg", cut);
        onGame(() -> WEGWebBridge.setOfflinePackageConfig(config("1.0.0", key(cut), "")));
        openPage(host + "/app/index.html?usePkg=1&pkgName=shop", "{}");
        await("update reported", () -> reportedEvent("update_offline_package", "\"update_result\":false"));
    }

    @Test
    public void aPackageWhoseKeyDoesNotMatchIsNotInstalled() throws Exception {
        files.put("/pkg/shop-1.0.0.spkg", spkg(host + "/app/a.js", "var a = 1;"));
        onGame(() -> WEGWebBridge.setOfflinePackageConfig(config("1.0.0", "0123456789", "")));
        openPage(host + "/app/index.html?usePkg=1&pkgName=shop", "{}");
        await("update reported", () -> reportedEvent("update_offline_package", "\"update_result\":false"));
        assertFalse(OfflinePackageSDK.isPackageExist("shop"));
        assertFalse(new File(app.getFilesDir(), "weg_web/offline_package/shop/1.0.0").exists());
    }

    @Test
    public void theServiceAnswersTheHostOverItsBinder() throws Exception {
        // the host process reaches the service's binder through a Proxy: each call crosses as a parcel
        IBinder service = new OfflinePackageServiceDelegate();
        IBinder remote = (IBinder) Proxy.newProxyInstance(IBinder.class.getClassLoader(), new Class[] {IBinder.class},
                (proxy, method, args) -> method.getName().equals("queryLocalInterface") ? null : method.invoke(service, args));
        IOfflinePackageService client = IOfflinePackageService.Stub.asInterface(remote);
        String resource = host + "/app/a.js";
        byte[] v1 = spkg(resource, "var a = 1;");
        files.put("/pkg/shop-1.0.0.spkg", v1);
        client.setConfig(config("1.0.0", key(v1), ""));
        assertTrue(client.getConfig().contains("\"pkg_name\": \"shop\""));
        client.tryDownloadPackage("shop");
        await("package installed", () -> {
            try {
                return client.isPackageExist("shop");
            } catch (RemoteException e) {
                throw new AssertionError(e);
            }
        });
        List<PackageInfo> packages = client.getPackageList();
        assertEquals("shop", packages.get(0).getPkgName());
        assertEquals(key(v1), packages.get(0).getPkgKey());
        // the package's files may still be written after its .spkg counts as present
        await("resource served", () -> {
            try (InputStream in = client.tryGetResource("shop", host + "/app/index.html", resource).getData()) {
                return "var a = 1;".equals(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            } catch (IOException | RemoteException e) {
                throw new AssertionError(e);
            }
        });
        assertNull(client.tryGetResource("mall", host + "/app/index.html", resource));
        assertTrue(client.cleanPackage("shop"));
        assertFalse(client.isPackageExist("shop"));
    }
}
