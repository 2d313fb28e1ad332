/*
 * Shows a debug panel for one pooled web view, picked by an integer id from the launching intent,
 * and finishes at once when no id is given or the pool has no view for it. Entry and exit use a
 * slide-from-bottom animation pair.
 */
package com.tencent.weg.web.debug.panel;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.weg.web.api.component.service.WebServiceManager;
import com.tencent.weg.web.api.service.WebViewPoolService;
import com.tencent.weg.web.api.webview.BaseWEGWebView;
import com.tencent.weg.web.game.bridge.R;

public class WebDebugPanelActivity extends Activity {
    public static final String KEY_WEB_ID = "web_id";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.weg_web_debug_bottom_in, R.anim.weg_web_debug_no_anim);
        super.onCreate(savedInstanceState);
        // Zero is the default for a missing extra, so an id of 0 counts as "no web view".
        int id = getIntent().getIntExtra(KEY_WEB_ID, 0);
        if (id != 0) {
            BaseWEGWebView web = WebServiceManager.get(WebViewPoolService.class).getWebView(id);
            if (web != null) {
                DebugPanel panel = new DebugPanel(this, web);
                setContentView(panel);
                if (getActionBar() != null) {
                    getActionBar().hide();
                }
            } else {
                finish();
            }
        } else {
            finish();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.weg_web_debug_no_anim, R.anim.weg_web_debug_bottom_out);
    }
}
