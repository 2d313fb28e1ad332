/* Stand-in for Transsion's network-acceleration service SDK (a device vendor's, not served). */
package com.transsion.tms.sdk;

public interface TMSConnectionListener {
    void onConnected();

    void onDisconnected();

    void onServerBindFail();
}
