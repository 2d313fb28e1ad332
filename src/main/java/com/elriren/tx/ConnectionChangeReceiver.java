package com.elriren.tx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elriren.apollo.Apollo;
import com.elriren.gcloud.core.NetworkStateChecker;

/**
 * Registered for connectivity broadcasts; tells Apollo's native side the new detail state.
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Apollo.Instance.NetworkStateChangeNotify(new NetworkStateChecker().GetDetailNetworkState(context));
    }
}
