/*
 * Acts as the main-process proxy for the web process. init binds WebProcessService, and the
 * InitParams travel in the bind intent. When the connection comes up, its callback stores the
 * remote proxy in the static mWebService. Every interface method forwards to that proxy only while
 * it is non-null, logs a RemoteException instead of throwing it, and falls back to null or false
 * for getters. bindService is asynchronous, so calls made after init but before onServiceConnected
 * are silently dropped. release sends the remote release, clears the proxy and unbinds.
 */
package com.tencent.weg.web.base.process;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.RemoteException;

import com.tencent.weg.web.api.IJSCallback;
import com.tencent.weg.web.api.IWebProcessAidlInterface;
import com.tencent.weg.web.api.startup.InitParams;
import com.tencent.weg.web.api.startup.PageStartupParams;
import com.tencent.weg.web.api.util.UIUtil;
import com.tencent.weg.web.api.util.WebLog;

import java.util.Map;

public class WebProcessActionDelegate extends IWebProcessAidlInterface.Stub {

    private static final String TAG = "WebProcessActionDelegate";

    /**
     * Static, so every instance of the delegate shares one connection. It is null before the
     * connection is made, after a disconnect and after release.
     */
    private static IWebProcessAidlInterface mWebService;
    private static final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            WebLog.i(TAG, "onServiceConnected");
            // A null binder leaves mWebService unset, so every forwarded call stays a no-op.
            if (binder == null) {
                WebLog.e(TAG, "onServiceDisconnected: iBinder is null.");
            } else {
                mWebService = IWebProcessAidlInterface.Stub.asInterface(binder);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // The binding uses BIND_AUTO_CREATE and is still held, so Android restarts the service
            // and onServiceConnected sets the proxy again. Until then, calls are dropped.
            mWebService = null;
        }
    };

    public void init(InitParams initParams) {
        Context context = UIUtil.getGlobalContext();
        // Only mWebService is checked here. A second init while a bind is still pending therefore
        // calls bindService again with the same connection.
        if (context != null && mWebService == null) {
            Intent intent = new Intent(context, WebProcessService.class);
            // Extras do not count in intent matching, so WebProcessService.onBind reads these
            // params only when the system actually calls onBind for this intent.
            intent.putExtra(WebProcessService.KEY_INIT_PARAMS, initParams);

            // BIND_AUTO_CREATE starts the web-process service if it is not running. BIND_IMPORTANT
            // raises that process's priority to match the caller's.
            context.bindService(intent, mConnection,
                    Context.BIND_AUTO_CREATE |
                            Context.BIND_IMPORTANT);
        }
    }

    @Override
    public void release() {
        try {
            if (mWebService != null) {
                mWebService.release();
            }
        } catch (RemoteException e) {
            WebLog.e(TAG, "release weg web sdk failed", e);
        } finally {
            mWebService = null;
            Context context = UIUtil.getGlobalContext();
            if (context != null) {
                try {
                    context.unbindService(mConnection);
                } catch (IllegalArgumentException e) {
                    WebLog.e(TAG, "release: web service is not bound.");
                }
            }
        }
    }

    @Override
    public void prepareWebView(int tid, String url) {
        try {
            if (mWebService != null) {
                mWebService.prepareWebView(tid, url);
            }
        } catch (RemoteException e) {
            WebLog.e(TAG, "prepare WebView in web process failed", e);
        }
    }

    @Override
    public void preCreate(PageStartupParams params) {
        try {
            if (mWebService != null) {
                mWebService.preCreate(params);
            }
        } catch (RemoteException e) {
            WebLog.e(TAG, "pre create WebView in web process failed", e);
        }
    }

    @Override
    public void clearPreparedWebView() {
        try {
            if (mWebService != null) {
                mWebService.clearPreparedWebView();
            }
        } catch (RemoteException e) {
            WebLog.e(TAG, "clearPreparedWebView failed", e);
        }
    }

    @Override
    public void sendEventToTargetWebView(int tid, String eventName, String message) {
        try {
            if (mWebService != null) {
                mWebService.sendEventToTargetWebView(tid, eventName, message);
            }
        } catch (RemoteException e) {
            WebLog.e(TAG, "sendEventToTargetWebView failed", e);
        }
    }

    @Override
    public void sendEventToAllWebView(String eventName, String message) {
        try {
            if (mWebService != null) {
                mWebService.sendEventToAllWebView(eventName, message);
            }
        } catch (RemoteException e) {
            WebLog.e(TAG, "sendEventToAllWebView failed", e);
        }
    }
    @Override
    public void executeJavaScript(int tid, String script, IJSCallback callback) {
        try {
            if (mWebService != null) {
                mWebService.executeJavaScript(tid, script, callback);
            }
        } catch (RemoteException e) {
            WebLog.e(TAG, "executeJavaScript failed", e);
        }
    }

    @Override
    public Bitmap getScreenshot(int tid) {
        try {
            if (mWebService != null) {
                return mWebService.getScreenshot(tid);
            }
        } catch (RemoteException e) {
            WebLog.e(TAG, "getScreenshot failed", e);
        }
        return null;
    }

    @Override
    public void enableInnerLog(boolean enable) {
        try {
            if (mWebService != null) {
                mWebService.enableInnerLog(enable);
            }
        } catch (RemoteException e) {
            WebLog.e(TAG, "enableInnerLog failed", e);
        }
    }

    @Override
    public void setWebContentsDebuggingEnabled(boolean enable) {
        try {
            if (mWebService != null) {
                mWebService.setWebContentsDebuggingEnabled(enable);
            }
        } catch (RemoteException e) {
            WebLog.e(TAG, "setWebContentsDebuggingEnabled failed", e);
        }
    }

    @Override
    public boolean isDebugEntryVisible(int tid) {
        try {
            if (mWebService != null) {
                return mWebService.isDebugEntryVisible(tid);
            }
        } catch (RemoteException e) {
            WebLog.e(TAG, "isDebugEntryVisible failed", e);
        }
        return false;
    }

    @Override
    public void setMultiLanguageConfig(Map configMap) {
        try {
            if (mWebService != null) {
                mWebService.setMultiLanguageConfig(configMap);
            }
        } catch (RemoteException e) {
            WebLog.e(TAG, "setMultiLanguageConfig failed", e);
        }
    }

    @Override
    public void injectData(String data) {
        try {
            if (mWebService != null) {
                mWebService.injectData(data);
            }
        } catch (RemoteException e) {
            WebLog.e(TAG, "injectData failed", e);
        }
    }

    @Override
    public void reload(int tid) {
        try {
            if (mWebService != null) {
                mWebService.reload(tid);
            }
        } catch (RemoteException e) {
            WebLog.e(TAG, "reload failed", e);
        }
    }

    @Override
    public void closePage(int tid) {
        try {
            if (mWebService != null) {
                mWebService.closePage(tid);
            }
        } catch (RemoteException e) {
            WebLog.e(TAG, "reload failed", e);
        }
    }

    @Override
    public void loadUrl(int tid, String url) {
        try {
            if (mWebService != null) {
                mWebService.loadUrl(tid, url);
            }
        } catch (RemoteException e) {
            WebLog.e(TAG, "reload failed", e);
        }
    }

    @Override
    public void toggleDebugEntryVisible(int tid, boolean visible) {
        try {
            if (mWebService != null) {
                mWebService.toggleDebugEntryVisible(tid, visible);
            }
        } catch (RemoteException e) {
            WebLog.e(TAG, "reload failed", e);
        }
    }

}
