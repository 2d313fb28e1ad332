/*
 * Holds the state of one IPC bridge connection: the bridge, its service connection, a connecting
 * flag and a connect-timeout task. toString gives a one-line snapshot for logs.
 */
package com.tencent.wechat.weappsdk;

public final class BridgeWrapper {
    public volatile IpcBridge bridge;
    public volatile boolean isConnecting;
    public BridgeServiceConnection serviceConnection;
    public ConnectTimeoutRunnable connectTimeoutRunnable;

    @Override
    public final String toString() {
        IpcBridge bridge;
        BridgeServiceConnection serviceConnection;
        boolean isConnecting;
        ConnectTimeoutRunnable timeoutRunnable;
        // Reading all four fields under the wrapper's lock gives one consistent snapshot, as long
        // as writers also lock on this wrapper; the formatting then runs outside the lock.
        synchronized (this) {
            bridge = this.bridge;
            serviceConnection = this.serviceConnection;
            isConnecting = this.isConnecting;
            timeoutRunnable = this.connectTimeoutRunnable;
        }

        StringBuilder sb = new StringBuilder("IPCBridgeWrapper{bridge=");
        if (bridge == null) {
            sb.append("null");
        } else {
            // Objects are shown as @ plus their hashCode rather than their own toString, which
            // keeps the line short; null fields print as null.
            sb.append("@");
            sb.append(bridge.hashCode());
        }
        sb.append(", serviceConnection=");
        if (serviceConnection == null) {
            sb.append("null");
        } else {
            sb.append("@");
            sb.append(serviceConnection.hashCode());
        }
        sb.append(", isConnecting=");
        sb.append(isConnecting);
        sb.append(", connectTimeoutRunnable=");
        if (timeoutRunnable == null) {
            sb.append("null");
        } else {
            sb.append("@");
            sb.append(timeoutRunnable.hashCode());
        }
        sb.append('}');
        return sb.toString();
    }
}
