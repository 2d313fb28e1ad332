/*
 * Forwards every broadcast, ignoring its context and intent, to the host's handler as an empty
 * message with code 3.
 */
package com.tencent.wechat.weappsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class SyncBroadcastReceiver extends BroadcastReceiver {

    public final WorkerHost host;

    public SyncBroadcastReceiver(WorkerHost host) {
        this.host = host;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        host.handler.sendEmptyMessage(3);
    }
}
