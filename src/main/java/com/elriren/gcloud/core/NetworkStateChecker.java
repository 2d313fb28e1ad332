package com.elriren.gcloud.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Network state as the native side reads it: each answer is an enum ordinal.
 */
public class NetworkStateChecker {
    public enum NetworkState { NotReachable, ReachableViaWWAN, ReachableViaWiFi }

    public enum DetailNetworkState {
        NotReachable, ReachableViaWiFi, ReachableViaWWAN_2G, ReachableViaWWAN_3G, ReachableViaWWAN_4G,
        ReachableViaWWAN_5G, ReachableViaWWAN_UNKNOWN
    }

    public enum Carrier { None, ChinaMobile, ChinaUnicom, ChinaTelecom, Other }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info : null;
    }

    public int CheckNetworkState(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null) {
            return NetworkState.NotReachable.ordinal();
        }
        return (info.getType() == ConnectivityManager.TYPE_MOBILE ? NetworkState.ReachableViaWWAN : NetworkState.ReachableViaWiFi).ordinal();
    }

    public int GetDetailNetworkState(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null) {
            return DetailNetworkState.NotReachable.ordinal();
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return DetailNetworkState.ReachableViaWiFi.ordinal();
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return DetailNetworkState.ReachableViaWWAN_2G.ordinal();
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return DetailNetworkState.ReachableViaWWAN_3G.ordinal();
            case TelephonyManager.NETWORK_TYPE_LTE:
                return DetailNetworkState.ReachableViaWWAN_4G.ordinal();
            case TelephonyManager.NETWORK_TYPE_NR:
                return DetailNetworkState.ReachableViaWWAN_5G.ordinal();
            default:
                return DetailNetworkState.ReachableViaWWAN_UNKNOWN.ordinal();
        }
    }

    /** The SIM operator's MCC+MNC, "" when unknown. */
    public String GetCurrentCarrierCode(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String code = manager == null ? null : manager.getSimOperator();
        return code == null ? "" : code;
    }

    /** The APN of the active mobile connection, "" when there is none. */
    public String GetCurrentAPN(Context context) {
        NetworkInfo info = activeNetwork(context);
        String apn = info == null ? null : info.getExtraInfo();
        return apn == null ? "" : apn;
    }

    public int GetCurrentCarrier(String carrierCode, String apn) {
        switch (carrierCode) {
            case "":
                return Carrier.None.ordinal();
            case "46000": case "46002": case "46004": case "46007": case "46008":
                return Carrier.ChinaMobile.ordinal();
            case "46001": case "46006": case "46009":
                return Carrier.ChinaUnicom.ordinal();
            case "46003": case "46005": case "46011":
                return Carrier.ChinaTelecom.ordinal();
            default:
                return Carrier.Other.ordinal();
        }
    }
}
