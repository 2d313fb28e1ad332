/*
 * Shows the splash video fragment and makes sure the splash container is removed afterwards. The
 * constructor registers EventBus listeners bound to the lifecycle owner, so removeVideoView runs
 * when the video reports completion, release or error. addSplashVideo then adds the fragment and
 * starts a fallback timer that removes the container if none of those events did. Both
 * collaborators are held weakly, so each path first checks that the FragmentHelper still exists
 * and stops with a log if it is gone. The removal flag is shared between removeVideoView and the
 * timer callback.
 */
package com.tornenor.module_umi.UI.Manager;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;

import logger.hok;

import com.tornenor.module_umi.BQConfig;
import com.tornenor.module_umi.Helper.EventBus;
import com.tornenor.module_umi.Helper.ReportHelper;
import com.tornenor.module_umi.UI.Fragments.FragmentHelper;
import com.tornenor.module_umi.UI.Fragments.FragmentNameEnum;
import com.tornenor.module_umi.UI.Fragments.SplashVideo.SplashVideoFragment;
import com.tornenor.module_umi.Utils.SystemUtils;
import com.tornenor.module_umi.Utils.TimeUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class SplashVideoManager {
    private final WeakReference<FragmentHelper> fragmentHelperRef;
    private final WeakReference<LifecycleOwner> lifecycleOwnerRef;
    /**
     * Fallback delay in milliseconds: 1000 * 6 = 6000, six seconds after the fragment is added.
     */
    private final int DELAY_TIME = 1000 * 6;
    /**
     * Set once a removal has gone through; the timer checks it so it skips a removal that an event
     * already did.
     */
    private final AtomicBoolean bVideoViewRemoved = new AtomicBoolean(false);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable removeRunnable;

    public SplashVideoManager(FragmentHelper fragmentHelper, LifecycleOwner lifecycleOwner) {
        this.fragmentHelperRef = new WeakReference<>(fragmentHelper);
        this.lifecycleOwnerRef = new WeakReference<>(lifecycleOwner);
        addDataListener();
    }

    /**
     * If the lifecycle owner is already gone, no listeners are registered and only the timer can
     * remove the container.
     */
    private void addDataListener() {
        LifecycleOwner lifecycleOwner = lifecycleOwnerRef.get();
        if (lifecycleOwner == null) {
            hok.launcher.error(hok.launcher.cat.common, "SplashVideoManager addDataListener LifecycleOwner reference is null");
            return;
        }
        EventBus instance = EventBus.getInstance();
        instance.register("EventSplashVideoComplete", lifecycleOwner, event -> {
            ReportHelper.getInstance().report("[UMI][Android]SplashVideoComplete");
            hok.launcher.info(hok.launcher.cat.common, "SplashVideoManager, EVENT_SPLASH_VIDEO_COMPLETE.");
            removeVideoView();
        });
        instance.register("EventSplashVideoPrepared", lifecycleOwner, event -> hok.launcher.info(hok.launcher.cat.common, "SplashVideoManager, EVENT_SPLASH_VIDEO_PREPARED."));
        instance.register("EventSplashVideoRelease", lifecycleOwner, event -> {
            hok.launcher.info(hok.launcher.cat.common, "SplashVideoManager, EVENT_SPLASH_VIDEO_RELEASE.");
            removeVideoView();
        });
        instance.register("EventSplashVideoError", lifecycleOwner, event -> {
            hok.launcher.info(hok.launcher.cat.common, "SplashVideoManager, EVENT_SPLASH_VIDEO_ERROR.");
            removeVideoView();
        });
    }

    /**
     * Plays only on API 23 (Marshmallow) or later in a non-debuggable build. For example, SDK 22
     * gives false, and so does SDK 30 with a debuggable build.
     */
    public boolean canPlaySplashVideo() {
        boolean isDebug = SystemUtils.isDebuggable();
        int sdkVersion = android.os.Build.VERSION.SDK_INT;
        boolean shouldPlay = sdkVersion >= android.os.Build.VERSION_CODES.M && !isDebug;
        String message = new StringBuilder().append("Checking video play conditions: SDK Version = ").append(sdkVersion)
                .append(", Debug Mode = ").append(isDebug)
                .append(" , shouldPlay is : ").append(shouldPlay).toString();
        hok.launcher.info(hok.launcher.cat.common, message);
        return shouldPlay;
    }

    public void addSplashVideo() {
        hok.launcher.info(hok.launcher.cat.common, "SplashVideoManager addSplashVideo.");
        String videoPath = BQConfig.getInstance().getSplashVideoPath();
        FragmentHelper fragmentHelper = fragmentHelperRef.get();
        if (fragmentHelper == null) {
            hok.launcher.error(hok.launcher.cat.common, "FragmentHelper reference is null");
            return;
        }
        // When the video can't play, the container is removed straight away and no timer is
        // started.
        if (!canPlaySplashVideo()) {
            hok.launcher.info(hok.launcher.cat.common, "Video will not be played due to unsupported version or debug mode.");
            removeVideoView();
            return;
        }
        try {
            hok.launcher.info(hok.launcher.cat.common, "SplashVideoManager addSplashVideo add.");
            ReportHelper.getInstance().report("[UMI][Android]AddSplashVideo");
            // Any exception while creating or adding the fragment removes the container and
            // reports the message, so a failed add does not leave the splash container in place.
            SplashVideoFragment splashVideoFragment = SplashVideoFragment.newInstance(videoPath);
            fragmentHelper.addFragmentToActivity(splashVideoFragment, FragmentNameEnum.Fragment_Splashvideo.getContainerId(), FragmentNameEnum.Fragment_Splashvideo.getTag());
            // Started after the add call, so the six seconds count from when the fragment was
            // handed to FragmentHelper.
            startRemovalTimer();
            TimeUtils.getInstance().recordAndPrintAppElapsedTime("SplashVideoFragment");
        } catch (Exception e) {
            hok.launcher.error(hok.launcher.cat.common, "Error initializing SplashVideoFragment ", e);
            removeVideoView();
            ReportHelper.getInstance().report("[UMI][Android]ErrorAddSplashVideo", e.getMessage());
        }
    }

    /**
     * Can be called more than once: the events and the timer may each call it, and each call that
     * finds FragmentHelper calls removeSplashContainer again. The flag only stops the timer.
     */
    public void removeVideoView() {
        hok.launcher.info(hok.launcher.cat.common, "SplashVideoManager removeVideoView start.");
        FragmentHelper fragmentHelper = fragmentHelperRef.get();
        if (fragmentHelper == null) {
            hok.launcher.error(hok.launcher.cat.common, "SplashVideoManager removeVideoView FragmentHelper reference is null");
            return;
        }
        bVideoViewRemoved.set(true);
        hok.launcher.info(hok.launcher.cat.common, "SplashVideoManager removeVideoView remove view.");
        fragmentHelper.removeSplashContainer();
    }

    /**
     * Posts a single delayed removal on the main looper. A runnable from an earlier call is
     * cancelled first, so only the latest timer stays pending.
     */
    private void startRemovalTimer() {
        hok.launcher.info(hok.launcher.cat.common, "SplashVideoManager startRemovalTimer add remove timer.");
        if (removeRunnable != null) {
            handler.removeCallbacks(removeRunnable);
        }
        removeRunnable = () -> {
            if (!bVideoViewRemoved.get()) {
                hok.launcher.info(hok.launcher.cat.common, "SplashVideoManager startRemovalTimer Timer triggered removal of video view.");
                removeVideoView();
            }
        };
        handler.postDelayed(removeRunnable, DELAY_TIME);
    }
}
