/*
 * Serves a Unity-hosted WebView: it enforces a page-load timeout, reports progress and the finish
 * result to C# through the web view's JS bridge, and answers resource requests from a local cache
 * when the cached file's MD5 matches the expected value. Cache configurations are static, shared
 * by every client instance, and replaced as a whole by CacheAllConfigs. interceptRequest copies
 * that list under the class lock before scanning it. InitClient must run before any page loads,
 * because the timer task and shouldOverrideUrlLoading use m_WebViewEx without a null check.
 * StartLaodingUrlTimer arms the timeout, and onPageFinished stops it and reports whether the
 * timeout flag was set.
 */
package com.zalvetra.webview;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZalvetraWebViewClient extends WebViewClient {
    //region timeout
    boolean m_bTimeOut = false;
    WebViewEx m_WebViewEx = null;
    /**
     * Holds only the most recently started timer; StartLaodingUrlTimer cancels the previous one
     * before replacing it.
     */
    Timer m_Timer = null;
    long m_StartUrlTime = 0;

    /**
     * Written by CacheAllConfigs and ClearAllCacheConfigs under the class lock, and read by
     * interceptRequest only through a copy taken under the same lock, since interception runs on a
     * WebView background thread.
     */
    static List<clsSingleCacheCfg>  s_allCacheHeadCfgs = new ArrayList();
    /**
     * True selects the internal files directory and false the external one, but it is read only
     * when GetCachePath first resolves the cache root.
     */
    static boolean s_isCacheSwitch;
    /**
     * Set on the first GetCachePath call and kept for the life of the process, so later switch
     * changes do not move it.
     */
    static String s_usedCachePath;

    public void InitClient(WebViewEx i_WebView) {
        m_WebViewEx = i_WebView;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this client, so
     * the timeout work below runs there and not on the Timer thread.
     */
    Handler m_Handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    WebViewEx.MyLog("timeout =" + System.currentTimeMillis());
                    // getProgress is 0 to 100; a load stuck at 70 sends "70" to
                    // ZalvetraWebLoadingProgrees before the load is stopped.
                    int temppPrecent = 0;
                    if (m_WebViewEx != null && m_WebViewEx.GetCurWebView()!= null){
                        temppPrecent =  m_WebViewEx.GetCurWebView().getProgress();
                    }
                    WebViewEx.MyLog( "Time out " + temppPrecent);
                    if (m_WebViewEx != null && m_WebViewEx.getJsBridge() != null) {
                        m_WebViewEx.getJsBridge().JaveToCSharp("ZalvetraWebLoadingProgrees",  temppPrecent+"");
                    }
                     //对fail数据处理
                     m_bTimeOut = true;
                     // The flag set just above makes a later onPageFinished for this load send
                     // "0".
                     if (m_WebViewEx != null && m_WebViewEx.GetCurWebView()!=null) {
                         m_WebViewEx.GetCurWebView().stopLoading();
                     }
                    break;
            }
        }
    };

    /**
     * The task first runs after m_TimeoutTime ms, then every 1 ms, and posts message 1 once
     * elapsed time strictly exceeds the timeout; with a timeout of 10000, a first run at exactly
     * 10000 ms does not fire, and a following run does.
     */
    public void StartLaodingUrlTimer(){
        m_StartUrlTime = System.currentTimeMillis();

            WebViewEx.MyLog( "m_StartUrlTime =" + System.currentTimeMillis());
            if (m_Timer != null) {
                m_Timer.cancel();
            }
            // The task captures this local so it cancels its own timer even after m_Timer has been
            // replaced by a newer start.
            final Timer timer = new Timer();
            m_Timer = timer;
            TimerTask call=new TimerTask(){
                @Override
                public void run() {
                    if (System.currentTimeMillis() - m_StartUrlTime> m_WebViewEx.m_TimeoutTime){
                        timer.cancel();
                        timer.purge();
                        // The message carries the timeout from the Timer thread to m_Handler.
                        Message message = new Message();
                        message.what = 1;
                        m_Handler.sendMessage(message) ;
                    }
                }
            };
            m_Timer.schedule(call, m_WebViewEx.m_TimeoutTime, 1);
    }

    /**
     * A cancelled Timer cannot be rescheduled, which is why each start creates a new one; calling
     * this before any start does nothing.
     */
    public void StopLaodingUrlTimer(){
      WebViewEx.MyLog("StopLaodingUrlTimer");
        if (m_Timer != null) {
            m_Timer.cancel();
            m_Timer.purge();
        }
    }

    //endregion
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        WebViewEx.MyLog(" onPageStarted");
        // Reset for each page so a timeout from the previous load does not leak into this load's
        // finish report.
        m_bTimeOut = false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        //region UNITY finish
        if (this.m_WebViewEx != null){
            this.m_WebViewEx.SetLoadingUI(false);
        }
        // Stopped whether the load completed, failed or was halted by the timeout.
        StopLaodingUrlTimer();//dont care how ,it had finish
        String strMsg = " onPageFinished " + url +", btimeout"+ m_bTimeOut;
        int nProgress = 0;
        // about:blank and any URL shorter than five characters count as blank: the web view is
        // hidden and nothing is sent to Unity.
        if (url.equalsIgnoreCase("about:blank") || url =="" || url.length() <5) {
            this.m_WebViewEx.ShowWebInJava(false);
            strMsg += " ," + "is blank not send to untiy, ";
        }else{
            if (m_WebViewEx != null){
                nProgress = m_WebViewEx.getWebProgress();
                m_WebViewEx.AddWebview();
                if (m_WebViewEx.getJsBridge() != null) {
                    // Sends "1" on success and "0" when the timer or an ERROR_TIMEOUT in
                    // onReceivedError set the flag.
                    m_WebViewEx.getJsBridge().JaveToCSharp("ZalvetraWebLoadingFinish",  m_bTimeOut ? "0" : "1");
                }
            }
        }
        strMsg +=  ", progress="+ nProgress;

            WebViewEx.MyLog( strMsg);

        //endregion
    }

    @Override
    public void onReceivedError(WebView view, int errCode, String description, String failingUrl) {
        WebViewEx.MyLog(" onReceivedError code="+ errCode  +" desc="+ description + " failurl="+ failingUrl );

        // Only ERROR_TIMEOUT marks the load as timed out; other errors are just logged.
        if (errCode == WebViewClient.ERROR_TIMEOUT) {
            m_bTimeOut = true;
        }
        super.onReceivedError(view, errCode, description, failingUrl);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        WebViewEx.MyLog( "onReceivedHttpError");
        super.onReceivedHttpError(view, request, errorResponse);
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (m_WebViewEx.getJsBridge() != null && m_WebViewEx.getJsBridge().canResolved(url))
        {
            m_WebViewEx.getJsBridge().parseMessage(url);
        }
        if (url !=null && url.contains("zalvetra://")){
            return true;
        }
        return false;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request)
    {

        // Both overloads share interceptRequest.
        return interceptRequest(view, request.getUrl().toString());
    }
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return interceptRequest(view, url);
    }

    WebResourceResponse interceptRequest(WebView view, String url) {
        if (url == null) {
            return null;
        }
        MyLog("url callback:" + url);

        boolean hasmatch = false;
        File file = null;
        List<clsSingleCacheCfg> cacheCfgs;
        synchronized (ZalvetraWebViewClient.class) {
            cacheCfgs = new ArrayList<clsSingleCacheCfg>(s_allCacheHeadCfgs);
        }
        find_matched:
        for (int i = 0; i < cacheCfgs.size(); i++) {
            clsSingleCacheCfg clsCacheHeadCfg = cacheCfgs.get(i);

            Boolean hasmatchhead = false;
            String matchedHead = null;
            // Prefixes are separated by '|', blank entries are skipped, and the first prefix the
            // URL starts with wins.
            String[] allheaderList = clsCacheHeadCfg.httpPrefix.split("\\|");
            for (int j = 0; j < allheaderList.length; j++) {
                String urlhead = allheaderList[j];
                if (urlhead == null || urlhead.trim().length() == 0) {
                    continue;
                }
                if (url.startsWith(urlhead)) {
                    hasmatchhead = true;
                    matchedHead = urlhead;
                    break;
                }
            }

            if (!hasmatchhead) {
                continue;
            }

            // The path is normalised to match fileInfos keys: the prefix followed by
            // "img\\a.png?v=3" becomes "/img/a.png".
            String purePath = url.replace(matchedHead, "").replace('\\','/');
            if(!purePath.startsWith("/")){
                purePath = "/" + purePath;
            }
            if(purePath.contains("?")){
                purePath = purePath.substring(0,purePath.indexOf('?'));
            }
            MyLog("purePath:" + purePath);
            // Resolves to <cache root>/Resource/<config name>/<purePath>.
            String fileFullPath = GetSingleCacheResPath(clsCacheHeadCfg.name, purePath);
            file = new File(fileFullPath);
            MyLog("fileFullPath:" + fileFullPath);
            if (file.exists()) {
                // The expected MD5 is stored encrypted and decoded by the native DecryptStr; a
                // missing entry or a failed decryption leaves the default, and the exception is
                // dropped.
                String filemd5str = clsCacheHeadCfg.fileInfos.get(purePath);
                String decryptedStr = "";
                if (filemd5str != null && filemd5str != "") {
                    try {
                        //解密
                        decryptedStr = DecryptStr(filemd5str);

                    } catch (Exception e) {

                    }
                }
                MyLog("decryptedStr:" + decryptedStr);

                // Both sides are lowercased, so hex letter case does not affect the match.
                String md5obj = Utility.getFileMD5(file).toLowerCase();

                hasmatch = md5obj.equals(decryptedStr.toLowerCase());

                if (!hasmatch) {
                    MyLog("not matched " + md5obj);
                }
            }

            //找到之后就不在查找了
            break find_matched;
        }

        // The labeled break stops after the first config whose prefix matched, whether or not its
        // file existed or verified; only a prefix miss moves on to the next config.
        try {
            // hasmatch is true only when the file exists and its MD5 equals the decrypted value.
            if (hasmatch && file != null) {
                FileInputStream fInpuStream = new FileInputStream(file);
                MyLog("matched " + url);
                // The open stream is handed to the WebView, which reads the file bytes from it.
                return new WebResourceResponse("", "utf-8", fInpuStream);
            }

            //没有匹配的，那么尝试进行https访问
           if(url.contains("zalvetra://") ) {
               String newurl = url.replace("zalvetra://", "https://");
               URL myURL = new URL(newurl);
               MyLog("not matched so new url is "+newurl);
               HttpURLConnection myConnection = (HttpURLConnection) myURL.openConnection();
               InputStream myInputStream= null;
               try {
                   myConnection.setRequestMethod("GET");
                   myConnection.setConnectTimeout(10000);
                   myConnection.setReadTimeout(10000);
                   myConnection.connect();  //链接开启了
                   myInputStream = myConnection.getInputStream();
                   // Only HTTP 200 returns the body, and the WebView then owns the stream; error
                   // statuses usually make getInputStream throw, and that is caught below before
                   // the cleanup.
                   if (myConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                       MyLog("org request");
                       return new WebResourceResponse(null, "utf-8", myInputStream);
                   }
               }catch (Exception e){
                   MyLog("interceptRequest "+url + " error:"+ e);
               }
               if (myInputStream != null) {
                   try {
                       myInputStream.close();
                   } catch (Exception closeEx) {
                   }
               }
               myConnection.disconnect();

           }
        } catch (Exception httpEx) {

        }

        // Null lets the WebView perform its normal network load.
        return null;
    }

    public native String DecryptStr(String encryptedContent);

    static void MyLog(String content) {
        Log.i("mozidong", content);
    }

    /**
     * The last argument is JSON whose httpCacheList entry i pairs with allconfigs[i], a list of
     * "path<TAB>md5" lines; with two entries the call passes three strings, the two lists and then
     * the JSON. Being static synchronized, this holds the same class lock that interceptRequest
     * takes.
     */
    static public synchronized void CacheAllConfigs(String... allconfigs){
        if(allconfigs == null ) return;

        // The old list is cleared first, so a parse error partway keeps only the configs added
        // before it.
        ClearAllCacheConfigs();

        StringBuffer sbContent = new StringBuffer();
        String oLastContent = allconfigs[allconfigs.length-1];
        try

        {
            JSONObject jRoot = new JSONObject(oLastContent);
            JSONArray jArryRes = jRoot.optJSONArray("httpCacheList");
            for (int i = 0; i < jArryRes.length(); i++) {
                JSONObject item = jArryRes.getJSONObject(i);
                if(item == null){
                    continue;
                }
                String name = item.optString("name");
                String httpPrefix = item.optString("httpPrefix");
                httpPrefix = httpPrefix.replace("zalvetra://", "https://");
                clsSingleCacheCfg clsCacheheadCfg = new clsSingleCacheCfg(name, httpPrefix);
                String[] allFileList = allconfigs[i].split("\n");
                for (int iFileIdx = 0; iFileIdx < allFileList.length; iFileIdx++) {
                    String[] fileMD5 = allFileList[iFileIdx].split("\t");
                    if (fileMD5.length >= 2) {
                        // Lines with fewer than two tab-separated fields are skipped, and a
                        // repeated path keeps the later line's value.
                        clsCacheheadCfg.fileInfos.put(fileMD5[0], fileMD5[1]);
                    }
                }

                s_allCacheHeadCfgs.add(clsCacheheadCfg);
            }
        }catch (Exception e){
            MyLog("CacheAllConfigs error e:" +e.toString());
        }

    }

    static public synchronized void ClearAllCacheConfigs(){
        s_allCacheHeadCfgs.clear();
    }

    static public void HandleCacheSwitch(int iSwitch){
        MyLog("Switch changed " + s_isCacheSwitch);
        // The value 1 selects internal storage and any other value selects external storage; the
        // log above shows the value before this assignment.
        s_isCacheSwitch = iSwitch == 1 ? true : false;
    }
    static public String GetSingleCacheConfigPath(String filename){
        // Returns <cache root>/Config/<name>FileList.txt.
        return  GetCachePath("Config/" + filename+ "FileList.txt");
    }

    static public String GetSingleCacheResPath(String filename, String purePath){
        return Utility.CombinePath( GetCachePath("Resource/" + filename), purePath);
    }

    //获取缓存
    static public String GetCachePath(String subname) {
        // UnityPlayer.currentActivity must be available on the first call, when the root is
        // chosen.
        if(s_usedCachePath == null) {
            if (s_isCacheSwitch) {
                s_usedCachePath =
                        Utility.CombinePath(
                                UnityPlayer.currentActivity
                                        .getFilesDir().getAbsolutePath(),
                                "TP/HttpCacheRes");
            } else {
                s_usedCachePath =
                        Utility.CombinePath(
                                UnityPlayer.currentActivity
                                        .getExternalFilesDir(null).getAbsolutePath(),
                                "TP/HttpCacheRes");
            }
        }
        // A null subname returns the cache root itself.
        if(subname == null){
            return s_usedCachePath;
        }else{
            return Utility.CombinePath(s_usedCachePath, subname);
        }
    }

    /**
     * One cache source: name picks the Resource/<name> folder, httpPrefix holds '|'-separated URL
     * prefixes, and fileInfos maps a normalised path to its encrypted MD5.
     */
    static public class clsSingleCacheCfg {
        public String name;
        public String httpPrefix;
        public HashMap<String, String> fileInfos;

        public clsSingleCacheCfg(String ame, String httpurlPrefix) {
            name = ame;
            httpPrefix = httpurlPrefix;
            fileInfos = new HashMap<String, String>();
        }
    }
}
