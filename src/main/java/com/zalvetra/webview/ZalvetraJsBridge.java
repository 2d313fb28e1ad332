/*
 * Connects a WebView page to native code and a Unity scene. canResolved first checks a URL for the
 * uniwebview prefix. parseMessage then takes the text up to the first "&" as a function name,
 * checks it against an allow-list, and invokes the same-named String method by reflection.
 * Handlers read the "args=" and "callback=" values with GetJSParam and forward requests to Unity
 * through JaveToCSharp or to WebViewEx. Some handlers store a JavaScript callback name, which a
 * later *_CallBack method uses to send a result back through SendToJS. The WebView and Activity
 * are static, so Init on any instance sets them for all, and parseMessage returns early until both
 * are set.
 */
package com.zalvetra.webview;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.webkit.WebView;

import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.List;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import org.json.JSONException;
import org.json.JSONObject;

public class ZalvetraJsBridge {

    /**
     * After this prefix is removed, the text up to the first "&" is the function name.
     */
    public static final String m_jsonPrefix = "uniwebview://webview?funcname=";
    static final String ARG_STRING = "args=";
    static final String CALLBACK_STRING = "callback=";

    /**
     * Checked before reflection; each name must also be a method of this class with a single
     * String parameter, or the lookup fails and is logged.
     */
    private static final List<String> BRIDGE_FUNCS = Arrays.asList(
            "SetCaption", "WebLoaded", "CloseWebViewUI", "CheckBattery", "CheckWifi",
            "PlayBgSound", "StopBgSound", "IsBgSoundPlay", "SetHome", "SetSubscibe",
            "SetDetail", "SetRedPoint", "SetCommonThing", "SetCommonThing64",
            "ZalvetraShareQQUrl", "ZalvetraShareWxUrl", "AccepInvited", "RejectInvite",
            "GetUserInfo", "PlayAudio");

    /**
     * Static, so they are shared by every bridge instance and replaced by the latest Init.
     */
    private static WebView mWebView = null;
    private static Activity mActivity = null;

    WebViewEx mWebViewEx = null;

    public void Init(WebView webView, Activity activity,WebViewEx webViewEx) {
        mWebView = webView;
        mActivity = activity;
        mWebViewEx = webViewEx;
    }

