package com.welvatix.Helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;

import com.fenvitix.SchemeActivity;
import com.tornenor.module_umi.Utils.UtilTools;
import com.unity3d.player.UnityPlayer;
import com.uqm.crashsight.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** CrashSight set-up and the ".cloud" package's store hand-off and auto-login (job 7). */
@RunWith(RobolectricTestRunner.class)
public class CloudAndCrashSightTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The game activity as seen from another package name. */
    private Context packageNamed(final String name) {
        return new ContextWrapper(Robolectric.buildActivity(Activity.class).setup().get()) {
            @Override
            public String getPackageName() {
                return name;
            }
        };
    }

    @Test
    public void crashSightStartsWithTheTestAppIdAndTheBuildsUserData() {
        CrashSightHelper.getInstance().initCrashsight(app, CrashSightHelper.ApplicationType.HOKGlobal);
        assertEquals("CRASHSIGHT_APP_ID_DEFAULT", CrashReport.getAppID()); // IsHOKTest=1 in the manifest
        assertEquals("950401", CrashReport.getUserData(app, "SVN"));
        assertEquals("950401081", CrashReport.getUserData(app, "versionCode"));
        assertEquals("0", CrashReport.getUserData(app, "isAAB"));
        assertEquals(UtilTools.getBqID(), CrashReport.getUserData(app, "K#bqid"));
    }

    @Test
    public void cloudPackageHandsOffToTheStoreAppAndLogsInThroughTheSchemeActivity() throws Exception {
        UnityPlayer.currentActivity = null; // the engine is not up yet when the shell starts
        CloudHelper.getInstance().openStoreApp(packageNamed("com.other.cloud")); // no store app installed
        assertNull(shadowOf(app).getNextStartedActivity());
        CloudHelper.getInstance().openStoreApp(packageNamed(app.getPackageName())); // not the cloud package
        assertNull(shadowOf(app).getNextStartedActivity());

        Context cloud = packageNamed(app.getPackageName() + ".cloud");
        CloudHelper.getInstance().openStoreApp(cloud);
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(app.getPackageName(), store.getComponent().getPackageName());
        assertEquals(Intent.ACTION_MAIN, store.getAction());

        String uri = "intl://auth?channel=guest&token=t1";
        new PreferencesHelper(cloud).putString("intlScheme", AESCipher.encrypt(AESCipher.getKey(), uri));
        CloudHelper.getInstance().autoLogin(cloud);
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(SchemeActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(Uri.parse(uri), login.getData());
        assertNull(new PreferencesHelper(cloud).getString("intlScheme")); // used once
        CloudHelper.getInstance().autoLogin(cloud);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
