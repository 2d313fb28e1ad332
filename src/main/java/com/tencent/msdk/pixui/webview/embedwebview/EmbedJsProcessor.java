/*
 * Handles JSON messages posted from the page in an embedded toolbar web view and answers by
 * calling JavaScript functions in that page. processJsMessage checks the message, reads a command
 * name and an optional callback name, and dispatches to navigation, network-type, full-screen,
 * close or game-forwarding actions. Every reply goes through sendToJs, which turns a function name
 * and one string argument into a javascript: URL loaded in the web view. onResume and onStop tell
 * the page about foreground and background changes the same way.
 */
package com.tencent.msdk.pixui.webview.embedwebview;

import android.text.TextUtils;

import com.tencent.msdk.pixui.webview.common.IT;
import com.tencent.msdk.pixui.webview.common.MSDKLog;
import com.tencent.msdk.pixui.webview.common.MSDKPlatform;
import com.tencent.msdk.pixui.webview.view.ToolBarWebView;

public class EmbedJsProcessor
{
  /**
   * Upper bound on message length in chars, 3 x 1024 x 1024; longer messages are refused.
   */
  private static final int MAX_JS_MSG_SIZE = 3145728;
  protected static final int MSG_JS_OPT_EMBED_WEBVIEW_PROGRESS = 111;
  protected static final int MSG_JS_OPT_WEBVIEW_BROWSER = 105;
  protected static final int MSG_JS_OPT_WEBVIEW_CLOSE = 100;
  protected static final int MSG_JS_OPT_WEBVIEW_FULLSCREEN = 104;
  protected static final int MSG_JS_OPT_WEBVIEW_GETNETWORKTYPE = 110;
  protected static final int MSG_JS_OPT_WEBVIEW_GOBACK = 108;
  protected static final int MSG_JS_OPT_WEBVIEW_GOFORWARD = 109;
  protected static final int MSG_JS_OPT_WEBVIEW_NATIVE = 101;
  protected static final int MSG_JS_OPT_WEBVIEW_REAL_NAME_NOTIFY = 106;
  protected static final int MSG_JS_OPT_WEBVIEW_SCREEN_ORIENTATION = 107;
  protected static final int MSG_JS_OPT_WEBVIEW_SEND = 103;
  protected static final int MSG_JS_OPT_WEBVIEW_SHARE = 102;
  private static final String JS_FUNCNAME = "msdkCall";
  private static final String JS_CALLBACK = "Callback";
  private static final String JS_PARAMKEY = "ParamKey";
  private static final String JS_METHOD_WEBVIEW_CLOSE = "closeWebView";
  private static final String JS_METHOD_WEBVIEW_SHARE = "shareWebView";
  private static final String JS_METHOD_WEBVIEW_SEND = "sendMsgWebView";
  private static final String JS_METHOD_WEBVIEW_NATIVE = "jsCallNative";
  private static final String JS_METHOD_WEBVIEW_GOBACK = "goBack";
  private static final String JS_METHOD_WEBVIEW_GOFORWARD = "goForward";
  private static final String JS_METHOD_WEBVIEW_GETNETWORKTYPE = "getNetworkType";
  private static final String TAG_JS_METHOD = "ITOPMethod";
  private static final String TAG_JS_METHOD_MSDK = "MsdkMethod";
  private static final String JS_METHOD_WEBVIEW_MSDK_BROWSER = "OpenUrlInMSDKBrowser";
  private static final String JS_METHOD_WEBVIEW_MSDK_NAME_AUTH = "OnWebRealNameAuthNotify";
  private static final String JS_METHOD_WEBVIEW_SCREEN_ORIENTATION = "setScreenOrientation";
  private static final String JS_METHOD_WEBVIEW_SCREEN = "setFullScreen";
  /**
   * The web view this processor drives and replies into; if it is null, sendToJs does nothing.
   */
  private ToolBarWebView mToolBarWebView;

  EmbedJsProcessor(ToolBarWebView webView)
  {
    this.mToolBarWebView = webView;
  }

