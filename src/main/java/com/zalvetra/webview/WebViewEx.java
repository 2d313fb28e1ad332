/*
 * Hosts one Android WebView over the Unity activity and exposes static entry points that Unity
 * calls; each entry point returns at once when UnityPlayer.currentActivity is null, and otherwise
 * stores its arguments in the shared singleton before posting the work to the UI thread. OpenWebEx
 * stores the URL and rectangle, and OpenWebJava then builds the WebView, JS bridge and client on
 * the first open, or reuses them, and starts loading. AddWebview attaches the view to the decor
 * view and reveals it after a short delay. FakeCloseWebUI only hides and pauses the view, while
 * ForceCloseWebUI destroys it and clears the state, so the next open starts fresh. The flags
 * m_bInWebView, m_bAddWebView and m_bCloseWeb keep these steps consistent, and smaller helpers
 * cover settings, haptics, ABIs, device id, keyboard scrolling and screenshot forwarding.
 */
package com.zalvetra.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

import java.util.Timer;
import java.util.TimerTask;

public class WebViewEx
{
    /**
     * Stays null until OpenWebJava first creates it, and goes back to null when ForceCloseWebUI
     * destroys it, so every user checks for null first.
     */
    private WebView mWebView = null;
    private Activity m_curActivity = null;
    private View m_curView = null;

    private ZalvetraJsBridge m_JsBridge = null;
    /**
     * Default page until OpenWebEx or OpenX5WebEx overwrite it; loadUrl reads it when loading.
     */
    public String m_url                 = "https://portal.example/";
    /**
     * Switches MyLog output on or off.
     */
    static boolean m_bLog 				= true;

    private TextView m_DetailText = null;
    public int m_TimeoutTime = 3500;
    /**
     * Set when OpenWebJava creates the WebView and cleared by ForceCloseWebUI; while it is true,
     * later opens reuse the existing view, and while it is false OnPause, GetUserInfo and
     * ShowWebInJava do nothing.
     */
    boolean m_bInWebView = false;
    private ZalvetraWebViewClient m_WebViewClient = null;

    String m_TokeString = "";
    boolean m_bInUnity = false;
    /**
     * m_left, m_Top, m_Width and m_height hold the rectangle last passed to OpenWebEx; they become
     * the layout margins and size.
     */
    public int m_left = 0;
    public int m_Top = 0;
    public int m_Width   =0 ;
    public int m_height = 0;
    /**
     * Last value given to ShowWebEx; the posted runnable reads it, so if several calls are queued
     * they all apply the latest value.
     */
    public boolean m_bShowWeb = false;

    /**
     * Tracks whether mWebView is currently a child of mParentLayout, so addView is never called
     * twice for it; Android throws when a view that already has a parent is added again.
     */
    boolean m_bAddWebView = false;
    boolean m_bPause = false;
    //true when closeWEbView is been called,if set true , will not ShowWebview when addWebView
    boolean m_bCloseWeb	= false;
    /**
     * Layout of the most recent open; AddWebview attaches with it and OpenWebJava compares against
     * it to detect a new rectangle.
     */
    private FrameLayout.LayoutParams	m_layoutParams ;
    //parent of webview
    private ViewGroup mParentLayout = null;

    int m_nlastBatteryLevel = 100;

    //KeyBoardHide
    int  m_screenHeight = 0;
    /**
     * Amount scrolled when the keyboard appeared, so the view can scroll back by exactly that much
     * when the keyboard hides.
     */
    int m_lastHeightDiff = 0;
    /**
     * Last keyboard state seen by the layout listener; the listener acts only when this state
     * changes, not on every layout pass.
     */
    private boolean mIsSoftKeyboardShowing = false;
    /**
     * Kept so RemoveKeyboardWebViewScroll can unregister the same listener instance that was
     * added.
     */
    private ViewTreeObserver.OnGlobalLayoutListener   mLayoutChangeListener;

    //ScreenShot

    static ScreenShotListenManager screenShotListenHelper;
    /**
     * Static guard shared by start and stop so that only one screenshot listener is started.
     */
    static boolean isHasScreenShotListener = false;

