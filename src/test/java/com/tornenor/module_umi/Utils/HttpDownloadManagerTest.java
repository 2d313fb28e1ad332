package com.tornenor.module_umi.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tornenor.module_umi.BaseApplication;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class HttpDownloadManagerTest {
    private final MockWebServer server = new MockWebServer();

    /** Keeps the last result; the manager holds its callback weakly. */
    private static class Result extends HttpDownloadManager.BasicDownloadCallback {
        volatile HttpDownloadManager.DownloadResult result;

        @Override
        public void onDownloadCompleted(String savePath, HttpDownloadManager.DownloadResult downloadResult) {
            result = downloadResult;
        }

        @Override
        public void onDownloadFailed(String errorMsg, HttpDownloadManager.DownloadResult downloadResult) {
            result = downloadResult;
        }
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private HttpDownloadManager.DownloadResult download(String url, File target) throws InterruptedException {
        Result callback = new Result();
        HttpDownloadManager.getInstance().downloadFile(url, target.getPath(), callback);
        for (int i = 0; i < 500 && callback.result == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return callback.result;
    }

    @Test
    public void downloadsThenReusesTheFileOn304AndDeletesItOn404() throws Exception {
        server.enqueue(new MockResponse().setBody("splash v1").setHeader("ETag", "\"v1\"")
                .setHeader("Last-Modified", "Mon, 01 Jan 2024 00:00:00 GMT"));
        server.enqueue(new MockResponse().setResponseCode(304));
        server.enqueue(new MockResponse().setResponseCode(404));
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        String url = "http://127.0.0.1:" + server.getPort() + "/splash.png";
        File target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cdn/splash.png");

        assertEquals(HttpDownloadManager.DownloadResult.SUCCESS, download(url, target));
        assertEquals("splash v1", new String(Files.readAllBytes(target.toPath())));
        assertNull(server.takeRequest().getHeader("If-None-Match"));

        assertEquals(HttpDownloadManager.DownloadResult.SUCCESS, download(url, target));
        assertEquals("\"v1\"", server.takeRequest().getHeader("If-None-Match"));
        assertEquals("splash v1", new String(Files.readAllBytes(target.toPath())));

        assertEquals(HttpDownloadManager.DownloadResult.RESOURCE_NOT_FOUND, download(url, target));
        assertEquals("Mon, 01 Jan 2024 00:00:00 GMT", server.takeRequest().getHeader("If-Modified-Since"));
        assertFalse(target.exists());
    }

    @Test
    public void aDownloadCutOffMidwayIsNotConfirmedByTheNext304() throws Exception {
        String splash = "splash v1 ".repeat(2000);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if ("\"v1\"".equals(request.getHeader("If-None-Match"))) {
                    return new MockResponse().setResponseCode(304);
                }
                MockResponse full = new MockResponse().setChunkedBody(splash, 1024).setHeader("ETag", "\"v1\"");
                // The second transfer drops halfway.
                return request.getSequenceNumber() == 1
                        ? full.setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY) : full;
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        String url = "http://127.0.0.1:" + server.getPort() + "/splash.png";
        File target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cdn/cut.png");

        assertEquals(HttpDownloadManager.DownloadResult.SUCCESS, download(url, target));
        target.delete();
        HttpDownloadManager.DownloadResult cut = download(url, target);
        assertTrue(cut != null && cut != HttpDownloadManager.DownloadResult.SUCCESS);

        assertEquals(HttpDownloadManager.DownloadResult.SUCCESS, download(url, target));
        assertEquals(splash, new String(Files.readAllBytes(target.toPath())));
    }
}
