/*
 * Activity that WeChat opens to deliver requests and responses. onCreate makes itself the current
 * activity and loads native libraries. It then diverts GameStick transaction intents, creates the
 * shared IWXAPI once through initialWXEnv, registers the configured app id and passes the intent
 * to the WeChat SDK. The SDK calls back into onReq or onResp, and intents it does not handle are
 * sent to the main activity. Both callbacks fan out to the handlers in the static
 * mWeChatMessagesQueue. When that queue is empty, an auth response is packed into a wake-up
 * intent, and each response ends with finish().
 */
package com.fenvitix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.SparseArray;

import com.fenvitix.api.INTLSDK;
import com.fenvitix.api.config.INTLConfig;
import com.fenvitix.foundation.EmptyUtils;
import com.fenvitix.foundation.INTLLog;
import com.fenvitix.foundation.NDKHelper;
import com.fenvitix.tools.IT;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.LaunchFromWX;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.security.MessageDigest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *usage: WeChat authorization process callback page
 */
public class WeChatAgentActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Config key holding the WeChat app id; both registration and API creation read it.
     */
    public static final String WECHAT_APP_ID = "WECHAT_APP_ID";

    public static final int WECHAT_GROUP_CALLBACK = 1;     //WeChat group callback
    public static final int WECHAT_FRIEND_CALLBACK = 2;    //WeChat invite friend callback
    public static final int WECHAT_LOGIN_CALLBACK = 3;     //WeChat login callback

    /**
     * Static and shared; null entries are skipped. An empty queue means no in-app handler is
     * waiting, which changes how onResp behaves.
     */
    public static SparseArray<IWXAPIEventHandler> mWeChatMessagesQueue = new SparseArray<>();

    /**
     * Created once by initialWXEnv and stays null while the app id config is empty. onNewIntent
     * uses it without a null check, so it relies on onCreate having set it.
     */
    public static IWXAPI mWXApi;

    public void onReq(BaseReq req) {
        INTLLog.i("onReq mWeChatMessagesQueue.size : " + mWeChatMessagesQueue.size());
        // Every handler sees the request first; the main activity is then brought back with a
        // wake-up intent built from that request.
        for (int i = 0; i < mWeChatMessagesQueue.size(); i++) {
            IWXAPIEventHandler eventHandler = mWeChatMessagesQueue.valueAt(i);
            if (eventHandler != null) {
                eventHandler.onReq(req);
            }
        }
        IT.goBackToMainActivity(this, getWakeupIntent(req));
    }

    public void onResp(BaseResp resp) {
        INTLLog.i("onResp mWeChatMessagesQueue.size : " + mWeChatMessagesQueue.size());
        // With no handler waiting, an auth response is forwarded by extras on this activity's
        // intent: platform "WeChat", pluginData such as {"code":"..."}, and openid ("" when null).
        // Any other response type with an empty queue only finishes the activity.
        if (mWeChatMessagesQueue.size() == 0) {
            if (resp instanceof SendAuth.Resp) {
                INTLLog.i("launch from WeChat, wake up with login info");

                Intent intentTmp = this.getIntent();
                intentTmp.putExtra("platform", "WeChat");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("code", ((SendAuth.Resp) resp).code);
                } catch (JSONException e) {
                    INTLLog.e(e.getMessage());
                }
                intentTmp.putExtra("pluginData", jsonObject.toString());
                String openid = "";
                if (resp.openId != null) {
                    openid = resp.openId;
                }
                intentTmp.putExtra("openid", openid);
                IT.goBackToMainActivity(this, intentTmp);
            }
        }
        INTLSDK.setActivityCur(null);
        for (int i = 0; i < mWeChatMessagesQueue.size(); i++) {
            IWXAPIEventHandler eventHandler = mWeChatMessagesQueue.valueAt(i);
            if (eventHandler != null) {
                eventHandler.onResp(resp);
            }
        }
        // Finishes once the response has been dispatched; the check avoids calling finish() a
        // second time.
        if (!isFinishing() ) {
            finish();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        INTLLog.i("onCreate start");
        super.onCreate(savedInstanceState);
        INTLSDK.setActivityCur(this);

        // Native libraries load before anything else, including the GameStick path that may return
        // early.
        NDKHelper.loadSO();

        // A GameStick intent never reaches the WeChat SDK; handleGameStickIntent has already
        // launched the target and finished this activity.
        if (handleGameStickIntent(getIntent())) {
            return;
        }
        //init WeChat config
        initialWXEnv(this);
        //register WeChat app with self hold app id
        String currentAppId = INTLConfig.getConfig(WECHAT_APP_ID, "");
        // If creation or registration fails, the activity finishes without forwarding the intent
        // to the main activity.
        if (mWXApi == null || !mWXApi.registerApp(currentAppId)) {
            if (!isFinishing()) {
                INTLLog.e("register WeChat error , current app id is " + currentAppId);
                this.finish();
            }
            return;
        }

        // Any intent the WeChat SDK does not recognize is passed on to the main activity
        // unchanged.
        if (!mWXApi.handleIntent(this.getIntent(), this)) {
            IT.goBackToMainActivity(this, getIntent());
        }
    }

    protected void onNewIntent(Intent intent) {
        INTLLog.i("onNewIntent start");
        super.onNewIntent(intent);
        // Replacing the stored intent lets getIntent() and getWakeupIntent work on the newest
        // intent, not the launch one.
        this.setIntent(intent);
        if (handleGameStickIntent(getIntent())) {
            return;
        }
        if (!mWXApi.handleIntent(intent, this)) {
            IT.goBackToMainActivity(this, intent);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        INTLLog.i("onConfigurationChanged");
    }

    /**
     * A null activity falls back to INTLSDK.getActivity(), and only the application context
     * reaches the factory. Once mWXApi exists, later calls do nothing. While the app id is empty,
     * mWXApi stays null, so each later call tries again and reports the plugin again.
     */
    static public void initialWXEnv(Activity activity) {
        INTLLog.i("initialWXEnv start");
        Activity ac;
        if (activity != null) {
            ac = activity;
        } else {
            ac = INTLSDK.getActivity();
        }

        if (ac != null) {
            if (mWXApi == null) {
                Context context = ac.getApplicationContext();
                String currentAppId = INTLConfig.getConfig(WECHAT_APP_ID, "");
                if (EmptyUtils.isNonEmpty(currentAppId)) {
                    mWXApi = WXAPIFactory.createWXAPI(context, currentAppId);
                    INTLLog.i("WeChat initialize success with sdk version : android 6.8.0");
                } else {
                    INTLLog.e("make sure '" + WECHAT_APP_ID + "'" + " have included in "
                            + "assets/INTLConfig.ini");
                }
                IT.reportPlugin(
                        "INTLWeChat",
                        "1.17.03.755",
                        "WeChat",
                        "android 6.8.0",
                        "");
            }
        } else {
            INTLLog.e("Must execute INTLSDK.getActivity() first !!!");
        }
    }

    /**
     * Adds extras to this activity's own intent. THIRD_REQ_RESULT is 0 when a show-message or
     * launch request carries a non-empty openid and -1 otherwise; every other request type gets
     * -1.
     */
    private Intent getWakeupIntent(BaseReq baseReq) {
        INTLLog.i("getWakeupIntent start");
        Intent showIntent = this.getIntent();
        int result = -1;
        String openid = "";
        if (baseReq instanceof ShowMessageFromWX.Req) {
            openid = ((ShowMessageFromWX.Req) baseReq).openId;
        }
        else if (baseReq instanceof LaunchFromWX.Req) {
            openid = ((LaunchFromWX.Req) baseReq).openId;
        }
        if (EmptyUtils.isNonEmpty(openid)) {
            result = 0;
            showIntent.putExtra("openid", baseReq.openId);
            showIntent.putExtra("platform", "WeChat");
        }
        showIntent.putExtra("THIRD_REQ_RESULT", result);
        return showIntent;
    }

    protected void onDestroy() {
        INTLLog.i("onDestroy start");
        super.onDestroy();
        INTLSDK.setActivityCur(null);
    }

    /**
     * Returns true only when the transaction starts with gamestick_launch and the first signing
     * certificate of the GameStick package hashes to one of two accepted digests; it then launches
     * that package's action and finishes. Any exception, such as the package not being installed,
     * returns false so normal WeChat handling goes on.
     */
    private boolean handleGameStickIntent(Intent intent) {
        INTLLog.i("handleGameStickIntent start");
        try {
            if (intent != null && intent.getExtras() != null) {
                String transaction = intent.getStringExtra("_wxapi_baseresp_transaction");
                INTLLog.i("WXEntryActivity _wxapi_baseresp_transaction:" + transaction);
                if (transaction != null && transaction.startsWith("gamestick_launch")) {
                    // permissions and signatures of the GameStick package
                    PackageInfo xgsPackageInfo = getPackageManager()
                        .getPackageInfo("com.tencent.gamestick", 4160);
                    if (xgsPackageInfo == null || xgsPackageInfo.signatures.length <= 0) {
                        return false;
                    }
                    StringBuilder builder = new StringBuilder();
                    MessageDigest digest = MessageDigest.getInstance("MD5");
                    digest.reset();
                    // Only the first signature is hashed; any further signatures are ignored.
                    digest.update(xgsPackageInfo.signatures[0].toByteArray());
                    byte[] digestBytes = digest.digest();

                    // Each byte becomes exactly two lowercase hex digits, padding single digits
                    // with a zero: 0x0a gives "0a" and 0xff gives "ff", so 16 MD5 bytes make 32
                    // characters.
                    for (int index = 0; index < digestBytes.length; ++index) {
                        int value = digestBytes[index] & 0xff;
                        if (Integer.toHexString(value).length() == 1) {
                            builder.append("0").append(Integer.toHexString(value));
                        } else {
                            builder.append(Integer.toHexString(value));
                        }
                    }
                    String certMd5 = builder.toString();
                    INTLLog.i("certMd5 : " + certMd5);
                    // The comparison ignores case because the builder produces lowercase hex while
                    // the accepted digests are uppercase.
                    if ("7CC749CFC0FB5677E6ABA342EDBDBA5A".equalsIgnoreCase(certMd5)
                        || "00B1208638DE0FCD3E920886D658DAF6".equalsIgnoreCase(certMd5)) {
                        INTLLog.i("certMd5 is match");
                        Intent gameStickIntent = new Intent();
                        gameStickIntent.setComponent(null);
                        gameStickIntent.setAction("com.tencent.gamestick.wxtransactionac");
                        gameStickIntent.putExtra("AuthPackageName", this.getPackageName());
                        gameStickIntent.setPackage("com.tencent.gamestick");
                        // Starts the GameStick action with request code 1, then finishes at once,
                        // so this activity never gets that result.
                        startActivityForResult(gameStickIntent, 1);
                        this.finish();
                        return true;
                    }
                } else {
                    INTLLog.i("transaction error");
                }
            } else {
                INTLLog.i("intent is null");
            }
            return false;
        } catch (Exception e) {
            INTLLog.e(e.getMessage());
            return false;
        }
    }
}
