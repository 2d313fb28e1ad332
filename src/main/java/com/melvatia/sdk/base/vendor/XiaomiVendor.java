/*
 * Handles secondary ("slave") Wi-Fi on Xiaomi devices. It recognizes the device, and decides from
 * system settings and a platform resource whether the feature is supported and on. requestNetwork2
 * checks isAvailable and then requests a network on the transport from getSlaveTransportType. On
 * API 31 and above it targets plain Wi-Fi with a band specifier and drops the internet capability;
 * below that it uses the vendor transport and requires internet.
 */
package com.melvatia.sdk.base.vendor;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiNetworkSpecifier;
import android.provider.Settings;

import com.melvatia.sdk.base.utils.Build2;
import com.melvatia.sdk.base.utils.DeviceInfo;
import com.melvatia.sdk.base.utils.WifiUtil;
import com.melvatia.sdk.DeviceMatcher;
import com.melvatia.sdk.Log2;

import java.lang.reflect.Method;

import unnamed.WifiSpecifierFactory;

class XiaomiVendor extends BaseVendor {

    public XiaomiVendor() {
    }

    @Override
    public boolean isSupported() {
        // A device matches if its name fits the brand's original or alternate name, or if DEVICE
        // and PRODUCT are both begonia.
        return DeviceMatcher.matches(DeviceInfo.getDeviceName(), getBrand().mOrigName) || DeviceMatcher.matches(DeviceInfo.getDeviceName(), getBrand().mAlternateName)
                || ((Build2.DEVICE.equalsIgnoreCase("begonia") && Build2.PRODUCT.equalsIgnoreCase("begonia")));
    }

    @Override
    public VendorManager.Brand getBrand() {
        return VendorManager.Brand.XIAO_MI;
    }

    @Override
    public boolean isSlaveWifiEnabled(Context context) {
        try {
            // The setting key depends on the SDK level: wifi_slave_on from API 31, slave_wifi_on
            // before it. A missing setting defaults to 0, which counts as off.
            String key = Build2.SdkVersion.SDK_INT >= 31 ? "wifi_slave_on" : "slave_wifi_on";
            int state = Settings.System.getInt(context.getContentResolver(), key, 0);
            return state == 1;
        } catch (Exception e) {
            //ignore exception, just return false
        }
        return false;
    }

    @Override
    public boolean isSlaveWifiSupported(Context context) {
        String cloudControl = Settings.System.getString(context.getContentResolver(), "cloud_slave_wifi_support");
        // Only the value off overrides the resource check; null or any other value falls through
        // to it.
        if ("off".equals(cloudControl)) {
            return false;
        }

        try {
            Resources resources = context.getResources();
            String miuiPack = "android.miui";
            int id = resources.getIdentifier("config_slave_wifi_support", "bool", miuiPack);
            // If the resource is absent, getIdentifier returns 0 and getBoolean throws; the catch
            // turns that into false.
            return resources.getBoolean(id);
        } catch (Exception e) {
            // ignore error, just regard it as non-support
        }

        return false;
    }

    @Override
    public int getSlaveTransportType(Context context) {
        if (Build2.SdkVersion.SDK_INT >= 31) {
            return NetworkCapabilities.TRANSPORT_WIFI;
        }

        // Below API 31 the transport constant is looked up by its name.
        return getTransportType("TRANSPORT_SLAVE_WIFI");
    }

    private void setWifiBand(boolean is24Ghz, WifiNetworkSpecifier.Builder builder) {
        try {
            Class<?> cla = Class.forName("android.net.wifi.WifiNetworkSpecifier$Builder");
            Method m = cla.getMethod("setBand", int.class);
            // setBand is called by reflection, passing 2 for true and 1 for false. Any failure is
            // only logged, which leaves the band unset.
            m.invoke(builder, is24Ghz ? 2 : 1);
        } catch (Exception e) {
            Log2.log("XiaomiVendor setBand failed for exception:" + e);
        }
    }

    @Override
    public boolean requestNetwork2(Context context, ConnectivityManager.NetworkCallback callback) {
        if (!isAvailable(context)) {
            return false;
        }

        if (Build2.SdkVersion.SDK_INT >= 21) {// NetworkRequest was added in API 21
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            builder.addTransportType(getSlaveTransportType(context));
            if (Build2.SdkVersion.SDK_INT >= 31) {
                boolean is24Ghz = WifiUtil.is24Ghz(context);
                WifiNetworkSpecifier.Builder networkSpecifierBuilder = WifiSpecifierFactory.newWifiNetworkSpecifierBuilder();
                // The flag is inverted, so a true result from is24Ghz passes false to setWifiBand.
                setWifiBand(!is24Ghz, networkSpecifierBuilder);
                builder.removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).setNetworkSpecifier(networkSpecifierBuilder.build());
            } else {
                builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            }

            NetworkRequest networkRequest = builder.build();

            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            connectivityManager.requestNetwork(networkRequest, callback);
            return true;
        }

        return false;
    }
}
