/*
 * Forwards an activity's lifecycle callbacks to the shared Apollo instance. The overload
 * onCreate(Activity, Bundle) initializes Apollo with a null Tx, passes on the launch intent, and
 * registers a ConnectionChangeReceiver for connectivity broadcasts on that activity. It then sets
 * up NetInterfaceHelper. onDestroy unregisters that receiver before Apollo's own teardown, and the
 * other callbacks call the matching Apollo method.
 */
package com.elriren.apollo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;

import com.elriren.tx.ConnectionChangeReceiver;

public class ApolloAppLifecycleListener {
    private static final String TAG = "LifecycleListener";

    private boolean bEnableRequestPermission = false;

    private ConnectionChangeReceiver mNetReceiver = null;
    private Activity mReceiverActivity = null;

    public ApolloAppLifecycleListener() {
        
    }

    public void setEnableRequestPermission(boolean bEnable) {
        bEnableRequestPermission = bEnable;
    }

    public void onCreate(Activity act, Bundle savedInstanceState) {
        Log.i(TAG, "onCreate args 2");
        Log.i("ApolloActivity", "onCreate");
        // A null Tx is passed straight through to the native apolloInit.
        Apollo.Instance.Initialize(act, null);
        Apollo.Instance.HandleCallback(act.getIntent());
        ConnectionChangeReceiver netReceiver = new ConnectionChangeReceiver();
        IntentFilter netFilter = new IntentFilter();
        netFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        if (act != null) {
            act.registerReceiver(netReceiver, netFilter);
            // The receiver and its activity are stored together, so onDestroy unregisters from the
            // same activity it was registered on.
            mNetReceiver = netReceiver;
            mReceiverActivity = act;
        }
        NetInterfaceHelper.init(act);

    }

    /**
     * Does nothing; only the Activity overload sets Apollo up.
     */
    public void onCreate(Bundle savedInstanceState) {

    }

    public void onCreate(Context context) {
        Log.i(TAG, "onCreate args 2");
    }

    public void onStart() {
        Log.i(TAG, "onStart");
        Apollo.Instance.onStart();
    }

    public void onRestart() {
        Log.i(TAG, "onRestart");
        Apollo.Instance.onRestart();
    }

    public void onResume() {
        Log.i(TAG, "onResume");
        Apollo.Instance.OnResume();
    }

    public void onPause() {
        Log.i(TAG, "onPause");
        Apollo.Instance.OnPause();
    }

    public void onStop() {
        Log.i(TAG, "onStop");
        Apollo.Instance.onStop();
    }

    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        // The guard skips unregistering when onCreate(Activity, Bundle) never registered. Clearing
        // both fields afterwards makes a second onDestroy skip it as well.
        if (mReceiverActivity != null && mNetReceiver != null) {
            mReceiverActivity.unregisterReceiver(mNetReceiver);
        }
        mNetReceiver = null;
        mReceiverActivity = null;
        // Runs after the receiver is removed; Apollo then sends status 5 and unregisters its own
        // network listener.
        Apollo.Instance.OnDestroy();
    }

    public void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent");
        Apollo.Instance.HandleCallback(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult");
        Apollo.Instance.OnActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only logs; no permission handling happens here.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult: " + requestCode);
    }
}
