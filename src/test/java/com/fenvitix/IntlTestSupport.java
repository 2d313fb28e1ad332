package com.fenvitix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.fenvitix.api.INTLResult;
import com.fenvitix.api.INTLSDK;
import com.fenvitix.api.config.INTLConfig;
import com.fenvitix.unity.MainActivity;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Starts the SDK's host activity as the program does and records what the plug-ins report to INTLSDK's observers. */
public abstract class IntlTestSupport implements INTLSDK.Observer {
    protected final List<Object[]> results = new ArrayList<>();
    protected final Application app = ApplicationProvider.getApplicationContext();

    @Override
    public void onResult(int observerId, INTLResult result, String seqId) {
        results.add(new Object[] {observerId, result, seqId});
    }

    /** Settings on top of assets/INTLConfig.ini, then the host activity, which initializes INTLSDK. */
    protected ActivityController<MainActivity> startMain(String ini) throws Exception {
        INTLConfig.init(app);
        INTLConfig.load(new ByteArrayInputStream(ini.getBytes(StandardCharsets.UTF_8)));
        INTLSDK.addObserver(this);
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void stopObserving() {
        INTLSDK.removeObserver(this);
    }

    protected void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** The last result for an observer id, waiting up to 5 s for one from another thread. */
    protected INTLResult last(int observerId) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (int r = results.size() - 1; r >= 0; r--) {
                if ((int) results.get(r)[0] == observerId) {
                    return (INTLResult) results.get(r)[1];
                }
            }
            Thread.sleep(10);
        }
        return null;
    }
}
