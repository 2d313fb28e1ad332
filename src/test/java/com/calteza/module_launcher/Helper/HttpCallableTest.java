package com.calteza.module_launcher.Helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;

import com.calteza.module_launcher.BaseApplication;
import com.calteza.module_launcher.Utils.SystemUtils;
import com.calteza.module_launcher.Utils.UtilTools;

import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import umi.standin.ShadowCcs;

/** Launcher reports: HttpHelper posts each as a text line to the URL of its setting. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class HttpCallableTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        ShadowCcs.put("launcher_report_url", server.url("/report").toString());
    }

    @After
    public void tearDown() throws Exception {
        ShadowCcs.reset();
        server.shutdown();
    }

    @Test
    public void postsTheReportLineWithDeviceHeaderToTheSettingsUrl() throws Exception {
        HttpHelper.getInstance().post("dcm_task", "DCM task complete");
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        assertEquals("/report", request.getPath());
        assertEquals("text/plain; charset=utf-8", request.getHeader("Content-Type"));
        String[] fields = request.getBody().readUtf8().split("\\|");
        assertEquals("launcherReport", fields[0]);
        assertEquals(UtilTools.getBqID(), fields[1]);
        assertEquals(Build.BRAND, fields[2]);
        assertEquals(SystemUtils.getDeviceCPUABI(), fields[5]);
        assertTrue(Math.abs(Long.parseLong(fields[6]) - System.currentTimeMillis()) < 60000);
        assertEquals("dcm_task", fields[7]);
        assertEquals("DCM task complete", fields[8]);
    }

    @Test
    public void nothingIsSentWithoutANetwork() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setDefaultNetworkActive(false);
        shadowOf(cm).setActiveNetworkInfo(null);
        HttpHelper.getInstance().post("base_activity", "onCreate");
        assertNull(server.takeRequest(1, TimeUnit.SECONDS));
    }
}