  /**
   * Returns false for an empty or oversized message, or for one with neither an ITOPMethod nor an
   * MsdkMethod command. It returns true once a command is found, even if no branch matches it.
   * Command names are compared ignoring case, so "GOBACK" and "goBack" act the same.
   */
  public boolean processJsMessage(String json)
  {
    if (IT.isEmpty(json))
    {
      MSDKLog.d("jsonMessage is empty");
      return false;
    }

    if (json.length() > MAX_JS_MSG_SIZE)
    {
      MSDKLog.d("js content size should < 3M");
      return false;
    }

    MSDKLog.d("jsonMessage = " + json);

    // ITOPMethod wins when both keys are present; MsdkMethod is read only when ITOPMethod is
    // missing or empty.
    String cmd = IT.getJsonString(json, TAG_JS_METHOD, "");

    if (IT.isEmpty(cmd))
    {
      cmd = IT.getJsonString(json, TAG_JS_METHOD_MSDK, "");

      if (IT.isEmpty(cmd)) {
        return false;
      }
    }

    String param = IT.getJsonString(json, JS_PARAMKEY, "");
    String messageCallback = IT.getJsonString(json, JS_CALLBACK, "");

    if (JS_METHOD_WEBVIEW_CLOSE.equalsIgnoreCase(cmd))
    {
      closeWebview(param, messageCallback);
    }
    else if (JS_METHOD_WEBVIEW_SHARE.equalsIgnoreCase(cmd))
    {
      processWebViewShare(MSG_JS_OPT_WEBVIEW_SHARE, json);
    }
    else if (JS_METHOD_WEBVIEW_SEND.equalsIgnoreCase(cmd))
    {
      processWebViewShare(MSG_JS_OPT_WEBVIEW_SEND, json);
    }
    else if (JS_METHOD_WEBVIEW_NATIVE.equalsIgnoreCase(cmd))
    {
      EmbedWebViewManager.getInstance().sendJsToGame(json);
    }
    else if (JS_METHOD_WEBVIEW_GOBACK.equalsIgnoreCase(cmd))
    {
      mToolBarWebView.goBack();
    }
    else if (JS_METHOD_WEBVIEW_GOFORWARD.equalsIgnoreCase(cmd))
    {
      mToolBarWebView.goForward();
    }
    else if (JS_METHOD_WEBVIEW_GETNETWORKTYPE.equalsIgnoreCase(cmd))
    {
      GetNetworkType(param, messageCallback);
    }
    else if (JS_METHOD_WEBVIEW_SCREEN.equalsIgnoreCase(cmd))
    {
      // A missing isFullScreen counts as false and keeps the toolbar; true hides it.
      boolean screen = IT.getJsonBoolean(json, "isFullScreen", false);
      mToolBarWebView.setToolBarEnable(!screen);
    }
    else
    {
      MSDKLog.e("can not find cmd");
    }

    return true;
  }

  public void sendToJs(String param)
  {
    sendToJs(JS_FUNCNAME, param);
  }

  /**
   * Returns silently when the view is null and logs when funcName is empty, so a message without a
   * Callback gets no reply. For example, funcName "cb" and param "1" load javascript:cb('1').
   */
  public void sendToJs(String funcName, String param)
  {
    if (mToolBarWebView == null)
    {
      return;
    }

    if (TextUtils.isEmpty(funcName))
    {
      MSDKLog.d("sendToJs funcName is empty");
      return;
    }

    String data = String.format("javascript:%s('%s')", new Object[] { funcName, param });
    MSDKLog.d(data);
    mToolBarWebView.loadUrl(data);
  }

  /**
   * Notifies the page through a global OnEnterForeground function with an empty argument.
   */
  public void onResume()
  {
    sendToJs("OnEnterForeground", "");
  }

  public void onStop()
  {
    sendToJs("OnEnterBackground", "");
  }

  private void closeWebview(String param, String callbackFuncName)
  {
    MSDKLog.d("Close embed WebView from js");

    // Answers the page's callback before asking the manager to close the view.
    sendToJs(callbackFuncName, "");
    EmbedWebViewManager.getInstance().close("");
  }

  /**
   * Replies with the network type as a decimal string, read for the activity registered with
   * MSDKPlatform.
   */
  private void GetNetworkType(String param, String messageCallback)
  {
    int network = EmbedWebViewNetwork.getNetworkType(MSDKPlatform.getActivity());
    String data = network + "";
    sendToJs(messageCallback, data);
  }

  private void processWebViewShare(int type, String data)
  {
  }

  private String getJsImgDataPath(String jsonContent)
  {
    return "";
  }
}
