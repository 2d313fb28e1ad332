/*
 * Implements the offline package Binder interface for two kinds of caller. Inside the offline
 * package process each call goes straight to OfflinePackageManager; in any other process, init
 * binds OfflinePackageService and calls are forwarded to its binder. Setters issued before the
 * connection is up are queued in mReadyRunnable. They are replayed in order once
 * onServiceConnected has passed the logger to the remote init. Getters and other actions return a
 * default or do nothing until then. All state is static, so every instance shares one connection
 * and one init flag, and release resets them for a later init.
 */
package com.tencent.weg.web.offlinepackage.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteException;
import android.util.Log;

import com.tencent.weg.web.offlinepackage.IOfflinePackageLogger;
import com.tencent.weg.web.offlinepackage.IOfflinePackageService;
import com.tencent.weg.web.offlinepackage.OfflinePackageSDK;
import com.tencent.weg.web.offlinepackage.api.ILogger;
import com.tencent.weg.web.offlinepackage.entities.OfflinePackageResponse;
import com.tencent.weg.web.offlinepackage.entities.PackageInfo;
import com.tencent.weg.web.offlinepackage.util.OfflinePackageLog;
import com.tencent.weg.web.offlinepackage.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class OfflinePackageServiceDelegate extends IOfflinePackageService.Stub {
    private final static String TAG = "OPServiceDelegate";
    // 服务连接前缓存的调用，连接成功后依次执行
    private static final ArrayList<Runnable> mReadyRunnable = new ArrayList<>();
    /**
     * Set by the first init and cleared by release; every method except release returns early
     * while it is false.
     */
    private static final AtomicBoolean mIsInit = new AtomicBoolean(false);
    /**
     * Logger kept for the client path only, so that onServiceConnected can hand it to the remote
     * init.
     */
    private static IOfflinePackageLogger mLogger;
    /**
     * Remote binder proxy; it is null before the connection, after a disconnect and after release,
     * and the getters read it without locking.
     */
    private static IOfflinePackageService mOfflinePackageService;

    private static final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The queue lock is held while the service is assigned and the queue drained, matching
            // the check-then-queue blocks in the setters.
            synchronized (mReadyRunnable) {
                OfflinePackageServiceDelegate.mOfflinePackageService = IOfflinePackageService.Stub.asInterface(service);
                try {
                    // The remote side is initialised with the logger before any queued call runs,
                    // so replayed settings reach an initialised manager. If init or a queued call
                    // throws RemoteException, the loop stops, the rest of the queue is kept and
                    // the error is logged.
                    mOfflinePackageService.init(mLogger);
                    for (final Runnable runnable : mReadyRunnable) {
                        runnable.run();
                    }
                    mReadyRunnable.clear();
                } catch (RemoteException e) {
                    Log.e(TAG, "init offline package service failed", e);
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only drops the proxy. Later setters queue again and are replayed on the next
            // onServiceConnected, which also re-runs the remote init.
            OfflinePackageServiceDelegate.mOfflinePackageService = null;
        }
    };

    @Override
    public void init(IOfflinePackageLogger logger) {
        // compareAndSet lets only the first caller initialise. Later init calls, even with a
        // different logger, are ignored until release clears the flag.
        if (mIsInit.compareAndSet(false, true)) {
            if (Util.isInOfflinePackageProcess()) {
                OfflinePackageManager.init(logger);
            } else {
                // The local OfflinePackageLog is pointed at the same logger so that client-side
                // errors are reported too.
                mLogger = logger;
                OfflinePackageLog.init(ILogger.create(logger));

                // OfflinePackageSDK.globalContext must already be set in this process, or building
                // the Intent and binding fail.
                final Intent intent = new Intent(OfflinePackageSDK.globalContext, OfflinePackageService.class);
                // BIND_AUTO_CREATE starts the service if it is not running; the connection result
                // arrives later through mConnection.
                OfflinePackageSDK.globalContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE | Context.BIND_IMPORTANT);
            }
        }
    }

    @Override
    public void setEnable(boolean enable) {
        // Before init the call is logged and dropped, not queued.
        if (!mIsInit.get()) {
            Log.d(TAG, "offline package sdk not init");
            return;
        }
        if (Util.isInOfflinePackageProcess()) {
            OfflinePackageManager.setEnable(enable);
        } else {
            // The null check inside the runnable repeats the outer one; a RemoteException is
            // logged rather than thrown to the caller.
            final Runnable runnable = () -> {
                if (mOfflinePackageService != null) {
                    try {
                        mOfflinePackageService.setEnable(enable);
                    } catch (RemoteException e) {
                        OfflinePackageLog.e(TAG, "setGlobalEnable failed, cause=" + e.getMessage());
                    }
                }
            };

            // Checking the proxy and queuing under the same lock as onServiceConnected means a
            // call either runs now or is replayed there, never lost in between.
            synchronized (mReadyRunnable) {
                if (mOfflinePackageService != null) {
                    runnable.run();
                } else {
                    mReadyRunnable.add(runnable);
                }
            }
        }
    }

    @Override
    public void setConfig(String config) {
        if (!mIsInit.get()) {
            Log.d(TAG, "offline package sdk not init");
            return;
        }
        if (Util.isInOfflinePackageProcess()) {
            OfflinePackageManager.setConfig(config);
        } else {
            final Runnable runnable = () -> {
                if (mOfflinePackageService != null) {
                    try {
                        mOfflinePackageService.setConfig(config);
                    } catch (RemoteException e) {
                        OfflinePackageLog.e(TAG, "setConfig failed, config=" + config + " cause=" + e.getMessage());
                    }
                }
            };

            synchronized (mReadyRunnable) {
                if (mOfflinePackageService != null) {
                    runnable.run();
                } else {
                    mReadyRunnable.add(runnable);
                }
            }
        }
    }

    @Override
    public String getConfig() {
        if (!mIsInit.get()) {
            Log.d(TAG, "offline package sdk not init");
            return "";
        }
        if (Util.isInOfflinePackageProcess()) {
            return OfflinePackageConfigManager.getOriginConfig();
        } else {
            String res = "";
            if (mOfflinePackageService != null) {
                try {
                    res = mOfflinePackageService.getConfig();
                } catch (RemoteException e) {
                    OfflinePackageLog.e(TAG, "getConfig failed, cause=" + e.getMessage());
                }
            }
            return res;
        }
    }

    @Override
    public void setPackageEnable(String packageName, boolean enable) {
        if (!mIsInit.get()) {
            Log.d(TAG, "offline package sdk not init");
            return;
        }
        if (Util.isInOfflinePackageProcess()) {
            OfflinePackageManager.setPackageEnable(packageName, enable);
        } else {
            final Runnable runnable = () -> {
                if (mOfflinePackageService != null) {
                    try {
                        mOfflinePackageService.setPackageEnable(packageName, enable);
                    } catch (RemoteException e) {
                        OfflinePackageLog.e(TAG, "setPackageEnable failed, packageName=" + packageName + " enable=" +  enable + " cause=" + e.getMessage());
                    }
                }
            };

            synchronized (mReadyRunnable) {
                if (mOfflinePackageService != null) {
                    runnable.run();
                } else {
                    mReadyRunnable.add(runnable);
                }
            }
        }
    }

    @Override
    public List<PackageInfo> getPackageList() {
        if (!mIsInit.get()) {
            Log.d(TAG, "offline package sdk not init");
            // Before init, before connection or on RemoteException, a new empty list is returned.
            return new ArrayList<>();
        }
        if (Util.isInOfflinePackageProcess()) {
            return OfflinePackageManager.getPackageList();
        } else {
            if (mOfflinePackageService != null) {
                try {
                    return mOfflinePackageService.getPackageList();
                } catch (RemoteException e) {
                    OfflinePackageLog.e(TAG, "get package list failed, cause=" + e.getMessage());
                }
            }
            return new ArrayList<>();
        }
    }

    /**
     * The result defaults to false when the SDK is not initialised or not connected, so false does
     * not tell whether anything was removed.
     */
    @Override
    public boolean cleanPackage(String packageName) {
        if (!mIsInit.get()) {
            Log.d(TAG, "offline package sdk not init");
            return false;
        }
        if (Util.isInOfflinePackageProcess()) {
            return OfflinePackageManager.cleanPackage(packageName);
        } else {
            if (mOfflinePackageService != null) {
                try {
                    return mOfflinePackageService.cleanPackage(packageName);
                } catch (RemoteException e) {
                    OfflinePackageLog.e(TAG, "cleanPackage " + packageName + " failed, cause=" + e.getMessage());
                }
            }
            return false;
        }
    }

    @Override
    public boolean cleanAllPackage() {
        if (!mIsInit.get()) {
            Log.d(TAG, "offline package sdk not init");
            return false;
        }
        if (Util.isInOfflinePackageProcess()) {
            return OfflinePackageManager.cleanAllPackage();
        } else {
            if (mOfflinePackageService != null) {
                try {
                    return mOfflinePackageService.cleanAllPackage();
                } catch (RemoteException e) {
                    OfflinePackageLog.e(TAG, "cleanAllOfflinePackage failed, cause=" + e.getMessage());
                }
            }
            return false;
        }
    }

    @Override
    public boolean isPackageExist(String packageName) {
        if (!mIsInit.get()) {
            Log.d(TAG, "offline package sdk not init");
            return false;
        }
        if (Util.isInOfflinePackageProcess()) {
            return OfflinePackageManager.isPackageExist(packageName);
        } else {
            if (mOfflinePackageService != null) {
                try {
                    // A RemoteException here is ignored without logging and reported as false.
                    return mOfflinePackageService.isPackageExist(packageName);
                } catch (RemoteException ignore) {
                }
            }
            return false;
        }
    }

    /**
     * Returns null when not initialised, not connected or on RemoteException; the exception is not
     * logged.
     */
    @Override
    public OfflinePackageResponse tryGetResource(String packageName, String packageVersion, String requestUrl) {
        if (!mIsInit.get()) {
            Log.d(TAG, "offline package sdk not init");
            return null;
        }
        if (Util.isInOfflinePackageProcess()) {
            return OfflinePackageManager.tryGetResource(packageName, packageVersion, requestUrl);
        } else {
            if (mOfflinePackageService != null) {
                try {
                    return mOfflinePackageService.tryGetResource(packageName, packageVersion, requestUrl);
                } catch (RemoteException ignore) {
                }
            }
            return null;
        }
    }

    @Override
    public void preloadPackage(String packageName) {
        if (!mIsInit.get()) {
            Log.d(TAG, "offline package sdk not init");
            return;
        }
        // Unlike the setters, preload and download are not queued and have no else branch. A
        // client call made before the connection is dropped, and the remote call runs whenever the
        // proxy is set.
        if (Util.isInOfflinePackageProcess()) {
            OfflinePackageManager.preloadPackage(packageName);
        }
        if (mOfflinePackageService != null) {
            try {
                mOfflinePackageService.preloadPackage(packageName);
            } catch (RemoteException ignored) {
            }
        }
    }

    @Override
    public void tryDownloadPackage(String packageName) {
        if (!mIsInit.get()) {
            Log.d(TAG, "offline package sdk not init");
            return;
        }
        if (Util.isInOfflinePackageProcess()) {
            OfflinePackageManager.tryDownloadPackage(packageName);
        }
        if (mOfflinePackageService != null) {
            try {
                mOfflinePackageService.tryDownloadPackage(packageName);
            } catch (RemoteException ignored) {
            }
        }
    }

    @Override
    public void release() {
        if (Util.isInOfflinePackageProcess()) {
            // In the service process, release ends the whole process with killProcess, so nothing
            // after this line runs there.
            Process.killProcess(Process.myPid());
        } else {
            // The init flag is read before it is reset, so unbinding still happens when the remote
            // release fails.
            final boolean bound = mIsInit.get();
            if (mOfflinePackageService != null) {
                try {
                    mOfflinePackageService.release();
                } catch (RemoteException ignored) {
                } finally {
                    // finally clears the flag even when the remote release throws, so a later init
                    // binds again.
                    mIsInit.set(false);
                }
            } else {
                mIsInit.set(false);
            }
            if (bound) {
                // Unbinding and dropping the proxy lets the next init start a fresh connection;
                // calls already queued are not cleared.
                OfflinePackageSDK.globalContext.unbindService(mConnection);
                mOfflinePackageService = null;
            }
        }
    }
}
