package com.elriren.apollo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.elriren.gcloud.core.NetworkStateChecker.DetailNetworkState;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import standins.ApolloStandIn;

/** Apollo glue (job 7): app status, network change notify, StatisConfig from StatisBaseConfig.ini. */
@RunWith(RobolectricTestRunner.class)
public class ApolloTest {
    @Test
    public void lifecycleAndNetworkReachNativeSideAndConfigIsRead() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApolloAppLifecycleListener listener = new ApolloAppLifecycleListener();
        listener.onCreate(activity, null);
        listener.onResume();
        assertEquals(2, ApolloStandIn.appStatus());
        listener.onPause();
        assertEquals(3, ApolloStandIn.appStatus());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DetailNetworkState.ReachableViaWWAN_4G.ordinal(), ApolloStandIn.networkState());

        shadowOf(cm).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DetailNetworkState.NotReachable.ordinal(), ApolloStandIn.networkState());

        Apollo.Instance.GetBaseConfig(); // as the native side asks for it
        JSONObject config = new JSONObject(Apollo.Instance.strJsonConfig);
        assertEquals("SGameGlobal", config.getString("GameName"));
        assertEquals("10.4.1.8", config.getString("GameVersion"));

        listener.onDestroy();
        assertEquals(5, ApolloStandIn.appStatus());
    }
}