    /**
     * Splits the query on "&" and URL-decodes the rest of the first segment that starts with pmt.
     * For example, "SetRedPoint&args=a%20b" with "args=" gives "a b". It returns "" when no
     * segment matches or decoding throws.
     */
    String GetJSParam(String url, String pmt) {
        String res = "";

        String[] resp = url.split("&");
        int rlen = resp.length;
        for (int i = 0; i < rlen; i++) {
            String req = resp[i];
            if (req.startsWith(pmt)) {
                req = req.replace(pmt,"");
                try {
                    res = URLDecoder.decode(req, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return res;
            }
        }

        return res;
    }

    /**
     * JSONObject.quote turns the parameter into a quoted, escaped JavaScript string, so ("cb","3")
     * loads javascript:cb("3"). The function name is inserted as given. The call is logged even
     * when no WebView is set.
     */
    void SendToJS(String jsFuncName, String param) {
        String format = "javascript:%s(%s)";
        String jsFunctionString = String
                .format(format, jsFuncName, JSONObject.quote(param));

        if(mWebView != null){
            final String url = jsFunctionString;
            mWebView.loadUrl(url);
        }

        WebViewEx.MyLog("SendToJS  " + jsFunctionString);

    }

    /**
     * Sends "funcName_param" to the JaveToCSharp method on BootObj/WebViewSys, for example
     * "PlayBgSound_1". It sends only while both WebViewEx flags are true. Any exception, including
     * a missing WebViewEx, is logged and dropped.
     */
    public void JaveToCSharp(String funcName, String param) {
        WebViewEx.MyLog("JaveToCSharp " + funcName + "_" + param);
        try {
            if(mWebViewEx.m_bInWebView && mWebViewEx.m_bInUnity)
            {
                UnityPlayer.UnitySendMessage("BootObj/WebViewSys", "JaveToCSharp", funcName + "_" + param);
            }
        }catch (Exception e) {
            WebViewEx.MyLog(e.toString());
        }

    }

    /**
     * True only for a non-null, non-empty string starting with the bridge prefix.
     */
    public boolean canResolved(String jsonmessage)
    {
        WebViewEx.MyLog("the message from url loading:" + jsonmessage);

        if(ckIsEmpty(jsonmessage)) {
            WebViewEx.MyLog("JsonMessage is empty");
            return false;
        }

        if (jsonmessage.startsWith(m_jsonPrefix)) {
            return true;
        }

        return  false;

    }

    public void parseMessage(String jsonMessage) {

        if(mWebView == null){

            WebViewEx.MyLog( "JsBridge error, mWebView is null");
            return;
        }

        if(mActivity == null)
        {
            WebViewEx.MyLog("JsBridge error, mActivity is null");
            return;
        }

        // What remains is "Name&args=...&callback=...", and handlers receive all of it.
        final String functionAndParam = jsonMessage.replace(m_jsonPrefix,"");

        String[] params = functionAndParam.split("&");
        int cnt = params.length;
        // Guards the empty array that split returns for a string of separators only, such as "&".
        if (cnt >= 1) {
            String funcName = params[0];
            if (!BRIDGE_FUNCS.contains(funcName)) {
                WebViewEx.MyLog("JsBridge error, unknown function " + funcName);
                return;
            }

             // the first segment names the bridge method to call
             try {
                 Method method = this.getClass().getDeclaredMethod(funcName,String.class);
                 try {
                     // The full remainder is passed, not only the arguments, so each handler's own
                     // GetJSParam calls can find the args= and callback= segments.
                     method.invoke(this,functionAndParam);

                 } catch  (IllegalAccessException e) {
                     WebViewEx.MyLog(e.getMessage());
                 } catch (IllegalArgumentException e) {
                     WebViewEx.MyLog(e.getMessage());
                 } catch (InvocationTargetException e) {
                     // Exceptions thrown inside a handler arrive wrapped, so the cause is logged.
                     WebViewEx.MyLog(String.valueOf(e.getCause()));
                 }
             } catch (NoSuchMethodException e) {
                 WebViewEx.MyLog(e.getMessage());
             }
         }
     }

    /**
     * Only logs the decoded args, then calls the page callback at once with an empty string.
     */
    void SetCaption(String jsonMessage) {

        WebViewEx.MyLog("setcaption " + jsonMessage);

        {
            String param = GetJSParam(jsonMessage, ARG_STRING);
            if (!ckIsEmpty(param)) {

                {

                    WebViewEx.MyLog("setcaption " + param);

                }
            }
        }
        {
            String callback = GetJSParam(jsonMessage, CALLBACK_STRING);
            if (!ckIsEmpty(callback)) {
                SendToJS(callback, "");
            }

        }
    }
    void WebLoaded(String jsonMessage) {
        WebViewEx.MyLog("WebLoaded " + jsonMessage);
    }

    void CloseWebViewUI(String jsonMessage) {
        WebViewEx.MyLog("CloseWebViewUI " + jsonMessage);

        if(mWebViewEx != null){
            mWebViewEx.FakeCloseWebUI();
        }

    }

    /**
     * Forwards "GetBatteryLevel_" to Unity; no callback is stored, so no result is sent back to
     * the page.
     */
    void CheckBattery(String jsonMessage) {
        WebViewEx.MyLog("CheckBattery " + jsonMessage);

        {
            JaveToCSharp("GetBatteryLevel", "");
        }
    }

    /**
     * Asks Unity for the Wi-Fi state and stores the page callback; the answer comes back later
     * through CheckWifi_CallBack. An empty callback keeps any earlier stored name.
     */
    void CheckWifi(String jsonMessage) {
        WebViewEx.MyLog("CheckWifi " + jsonMessage);

        {
            JaveToCSharp("CheckWifi", "");
        }
        {
            String jscallback = GetJSParam(jsonMessage, CALLBACK_STRING);
            if (!ckIsEmpty(jscallback)) {
                 m_jsCheckWifiCallBackString = jscallback;
            }
        }
    }

    /**
     * Keeps the last callback name given to CheckWifi; it is never cleared, so each later result
     * goes to the same function.
     */
    String m_jsCheckWifiCallBackString = "";

    /**
     * Does nothing until CheckWifi has stored a name. With "onWifi" stored, level 2 loads
     * javascript:onWifi("2").
     */
    void CheckWifi_CallBack(int level) {
        if(!ckIsEmpty(m_jsCheckWifiCallBackString))
        {
            String sParam = Integer.toString(level);
            SendToJS(m_jsCheckWifiCallBackString, sParam);
        }
    }

    /**
     * Start and stop share the Unity name "PlayBgSound"; the parameter "1" or "0" tells them
     * apart.
     */
    void PlayBgSound(String jsonMessage) {
        {
            JaveToCSharp("PlayBgSound", "1");
        }
    }

    void StopBgSound(String jsonMessage) {
        {
            JaveToCSharp("PlayBgSound", "0");
        }
    }

    /**
     * Same request-and-callback pattern as CheckWifi; Unity replies through
     * IsBgSoundPlay_CallBack.
     */
    void IsBgSoundPlay(String jsonMessage) {
        WebViewEx.MyLog("IsBgSoundPlay " + jsonMessage);
        {
            JaveToCSharp("IsBgSoundPlay", "");
        }
        {
            String jscallback = GetJSParam(jsonMessage, CALLBACK_STRING);
            if (!ckIsEmpty(jscallback)) {
                m_jsIsBgSoundPlay = jscallback;
            }
        }
    }

    String m_jsIsBgSoundPlay = "";
    /**
     * Sends the play state as a decimal string to the stored callback, and does nothing before
     * IsBgSoundPlay has stored a name.
     */
    void IsBgSoundPlay_CallBack(int isplay) {
        if(!ckIsEmpty(m_jsIsBgSoundPlay))
        {
            String sParam = Integer.toString(isplay);
            SendToJS(m_jsIsBgSoundPlay, sParam);
        }
    }
    void SetHome(String jsonMessage) {
        WebViewEx.MyLog("SetHome " + jsonMessage);

        if(mWebViewEx != null){
            mWebViewEx.SetHome();
        }



    }

    /**
     * Besides switching the view, it sends the same "PlayAudio_3" message that SetDetail sends.
     */
    void SetSubscibe(String jsonMessage) {
        WebViewEx.MyLog("SetSubscibe " + jsonMessage);

        if(mWebViewEx != null){
             mWebViewEx.SetSubscibe();
        }

        JaveToCSharp("PlayAudio", "3");

    }

    void SetDetail(String jsonMessage) {
        JaveToCSharp("PlayAudio", "3");
    }


    void SetRedPoint(String jsonMessage) {

        {
            // The decoded args value is forwarded even when empty, which sends "SetRedPoint_".
            String param = GetJSParam(jsonMessage, ARG_STRING);
            JaveToCSharp("SetRedPoint", param);
        }
    }

    void SetCommonThing(String jsonMessage) {

        {
            String param = GetJSParam(jsonMessage, ARG_STRING);
            JaveToCSharp("SetCommonThing", param);
        }
    }

    /**
     * Same path as SetCommonThing under a different Unity name; the value is only URL-decoded here
     * and passed on.
     */
    void SetCommonThing64(String jsonMessage) {

        {
            String param = GetJSParam(jsonMessage, ARG_STRING);
            JaveToCSharp("SetCommonThing64", param);
        }
    }

    void ZalvetraShareQQUrl(String jsonMessage) {
        WebViewEx.MyLog("ZalvetraShareUrl " + jsonMessage);
    }

    void ZalvetraShareWxUrl(String jsonMessage) {
        WebViewEx.MyLog("ZalvetraShareWxUrl " + jsonMessage);
    }

    void AccepInvited(String jsonMessage) {
        WebViewEx.MyLog("AccepInvited " + jsonMessage);
        JaveToCSharp("AccepInvited", "");
    }

    void RejectInvite(String jsonMessage) {
        WebViewEx.MyLog("RejectInvite " + jsonMessage);
        JaveToCSharp("RejectInvite", "");
    }

    String m_GetUserInfoString = "";

    /**
     * Unity is asked for the user info, and the result reaches the page through
     * GetUserInfo_CallBack using the stored name.
     */
    void GetUserInfo(String jsonMessage) {
        WebViewEx.MyLog("GetUserInfo " + jsonMessage);
        {
            JaveToCSharp("GetUserInfo", "");
        }
        {
            String jscallback = GetJSParam(jsonMessage, CALLBACK_STRING);
            if (!ckIsEmpty(jscallback)) {
                m_GetUserInfoString = jscallback;
            }
        }
    }

    /**
     * The info string is escaped by SendToJS, so quotes or newlines in it cannot break the
     * javascript: call.
     */
    void GetUserInfo_CallBack(String info) {
        if(!ckIsEmpty(m_GetUserInfoString))
        {
            SendToJS(m_GetUserInfoString, info);
        }
    }

    /**
     * args must be a JSON object with a "type" field. "1" turns the loading UI on, "2" turns it
     * off, and "3" only notifies Unity; a missing type gives "", and that or any other value does
     * nothing. Malformed JSON is logged.
     */
    void PlayAudio(String jsonMessage) {
        {
            String param = GetJSParam(jsonMessage, ARG_STRING);
            if (!ckIsEmpty(param)) {

                {

                    WebViewEx.MyLog("PlayAudio " + param);

                    try {

                        JSONObject obj = new JSONObject(param);
                        String type = obj.optString("type");

                        try {
                            if (type.equals("1")) {
                                JaveToCSharp("PlayAudio", type);

                                mWebViewEx.SetLoadingUI(true);


                            } else if (type.equals("2")) {
                                JaveToCSharp("PlayAudio", type);

                                mWebViewEx.SetLoadingUI(false);
                            } else if (type.equals("3")) {
                                JaveToCSharp("PlayAudio", type);
                            }
                        } catch (NumberFormatException e) {
                            WebViewEx.MyLog(e.toString());
                        }

                    } catch (JSONException e) {
                        WebViewEx.MyLog(e.toString());
                    }

                }
            }
        }
    }


    /**
     * Returns the app icon as JPEG bytes, or null when no Activity is set. A NameNotFoundException
     * from PackageManager is passed to the caller.
     */
    public byte[] getAppIconData() throws PackageManager.NameNotFoundException {
        if(mActivity == null){
            return  null;
        }
        String packageName = mActivity.getPackageName();
        PackageManager pm = mActivity.getPackageManager();
        ApplicationInfo info = pm.getApplicationInfo(packageName,
                PackageManager.GET_META_DATA);
        //获取到应用的默认图标
        Bitmap bitmap =  BitmapFactory.decodeResource(pm.getResourcesForApplication(info),info.icon);
        // decodeResource returns null for icons that are not bitmaps, so the drawable is painted
        // onto an ARGB bitmap instead.
        if (bitmap == null) {
            Drawable icon = pm.getApplicationIcon(info);
            // Intrinsic size can be -1 for drawables without one; the lower bound of 1 keeps
            // createBitmap from getting a non-positive size.
            int w = Math.max(1, icon.getIntrinsicWidth());
            int h = Math.max(1, icon.getIntrinsicHeight());
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            icon.setBounds(0, 0, w, h);
            icon.draw(canvas);
        }
        ByteArrayOutputStream bao=new ByteArrayOutputStream();
        // JPEG has no alpha channel, so transparent parts of the icon do not keep their
        // transparency.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bao);
        byte[]b= bao.toByteArray();
        return  b;
    }

    boolean ckIsEmpty(String param) {
        if(param == null)
        {
           return true;
        }
        return  param.isEmpty();
    }
}
