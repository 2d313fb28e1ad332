/*
 * Plays a splash video whose path comes in as a fragment argument. onCreate passes the path to a
 * fragment-scoped SplashVideoViewModel, which owns the MediaPlayer. Only once the TextureView
 * reports an available surface texture does the fragment observe that player and hand it a Surface
 * built on the texture. When the texture is destroyed, the observer is removed and the Surface
 * released. The view model's completion flag becomes event-bus posts for completion and failure,
 * and destroying the view releases the player and posts a release event.
 */
package com.tornenor.module_umi.UI.Fragments.SplashVideo;

import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import logger.hok;

import com.tornenor.module_umi.Helper.Event;
import com.tornenor.module_umi.Helper.EventBus;
import com.tornenor.module_umi.Helper.ReportHelper;
import com.tornenor.module_umi.R;
import com.tornenor.module_umi.Utils.TimeUtils;

public class SplashVideoFragment extends Fragment {
    private static final String ARG_PARAM_VIDEOPATH = "videoPath";
    private SplashVideoViewModel viewModel;
    private RatioTextureView videoView;
    /**
     * The Surface currently handed to the player; it is owned here and released before being
     * replaced or when the texture is destroyed.
     */
    private Surface videoSurface;
    /**
     * Fits the video inside the view without distortion and centres it through the texture
     * transform. For example, with a 1080x1920 view and a 1920x1080 video, aspectRatio is 0.5625
     * and 1920 > 607, so the width fits. That gives 1080x607, a scale of (1, 607/1920) and a y
     * offset of (1920 - 607) / 2 = 656.5.
     */
    private void adjustAspectRatio(int videoWidth, int videoHeight) {
        int viewWidth = videoView.getWidth();
        int viewHeight = videoView.getHeight();
        float aspectRatio = (float) videoHeight / videoWidth;
        int newWidth;
        int newHeight;

        if (viewHeight > (int) (viewWidth * aspectRatio)) {
            // 按宽度适配
            newWidth = viewWidth;
            newHeight = (int) (viewWidth * aspectRatio);
        } else {
            // 按高度适配
            newWidth = (int) (viewHeight / aspectRatio);
            newHeight = viewHeight;
        }

        float xOffset = (viewWidth - newWidth) / 2f;
        float yOffset = (viewHeight - newHeight) / 2f;

        Matrix matrix = new Matrix();
        videoView.getTransform(matrix);
        // setScale overwrites the matrix read above, so the result depends only on the sizes, not
        // on any earlier transform.
        matrix.setScale((float) newWidth / viewWidth, (float) newHeight / viewHeight);
        matrix.postTranslate(xOffset, yOffset);
        videoView.setTransform(matrix);
    }
    /**
     * The path goes into the arguments bundle, which the fragment keeps across recreation, and
     * onCreate reads it back.
     */
    public static SplashVideoFragment newInstance(String videoPath) {
        hok.launcher.info(hok.launcher.cat.common, "SplashVideoFragment newInstance.");
        SplashVideoFragment fragment = new SplashVideoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM_VIDEOPATH, videoPath);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReportHelper.getInstance().report("[UMI][Android]SplashVideoStart");
        hok.launcher.info(hok.launcher.cat.common, "SplashVideoFragment onCreate.");
        // Scoped to this fragment rather than the activity, so this view model is separate from
        // any other fragment's.
        viewModel = new ViewModelProvider(this).get(SplashVideoViewModel.class);
        // Without arguments nothing is prepared.
        if (getArguments() != null) {
            String videoPath = getArguments().getString(ARG_PARAM_VIDEOPATH);
            viewModel.prepareMediaPlayer(requireContext(), videoPath);
        }
    }

    /**
     * Kept as a field so the very same instance can be removed when the texture is destroyed.
     */
    private Observer<MediaPlayer> mediaPlayerObserver;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        hok.launcher.info(hok.launcher.cat.common, "SplashVideoFragment onCreateView.");
        View view = inflater.inflate(R.layout.fragment_splashvideo, container, false);
        videoView = view.findViewById(R.id.video_texture_view);

        mediaPlayerObserver = new Observer<MediaPlayer>() {
            @Override
            public void onChanged(MediaPlayer mediaPlayer) {
                if ((mediaPlayer != null) && (videoView != null) && videoView.isAvailable()) {
                    hok.launcher.info(hok.launcher.cat.common, "SplashVideoFragment setSurface.");
                    try {
                        SurfaceTexture surfaceTexture = videoView.getSurfaceTexture();
                        if (surfaceTexture == null) {
                            hok.launcher.info(hok.launcher.cat.common, "SplashVideoFragment surfaceTexture already exists.");
                            return;
                        }
                        // The observer can run again for a new texture or a new player value, so
                        // the previous Surface is released before a new one is built on the
                        // current texture.
                        if (videoSurface != null) {
                            videoSurface.release();
                        }
                        videoSurface = new Surface(surfaceTexture);
                        mediaPlayer.setSurface(videoSurface);
                    }
                    catch (IllegalStateException e) {
                        hok.launcher.error(hok.launcher.cat.common, "Failed to set surface: " + e.getMessage());
                    }
                }
                else {
                    hok.launcher.error(hok.launcher.cat.common, "SplashVideoFragment setSurface not ready.");
                }
            }
        };

        videoView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // getViewLifecycleOwner throws when there is no view, so a callback arriving after
                // detachment returns before observing.
                if (!isAdded() || getView() == null) {
                    // Fragment not added or view not available
                    hok.launcher.error(hok.launcher.cat.common, "SplashVideoFragment Fragment not added or view not available");
                    return;
                }
                hok.launcher.info(hok.launcher.cat.common, "SplashVideoFragment onSurfaceTextureAvailable.");
                // The LiveData already holds the player, so once the view lifecycle is started,
                // observing delivers it and attaches the Surface.
                viewModel.getMediaPlayerLiveData().observe(getViewLifecycleOwner(), mediaPlayerObserver);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                hok.launcher.info(hok.launcher.cat.common, "SplashVideoFragment onSurfaceTextureSizeChanged.");
                MediaPlayer mediaPlayer = viewModel.getMediaPlayerLiveData().getValue();
                if (mediaPlayer != null) {
                    try {
                        // Adjusts only once playback has begun, when the video size is known;
                        // exceptions such as IllegalStateException from a released player are
                        // logged and ignored.
                        if (mediaPlayer.isPlaying() || mediaPlayer.getCurrentPosition() > 0) {
                            int videoWidth = mediaPlayer.getVideoWidth();
                            int videoHeight = mediaPlayer.getVideoHeight();
                            adjustAspectRatio(videoWidth, videoHeight);
                        }
                    } catch (Exception e) {
                        // Handle the exception
                        hok.launcher.error(hok.launcher.cat.common, "SplashVideoFragment Exception encountered: " + e.getMessage());
                    }
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                hok.launcher.info(hok.launcher.cat.common, "SplashVideoFragment onSurfaceTextureDestroyed.");
                // Returning true lets the TextureView release the SurfaceTexture itself.
                viewModel.getMediaPlayerLiveData().removeObserver(mediaPlayerObserver);
                if (videoSurface != null) {
                    videoSurface.release();
                    videoSurface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                // This is where you can update the video frame on the texture, if needed
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hok.launcher.info(hok.launcher.cat.common, "SplashVideoFragment onViewCreated.");
        TimeUtils.getInstance().recordAndPrintAppElapsedTime("SplashVideoFragment");
        // null means pending, since the view model resets the flag to null when the player is
        // prepared, so only true or false act here.
        viewModel.isVideoComplete().observe(getViewLifecycleOwner(), isComplete -> {
            if (isComplete != null) {
                ReportHelper.getInstance().report("[UMI][Android]SplashVideoEnd", isComplete);
                TimeUtils.getInstance().printElapsedTime("SplashVideoFragment");
                hok.launcher.info(hok.launcher.cat.common, "SplashVideo play complete.");
                // Completion is posted for both outcomes; false additionally posts
                // "EventSplashVideoFailed" through onVideoFailure.
                EventBus.getInstance().post(new Event("EventSplashVideoComplete", null));
                if (!isComplete) {
                    onVideoFailure();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the player held by the view model when the view goes away, then announces the
        // release on the bus.
        MediaPlayer mediaPlayer = viewModel.getMediaPlayerLiveData().getValue();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        viewModel.getMediaPlayerLiveData().removeObservers(getViewLifecycleOwner());
        EventBus.getInstance().post(new Event("EventSplashVideoRelease", null));
    }

    private void onVideoFailure() {
        hok.launcher.info(hok.launcher.cat.common, "SplashVideo play failed.");
        EventBus.getInstance().post(new Event("EventSplashVideoFailed", null));
    }
}
