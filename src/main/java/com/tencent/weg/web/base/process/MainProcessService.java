/*
 * Runs in the main process and returns one binder that the web process calls back into. Log lines,
 * monitor reports and events from the web process arrive over IMainProcessAidlInterface. Each one
 * is passed to a handler looked up by class, from WebServiceManager for logs and reports and from
 * WebEventManager for events.
 */
package com.tencent.weg.web.base.process;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.weg.web.api.IMainProcessAidlInterface;
import com.tencent.weg.web.api.component.event.WebEventManager;
import com.tencent.weg.web.api.component.service.WebServiceManager;
import com.tencent.weg.web.api.event.WebEventReceiver;
import com.tencent.weg.web.api.service.WebLogService;
import com.tencent.weg.web.api.service.WebMonitorService;

public class MainProcessService extends Service {

    /**
     * onBind returns this one instance to every client. Each callback looks up its handler anew on
     * every call instead of keeping a reference, so it reaches whichever handler is registered at
     * that moment.
     */
    private final IMainProcessAidlInterface.Stub binder = new IMainProcessAidlInterface.Stub() {

        @Override
        public void onLog(int level, String tag, String message) {
            WebLogService webLogService = WebServiceManager.get(WebLogService.class);
            webLogService.log(level, tag, message);
        }

        @Override
        public void onReport(int tid, String key, String message) {
            WebMonitorService webMonitorService = WebServiceManager.get(WebMonitorService.class);
            webMonitorService.onReport(tid, key, message);
        }

        @Override
        public void onReceiveEvent(int eventType, String name, String message) {
            //原生分发
            WebEventReceiver webEventReceiver = WebEventManager.get(WebEventReceiver.class);
            // Event type, name and message are passed through unchanged to the receiver registered
            // under WebEventReceiver.
            webEventReceiver.onReceiveEvent(eventType, name, message);
        }

    };

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

}
