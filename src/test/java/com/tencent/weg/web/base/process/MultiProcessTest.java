package com.tencent.weg.web.base.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.tencent.weg.web.api.IMainProcessAidlInterface;
import com.tencent.weg.web.api.component.event.WebEventManager;
import com.tencent.weg.web.api.event.WebEventReceiver;
import com.tencent.weg.web.api.startup.InitParams;
import com.tencent.weg.web.api.startup.PageStartupParams;
import com.tencent.weg.web.base.WEGWebSDK;
import com.tencent.weg.web.base.ui.WebPageMultiProcessActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-process mode: pages open in the web process Activity, the main process binds the web
 * process service and drives pages through it; the web process reports back to the main process
 * service. Robolectric hosts both sides in one process.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiProcessTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    @After
    public void tearDown() {
        WEGWebSDK.release();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pagesOpenInTheWebProcessWhichTheMainProcessDrivesAndHearsFrom() throws Exception {
        PackageManager pm = app.getPackageManager();
        String webProcess = app.getPackageName() + ":weg_web";
        assertEquals(webProcess, pm.getActivityInfo(new ComponentName(app, WebPageMultiProcessActivity.class), 0).processName);
        assertEquals(webProcess, pm.getServiceInfo(new ComponentName(app, WebProcessService.class), 0).processName);
        assertEquals(app.getPackageName(), pm.getServiceInfo(new ComponentName(app, MainProcessService.class), 0).processName);

        WEGWebSDK.init(app, new InitParams.Builder().setUseMultiProcess(true).build());
        shadowOf(Looper.getMainLooper()).idle();
        Intent bind = shadowOf(app).getNextStartedService();
        assertEquals(WebProcessService.class.getName(), bind.getComponent().getClassName());
        InitParams sent = bind.getParcelableExtra(WebProcessService.KEY_INIT_PARAMS);
        assertTrue(sent.isUseMultiProcess());
        // the web process answers the bind with its action delegate
        IBinder webProcessBinder = Robolectric.buildService(WebProcessService.class, bind).get().onBind(bind);
        ServiceConnection connection = shadowOf(app).getBoundServiceConnections().get(0);
        connection.onServiceConnected(bind.getComponent(), webProcessBinder);

        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        int id = WEGWebSDK.open(game, new PageStartupParams.Builder().fromJson("{\"url\":\"file:///tmp/weg/page.html\"}").build());
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(game).getNextStartedActivity();
        assertEquals(WebPageMultiProcessActivity.class.getName(), open.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(WebPageMultiProcessActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WEGWebSDK.closePage(id);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());

        // the web process hands the page's events to the main process
        List<String> received = new ArrayList<>();
        WebEventManager.registerGlobalEvent(WebEventReceiver.class, (WebEventReceiver) (webId, name, params) -> received.add(webId + " " + name));
        IMainProcessAidlInterface main = IMainProcessAidlInterface.Stub.asInterface(Robolectric.buildService(MainProcessService.class).create().get().onBind(new Intent()));
        main.onReceiveEvent(id, "buy", "{}");
        assertEquals(List.of(id + " buy"), received);
    }
}
