package com.welvatix.Common;

import android.os.IBinder;

import com.welvatix.Utils.LogWriter;
import com.transsion.tms.sdk.TMSConnectionListener;
import com.transsion.tms.sdk.TMSManager;
import com.transsion.tms.sdk.aidl.ITMSCallback;
import com.unity3d.player.UnityPlayer;

/**
 * Static wrapper around TMSManager. Every method except InitTMS returns false or does nothing
 * until InitTMS has run.
 */
public class TMSHelper {
    static TMSManager m_tmsManager;
    static boolean m_isSupportAccelerate;
    public static String TAG = "[TMSHelper]: ";

    /**
     * Requires UnityPlayer.currentActivity to be non-null.
     */
    public static void InitTMS() {
        m_tmsManager = TMSManager.s(UnityPlayer.currentActivity.getApplicationContext());

        final ITMSCallback mCallback = new ITMSCallback.Stub() {
            @Override
            public void systemCallback(String type, String value) {
                LogWriter.writeLog(TMSHelper.TAG + "systemCallback  :" + type + "," + value);
            }

            @Override
            public IBinder asBinder() {
                return this;
            }
        };

        final TMSConnectionListener listener = new TMSConnectionListener() {
            // 连接成功
            @Override
            public void onConnected() {
                LogWriter.writeLog(TMSHelper.TAG + "onConnected");
                m_tmsManager.y(mCallback);
                m_isSupportAccelerate = m_tmsManager.v();
                // Reports the state to the Unity object BootObj/TsmSDKSys: "1" connected, "2"
                // disconnected, "3" bind failed.
                UnityPlayer.UnitySendMessage("BootObj/TsmSDKSys","OnTSDMState","1");
            }

            // 连接断开
            @Override
            public void onDisconnected() {
                LogWriter.writeLog(TMSHelper.TAG + "onDisconnected");
                UnityPlayer.UnitySendMessage("BootObj/TsmSDKSys","OnTSDMState","2");
            }

            // 服务绑定失败
            @Override
            public void onServerBindFail() {
                LogWriter.writeLog(TMSHelper.TAG + "onServerBindFail");
                UnityPlayer.UnitySendMessage("BootObj/TsmSDKSys","OnTSDMState","3");
            }
        };
        m_tmsManager.p(listener);
    }


    public static void StopTms() {
        if(m_tmsManager != null) {
            LogWriter.writeLog(TAG + "StopTsm ");
            m_tmsManager.C();
        }
    }

    /**
     * Stays false until onConnected has run at least once.
     */
    public static boolean isSupportAccelerate() {
        return m_isSupportAccelerate;
    }

    public static boolean setMultilinkEnabledByPhone(boolean enable) {
        if(m_tmsManager != null) {
            return m_tmsManager.B(enable);
        }
        return false;
    }

    public static boolean switchAppNetWorkAccelerated(boolean open) {
        if(m_tmsManager != null) {
            return m_tmsManager.D(open, SGameUtility.g_PackageName);
        }
        return false;
    }

    public static void uploadAppInfo(String jsonStr) {
        // Skipped silently before the first connection, because m_isSupportAccelerate is still
        // false then.
        if(m_tmsManager != null && m_isSupportAccelerate) {
            LogWriter.writeLog(TAG + "uploadAppInfo: " + jsonStr);
            m_tmsManager.E(jsonStr);
        }
    }
}
