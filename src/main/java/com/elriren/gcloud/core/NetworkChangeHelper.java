package com.elriren.gcloud.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import com.elriren.apollo.Apollo;

/**
 * Follows the default network and tells Apollo's native side each new detail state.
 */
public class NetworkChangeHelper {
    public static final NetworkChangeHelper Instance = new NetworkChangeHelper();
    private ConnectivityManager.NetworkCallback callback;

    private NetworkChangeHelper() {
    }

    public synchronized void registerNetworkListener(final Context context) {
        if (callback != null) {
            return;
        }
        final NetworkStateChecker checker = new NetworkStateChecker();
        callback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                Apollo.Instance.NetworkStateChangeNotify(checker.GetDetailNetworkState(context));
            }

            @Override
            public void onLost(Network network) {
                Apollo.Instance.NetworkStateChangeNotify(checker.GetDetailNetworkState(context));
            }
        };
        ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).registerDefaultNetworkCallback(callback);
    }

    public synchronized void unregisterNetworkListener(Context context) {
        if (callback != null) {
            ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).unregisterNetworkCallback(callback);
            callback = null;
        }
    }
}
