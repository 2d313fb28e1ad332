/*
 * Builds two full-screen, non-cancelable dialogs on an Activity. The first is a startup notice
 * that fills five permission rows from string resources and can open legal pages in an embedded
 * web view. The second is a splash-video dialog whose lifetime is tracked in static fields. The
 * video path runs from ShowVideo into completion, error or an 8-second timer, and then into
 * TryCloseVideoUI. That method closes the dialog only after ZalvetraEx reports both
 * m_bUnityIsReady and m_bPlayClientVideo, and then CloseVideoUI dismisses the dialog and clears
 * the shared references. Since the state is static, only one video dialog is tracked at a time,
 * and ShowVideo must run first to set m_curActivity.
 */
package com.welvatix.Common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatix.Utils.LogWriter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PermissionsDialog {
    /**
     * One row of the permission list: a drawable resource id for the icon, plus the name and
     * description strings, already resolved from resources.
     */
    static class Permission {
        Permission(int icon, String name, String description) {
            this.icon = icon;
            this.name = name;
            this.description = description;
        }

        int icon;
        String name;
        String description;
    }

    /**
     * Dialog created by the latest ShowVideo call; CloseVideoUI sets it back to null, so null
     * means no video dialog is being tracked.
     */
    static Dialog m_VideoDlg;
    /**
     * Video view inside m_VideoDlg; PauseVideo and ResumeVideo act only while it is non-null, and
     * CloseVideoUI clears it together with the dialog.
     */
    static CustomVideo m_CustomVideo;
    /**
     * Assigned in ShowVideo through a cast, so the activity passed there must be a ZalvetraEx; it
     * is used for UI-thread posting and for the end, touch and fallback callbacks.
     */
    static ZalvetraEx m_curActivity;
    /**
     * True once the video has ended, failed, timed out or been passed to TryCloseVideoUI;
     * ShowVideo resets it to false for each new video.
     */
    static boolean m_bVideoPlayEnd;
    /**
     * Records that PauseVideo stopped playback, so ResumeVideo acts only after a matching pause.
     */
    static boolean m_bPause;
    /**
     * Set the first time TryCloseVideoUI starts the closing thread; while it is true, later calls
     * only hide the dialog.
     */
    static boolean m_NewThreadCloseVideo;

    public static String GetText(Activity activity, int id) {
        return activity.getString(id);
    }

    /**
     * Shows the permissions notice. The caller's listener runs when the dialog is dismissed, and
     * in this code that happens only through the confirm button, because the dialog is not
     * cancelable.
     */
    public static void show(Activity activity, final DialogInterface.OnDismissListener listener) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setCancelable(false);
        // Every view below is looked up by a WebViewResID id, so this layout must contain each of
        // them; a missing id gives null and the following calls fail.
        dialog.setContentView(WebViewResID.permissionsDialogLayout);

        final TextView button = dialog.findViewById(WebViewResID.permissionsDialogbutton);
        final View web = dialog.findViewById(WebViewResID.permissionsDialogweb);
        final WebView webView = web.findViewById(WebViewResID.permissionsDialogwebView);

        // This one typeface is shared by the title, the confirm button and every permission name.
        Typeface ttf = Typeface.createFromAsset(activity.getAssets(), "fonts/Ex_GameFont.ttf");

        TextView viewTitle = dialog.findViewById(WebViewResID.LicenseDialogTitle);
        viewTitle.setTypeface(ttf);
        button.setTypeface(ttf);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The listener fires after the button's dismiss call, not when the dialog is shown.
        dialog.setOnDismissListener(listener);

        // 绑定协议、隐私安全指引的点击事件
        dialog.findViewById(WebViewResID.LicenseDialoglicense).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both links reuse the one WebView panel; it stays visible until the back view or
                // the Back key hides it again.
                web.setVisibility(View.VISIBLE);
                webView.loadUrl("https://legal.example/contract.shtml");
            }
        });
        dialog.findViewById(WebViewResID.LicenseDialogprivacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                web.setVisibility(View.VISIBLE);
                webView.loadUrl("https://legal.example/privacy_guide.shtml");
            }
        });
        // 绑定回退按钮的点击事件
        dialog.findViewById(WebViewResID.permissionsDialogwebback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                web.setVisibility(View.GONE);
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // 如果按下的是 返回键
                boolean b = (keyCode == KeyEvent.KEYCODE_BACK) && (web.getVisibility() == View.VISIBLE);
                if (b)
                {
                    // 则回退
                    web.setVisibility(View.GONE);
                    // 并且不触发默认的返回事件
                    return true;
                }
                // Otherwise Back goes to default handling, which does not close this dialog
                // because setCancelable(false) was set.
                return false;
            }
        });

        // List order must match the order of the row views in the items container, since rows are
        // filled by index.
        final List<Permission> permissionList = new ArrayList<>();

        // 以下是要支持的动态权限
        // 使用权限获得定位
        permissionList.add(new Permission(WebViewResID.permission_location, GetText(activity, WebViewResID.Permmsion_Locating_Name), GetText(activity, WebViewResID.Permmsion_Locating_Desc)));
        // 外部存储写入
        permissionList.add(new Permission(WebViewResID.permission_file, GetText(activity, WebViewResID.Permmsion_SaveFile_Name), GetText(activity, WebViewResID.Permmsion_SaveFile_Desc)));
        // 日历访问
        permissionList.add(new Permission(WebViewResID.permission_calendar, GetText(activity, WebViewResID.Permmsion_calendar_Name), GetText(activity, WebViewResID.Permmsion_calendar_Desc)));

        // 麦克风
        permissionList.add(new Permission(WebViewResID.permission_record, GetText(activity, WebViewResID.Permmsion_Mic_Name), GetText(activity, WebViewResID.Permmsion_Mic_Desc)));
        // 摄像头
        permissionList.add(new Permission(WebViewResID.permission_camera, GetText(activity, WebViewResID.Permmsion_Camera_Name), GetText(activity, WebViewResID.Permmsion_Camera_Desc)));

        ViewGroup items = (ViewGroup) dialog.findViewById(WebViewResID.items);
        // Fills min(child count, list size) rows. With five permissions and four rows, the camera
        // entry is dropped; with six rows, the last row keeps its layout defaults.
        for (int n = 0, N = Math.min(items.getChildCount(), permissionList.size()); n < N; ++n) {
            View item = items.getChildAt(n);
            Permission permission = permissionList.get(n);
            ((ImageView) item.findViewById(WebViewResID.icon)).setImageResource(permission.icon);
            ((TextView) item.findViewById(WebViewResID.description)).setText(permission.description);
            TextView name = (TextView) item.findViewById(WebViewResID.name);
            name.setTypeface(ttf);
            name.setText(permission.name);
        }

        // Posting delays the sizing until after layout. Run here, before the dialog is shown, the
        // parent's getHeight() would still read 0.
        items.post(new Runnable() {
            @Override
            public void run() {
                final View glow = dialog.findViewById(WebViewResID.glow);
                ViewGroup.LayoutParams params = glow.getLayoutParams();
                // Stretches the glow view to the full measured height of its parent.
                params.height = ((View) glow.getParent()).getHeight();
                glow.requestLayout();
            }
        });

        dialog.show();
    }

    // 暂停播放视频动画
    static void PauseVideo() {
        // Stops playback and records the pause for ResumeVideo; it does nothing when no video view
        // is tracked.
        if (m_CustomVideo != null) {
            m_bPause = true;
            m_CustomVideo.stopPlayback();
            LogWriter.writeLog("PauseVideo");
        }
    }
    // 恢复播放视频动画
    static void ResumeVideo() {
        // Needs both a prior PauseVideo and a live view, so a resume after CloseVideoUI, or
        // without a pause, is ignored.
        if (m_bPause && m_CustomVideo != null) {
            m_bPause = false;
            LogWriter.writeLog("ResumeVideo1");
            m_CustomVideo.resume();
            LogWriter.writeLog("ResumeVideo2");
        }
    }
    // 真正关闭视频会话
    static void CloseVideoUI() {
        LogWriter.writeLog("begin real CloseVideoUI");
        // A second call finds m_VideoDlg null and only writes the opening log line.
        if (m_VideoDlg != null) {
            m_VideoDlg.hide();
            m_VideoDlg.dismiss();
            m_CustomVideo = null;
            m_VideoDlg = null;
            LogWriter.writeLog("real CloseVideoUI");
        }
    }
    // 关闭视频会话
    public static void TryCloseVideoUI() {
        // After either branch the video counts as ended; the branches log the same text and differ
        // only in whether they set the flag themselves.
        if (m_bVideoPlayEnd) {
            LogWriter.writeLog("TryCloseVideoUI  m_bVideoPlayEnd" + m_bVideoPlayEnd + ",ZalvetraEx.m_bUnityIsReady" + ZalvetraEx.m_bUnityIsReady + ",ZalvetraEx.m_bPlayClientVideo" + ZalvetraEx.m_bPlayClientVideo);
        } else {
            m_bVideoPlayEnd = true;
            LogWriter.writeLog("TryCloseVideoUI  m_bVideoPlayEnd" + m_bVideoPlayEnd + ",ZalvetraEx.m_bUnityIsReady" + ZalvetraEx.m_bUnityIsReady + ",ZalvetraEx.m_bPlayClientVideo" + ZalvetraEx.m_bPlayClientVideo);
        }
        if (m_bVideoPlayEnd) {
            // If either ZalvetraEx flag is false, the method returns and leaves the dialog open,
            // so closing needs another call after both flags are true.
            if (!ZalvetraEx.m_bUnityIsReady) {
                return;
            }
            if (!ZalvetraEx.m_bPlayClientVideo) {
                return;
            }
            if (m_curActivity != null) {
                // UI work is posted to the activity's UI thread, so callers on any thread can use
                // this method.
                m_curActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogWriter.writeLog("try CloseVideoUI");
                        if (m_VideoDlg != null) {
                            // Hiding takes the video off screen at once, before CloseVideoUI
                            // dismisses the dialog.
                            m_VideoDlg.hide();
                        }

                        LogWriter.writeLog("try m_NewThreadCloseVideo " + m_NewThreadCloseVideo);
                        // Only the first call that reaches this point starts the closing thread.
                        if (m_NewThreadCloseVideo == false) {
                            m_NewThreadCloseVideo = true;
                            // 在新线程中真正关闭
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    LogWriter.writeLog("try m_NewThreadCloseVideo  closevideoUI");
                                    CloseVideoUI();
                                }
                            }).start();
                        }
                    }
                });
            }
        }
    }

    /**
     * Callback that starts the game; ShowVideo calls it when the player is prepared and also in
     * the error path.
     */
    public interface StartGameListern {
        // 开始游戏
        void StartGame();
    }

    // 显示视频对话框
    public static void ShowVideo(final Activity activity, StartGameListern startGameListener) {
        // Resetting both flags starts the tracking over for this new video.
        m_curActivity = (ZalvetraEx) activity;
        m_bVideoPlayEnd = false;
        m_bPause = false;
        LogWriter.writeLog("ShowVideo");
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        m_VideoDlg = dialog;

        // requestWindowFeature has to be called before setContentView, which comes later in this
        // method.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The immersive flags are set only on API 19 and above, where IMMERSIVE_STICKY is
        // available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 沉浸式全屏，隐藏状态栏和导航栏
            LogWriter.writeLog("setSystemUiVisibility");
            dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

            final View decorView = dialog.getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int i) {
                    // When the system shows the bars and clears the fullscreen bit, the same set
                    // of flags is applied again to hide them.
                    if ((i & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        // 如果不是全屏，则重新设置全屏
                        decorView.setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                    }
                }
            });
        }

        dialog.setCancelable(false);
        dialog.setContentView(WebViewResID.videoview_layout);
        m_CustomVideo = (CustomVideo) dialog.findViewById(WebViewResID.videoView_id);
        // The final local copy lets the listeners keep reaching the view after CloseVideoUI sets
        // m_CustomVideo to null.
        final CustomVideo curVideo = m_CustomVideo;

        curVideo.setOnTouchListener(new View.OnTouchListener() { // 设置触摸效果
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (m_curActivity != null) {
                    // Each touch on the video is passed to the activity and then consumed by
                    // returning true.
                    m_curActivity.TestEvent(event);
                }
                return true;
            }
        });
        curVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                LogWriter.writeLog("ShowVideo onError " + what + " " + extra);
                // Stores the failure under ShowVideo_Error in the activity's private preferences.
                // It then starts the game and closes the dialog at once, without the Unity
                // readiness checks in TryCloseVideoUI, and switches the activity to its default
                // splash.
                activity.getPreferences(Context.MODE_PRIVATE).edit().putBoolean("ShowVideo_Error", true).apply();
                startGameListener.StartGame();
                m_bVideoPlayEnd = true;
                CloseVideoUI();
                if (m_curActivity != null) {
                    m_curActivity.UseUnityDefaultSplashBeginUnity();
                }
                return false;
            }
        });

        // 8秒超时
        final java.util.Timer timeoutTimer = new java.util.Timer();
        // Fires once after 8000 ms, whether or not the video has finished; it cancels its own
        // Timer and then treats the video as ended.
        timeoutTimer.schedule(
                new java.util.TimerTask() {
                    @Override
                    public void run() {
                        timeoutTimer.cancel();
                        if (m_curActivity != null) {
                            // TimerTask runs on the Timer's own thread, so the work is posted to
                            // the UI thread.
                            m_curActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    m_bVideoPlayEnd = true;
                                    if (m_curActivity != null) {
                                        LogWriter.writeLog("ShowVideo timeout");
                                        m_curActivity.VideoPlayEndCallBack();
                                    }
                                    LogWriter.writeLog("ShowVideo timeout and TryCloseVideoUI ");

                                    TryCloseVideoUI();
                                }
                            });
                        }
                    }
                },
                8000L
        );
        // Passing null means no playback controls are attached.
        curVideo.setMediaController(null);
        String strURL = "android.resource://" + activity.getPackageName() + "/" + WebViewResID.videosplash;
        LogWriter.writeLog("ShowVideo " + strURL);
        curVideo.setVideoURI(Uri.parse(strURL));
        curVideo.start(); // 启动播放器
        curVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                LogWriter.writeLog("ShowVideo onprepare");
                // Scale-to-fit-with-cropping fills the view and keeps the aspect ratio, cropping
                // whatever extends past the edges.
                mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                mediaPlayer.start();
                mediaPlayer.setLooping(false); // 不循环播放
                // The game starts as soon as preparation succeeds, at the same time as playback.
                startGameListener.StartGame();
                mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
                        int videoszieW = mediaPlayer.getVideoWidth();
                        int videoszieH = mediaPlayer.getVideoHeight();

                        LogWriter.writeLog("ShowVideo  videoszie " + videoszieW + " " + videoszieH);
                        // Passes the player's current video dimensions on to the custom view
                        // whenever the reported size changes.
                        curVideo.SetVideoSize(videoszieW, videoszieH);
                    }
                });
            }
        });
        curVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                LogWriter.writeLog("ShowVideo oncompe");
                // The normal end of playback takes the same path as the timeout: the end callback,
                // then TryCloseVideoUI, which still waits for the Unity flags.
                m_bVideoPlayEnd = true;
                if (m_curActivity != null) {
                    m_curActivity.VideoPlayEndCallBack();
                }
                TryCloseVideoUI();
            }
        });

        dialog.show();
    }
}
