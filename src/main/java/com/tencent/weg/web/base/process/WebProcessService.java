/*
 * Runs in the web process and serves the binder that the main process's WebProcessActionDelegate
 * connects to. onCreate stores this service as the global context, binds back to
 * MainProcessService and installs crash handling. onBind initializes the SDK from the InitParams
 * in the intent, then returns the WebViewActionDelegate. The connection stores the main-process
 * proxy in the static mMainService, and getMainService hands it to other code in this process.
 * Crashes on the main thread or on background threads are logged, and the process is killed after
 * one second.
 */
package com.tencent.weg.web.base.process;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.tencent.weg.web.api.IMainProcessAidlInterface;
import com.tencent.weg.web.api.startup.InitParams;
import com.tencent.weg.web.api.util.UIUtil;
import com.tencent.weg.web.api.util.WebLog;
import com.tencent.weg.web.base.WEGWebSDK;

public class WebProcessService extends Service {

    private static final String TAG = "WebProcessService";

    /**
     * Null until the bind back to the main process connects, and again after a disconnect, so
     * getMainService callers must handle null.
     */
    private static IMainProcessAidlInterface mMainService;
    public static final String KEY_INIT_PARAMS = "InitParams";

    private static final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            WebLog.i(TAG, "onServiceConnected");
            mMainService = IMainProcessAidlInterface.Stub.asInterface(iBinder);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mMainService = null;
            WebLog.i(TAG, "onServiceDisconnected");
        }
    };

    private final WebViewActionDelegate mWebViewActionDelegate = new WebViewActionDelegate();
    /**
     * Set from InitParams in onBind. The crash handlers read it to decide whether to also write
     * the error to logcat.
     */
    private boolean isDebug = false;

    public static IMainProcessAidlInterface getMainService() {
        return mMainService;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Without params, SDK init is skipped, but the delegate is still returned so the main
        // process can connect.
        InitParams initParams = intent.getParcelableExtra(KEY_INIT_PARAMS);
        if (initParams != null) {
            try {
                isDebug = initParams.isDebuggable();
                WEGWebSDK.doInit(initParams);
            } catch (Throwable e) {
                WebLog.e(TAG, "doInit error", e);
            }
        }
        return mWebViewActionDelegate;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        WebLog.i(TAG, "onCreate");
        // Set first, so code in this process that reads UIUtil.getGlobalContext finds a context.
        UIUtil.setGlobalContext(this);

        bindService((new Intent(this, MainProcessService.class)), mConnection,
                Context.BIND_AUTO_CREATE |
                        Context.BIND_IMPORTANT);

        //主线程 loop，类似于 OS 守护进程
        new Handler(getMainLooper()).post(() -> {
            // This posted runnable already runs inside the main looper, so calling Looper.loop()
            // here nests a loop. An exception from any later message then unwinds to this catch
            // instead of ending the thread. If the sleep is interrupted, the while re-enters the
            // loop and the thread keeps serving messages.
            while (true) {
                try {
                    Looper.loop();
                } catch (Throwable e) {
                    String perfix = "主线程异常：" + e.getMessage();
                    WebLog.e(TAG, perfix, e);
                    if (isDebug) {
                        Log.e(TAG, perfix, e);
                    }

                    try {
                        // Leaves one second between logging the error and killing the process.
                        Thread.sleep(1000);
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    } catch (InterruptedException e1) {
                    }
                }
            }
        });

        //子线程异常：记录日志后结束进程
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            String perfix = "子线程异常：" + e.getMessage();
            //放主线程
            new Handler(Looper.getMainLooper()).post(() -> {
                WebLog.e(TAG, perfix, e);
                if (isDebug) {
                    Log.e(TAG, perfix, e);
                }

                try {
                    Thread.sleep(1000);
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                } catch (InterruptedException e1) {
                }
            });

        });
    }

    @Override
    public void onDestroy() {
        // Pairs with the bindService in onCreate so the connection to the main process is released
        // when this service is destroyed.
        unbindService(mConnection);
        super.onDestroy();
    }

}
