/*
 * Configures a Tencent X5 (Tbs) WebView, reads back-press and toolbar flags from a JSON config
 * string, and offers a dialog that saves a web image to external storage. Every member is static,
 * and no state is shared between calls. initX5WebViewSetting applies the web settings, cookie
 * setup and user-agent suffix, then sets Tbs SDK options and starts the asynchronous X5
 * environment init. downloadUrlImage shows a confirm dialog. On confirm, a background thread
 * fetches the bitmap through IT.queryBitmap, writes it with saveToAlbum and broadcasts a media
 * scan.
 */
package com.tencent.msdk.pixui.webview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.tencent.msdk.pixui.webview.common.IT;
import com.tencent.msdk.pixui.webview.common.MSDKInnerCallback;
import com.tencent.msdk.pixui.webview.common.MSDKLog;
import com.tencent.msdk.pixui.webview.common.MSDKRet;
import com.tencent.msdk.pixui.webview.webview.ResourceUtil;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ToolBarWebViewSetting {
   /**
    * Returns null when the string is empty, is not valid JSON, lacks the key or holds a value
    * getBoolean rejects. Callers can then tell an absent flag from an explicit false.
    */
   private static Boolean getJsonBoolean(String jsonStr, String key) {
      if(IT.isEmpty(jsonStr)) {
         return null;
      } else {
         try {
            JSONObject json = new JSONObject(jsonStr);
            if(json.has(key)) {
               return Boolean.valueOf(json.getBoolean(key));
            }
         } catch (JSONException ignored) {
            ;
         }

         return null;
      }
   }

   /**
    * Precedence is CONFIG_KEY_BACK_DISABLE (inverted), then canBackPressed, then the negation of
    * WEBVIEW_LANDSCAPE_BAR_HIDEABLE with false as its default. For example,
    * {"CONFIG_KEY_BACK_DISABLE":true,"canBackPressed":true} gives false, {"canBackPressed":false}
    * gives false, and {} gives true.
    */
   public static boolean isBackpressEnable(String jsonStr) {
      Boolean back_disable = getJsonBoolean(jsonStr, "CONFIG_KEY_BACK_DISABLE");
      if(back_disable != null) {
         return !back_disable.booleanValue();
      } else {
         Boolean canBackPressed = getJsonBoolean(jsonStr, "canBackPressed");
         return canBackPressed != null?canBackPressed.booleanValue():!IT.getJsonBoolean(jsonStr, "WEBVIEW_LANDSCAPE_BAR_HIDEABLE", false);
      }
   }

   /**
    * Passes false as the default argument, so the toolbar stays off unless the config turns it on.
    */
   public static boolean isToolBarEnable(String jsonStr) {
      return IT.getJsonBoolean(jsonStr, "isToolBarEnabled", false);
   }

   /**
    * useTbsSdk=false forces the system WebView core. isUploadProcess=false turns off the Tbs
    * send-and-upload setting. The three ids go only into the user-agent suffix.
    */
   public static void initX5WebViewSetting(WebView webView, boolean useTbsSdk, boolean isUploadProcess, String mQQAppId, String mWXAppId, String mGameId) {
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
         // Drops any JavaScript interfaces registered under these names, so page scripts cannot
         // call them.
         webView.removeJavascriptInterface("searchBoxJavaBridge_");
         webView.removeJavascriptInterface("accessibility");
         webView.removeJavascriptInterface("accessibilityTraversal");
      }

      WebSettings webSettings = webView.getSettings();
      webSettings.setJavaScriptEnabled(true);
      webSettings.setAllowFileAccess(true);
      webSettings.setAllowUniversalAccessFromFileURLs(true);
      webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
      webSettings.setSupportZoom(true);
      webSettings.setBuiltInZoomControls(true);
      webSettings.setUseWideViewPort(true);
      webSettings.setSupportMultipleWindows(false);
      webSettings.setDefaultTextEncodingName("UTF-8");
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
         webSettings.setDisplayZoomControls(false);
      }

      // setMediaPlaybackRequiresUserGesture exists only from API 17, the first level above JELLY_BEAN.
      if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
         webSettings.setMediaPlaybackRequiresUserGesture(false);
      }

      // Both file-URL access flags end up false here, because these calls come after the earlier
      // universal-access call.
      webSettings.setAllowFileAccessFromFileURLs(false);
      webSettings.setAllowUniversalAccessFromFileURLs(false);
      webSettings.setLoadWithOverviewMode(true);
      webSettings.setAppCacheEnabled(true);
      webSettings.setDatabaseEnabled(true);
      webSettings.setDomStorageEnabled(true);
      webSettings.setGeolocationEnabled(true);
      // No app cache size limit is set from here.
      webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
      webSettings.setCacheMode(-1);
      // Cache and database live in app-private directories that getDir creates on demand.
      webSettings.setAppCachePath(webView.getContext().getDir("webviewxcache", Context.MODE_PRIVATE).getPath());
      webSettings.setDatabasePath(webView.getContext().getDir("webviewxcachedatabases", Context.MODE_PRIVATE).getPath());
      webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
      webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
      // With ids "123", "wx1" and "9" the suffix is " MSDK/5.25.100.1100 mQQAppId/123 mWXAppId/wx1
      // mGameId/9". A null id is concatenated as the text "null".
      String userAgent = " MSDK/" + "5.25.100.1100" + " mQQAppId/" + mQQAppId + " mWXAppId/" + mWXAppId + " mGameId/" + mGameId;
      // Appends to the existing agent string rather than replacing it, so the core's default agent
      // stays at the front.
      webSettings.setUserAgentString(webSettings.getUserAgentString() + userAgent);
      // createInstance has to run before getInstance in the next line.
      CookieSyncManager.createInstance(webView.getContext());
      CookieSyncManager.getInstance().sync();
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
         CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
      }

      // A non-null X5 extension means the Tbs core is in use. The branch only logs which core is
      // active.
      if(webView.getX5WebViewExtension() != null) {
         MSDKLog.d("Using Tbs webview core. TbsCoreVersion:" + WebView.getTbsCoreVersion(webView.getContext()) + " TbsSDKVersion:" + WebView.getTbsSDKVersion(webView.getContext()));
      } else {
         MSDKLog.d("Using System webview core.");
      }

      // Invoked by reflection since the method may be missing in the bundled Tbs SDK
      try {
         Class qbSdkClass = Class.forName("com.tencent.smtt.sdk.QbSdk");
         // Invokes the static method with a null receiver and the argument false. Any reflection
         // failure is logged, and setup carries on.
         qbSdkClass.getMethod("canGetSubscriberId", new Class[]{Boolean.TYPE}).invoke(null, new Object[]{Boolean.valueOf(false)});
         MSDKLog.d("canGetSubscriberId  invoked");
      } catch (Exception e) {
         MSDKLog.e("no class com.tencent.smtt.sdk.QbSdk canGetSubscriberId method found: " + e.getMessage());
      }

      // The Tbs settings map is applied only when this is not the upload process.
      if(!isUploadProcess) {
         HashMap map = new HashMap();
         map.put(QbSdk.KEY_SET_SENDREQUEST_AND_UPLOAD, Boolean.valueOf(false));
         QbSdk.initTbsSettings(map);
      }

      // Same check as x5forceSystemWebView, applied before the X5 environment is initialised.
      if(!useTbsSdk) {
         MSDKLog.d("forceSysWebView");
         QbSdk.forceSysWebView();
      }

      // Init runs asynchronously. Both callbacks only log, so nothing waits for the core to be
      // ready.
      QbSdk.initX5Environment(webView.getContext(), new QbSdk.PreInitCallback() {
         public void onCoreInitFinished() {
            MSDKLog.d("Qbsdk onCoreInitFinished");
         }

         public void onViewInitFinished(boolean b) {
            MSDKLog.d("Qbsdk onViewInitFinished : " + b);
         }
      });
   }

   /**
    * Lets callers force the system WebView core without running the full settings setup.
    */
   public static void x5forceSystemWebView(boolean useTbsSdk) {
      if(!useTbsSdk) {
         MSDKLog.d("forceSysWebView");
         QbSdk.forceSysWebView();
      }

   }

   /**
    * Does nothing when the URL is empty or the context is null. Each dialog label falls back to
    * English text when its string resource id resolves to 0.
    */
   public static void downloadUrlImage(final Context mContext, final String urlStr) {
      MSDKLog.d("Save photo from urlStr:" + urlStr);
      if(!IT.isEmpty(urlStr) && mContext != null) {
         AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
         int stringId = ResourceUtil.getStringId(mContext, "msdk_webview_save_photo");
         String saveString;
         if(stringId != 0) {
            saveString = mContext.getString(stringId);
         } else {
            saveString = "Save Photo";
         }

         stringId = ResourceUtil.getStringId(mContext, "msdk_webview_sure");
         String sureString;
         if(stringId != 0) {
            sureString = mContext.getString(stringId);
         } else {
            sureString = "Sure";
         }

         stringId = ResourceUtil.getStringId(mContext, "msdk_webview_cancel");
         String cancelString;
         if(stringId != 0) {
            cancelString = mContext.getString(stringId);
         } else {
            cancelString = "Cancel";
         }

         builder.setMessage(saveString);
         builder.setPositiveButton(sureString, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
               MSDKLog.d("Positive button clicked, start to save photo");
               // The image is downloaded, so off the UI thread.
               new Thread(new Runnable() { public void run() {
               // Asks for exactly one URL. The resulting map is keyed by that URL, which is why
               // the lookup below uses urlStr.
               IT.queryBitmap(new MSDKInnerCallback<HashMap<String, Bitmap>>() {
                  public void onNotify(HashMap<String, Bitmap> bitmapList) {
                     Bitmap bitmap = bitmapList.get(urlStr);
                     if(bitmap == null) {
                        MSDKLog.e("Download image from url failed：" + urlStr);
                     } else {
                        // The file name is the last path segment. For example, ".../a/pic.png"
                        // stays "pic.png", while ".../img?id=3" becomes "img?id=3.jpeg".
                        String[] arr = urlStr.split("/");
                        if(arr.length < 1) {
                           MSDKLog.e("Download image from url failed, url invalid:" + urlStr);
                        } else {
                           String fileName = arr[arr.length - 1];
                           if(!fileName.endsWith(".jpg") && !fileName.endsWith(".jpeg") && !fileName.endsWith(".png")) {
                              fileName = fileName + ".jpeg";
                           }

                           // The folder sits directly under external storage and is named after
                           // the app. mkdir creates only that single level, and a failure to
                           // create it stops the save.
                           String folderName = IT.getAppName(mContext);
                           File file = new File(Environment.getExternalStorageDirectory(), folderName);
                           if(!file.exists()) {
                              if(!file.mkdir()) {
                                 MSDKLog.e("Download image from url failed, no sdcard permissions");
                                 return;
                              }
                           }

                           File mFile = new File(file, fileName);
                           // The file is written first and then broadcast for scanning, so the
                           // gallery indexes a complete file.
                           ToolBarWebViewSetting.saveToAlbum(bitmap, mFile.getAbsolutePath());
                           Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                           Uri contentUri = Uri.fromFile(mFile);
                           mediaScanIntent.setData(contentUri);
                           mContext.sendBroadcast(mediaScanIntent);
                           MSDKLog.d("Send broadcast done");
                        }
                     }
                  }

                  // Only onNotify acts, and a result callback is ignored.
                  public void onResult(MSDKRet msdkRet) {
                  }
               }, new String[]{urlStr});
               }}).start();
            }
         });
         builder.setNegativeButton(cancelString, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
               MSDKLog.d("Negative button clicked, cancel save");
            }
         });
         AlertDialog dialog = builder.create();
         dialog.show();
      }
   }

   /**
    * Writes the bitmap as JPEG at quality 100, whatever extension the file name has. Failures are
    * logged and never thrown to the caller.
    */
   public static void saveToAlbum(Bitmap bmp, String fileName) {
      File file = new File(fileName);
      Uri uri = Uri.fromFile(file);
      MSDKLog.d("Save photo to path:" + uri.getPath());
      FileOutputStream out = null;

      try {
         out = new FileOutputStream(file);
         bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
         MSDKLog.d("Save photo success");
      } catch (IOException e) {
         MSDKLog.e("Save photo failed! fileName:" + file);
      } finally {
         // out is still null if the stream failed to open, so the flush and close run only for a
         // stream that was actually opened.
         if(out != null) {
            try {
               out.flush();
               out.close();
            } catch (IOException e) {
               MSDKLog.e(e.getMessage());
            }
         }

      }

   }
}
