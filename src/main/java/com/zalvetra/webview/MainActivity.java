/*
 * Test activity whose buttons drive the WebViewEx singleton: they force-close or fake-close the
 * web UI, or open a fixed URL in a window sized from the screen. A second open button is created
 * in code and added over the decor view. The activity tells WebViewEx about pauses, stores
 * integers in SharedPreferences, and at the end of onCreate registers a screenshot listener that
 * only logs the image path. The listener helper must be created before startScreenShotListen runs,
 * which onCreate ensures by calling them in that order.
 */
package com.zalvetra.webview;

import android.Manifest;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class
MainActivity extends Activity  {

    private static final String TAG = "ScreenShotListenManager";

    /**
     * Tracks whether the screenshot listener is registered, so start and stop each take effect
     * only once per state change.
     */
    boolean isHasScreenShotListener =false;
    ScreenShotListenManager screenShotListenHelper =null;

    Activity m_CurrentActivty = null;
    SharedPreferences m_SharedPreferences = null;
    public void SetPreferencesInt(String strKey,int iValue) {
        Log.d(TAG, "tester:"+strKey +" ||"+iValue);
        // commit writes synchronously; its boolean result is not checked.
        m_SharedPreferences.edit().putInt(strKey, iValue).commit();
    }

    public int GetPreferencesInt(String strKey) {
        // A key that was never stored reads as 0.
        return m_SharedPreferences.getInt(strKey, 0);

    }

    public void AddWeb(String url,int x,int y,int w,int h) {

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // WebViewEx is notified before the activity's own pause handling runs.
        WebViewEx.OnPause(true);
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Kept so the anonymous click listeners can pass this activity to WebViewEx.
        m_CurrentActivty = this;

        Button test_button_onfront = (Button) findViewById(R.id.smobawebview_frameheader);
        test_button_onfront.setText("ForceCloseWeb");
        test_button_onfront.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                {
                    ZalvetraWebViewClient smobawebViewClient = new ZalvetraWebViewClient();
                    WebViewEx.getInstance().ForceCloseWebUI(true);
                }
            }
        });



        //隐藏按钮
        Button test_button_showweb = (Button) findViewById(R.id.smobawebview_showweb);
        test_button_showweb.setText("FakeCloseWebUI");
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)test_button_showweb.getLayoutParams();
        // In onCreate the view has not been laid out yet, so getLeft and getTop normally return 0
        // and the margins become 350 and 0.
        params.leftMargin = test_button_showweb.getLeft()+350;
        params.topMargin = test_button_showweb.getTop();
        test_button_showweb.setLayoutParams(params);

        test_button_showweb.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                WebViewEx.getInstance().FakeCloseWebUI();
            }
        });

        //打开网页按钮
        Button test_button_closeweb = (Button) findViewById(R.id.smobawebview_closeweb);
        test_button_closeweb.setText("OpenWeb");
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams)test_button_closeweb.getLayoutParams();
        // The offset is taken from the FakeCloseWebUI button's position, not this button's,
        // placing it 700 pixels from that button's left edge.
        params2.leftMargin = test_button_showweb.getLeft()+700;
        params2.topMargin = test_button_showweb.getTop();
        test_button_closeweb.setLayoutParams(params2);
        test_button_closeweb.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int x = 300;
                int y = 300;

                WebViewEx.getInstance().m_url = "https://pvp.qq.com/cp/a20200821actzhs/index.html";

                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                int w_screen = dm.widthPixels;
                int h_screen = dm.heightPixels;
                Log.e("smobawebview", " w "+w_screen + " h  " +h_screen);
                // Half of each screen dimension, truncated toward zero; for a 1080x2340 display
                // the window is 540x1170, placed at 300,300.
                int width = (int) ((double)w_screen * (double)0.5);
                int height = (int)((double)h_screen * (double)0.5);

                WebViewEx.getInstance().OpenWebJava(m_CurrentActivty, x, y, width, height);
            }
        });

        Button btn2 = new Button(this);
        btn2.setText("Openweb2");

        // Width and height are copied from the OpenWeb button's layout params, so the new button
        // takes the same sizing mode.
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                params2.width,
                params2.height);
        // Before layout getWidth normally returns 0, so the margin usually works out to the
        // OpenWeb button's left margin plus 250.
        layoutParams2.leftMargin = params2.leftMargin + 250 + test_button_closeweb.getWidth();
        layoutParams2.topMargin = test_button_closeweb.getTop();
        btn2.setLayoutParams(layoutParams2);
        ((ViewGroup)m_CurrentActivty.getWindow().getDecorView()).addView(btn2);
        btn2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                WebViewEx.getInstance().m_url = "https://pvp.qq.com/ingame/entrance/beizhan/video_play.html?heroid=128&id=V4578625&title=%E7%8E%8B%E8%80%85%E8%8D%A3%E8%80%80%EF%BC%9A%E4%B8%BA%E5%A4%A7%E5%9C%BA%E9%9D%A2%E8%80%8C%E7%94%9F%E7%9A%84%E8%8B%B1%E9%9B%84%EF%BC%8C%E6%9B%B9%E6%93%8D1v4%EF%BC%8C%E4%B8%8D%E5%B8%A6%E6%80%95%E7%9A%84%EF%BC%81&vid=n3041duchia&partition=1001&roleid=YOUR_ROLE_ID&area=1&physicalID=1&newRoleID=1001_YOUR_OPEN_ID&algorithm=v2&version=3.3.18a&timestamp=1623923571&appid=YOUR_APP_ID&openid=YOUR_OPEN_ID&sig=YOUR_SIG&encode=2&msdkEncodeParam=YOUR_MSDK_ENCODE_PARAM\n" +
                        "\t";
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                int w_screen = dm.widthPixels;
                int h_screen = dm.heightPixels;
                Log.e("smobawebview", " w "+w_screen + " h  " +h_screen);

                // The window is 70% of the screen width and 50% of its height at 400,300; for
                // 1080x2340 that is 756x1170.
                WebViewEx.getInstance().OpenWebJava(m_CurrentActivty, 400, 300, (int) ((double)w_screen*(double)0.7), (int)((double)h_screen*(double)0.5));
            }
        });


        checkInitGamefPermission23();

        // The helper must exist before startScreenShotListen, which skips registration when the
        // helper is null.
        screenShotListenHelper =ScreenShotListenManager.newInstance(this);
        startScreenShotListen();
    }

    void checkInitGamefPermission23(){
        List<String> permissionList =new ArrayList<>();

        permissionList.add(Manifest.permission.READ_PHONE_STATE);
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);

        if (!permissionList.isEmpty())
        {
            String[] permissions = new String[permissionList.size()];
        }

    }
    /**
     * Registers only when no listener is active and the helper exists; the flag is set after
     * startListen, so a null helper leaves it false and a later call can try again.
     */
    private void startScreenShotListen() {
        if(!isHasScreenShotListener) {
            if (screenShotListenHelper != null) {
                screenShotListenHelper.setListener(
                        new ScreenShotListenManager.OnScreenShotListener() {
                            public void onShot(String imagePath) {
                                Log.w(TAG, "CaptureScreen " + " tester " + " onShot:" + imagePath);
                            }
                        }
                );
                screenShotListenHelper.startListen();
                isHasScreenShotListener=true;
            }
        }
    }

    private void stopScreenShotListen() {
        if(isHasScreenShotListener) {
            if (screenShotListenHelper != null) {
                // Clearing the flag after stopping allows startScreenShotListen to register again
                // later.
                screenShotListenHelper.stopListen();
                Log.w(TAG, "tester stop");
                isHasScreenShotListener=false;
            }
        }
    }
}
