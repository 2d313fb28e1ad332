/*
 * Owns the splash MediaPlayer and a completion flag for SplashVideoFragment. prepareMediaPlayer
 * first copies a raw resource, named by the number at the end of the given path, into a fixed file
 * in internal storage when that file is absent. It then sets completion, error and prepared
 * listeners and starts asynchronous preparation from that file. The flag is null while pending,
 * true after playback completes, and false on a copy, missing-file, setup or playback error. The
 * prepared listener starts playback itself.
 */
package com.tornenor.module_umi.UI.Fragments.SplashVideo;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import logger.hok;

import com.tornenor.module_umi.Helper.Event;
import com.tornenor.module_umi.Helper.EventBus;
import com.tornenor.module_umi.Helper.ReportHelper;
import com.tornenor.module_umi.Utils.TimeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class SplashVideoViewModel extends ViewModel {

    // 定义常量
    private static final String VIDEO_FILE_NAME = "videosplash.mp4";

    // 定义私有的 MutableLiveData，用于更新视频播放状态
    private final MutableLiveData<Boolean> videoComplete = new MutableLiveData<>();

    // 定义 LiveData 类型的方法，供外部观察视频播放状态
    public LiveData<Boolean> isVideoComplete() {
        return videoComplete;
    }

    // 创建私有的 MutableLiveData 用于发送 MediaPlayer 实例
    private final MutableLiveData<MediaPlayer> mediaPlayerLiveData = new MutableLiveData<>();

    // 公开给观察者的 LiveData
    public LiveData<MediaPlayer> getMediaPlayerLiveData() {
        return mediaPlayerLiveData;
    }

    // 在 ViewModel 中准备 MediaPlayer
    public void prepareMediaPlayer(Context context, String rawResourcePath) {
        hok.launcher.info(hok.launcher.cat.common, "SplashVideoViewModel prepareMediaPlayer.");
        // The copy below runs outside the later try, so a NumberFormatException or
        // NullPointerException from parsing the path escapes this method; failures during the copy
        // itself are caught there and set the flag to false.
        MediaPlayer mediaPlayer = mediaPlayerLiveData.getValue();
        if (mediaPlayer == null) {
            return;
        }
        // 复制视频文件到内部存储
        copyVideoFileToInternalStorage(context, rawResourcePath);
        // All listeners are set before prepareAsync, so the prepared callback cannot be missed.
        mediaPlayer.setOnCompletionListener(mp -> {
            hok.launcher.info(hok.launcher.cat.common, "SplashVideoViewModel setOnCompletionListener video play complete");
            TimeUtils.getInstance().printElapsedTime("SplashVideoPlay");
            videoComplete.setValue(true);  // 视频播放完成
        });

        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            ReportHelper.getInstance().report("[UMI][Android]ErrorSplashVideoPlay",what);
            hok.launcher.error(hok.launcher.cat.common, "SplashVideoViewModel setOnErrorListener error code is : " + what);
            EventBus.getInstance().post(new Event("EventSplashVideoError", null));
            videoComplete.setValue(false);  // 视频播放出错
            return true; // 表示错误已处理
        });

        mediaPlayer.setOnPreparedListener(mp -> {
            TimeUtils.getInstance().recordAndPrintAppElapsedTime("SplashVideoPlay");
            hok.launcher.info(hok.launcher.cat.common, "SplashVideoViewModel setOnPreparedListener mp.start().");
            ReportHelper.getInstance().report("[UMI][Android]SplashVideoPlay");
            EventBus.getInstance().post(new Event("EventSplashVideoPrepared", null));
            // Reset to null so the fragment treats playback as pending again until it completes or
            // fails.
            videoComplete.setValue(null);
            mp.start();
        });

        try {
            // The same fixed file the copy step writes, so a file left from an earlier run is
            // reused as is.
            File videoFile = new File(context.getFilesDir(), VIDEO_FILE_NAME);
            // A failed copy deletes its file, so in that case this branch also reports false.
            if (videoFile.exists()) {
                hok.launcher.info(hok.launcher.cat.common, "SplashVideoViewModel video file found, initializing data source , call setDataSource.");
                // 使用文件URI来设置MediaPlayer的数据源
                Uri uri = Uri.fromFile(videoFile);
                mediaPlayer.setDataSource(context, uri);
                mediaPlayer.prepareAsync();  // 异步准备 MediaPlayer
            } else {
                hok.launcher.error(hok.launcher.cat.common, "SplashVideoViewModel videoFile not exists.");
                videoComplete.setValue(false);
            }
        } catch (Exception e) {
            ReportHelper.getInstance().report("[UMI][Android]ExceptionSplashVideoPlay",e.getMessage());
            hok.launcher.error(hok.launcher.cat.common, "SplashVideoViewModel Error preparing media player" + e.getMessage());
            videoComplete.setValue(false);
        }
    }

    /**
     * Copies only when the target file is missing, in 1024-byte chunks, reporting
     * "SplashVideoInit" on success.
     */
    private void copyVideoFileToInternalStorage(Context context, String rawResourcePath) {
        int resourceId = extractResourceId(rawResourcePath);
        File videoFile = new File(context.getFilesDir(), VIDEO_FILE_NAME);
        if (!videoFile.exists()) {
            try (InputStream inputStream = context.getResources().openRawResource(resourceId);
                 FileOutputStream outputStream = new FileOutputStream(videoFile)) {
                byte[] buffer = new byte[1024];
                int length;
                while ((length = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, length);
                }
                ReportHelper.getInstance().report("[UMI][Android]SplashVideoInit");
            } catch (Exception e) {
                hok.launcher.error(hok.launcher.cat.common, "SplashVideo Error copying video file to internal storage : " + e.getMessage());
                // Deletes a partly written file so the existence check never takes it for a
                // complete video later.
                videoFile.delete();
                ReportHelper.getInstance().report("[UMI][Android]ExceptionSplashVideoInit", e.getMessage());
                videoComplete.setValue(false);  // 视频复制出错
            }
        }
    }

    /**
     * Parses the text after the last "/", so a path ending in "/123" yields id 123; a non-numeric
     * ending throws NumberFormatException and a null path throws NullPointerException.
     */
    private int extractResourceId(String resourcePath) {
        String[] parts = resourcePath.split("/");
        return Integer.parseInt(parts[parts.length - 1]);
    }

    // 初始化方法，设置默认值
    public SplashVideoViewModel() {
        // Creates the single player at construction, so prepareMediaPlayer finds a value to
        // configure.
        mediaPlayerLiveData.setValue(new MediaPlayer());
    }
}
