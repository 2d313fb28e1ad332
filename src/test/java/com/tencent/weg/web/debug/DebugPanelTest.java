package com.tencent.weg.web.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.tencent.weg.web.api.constant.WebViewConstant;
import com.tencent.weg.web.api.webview.BaseWEGWebView;
import com.tencent.weg.web.debug.panel.DebugSwitch;
import com.tencent.weg.web.debug.panel.WebDebugPanelActivity;
import com.tencent.weg.web.game.bridge.GameBridgeTestBase;
import com.tencent.weg.web.game.bridge.R;
import com.tencent.weg.web.offlinepackage.OfflinePackageSDK;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Job 3: in debug mode each page carries the debug ball; it opens the debug panel with its info,
 * performance, toggles and offline package manager, console with a JS runner, JSAPI docs and the
 * log export.
 */
public class DebugPanelTest extends GameBridgeTestBase {
    private static final String URL = "file:///tmp/weg/debug.html";
    private final Context app = ApplicationProvider.getApplicationContext();

    /** A package already on disk: its version folder holds the package file and a resource. */
    private void installed(String name) throws Exception {
        File dir = new File(app.getFilesDir(), "weg_web/offline_package/" + name + "/1.0.0");
        dir.mkdirs();
        for (String file : new String[] {"1.0.0_" + name + "_prod.spkg", "0123456789.js"}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, file))) {
                out.write("data".getBytes());
            }
        }
    }

    /** The web view of the panel page shown in page_detail. */
    private static WebView detailEngine(Activity panel) {
        ViewGroup detail = panel.findViewById(R.id.page_detail);
        return (WebView) ((BaseWEGWebView) detail.getChildAt(0)).getView();
    }

    @Test
    public void debugBallOpensThePanelWithItsPages() throws Exception {
        installed("shop");
        installed("mall");
        int id = openPage(URL, "{}");
        WebView engine = engine(id);
        loadPage(engine, URL);
        shadowOf(engine).getWebChromeClient().onConsoleMessage(new ConsoleMessage("hello", URL, 7, ConsoleMessage.MessageLevel.WARNING));

        View ball = web(id).findViewById(WebViewConstant.DEBUG_VIEW_ID);
        assertEquals("2.0", ((TextView) ball.findViewById(R.id.tv_version)).getText().toString());
        ball.performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(id, intent.getIntExtra(WebDebugPanelActivity.KEY_WEB_ID, 0));
        Activity panel = start(Robolectric.buildActivity(WebDebugPanelActivity.class, intent));

        // info: the page's tables once the info page's bridge is ready
        WebView info = detailEngine(panel);
        assertEquals("file:///android_asset/debug_info.html", shadowOf(info).getLastLoadedUrl());
        loadPage(info, "file:///android_asset/debug_info.html");
        String tables = shadowOf(info).getLastEvaluatedJavascript();
        assertTrue(tables.startsWith("generateTables(") && tables.contains("页面启动参数") && tables.contains("debug.html"));

        // performance: the figures the page reports go to the performance page
        panel.findViewById(R.id.btn_performance).performClick();
        WebView performance = detailEngine(panel);
        assertEquals("file:///android_asset/debug_performance.html", shadowOf(performance).getLastLoadedUrl());
        invoke(engine, "call", "reportPerformance", "{\"data\":{\"navigationStart\":1000,\"domInteractive\":1300,\"domComplete\":1500,\"loadEventEnd\":1800}}");
        loadPage(performance, "file:///android_asset/debug_performance.html");
        assertTrue(shadowOf(performance).getLastEvaluatedJavascript().contains("handleNativeEvent('onPerformanceDataReady',{\"data\":["));

        // toggles: the offline switch is on by default; each package card cleans its own package
        panel.findViewById(R.id.btn_toggle).performClick();
        idle();
        assertTrue(((DebugSwitch) panel.findViewById(R.id.switch_use_offline_pacakge)).getIsChecked());
        ViewGroup cards = panel.findViewById(R.id.offline_package_container);
        assertEquals(2, cards.getChildCount());
        View shopCard = ((TextView) cards.getChildAt(0).findViewById(R.id.tv_info)).getText().toString().contains("shop")
                ? cards.getChildAt(0) : cards.getChildAt(1);
        shopCard.findViewById(R.id.btn_clean_package).performClick();
        assertEquals("清理成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, cards.getChildCount());
        assertFalse(OfflinePackageSDK.isPackageExist("shop"));
        assertTrue(OfflinePackageSDK.isPackageExist("mall"));
        panel.findViewById(R.id.btn_clean_all_package).performClick();
        assertEquals(0, cards.getChildCount());
        assertEquals(View.GONE, panel.findViewById(R.id.btn_clean_all_package).getVisibility());
        assertFalse(OfflinePackageSDK.isPackageExist("mall"));
        ((TextView) panel.findViewById(R.id.tv_offline_package_config)).setText("{\"diffPackageCount\":2}");
        panel.findViewById(R.id.btn_update_offline_config).performClick();
        assertTrue(OfflinePackageSDK.getConfig().contains("\"diffPackageCount\": 2"));

        // console: the page's messages, and scripts run in the page
        panel.findViewById(R.id.btn_web_console_log).performClick();
        idle();
        ViewGroup rows = panel.findViewById(R.id.console_message_list);
        TextView last = rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.tv_message);
        assertEquals("hello", last.getText().toString());
        View execute = panel.findViewById(R.id.btn_execute);
        assertFalse(execute.isEnabled());
        ((TextView) panel.findViewById(R.id.et_code_input)).setText("1+1");
        execute.performClick();
        idle();
        assertEquals("1+1", shadowOf(engine).getLastEvaluatedJavascript());
        shadowOf(engine).getLastEvaluatedJavascriptCallback().onReceiveValue("2");
        last = rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.tv_message);
        assertEquals("执行结果：2", last.getText().toString());

        // JSAPI: the bridge methods and start parameters, once the doc page has loaded far enough
        panel.findViewById(R.id.btn_jsapi).performClick();
        WebView doc = detailEngine(panel);
        assertEquals("file:///android_asset/debug_api_doc.html", shadowOf(doc).getLastLoadedUrl());
        shadowOf(doc).getWebChromeClient().onProgressChanged(doc, 80);
        idle();
        String data = shadowOf(doc).getLastEvaluatedJavascript();
        assertTrue(data.startsWith("setData(") && data.contains("\"getSystemInfo\"") && data.contains("\"startupParamData\""));

        // the log is zipped and shared
        panel.findViewById(R.id.btn_export_log).performClick();
        await("log shared", () -> shadowOf(panel).peekNextStartedActivity() != null);
        Intent share = shadowOf(panel).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        panel.findViewById(R.id.btn_close).performClick();
        assertTrue(panel.isFinishing());
    }
}
