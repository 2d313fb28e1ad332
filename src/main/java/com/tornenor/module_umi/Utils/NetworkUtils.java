package com.tornenor.module_umi.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.tornenor.module_umi.BaseApplication;

public class NetworkUtils {
    private static final int NETWORK_UNKNOWN = -1;
    private static final int NETWORK_NONE = 0;
    private static final int NETWORK_WIFI = 1;
    private static final int NETWORK_MOBILE = 2;
    private static final int NETWORK_OTHER = 3;

    /**
     * The active network's transport: NETWORK_WIFI, NETWORK_MOBILE or NETWORK_OTHER; NETWORK_NONE
     * without a connection, NETWORK_UNKNOWN without a context.
     */
    public static int getNetworkConnectionType() {
        Context context = BaseApplication.getAppContext();
        if (context == null) {
            return NETWORK_UNKNOWN;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = manager == null ? null : manager.getNetworkCapabilities(manager.getActiveNetwork());
        if (capabilities == null) {
            return NETWORK_NONE;
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return NETWORK_WIFI;
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return NETWORK_MOBILE;
        }
        return NETWORK_OTHER;
    }
}
