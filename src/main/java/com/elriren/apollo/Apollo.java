/*
 * Loads the native "apollo" library and exposes one shared instance that passes app state, network
 * changes and deferred work to it. Initialize must run first: it records the calling thread,
 * builds a Handler on the main looper, calls apolloInit, then stores the application context and
 * registers the network listener. A delegate handle given to callbackFromJNI is run through
 * nativePerform at once on the recorded thread, or is posted as a message so the main-looper
 * Handler runs it. Lifecycle methods send status codes 1 to 6 to setAppStatus.
 */
package com.elriren.apollo;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.elriren.gcloud.core.NetworkChangeHelper;
import com.elriren.gcloud.core.NetworkStateChecker;
import com.elriren.tx.TX;

public class Apollo {
    private static final String tag = "Apollo";

	/**
	 * Static and null until Initialize sets it to the application context, so GetResID and the
	 * network queries depend on Initialize having run.
	 */
	private static Context m_cntxt;
    
    String strJsonConfig = null;
    StatisConfig m_statiscfg = new StatisConfig();
    private Handler mHandler = null;
    private Thread savedMainThread = null;
    
    NetworkStateChecker NetChecker = new NetworkStateChecker();
    /**
     * Kept as enum ordinals so they can be handled as plain ints.
     */
    private int m_DetailNetworkState = NetworkStateChecker.DetailNetworkState.NotReachable.ordinal();
    private int m_Carrier = NetworkStateChecker.Carrier.None.ordinal();
    private String m_CarrierCode = "";
    private String m_CurrentAPN = "";
    
    static {
        Log.i(tag, "static");
        // Runs before Instance is built, because static initializers run in source order, so the
        // native methods are linked before any instance exists.
        System.loadLibrary("apollo");
    }
    private Apollo() {  Log.i(tag, "Apollo()"); }
    public static final Apollo Instance = new Apollo();
    private native void setAppStatus(int status);
    private native void apolloInit(Object obj, Activity act, Context global, String tombPath);
    private native void nativePerform(long ladDelegate);
    private native void nativeNetworkStateChangeNotify(int netDetailState);
    /**
     * Chooses between a direct call and a hop to the main looper by comparing the current thread
     * with the one that called Initialize.
     */
    private void callbackFromJNI(long ladDelegate) {
        Message message = new Message();
        // The long is boxed into a Long; handleMessage turns it back with toString and parseLong,
        // e.g. 140737 becomes "140737" and then 140737 again.
        message.obj = ladDelegate;
        if (Thread.currentThread() == savedMainThread) {
            try {
                Log.i(tag, "callbackFromJNI nativePerform Main Thread:" + savedMainThread + "Current Thread:" + Thread.currentThread());
                nativePerform(ladDelegate); 
            } catch (Throwable e) {
                Log.e(tag, "nativePerform call error=" + e);
            }
            return;
        }
        
        Log.i(tag, "callbackFromJNI Main Thread:" + savedMainThread +"Current Thread:" + Thread.currentThread());
        // 发送消息给主线程解析执行
        sendMsg(message, mHandler);
    }
    
    /**
     * Synchronized on the Apollo instance, so concurrent callers post their messages one at a
     * time.
     */
    synchronized private void sendMsg(Message message, Handler mCfgHandler) {
        Log.i(tag, "sendMsg before sendMessage:" + mHandler);
        mHandler.sendMessage(message);
    }
    
