/*
 * Converts between the SDK's plain ILogger and the Binder logger interface IOfflinePackageLogger,
 * in both directions, so one logger can be passed across processes. toAidlLogger wraps a local
 * logger in a Stub that another process can call. create wraps a received Binder logger back into
 * an ILogger whose calls drop any RemoteException.
 */
package com.tencent.weg.web.offlinepackage.api;

import android.os.RemoteException;

import com.tencent.weg.web.offlinepackage.IOfflinePackageLogger;

/**
 * Logging and event-reporting contract used by host code and the offline package core. All five
 * methods take plain strings, so each maps one-to-one onto the Binder interface.
 */
public interface ILogger {
    /**
     * 打印 info 级别日志
     *
     * @param tag  本次日志
     * @param msg  消息
     */
    void i(String tag, String msg);

    /**
     * 打印 debug 级别日志
     *
     * @param tag  本次日志
     * @param msg  消息
     */
    void d(String tag, String msg);

    /**
     * 打印 warn 级别日志
     *
     * @param tag  本次日志
     * @param msg  消息
     */
    void w(String tag, String msg);

    /**
     * 打印 error 级别日志
     *
     * @param tag  本次日志
     * @param msg  消息
     */
    void e(String tag, String msg);

    /**
     * 外部上报事件
     *
     * @param eventName   事件名称
     * @param eventData   事件数据
     */
    void onEvent(String eventName, String eventData);

    /**
     * 将 ILogger 转换为 IOfflinePackageLogger
     */
    static IOfflinePackageLogger toAidlLogger(ILogger logger) {
        // Each Stub method forwards straight to the captured logger, so the work runs on whichever
        // thread invokes the Stub.
        return new IOfflinePackageLogger.Stub() {
            @Override
            public void i(String tag, String msg) {
                logger.i(tag, msg);
            }

            @Override
            public void d(String tag, String msg) {
                logger.d(tag, msg);
            }

            @Override
            public void w(String tag, String msg) {
                logger.w(tag, msg);
            }

            @Override
            public void e(String tag, String msg) {
                logger.e(tag, msg);
            }

            @Override
            public void onEvent(String eventName, String eventData) throws RemoteException {
                logger.onEvent(eventName, eventData);
            }
        };
    }

    /**
     * 将 IOfflinePackageLogger 转换为 ILogger
     */
    static ILogger create(IOfflinePackageLogger logger) {
        return new ILogger() {
            @Override
            public void i(String tag, String msg) {
                // A RemoteException, for instance from a dead remote process, is swallowed so that
                // a failed log line does not break the caller; the other four methods follow the
                // same pattern.
                try {
                    logger.i(tag, msg);
                } catch (RemoteException ignored) {}
            }

            @Override
            public void d(String tag, String msg) {
                try {
                    logger.d(tag, msg);
                } catch (RemoteException ignored) {}
            }

            @Override
            public void w(String tag, String msg) {
                try {
                    logger.w(tag, msg);
                } catch (RemoteException ignored) {}

            }

            @Override
            public void e(String tag, String msg) {
                try {
                    logger.e(tag, msg);
                } catch (RemoteException ignored) {}

            }

            @Override
            public void onEvent(String eventName, String eventData) {
                try {
                    logger.onEvent(eventName, eventData);
                } catch (RemoteException ignored) {}

            }
        };
    }
}
