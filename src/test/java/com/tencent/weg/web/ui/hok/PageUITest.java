package com.tencent.weg.web.ui.hok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.weg.web.game.bridge.GameBridgeTestBase;
import com.tencent.weg.web.game.bridge.R;
import com.tencent.weg.web.ui.hok.ui.WebCloseButton;

import org.junit.Test;

import java.time.Duration;

/**
 * Job 4: a page's chrome: title bar, tab bar, loading and error overlays, and the draggable close
 * button of the pages without a tab bar.
 */
public class PageUITest extends GameBridgeTestBase {
    private static final String URL = "file:///tmp/weg/ui.html";

    @Test
    public void pageShowsTitleTabBarLoadingAndErrorOverlays() {
        int id = openPage(URL, "{\"defaultTitle\":\"Shop\",\"barStyle\":0,\"titleBarBackgroundColor\":\"#FF0000\"}");
        WebView engine = engine(id);
        TextView title = page.findViewById(R.id.tv_title);
        assertEquals("Shop", title.getText().toString());
        assertEquals(0xFFFF0000, ((ColorDrawable) page.findViewById(R.id.title_bar_root).getBackground()).getColor());
        shadowOf(engine).getWebChromeClient().onReceivedTitle(engine, "Sale");
        assertEquals("Sale", title.getText().toString());

        // the tab bar: no history yet, and the page is loading
        assertFalse(page.findViewById(R.id.btn_prev).isEnabled());
        assertTrue(page.findViewById(R.id.btn_refresh).isSelected());
        View loading = page.findViewById(R.id.root);
        assertEquals(View.VISIBLE, loading.getVisibility());
        shadowOf(engine).getWebChromeClient().onProgressChanged(engine, 50);
        assertEquals(View.VISIBLE, loading.getVisibility());
        shadowOf(engine).getWebChromeClient().onProgressChanged(engine, 90);
        assertEquals(View.GONE, loading.getVisibility());
        assertFalse(page.findViewById(R.id.btn_refresh).isSelected());

        // a failed main frame shows the error overlay; retry loads again behind the loading overlay
        View error = page.findViewById(R.id.error_root);
        assertEquals(View.GONE, error.getVisibility());
        shadowOf(engine).getWebViewClient().onReceivedError(engine, -2, "net::ERR_NAME_NOT_RESOLVED", URL);
        assertEquals(View.VISIBLE, error.getVisibility());
        page.findViewById(R.id.btn_retry).performClick();
        assertEquals(View.VISIBLE, loading.getVisibility());
        shadowOf(engine).getWebViewClient().onPageStarted(engine, URL, null);
        idle();
        assertEquals(View.GONE, error.getVisibility());

        // the tab bar's close button ends the page
        page.findViewById(R.id.btn_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void closeButtonOfAPageWithoutTabBarClosesItOnceATap() {
        openPage(URL, "{\"barStyle\":3}");
        assertEquals(View.GONE, page.findViewById(R.id.bottom_bar_root).getVisibility());
        ViewGroup custom = page.findViewById(R.id.web_custom_container);
        WebCloseButton close = (WebCloseButton) custom.getChildAt(0);
        assertEquals(View.VISIBLE, close.getVisibility());
        View.OnClickListener closePage = shadowOf(close).getOnClickListener();
        int[] clicks = new int[1];
        close.setOnClickListener(v -> {
            clicks[0]++;
            closePage.onClick(v);
        });
        close.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        close.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
        assertEquals(1, clicks[0]);
        assertTrue(page.isFinishing());
    }

    @Test
    public void aPageClosedRightAfterARotationDoesNotCrash() {
        openPage(URL, "{\"barStyle\":3}");
        Configuration landscape = new Configuration(page.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        page.onConfigurationChanged(landscape);
        destroy(page);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(page.isDestroyed());
    }
}
