/*
 * Routes web monitoring reports to the game. In the main process it posts them to the game thread
 * through WEGWebBridge. In other processes it sends them through the main-process AIDL service.
 * event, error and performance turn their map into JSON text and call onReport with type 0, 1 and
 * 2.
 */
package com.tencent.weg.web.game.bridge;

import android.os.RemoteException;

import com.tencent.weg.web.api.IMainProcessAidlInterface;
import com.tencent.weg.web.api.service.WebMonitorService;
import com.tencent.weg.web.api.util.AppUtil;
import com.tencent.weg.web.api.util.JSONUtil;
import com.tencent.weg.web.api.util.WebLog;
import com.tencent.weg.web.api.webview.IWebView;
import com.tencent.weg.web.base.process.WebProcessService;

import java.util.HashMap;
import java.util.Map;

public class GameReportService implements WebMonitorService {

    private static final String TAG = "GameReportService";


    @Override
    public void onReport(int type, String event, String kv) {
        if (AppUtil.isInMainProcess()) {
            WEGWebBridge.runOnGameThread(() -> WEGWebBridge.onReport(type, event, kv));
        } else {
            IMainProcessAidlInterface service = WebProcessService.getMainService();
            // If no main-process service is connected, the report is dropped. A RemoteException is
            // only logged.
            if (service != null) {
                try {
                    service.onReport(type, event, kv);
                } catch (RemoteException e) {
                    WebLog.e(TAG, "onReport failed", e);
                }
            }
        }
    }


    @Override
    public void event(IWebView webView, String event, Map<String, Object> kv) {
        // The map is copied into a HashMap before it is converted; the webView argument is not
        // used.
        onReport(0, event, JSONUtil.hashMapToJson(new HashMap<>(kv)).toString());
    }

    @Override
    public void error(IWebView webView, String event, Map<String, Object> kv) {
        onReport(1, event, JSONUtil.hashMapToJson(new HashMap<>(kv)).toString());
    }

    @Override
    public void performance(IWebView webView, String event, Map<String, Object> kv) {
        onReport(2, event, JSONUtil.hashMapToJson(new HashMap<>(kv)).toString());
    }
}