    private void CreateMainHandler() {
        // The Handler is bound to the main looper, so handleMessage runs on the main thread
        // whichever thread sent the message.
        mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                Log.i("Apollo", "handleMessage Main Thread:" + savedMainThread + "Current Thread:" + Thread.currentThread());
                try {
                    long ladDelegate = Long.parseLong(msg.obj.toString());
                    nativePerform(ladDelegate); 
                } catch (Throwable e) {
                    Log.e(tag, "nativePerform call error=" + e);
                }
                
                // Returning true marks the message as handled.
                return true;
            }

        });
        Log.i(tag, "CreateMainHandler success:" + mHandler);        
    }
    
    private int checkNetworkState() {
        return NetChecker.CheckNetworkState(m_cntxt);
    }

    /**
     * Clears the carrier code, carrier and APN first, so any non-cellular state leaves them empty
     * or None. Only the five WWAN states query the carrier data.
     */
    private void getDetailNetworkInfo() {
    	m_CarrierCode = "";
    	m_Carrier = NetworkStateChecker.Carrier.None.ordinal();
    	m_CurrentAPN = "";
    	
    	m_DetailNetworkState = NetChecker.GetDetailNetworkState(m_cntxt);
    	if(NetworkStateChecker.DetailNetworkState.ReachableViaWWAN_2G.ordinal() == m_DetailNetworkState ||
    			NetworkStateChecker.DetailNetworkState.ReachableViaWWAN_3G.ordinal() == m_DetailNetworkState || 
    			NetworkStateChecker.DetailNetworkState.ReachableViaWWAN_4G.ordinal() == m_DetailNetworkState ||
    			NetworkStateChecker.DetailNetworkState.ReachableViaWWAN_5G.ordinal() == m_DetailNetworkState || 
    			NetworkStateChecker.DetailNetworkState.ReachableViaWWAN_UNKNOWN.ordinal() == m_DetailNetworkState) {
    		m_CarrierCode = NetChecker.GetCurrentCarrierCode(m_cntxt);
    		m_CurrentAPN = NetChecker.GetCurrentAPN(m_cntxt);
        	// The carrier is derived from the code and APN read just above, so it must come after
        	// them.
        	m_Carrier = NetChecker.GetCurrentCarrier(m_CarrierCode, m_CurrentAPN);
    	}
    }
    
    public void Initialize(Activity act, Object Tx) {
        Log.i(tag, "TX Init");
        TX.Instance.Initialize(act);
        // This thread becomes the reference for callbackFromJNI's same-thread check.
        savedMainThread = Thread.currentThread();
        CreateMainHandler();

        Log.i(tag, "Apollo Init");
        // Passes Tx, the activity, its base context and the absolute path of a private "tomb"
        // directory, which getDir creates if it is absent.
        apolloInit(Tx, act, act.getBaseContext(), act.getBaseContext().getDir("tomb", Context.MODE_PRIVATE).getAbsolutePath());

        m_cntxt = act.getApplicationContext();
        NetworkChangeHelper.Instance.registerNetworkListener(m_cntxt);
    }
    
    public void Initialize(Service service, Object Tx) {
        Log.i(tag, "TX Init");
        TX.Instance.Initialize(service);
        savedMainThread = Thread.currentThread();
        CreateMainHandler();

        Log.i(tag, "Apollo Init");
        // Same steps as the Activity overload, but apolloInit gets a null activity.
        apolloInit(Tx, null, service.getBaseContext(), service.getBaseContext().getDir("tomb", Context.MODE_PRIVATE).getAbsolutePath());

        m_cntxt = service.getApplicationContext();
        NetworkChangeHelper.Instance.registerNetworkListener(m_cntxt);
    }
    
    public void GetBaseConfig() {
    	strJsonConfig = m_statiscfg.GetBaseConfig(m_cntxt);
    	Log.i("Apollo.GetBaseConfig", "strJsonConfig:" + strJsonConfig);
    }
    
    /**
     * Returns 0 when the resource is not found, and also when the lookup throws, for example while
     * m_cntxt is still null.
     */
    public static int GetResID(String name, String type) {
        int ResID = 0;
        try {
            ResID = m_cntxt.getResources().getIdentifier(name, type, m_cntxt.getPackageName());
        } catch(Exception ex) {
            Log.e(tag, "GetResID " + name + " Error");
        }
        return ResID;
    }
    
    public void HandleCallback(Intent intent) { }
    public void OnActivityResult(int requestCode, int resultCode, Intent data) { Log.i(tag, "OnActivityResult"); } 
    
    public void onStart() {
        Log.i(tag, "onStart");
        setAppStatus(1);
    }
    
    public void OnResume() { 
    	Log.i(tag, "onResume");
    	setAppStatus(2);
    }
    
    public void OnPause() { 
    	Log.i(tag, "onPause");
    	setAppStatus(3);
    }
    
    public void onStop() { 
    	Log.i(tag, "onStop");
    	setAppStatus(4);
    }
    
    /**
     * Sends status 5, then unregisters the network listener. An exception from unregistering is
     * logged and not rethrown.
     */
    public void OnDestroy() { 
    	Log.i(tag, "onDestroy");
    	setAppStatus(5);
    	
    	try {
    		NetworkChangeHelper.Instance.unregisterNetworkListener(m_cntxt);
		} catch (Exception e) {
			Log.e(tag, "OnDestroy exception:" + e.toString());
		}
    }
    
    public void onRestart() { 
    	Log.i(tag, "onRestart");
    	setAppStatus(6);
    }
    
    /*Notify the native layer that the net state is changed*/
	public void NetworkStateChangeNotify(int stateType) {
			
		// Throwable is caught so a native failure is only logged.
		try {
			nativeNetworkStateChangeNotify(stateType);
		} catch (Throwable e) {
			Log.e(tag, "nativeNetworkStateChangeNotify call error=" + e);
		}
	}	
}