    /**
     * Private so callers go through getInstance, which creates the single instance lazily on first
     * use; the static entry points all rely on it.
     */
    private WebViewEx() {
        super();
        if(INSTANCE_EX != null) {
            throw new IllegalStateException("Already instanced");
        }
    }

    public static WebViewEx	getInstance()
    {
        if(INSTANCE_EX == null)
        {
            INSTANCE_EX = new WebViewEx();
        }
        return INSTANCE_EX;
    }
    private static WebViewEx INSTANCE_EX = null;

    public WebView  GetCurWebView()
    {
        return mWebView;
    }

    public ZalvetraJsBridge getJsBridge()
    {
        return m_JsBridge;
    }
    /**
     * Returns the WebView's load progress (0 to 100), or 0 when no WebView exists.
     */
    public int getWebProgress(){
        if(mWebView != null){
            return mWebView.getProgress();
        }
        return 0;
    }

    //open x5 webex
    public static void OpenX5WebEx(String url)
    {
        final Activity activity = com.unity3d.player.UnityPlayer.currentActivity;
        if(activity == null)
		{
			return;
		}
        getInstance().m_url = url.replace("zalvetra://","https://");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MyLog("OpenX5WebEx in java");
            }
        });
    }

    public static void OpenPrivateSetting()
    {
        final Activity activity = com.unity3d.player.UnityPlayer.currentActivity;
        if(activity == null)
        {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MyLog("OpenPrivateSetting in java");
                // Opens the system app-details screen for this package; an exception from
                // startActivity, such as no activity handling the intent, is caught and printed.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", com.unity3d.player.UnityPlayer.currentActivity.getPackageName(), null);
                intent.setData(uri);
                try {
                    com.unity3d.player.UnityPlayer.currentActivity.startActivity(intent);
                } catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void _shake()
    {
        final Activity activity = com.unity3d.player.UnityPlayer.currentActivity;
        if(activity == null)
        {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Haptic feedback is triggered through the decor view on the UI thread, which is
                // why it is posted.
                com.unity3d.player.UnityPlayer.currentActivity.getWindow().getDecorView().performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            }
        });
    }

    public static String _GetABIS()
    {
        String cpu_abi = "";
        // Before Lollipop only the single CPU_ABI is available; afterwards every supported ABI is
        // joined with a trailing comma, for example "arm64-v8a,armeabi-v7a,", and an empty list
        // gives "".
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        {
            cpu_abi = Build.CPU_ABI;
        }
        else
        {
            for(int i=0;i<Build.SUPPORTED_ABIS.length;i++)
            {
                cpu_abi += Build.SUPPORTED_ABIS[i] + ",";
            }
        }
        return cpu_abi;
    }

    public static void CloseWeb()
    {
        final Activity activity = com.unity3d.player.UnityPlayer.currentActivity;
        if(activity == null)
        {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MyLog("FakeCloseWebUI in java");
                // Only hides and pauses the view; the WebView, bridge and attachment are kept for
                // the next open.
                getInstance().FakeCloseWebUI();
            }
        });
    }


    public static void ForceCloseWebUI()
    {
        final Activity activity = com.unity3d.player.UnityPlayer.currentActivity;
        if(activity == null)
        {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MyLog("ForceCloseWebUI in java");
                // Calls the instance overload, which destroys the WebView and resets all shared
                // state.
                getInstance().ForceCloseWebUI(true);
            }
        });
    }

    public static void ShowWebEx(boolean bShow)
    {
        final Activity activity = com.unity3d.player.UnityPlayer.currentActivity;
        if(activity == null)
        {
            return;
        }
        // Stored before posting so the UI-thread runnable reads the value through the singleton.
        getInstance().m_bShowWeb = bShow;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getInstance().ShowWebInJava(getInstance().m_bShowWeb);
            }
        });
    }


    public static void OpenWebEx(String urlSting,int left,int top,int width,int height)
    {
        final Activity activity = com.unity3d.player.UnityPlayer.currentActivity;
        if(activity == null)
        {
            return;
        }

        // Fields are written on the calling thread and read by the posted runnable; the scheme
        // rewrite works as in OpenX5WebEx.
        getInstance().m_url = urlSting.replace("zalvetra://","https://");
        getInstance().m_left = left;
        getInstance().m_Top = top;
        getInstance().m_Width = width;
        getInstance().m_height = height;
        getInstance().m_bInUnity  = true;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Passes the activity current at run time rather than the one checked above.
                getInstance().OpenWebJava(UnityPlayer.currentActivity,getInstance().m_left,getInstance().m_Top,getInstance().m_Width,getInstance().m_height);
            }
        });
    }

    public void OpenWebJava(Activity activity,int left,int top,int width,int height)
    {
        //if have 	opening webview ,close it
        FakeCloseWebUI();
        m_bCloseWeb = false;
        m_curActivity = activity;
        MyLog("OpenWebJava  " + m_url);
        // An attached view whose rectangle has changed is detached so that AddWebview re-adds it
        // with the new params; for example, an open at 0,0,800x600 followed by one at
        // 0,100,800x500 removes it, while an identical rectangle leaves it attached.
        if(m_bAddWebView && mWebView != null && mParentLayout != null )
        {
            if(m_layoutParams.width != width
                    || m_layoutParams.height != height
                    || m_layoutParams.leftMargin != left
                    || m_layoutParams.topMargin != top
            )
            {
                m_bAddWebView = false;
                mParentLayout.removeView(mWebView);
            }
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;
        layoutParams.gravity = Gravity.TOP;
        m_layoutParams = layoutParams;

        // The WebView, bridge and client are built only on the first open after a force close; the
        // parent is the activity's decor view, so the page overlays the whole Unity view.
        if(!m_bInWebView)
        {
            m_bInWebView = true;
            mParentLayout = (ViewGroup)this.m_curActivity.getWindow().getDecorView();
            mWebView = new WebView(this.m_curActivity);
            mWebView.setBackgroundColor(Color.TRANSPARENT);
            // Consuming every long click suppresses WebView's default long-press handling, such as
            // text selection.
            mWebView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });


            m_JsBridge = new ZalvetraJsBridge();
            m_JsBridge.Init(mWebView, this.m_curActivity,this);

            m_WebViewClient = new ZalvetraWebViewClient();
            m_WebViewClient.InitClient(this);
            // Requires m_WebViewClient and m_curActivity to be set first, because initWebView
            // installs the client and builds its cache paths from the activity.
            initWebView();
        }
        if(mWebView != null) {
            // Undoes the onPause done by FakeCloseWebUI when a reused view is opened again.
            mWebView.onResume();
        }
        // Starts loading only; attaching the view to the screen is left to AddWebview.
        loadUrl();
    }

    private void initWebView() {
        // The prompt handler confirms every JavaScript prompt() at once and returns true, so no
        // dialog is ever shown to the user.
        mWebView.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
            }

            @Override
            public void onReceivedTitle(WebView view, String title)
            {
                super.onReceivedTitle(view, title);
            }

            //support js alert returnString value
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result)
            {
                result.confirm();
                return true;
            }

        });
        mWebView.setWebViewClient(m_WebViewClient);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Removes interfaces that older WebView versions register on their own, leaving only
            // the ones this app adds.
            mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
            mWebView.removeJavascriptInterface("accessibility");
            mWebView.removeJavascriptInterface("accessibilityTraversal");
        }
        //setting
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);//enable js

        webSettings.setAllowFileAccess(true); //支持文件

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//支持内容重新布局
        webSettings.setSupportZoom(true); //支持缩放
        webSettings.setBuiltInZoomControls(true); //支持内置缩放控件。
        webSettings.setUseWideViewPort(true); //扩大比例的缩放
        webSettings.setSupportMultipleWindows(false); //多窗口
        webSettings.setDefaultTextEncodingName("UTF-8");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setDisplayZoomControls(false);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);

        webSettings.setDatabaseEnabled(true);

        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);

        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); // load online by default

        // getDir creates the private directory if it is missing; the app cache and the databases
        // each get their own directory.
        webSettings.setAppCachePath(this.m_curActivity.getDir("smobawebviewcache", Context.MODE_PRIVATE).getPath());

        webSettings.setDatabasePath(this.m_curActivity.getDir("smobawebviewcachedatabases", Context.MODE_PRIVATE).getPath());

        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);



        String ua = webSettings.getUserAgentString();
        // "ZALVETRA" is appended directly, with no separator, to the existing user agent.
        webSettings.setUserAgentString(ua + "ZALVETRA");

        // createInstance must run before getInstance, which otherwise throws
        // IllegalStateException.
        CookieSyncManager.createInstance(this.m_curActivity);
        CookieSyncManager.getInstance().sync();
    }

    public void ShowWebInJava(boolean bShow)
    {
        // Does nothing until a WebView has been created; INVISIBLE keeps the view's layout space,
        // unlike GONE.
        if(m_bInWebView)
        {
            if(mWebView != null)
            {
                MyLog("showwebview in java  " + bShow);
                if(bShow)
                mWebView.setVisibility(View.VISIBLE);
                else
                mWebView.setVisibility(View.INVISIBLE);
                mWebView.requestLayout();
            }
        }
    }

    public void AddWebview()
    {
        MyLog("AddWebview : " + m_bCloseWeb);
        // After a close, the view is not attached; it is kept hidden and given an empty URL
        // instead.
        if( m_bCloseWeb ) {
            if (mWebView != null) {
                mWebView.setVisibility(View.INVISIBLE);
                MyLog("AddWebview when close and loadurl");
                mWebView.loadUrl("");
            }
            return;
        }

        if(mWebView != null && mParentLayout != null )
        {
            // Added only once per attachment; OpenWebJava and ForceCloseWebUI clear the flag when
            // they detach the view.
            if(!m_bAddWebView)
            {
                m_bAddWebView = true;
                mParentLayout.addView(mWebView,m_layoutParams);

            }
            // keep hidden until the delayed task shows it
            mWebView.setVisibility(View.INVISIBLE);

            // A one-shot Timer waits 40 ms and then posts back to the UI thread to make the view
            // visible; cancelling inside run ends the timer's thread after that single task.
            final Timer timerSparse= new Timer();
            timerSparse .schedule(new TimerTask() {
                @Override
                public void run() {
                    timerSparse.cancel();
                    final Activity activity = m_curActivity;
                    if (activity != null) {

                        if ( mWebView != null) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Checked again on the UI thread because a close or force
                                        // close may run during the 40 ms delay.
                                        if (mWebView != null && !m_bCloseWeb) {
                                            mWebView.setVisibility(View.VISIBLE);
                                            mWebView.requestLayout();
                                        }
                                    }
                                });
                            }
                    }}
            }
                    , 40);
            mWebView.requestLayout();
        }
    }

    void SetAppKeepOn()
    {
        // Sets the keep-screen-on flag on the Unity window; both close paths call this.
        if(m_curActivity != null)
        {
            m_curActivity.getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public void FakeCloseWebUI()
    {
        MyLog("FakeCloseWebUI begin java");
        m_bCloseWeb = true;
        if(m_WebViewClient != null)
        {
            m_WebViewClient.StopLaodingUrlTimer();
        }

        // Hides the view before stopping it; the view stays attached and paused until the next
        // OpenWebJava resumes it.
        ShowWebInJava(false);

        if(mWebView != null)
        {

            mWebView.stopLoading();
            mWebView.onPause();
        }

        ShowWebInJava(false);
        SetAppKeepOn();
    }
    //close webui when recv callback from unity
    public void ForceCloseWebUI(boolean bAllClose)
    {
        // Runs before m_curActivity is cleared below, because both this call and
        // RemoveKeyboardWebViewScroll do nothing once the activity is null.
        SetAppKeepOn();
        MyLog("ForceCloseWebUI begin java");
        m_bAddWebView = false;
        m_bCloseWeb = true;

        RemoveKeyboardWebViewScroll();
        // Clearing this makes the next OpenWebJava build a new WebView, bridge and client.
        m_bInWebView = false;
        m_bInUnity = false;

        if(m_curView != null)
        {
            if(m_curView.getParent() != null)
            ((ViewGroup)m_curView.getParent()).removeView(m_curView);
        }
        if(m_WebViewClient != null)
        {
            m_WebViewClient.StopLaodingUrlTimer();

        }
        m_WebViewClient = null;
        //need Remove Webview
        if(mWebView != null)
        {

            // The view is detached from the stored parent and then from whatever parent it still
            // has, so destroy runs on a view that is no longer attached.
            if(mParentLayout != null)
            {
                mParentLayout.removeView(mWebView);
            }

            MyLog("closeWebUIJava");

            mWebView.stopLoading();

            if(mWebView.getParent() != null)
            ((ViewGroup)mWebView.getParent()).removeView(mWebView);

            mWebView.removeAllViews();


            // Blanks the page, clears history and handlers and disables JavaScript before destroy,
            // so no page code or callback runs on the dying view.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            mWebView.setWebChromeClient(null);
            mWebView.setWebViewClient(null);
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.destroy();
            mWebView = null;
        }





        m_curActivity = null;
        m_curView = null;
        mParentLayout = null;

        m_JsBridge = null;
        // The token stored by GetUserInfo is dropped together with the bridge.
        m_TokeString = "";
    }

    void SetLoadingUI(boolean bShow)
    {
    }
    private void loadUrl()
    {
        if(m_WebViewClient != null)
        {
            // The client's timer is started before loadUrl so that it covers the whole load.
            m_WebViewClient.StartLaodingUrlTimer();
        }

        if(mWebView != null) {
            mWebView.loadUrl(m_url);
        }
    }

    static void MyLog(String content)
    {
        if(m_bLog)
        {
            // Every message goes to logcat at debug level under one shared tag.
            Log.d("[zalvetraWeb java]", content);
        }
    }

    private void InitToolBar()
    {
    }
    void ShowHeadr(boolean bShow)
    {

    }

    void SetBackBtnImage(Boolean bBack)
    {

    }


    void SetImage(ImageView imageView,int resID)
    {
        // Ignores a null view.
        if(imageView != null)
        {
            imageView.setImageResource(resID);
        }
    }

    public void SetHome()
    {
    }

    public void SetSubscibe()
    {
    }


    static void OnPause(boolean bPause)
    {
        // Returns early when no page is open; otherwise the pause state is sent to the page as
        // "ScreenLock" with "1" when paused and "0" when resumed.
        if(! WebViewEx.getInstance().m_bInWebView) return ;
        MyLog(" onpause " + bPause);
        WebViewEx.getInstance().m_bPause = bPause;
        if(WebViewEx.getInstance().m_curActivity != null)
        {
            WebViewEx.getInstance().m_curActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MyLog("openwebex in thread");
                    int bFlag = getInstance().m_bPause? 1 : 0;
                    if(getInstance().m_JsBridge != null)
                    {
                        WebViewEx.getInstance().m_JsBridge.SendToJS("ScreenLock",""+bFlag);
                    }
                }
            });
        }
    }

    static void GetUserInfo(String token)
    {
        if(! WebViewEx.getInstance().m_bInWebView) return ;
        MyLog("GetUserInfo "+ token);
        // Stored on the instance so the UI-thread runnable can pass it to the bridge;
        // ForceCloseWebUI resets it to an empty string.
        WebViewEx.getInstance().m_TokeString = token;
        if(WebViewEx.getInstance().m_curActivity != null)
        {
            WebViewEx.getInstance().m_curActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MyLog("openwebex in thread");
                    if(getInstance().m_JsBridge != null)
                    {
                        WebViewEx.getInstance().m_JsBridge.GetUserInfo_CallBack(getInstance().m_TokeString);
                    }
                }
            });
        }
    }

    static void IsBgSoundPlay(int isplay)
    {
    }

    static void OnInvitedFriend(String ed)
    {
    }

    //When keyboard up or down, check if need scroll the webview by js
    void RemoveKeyboardWebViewScroll()
    {
        if(m_curActivity == null)
        {
            return;
        }
        Log.w("smobawebview","RemoveKeyboardWebViewScroll");

        // The listener is removed with the method that matches the API level, since JELLY_BEAN
        // introduced removeOnGlobalLayoutListener.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            m_curActivity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutChangeListener);
        }else{
            m_curActivity.getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(mLayoutChangeListener);
        }
    }
    void AddKeyboardWebViewScroll()
    {
        if(m_curActivity == null)
        {
            return;
        }
        // Removing first means repeated calls never register a second listener.
        RemoveKeyboardWebViewScroll();

        DisplayMetrics metrics = new DisplayMetrics();
        m_curActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int w =  metrics.widthPixels;
        // The screen height is read once here and used as the fixed reference for every later
        // layout pass.
        m_screenHeight =  metrics.heightPixels;
        Log.e("smobawebview"," w" +w + " h  " +  m_screenHeight );

        mLayoutChangeListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //Find last y by activty screen height devide 3
                int visibleHeightThreshold = m_screenHeight/3;

                final Rect r              = new Rect();
                m_curActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                final int visibleHeight = r.bottom - r.top;
                int heightDiff = m_screenHeight - (visibleHeight);
                boolean isVisible = heightDiff > visibleHeightThreshold;

                if ((mIsSoftKeyboardShowing && !isVisible) || (!mIsSoftKeyboardShowing && isVisible)) {
                     mIsSoftKeyboardShowing = isVisible;
                    Log.e("smobawebview"," diffheright " +heightDiff );
                    if(mWebView != null)
                    {
                        if(isVisible) {
                            m_lastHeightDiff = heightDiff;
                            // In that example the view scrolls down 920 and the page gets
                            // "OpenKeyBoard" "1"; when the keyboard hides it scrolls up the same
                            // 920 and gets "0".
                            mWebView.scrollBy(0, m_lastHeightDiff);
                            if(m_JsBridge != null)
                            {
                                m_JsBridge.SendToJS("OpenKeyBoard","1");
                            }
                        }
                        else
                        {
                            mWebView.scrollBy(0, -m_lastHeightDiff);
                            if(m_JsBridge != null)
                            {
                                m_JsBridge.SendToJS("OpenKeyBoard","0");
                            }
                        }
                    }
                }
            }
        };
        m_curActivity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mLayoutChangeListener);
    }

    static String GetIMEI()
    {

        TelephonyManager tm;
        String imei ="";
        try {
        tm = (TelephonyManager) UnityPlayer.currentActivity.getSystemService(Context.TELEPHONY_SERVICE);

            // From Android 10 the ANDROID_ID secure setting is used; earlier versions try the
            // telephony device id and fall back to ANDROID_ID when it is null.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            {
		       imei = Settings.Secure.getString(UnityPlayer.currentActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            else
            {
                if(tm != null && tm.getDeviceId() !=null)
                {
			       imei = tm.getDeviceId();
                }
                else
                {
                   imei = Settings.Secure.getString(UnityPlayer.currentActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
                }
             }

        } catch (Exception e) {
            // Any exception, such as a SecurityException when the phone-state permission is
            // missing, leaves the value set so far, which starts as "".
            e.printStackTrace();
        }

        return imei;
    }


    //wifi connect
    void ChangeWifi()
    {
    }

    //ScreenShot
    public static void startScreenShotListen() {
        final Activity activity = com.unity3d.player.UnityPlayer.currentActivity;
        if(activity == null)
        {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The guard stops a second registration; the helper is created once and kept, and
                // each screenshot path is sent to the Unity object "BootObj/WebViewSys" through
                // its "CallCapture" method.
                if (!isHasScreenShotListener) {
                    Log.d("CaptureScreen", "open capture");
                    if (screenShotListenHelper == null) {
                        screenShotListenHelper = ScreenShotListenManager.newInstance(com.unity3d.player.UnityPlayer.currentActivity);
                    }
                    screenShotListenHelper.setListener(new ScreenShotListenManager.OnScreenShotListener() {
                        @Override
                        public void onShot(String imagePath) {
                            UnityPlayer.UnitySendMessage("BootObj/WebViewSys", "CallCapture", imagePath);
                        }
                    });
                    screenShotListenHelper.startListen();
                    isHasScreenShotListener = true;
                }
            }
        });
    }


    //ScreenShot
    public static void stopScreenShotListen() {
        final Activity activity = com.unity3d.player.UnityPlayer.currentActivity;
        if(activity == null)
        {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("CaptureScreen", "stop capture");
                // Stops only a listener that was started; the helper is kept so a later start
                // reuses it.
                if (isHasScreenShotListener && screenShotListenHelper != null) {
                    screenShotListenHelper.stopListen();
                    isHasScreenShotListener = false;
                }
            }
        });
    }

}
