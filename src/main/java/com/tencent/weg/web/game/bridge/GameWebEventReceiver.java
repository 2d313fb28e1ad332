/*
 * Delivers web events to the game in the same way GameReportService handles reports. In the main
 * process it posts dispatchWebEvent to the game thread. In other processes it sends the event
 * through the main-process AIDL service.
 */
package com.tencent.weg.web.game.bridge;

import android.os.RemoteException;

import com.tencent.weg.web.api.IMainProcessAidlInterface;
import com.tencent.weg.web.api.event.WebEventReceiver;
import com.tencent.weg.web.api.util.AppUtil;
import com.tencent.weg.web.api.util.WebLog;
import com.tencent.weg.web.base.process.WebProcessService;

public class GameWebEventReceiver implements WebEventReceiver {
    private static final String TAG = "GameWebEventReceiver";

    @Override
    public void onReceiveEvent(int type, String event, String params) {
        if (AppUtil.isInMainProcess()) {
            WEGWebBridge.runOnGameThread(() -> WEGWebBridge.dispatchWebEvent(type, event, params));
        } else {
            IMainProcessAidlInterface service = WebProcessService.getMainService();
            // With no connected main service the event is dropped. Remote failures are only
            // logged.
            if (service != null) {
                try {
                    service.onReceiveEvent(type, event, params);
                } catch (RemoteException e) {
                    WebLog.e(TAG, "onReceiveEvent failed", e);
                }
            }
        }
    }
}
