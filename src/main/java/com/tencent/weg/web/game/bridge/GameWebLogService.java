/*
 * Routes web-side logging by process. In the main process, each message is posted to the game
 * thread via WEGWebBridge.onLog with its tag unchanged. In any other process, it goes over AIDL to
 * the main process with WEB_TAG prefixed. If the main service is null the message is dropped. If
 * the remote call throws RemoteException, it is written to the local log at error level. The
 * Throwable variants append the stack trace after a newline.
 */
package com.tencent.weg.web.game.bridge;

import android.os.RemoteException;
import android.util.Log;

import com.tencent.weg.web.api.IMainProcessAidlInterface;
import com.tencent.weg.web.api.service.WebLogService;
import com.tencent.weg.web.api.util.AppUtil;
import com.tencent.weg.web.base.process.WebProcessService;

import java.io.PrintWriter;
import java.io.StringWriter;

public class GameWebLogService implements WebLogService {

	// 日志标签
	private static final String MAIN_TAG = "P-Main:";
	/**
	 * Prefix added only on the cross-process path, so the receiver can tell web-process messages
	 * apart.
	 */
	private static final String WEB_TAG = "P-Web:";
	/**
	 * Renders printStackTrace output, including any cause chain, into a String.
	 */
	public static String getStackTrace(Throwable throwable) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		throwable.printStackTrace(pw);
		return sw.toString();
	}

	@Override
	public void d(String tag, String message) {
		if (AppUtil.isInMainProcess()) {
			WEGWebBridge.runOnGameThread(() -> WEGWebBridge.onLog(Log.DEBUG, tag, message));
		} else {
			IMainProcessAidlInterface interfaceService = WebProcessService.getMainService();
			if (interfaceService != null) {
				try {
					interfaceService.onLog(Log.DEBUG, WEB_TAG + tag, message);
				} catch (RemoteException e2) {
					// The local fallback always uses error level and the original tag, whatever
					// the requested priority.
					Log.e(tag, message);
				}
			}
		}
	}

	@Override
	public void e(String tag, String message) {
		if (AppUtil.isInMainProcess()) {
			WEGWebBridge.runOnGameThread(() -> WEGWebBridge.onLog(Log.ERROR, tag, message));
		} else {
			IMainProcessAidlInterface interfaceService = WebProcessService.getMainService();
			if (interfaceService != null) {
				try {
					interfaceService.onLog(Log.ERROR, WEB_TAG + tag, message);
				} catch (RemoteException e2) {
					Log.e(tag, message);
				}
			}
		}

	}

	@Override
	public void i(String tag, String message) {
		if (AppUtil.isInMainProcess()) {
			WEGWebBridge.runOnGameThread(() -> WEGWebBridge.onLog(Log.INFO, tag, message));
		} else {
			IMainProcessAidlInterface interfaceService = WebProcessService.getMainService();
			if (interfaceService != null) {
				try {
					interfaceService.onLog(Log.INFO, WEB_TAG + tag, message);
				} catch (RemoteException e2) {
					Log.e(tag, message);
				}
			}
		}

	}

	@Override
	public boolean isLoggable() {
		// Returns true unconditionally, so callers never skip building a message.
		return true;
	}

	@Override
	public void log(int priority, String tag, String msg) {
		// Only DEBUG, INFO, WARN and ERROR are forwarded; any other priority, such as VERBOSE, is
		// ignored.
		if (priority == Log.DEBUG) {
			d(tag, msg);
		} else if (priority == Log.INFO) {
			i(tag, msg);
		} else if (priority == Log.WARN) {
			w(tag, msg);
		} else if (priority == Log.ERROR) {
			e(tag, msg);
		}
	}

	@Override
	public void w(String tag, String message) {
		if (AppUtil.isInMainProcess()) {
			WEGWebBridge.runOnGameThread(() -> WEGWebBridge.onLog(Log.WARN, tag, message));
		} else {
			IMainProcessAidlInterface interfaceService = WebProcessService.getMainService();
			if (interfaceService != null) {
				try {
					interfaceService.onLog(Log.WARN, WEB_TAG + tag, message);
				} catch (RemoteException e2) {
					Log.e(tag, message);
				}
			}
		}
	}

	@Override
	public void e(String tag, String message, Throwable throwable) {
		if (AppUtil.isInMainProcess()) {
			WEGWebBridge.runOnGameThread(() -> WEGWebBridge.onLog(Log.ERROR, tag, message + "\n" + getStackTrace(throwable)));
		} else {
			IMainProcessAidlInterface interfaceService = WebProcessService.getMainService();
			if (interfaceService != null) {
				try {
					interfaceService.onLog(Log.ERROR, WEB_TAG + tag, message + "\n" + getStackTrace(throwable));
				} catch (RemoteException e2) {
					// The fallback writes only the message, without the stack trace.
					Log.e(tag, message);
				}
			}
		}

	}

	@Override
	public void w(String tag, String message, Throwable throwable) {
		if (AppUtil.isInMainProcess()) {
			WEGWebBridge.runOnGameThread(() -> WEGWebBridge.onLog(Log.WARN, tag, message + "\n" + getStackTrace(throwable)));
		} else {
			IMainProcessAidlInterface interfaceService = WebProcessService.getMainService();
			if (interfaceService != null) {
				try {
					interfaceService.onLog(Log.WARN, WEB_TAG + tag, message + "\n" + getStackTrace(throwable));
				} catch (RemoteException e2) {
					Log.e(tag, message);
				}
			}
		}
	}
}
