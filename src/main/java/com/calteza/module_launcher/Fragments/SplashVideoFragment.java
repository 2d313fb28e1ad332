/*
 * Plays a splash video from a URI string in a retained fragment and tells a SplashVideoListener
 * once whether it finished or failed. A caller builds it with newInstance, sets a listener and
 * calls AddToParent to put it into the activity's splash container. onCreateView creates the
 * MediaPlayer and hooks the TextureView: when the texture arrives, a Surface is attached and
 * asynchronous preparation starts, and playback starts only once both the texture flag and the
 * prepared flag are set. Completion, player errors, data-source failures and view teardown all go
 * through notifyVideoCompleteListener, which lets only the first report through.
 */
package com.calteza.module_launcher.Fragments;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import bq.launcher;

import com.calteza.module_launcher.BaseActivity;
import com.calteza.module_launcher.R;
import com.calteza.module_launcher.Utils.TimeUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class SplashVideoFragment extends Fragment implements
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener{

    private static final String TAG = "SplashVideoFragment";
    private static final String ARG_PARAM_VIDEOPATH = "videoPath";

    private String mVideoPath;
    private SplashVideoListener mListener;

    private MediaPlayer mMediaPlayer;
    private RatioTextureView mVideoView;
    private Surface mSurface;
    /**
     * Weak, so the fragment does not keep the activity alive. It is cleared in onDestroyView,
     * onDestroy and onDetach, after which AddToParent, RemoveFromParent and prepareMediaPlayer do
     * nothing but log.
     */
    private WeakReference<BaseActivity> mActivityRef = null;
    /**
     * Set by the first report and never reset here, so a listener gets at most one onVideoComplete
     * per instance.
     */
    private boolean isVideoCompleteTriggered = false;

    /**
     * The texture callback and the prepared callback each set one of these two flags, in either
     * order, and attemptToPlayVideo needs both.
     */
    private boolean mIsTextureAvailable = false;
    private boolean mIsMediaPlayerPrepared = false;

    public SplashVideoFragment() {
    }

    public static SplashVideoFragment newInstance(String videoPath, BaseActivity activity){
        launcher.log_i(launcher.common, "SplashVideoFragment newInstance");
        TimeUtils.getInstance().recordAndPrintAppElapsedTime("SplashVideoFragment");
        SplashVideoFragment fragment = new SplashVideoFragment();
        // With a blank path no arguments are set, so mVideoPath stays null after onCreate.
        if (videoPath == null || videoPath.trim().isEmpty()) {
            Log.e(TAG, "Provided videoPath is null or empty.");
        } else {
            Bundle args = new Bundle();
            args.putString(ARG_PARAM_VIDEOPATH, videoPath);
            fragment.setArguments(args);
        }
        // A null activity leaves mActivityRef null, so the fragment can never be added and the
        // player never gets a data source.
        if (null != activity){
            fragment.mActivityRef = new WeakReference<>(activity);
        }
        return fragment;
    }

    public void AddToParent() {
        // Acts only while the activity is still referenced, not finishing and not being recreated
        // for a configuration change; otherwise the call is silently ignored.
        if (mActivityRef != null && mActivityRef.get() != null && !mActivityRef.get().isFinishing() && !mActivityRef.get().isChangingConfigurations()){
            FragmentManager mFragmentManager = mActivityRef.get().getFragmentManager();
            if (mFragmentManager == null) {
                launcher.log_i(launcher.common, "SplashVideo AddToParent mFragmentManager is null");
                return;
            }
            try {
                FragmentTransaction transaction = mFragmentManager.beginTransaction();
                if (null == transaction) {
                    Log.e(TAG, "Error: Transaction cannot be created");
                    return;
                }
                // commitAllowingStateLoss lets the add go through even after the activity has
                // saved its state, at the cost of the add being lost if that state is later
                // restored.
                transaction.add(R.id.splashVideo_container, this).commitAllowingStateLoss();
            } catch (Exception e) {
                Log.e(TAG, "Error when adding Fragment to Activity", e);
            }
        }
    }

    public void RemoveFromParent() {
        if (mActivityRef != null && mActivityRef.get() != null && !mActivityRef.get().isFinishing() && !mActivityRef.get().isChangingConfigurations()){
            try {
                FragmentManager mFragmentManager = mActivityRef.get().getFragmentManager();
                if (mFragmentManager == null) {
                    launcher.log_i(launcher.common, "SplashVideo RemoveFromParent mFragmentManager is null");
                    return;
                }
                FragmentTransaction transaction = mFragmentManager.beginTransaction();
                if (null == transaction) {
                    Log.e(TAG, "Error: Transaction cannot be created");
                    return;
                }
                // The remove is queued only for an added fragment, but the commit runs either way,
                // with an empty transaction if nothing was queued.
                if (this.isAdded()) {
                    transaction.remove(this);
                }
                transaction.commitAllowingStateLoss();
            } catch (Exception e){
                Log.e(TAG, "Error when removing Fragment", e);
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Retaining the instance keeps this object across activity recreation, so the weak
        // activity reference and listener survive, and onCreate and onDestroy are not rerun for a
        // configuration change.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
        launcher.log_i(launcher.common, "SplashVideoFragment onCreate");
        if (getArguments() != null) {
            mVideoPath = getArguments().getString(ARG_PARAM_VIDEOPATH);
        }
    }

    /**
     * Expects a fresh player. setDataSource on a player that already has a source throws, and that
     * exception is logged and reported to the listener as a failure.
     */
    private void prepareMediaPlayer() {
        // With no player or no live activity to use as context, this only logs and does not notify
        // the listener, so no failure is reported from here.
        if (mMediaPlayer != null && mActivityRef != null && mActivityRef.get() != null) {
            try {
                mMediaPlayer.setDataSource(mActivityRef.get(), Uri.parse(mVideoPath));
                // prepareAsync returns at once; the prepared listener set in initializeMediaPlayer
                // carries on from there.
                mMediaPlayer.prepareAsync();
            } catch (IOException e) {
                Log.e(TAG, "Error occurred while setting the data source and preparing the MediaPlayer: ", e);
                notifyVideoCompleteListener(false);
            } catch (Exception e) {
                Log.e(TAG, "Error occurred while setting the data source and preparing the MediaPlayer: ", e);
                notifyVideoCompleteListener(false);
            }
        } else {
            Log.e(TAG, "mMediaPlayer, mActivityRef, or mActivityRef.get() is null");
        }
    }

    /**
     * Runs on every onCreateView, replacing mMediaPlayer with a new player whose completion and
     * error callbacks come back to this fragment.
     */
    private void initializeMediaPlayer() {
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnPreparedListener(mp -> {
            int videoWidth = mp.getVideoWidth();
            int videoHeight = mp.getVideoHeight();

            // A width or height of 0, e.g. for a source with no video track, leaves the view's
            // aspect ratio unchanged.
            if (videoWidth != 0 && videoHeight != 0) {
                if (null != mVideoView) {
                    mVideoView.setAspectRatio(videoWidth, videoHeight);
                }
            }

            // Builds a new Surface from the current texture and attaches it before releasing the
            // old one, so the player is never left holding a released surface.
            if (mVideoView != null && mVideoView.getSurfaceTexture() != null) {
                Surface previousSurface = mSurface;
                mSurface = new Surface(mVideoView.getSurfaceTexture());
                mMediaPlayer.setSurface(mSurface);
                if (previousSurface != null) {
                    previousSurface.release();
                }
            } else {
                Log.w(TAG, "mVideoView or mVideoView.getSurfaceTexture() is null, cannot play video.");
            }
            mIsMediaPlayerPrepared = true;
            // Covers the case where the texture came first: e.g. texture flag already true, this
            // call sets prepared and starts playback.
            attemptToPlayVideo();
        });
    }

    private void attemptToPlayVideo() {
        // If the texture is available but preparation has not finished, nothing happens and the
        // prepared callback calls this again later.
        if (mIsTextureAvailable && mIsMediaPlayerPrepared) {
            if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
                mMediaPlayer.start();
            }
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_splashvideo_cal, container, false);
        launcher.log_i(launcher.common, "SplashVideoFragment onCreateView");
        mVideoView = view.findViewById(R.id.video_texture_view);

        // The player must exist before the texture listener is set, because
        // onSurfaceTextureAvailable does nothing when mMediaPlayer is null.
        initializeMediaPlayer();

        mVideoView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                if (mMediaPlayer != null) {
                    mIsTextureAvailable = true;
                    // Drops any earlier Surface before wrapping the new texture, so a repeated
                    // callback leaves only one Surface held.
                    releaseSurface();
                    mSurface = new Surface(surface);
                    mMediaPlayer.setSurface(mSurface);
                    prepareMediaPlayer();
                } else {
                    Log.w(TAG, "MediaPlayer is null. Skipping setting surface and preparing mediaPlayer.");
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                // 这里可以在你需要的时候进行一些操作
                // 比如重新设置视频的宽高比等
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Stops and frees the player when the texture goes away; the finally nulls the
                // field even if stop throws, so later calls see no player.
                if (mMediaPlayer != null) {
                    try {
                        mMediaPlayer.stop();
                        mMediaPlayer.release();
                    } catch (final Exception e) {
                        Log.e(TAG, "MediaPlayer Exception: ", e);
                    } finally {
                        mMediaPlayer = null;
                    }
                }
                releaseSurface();
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                // 当SurfaceTexture内容更新时调用
            }
        });

        return view;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.w(TAG, "SplashVideoListener onCompletion.");
        launcher.log_i(launcher.common, "SplashVideoFragment onCompletion");
        notifyVideoCompleteListener(true);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.w(TAG, "SplashVideoListener onError.");
        launcher.log_i(launcher.common, "SplashVideoFragment onError");
        // Called when an error occurs during video playback
        // Take appropriate actions if needed
        notifyVideoCompleteListener(false);
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion after it.
        return true;
    }

    public interface SplashVideoListener {
        /**
         * isCompleted is true only when called from onCompletion; errors, data-source failures and
         * teardown pass false.
         */
        void onVideoComplete(boolean isCompleted);
    }

    public void setSplashVideoListener(SplashVideoListener listener) {
        mListener = listener;
    }

    private void notifyVideoCompleteListener(boolean isCompleted) {
        Log.w(TAG, "SplashVideoListener notifyVideoCompleteListener.");

        // Later reports are ignored, e.g. onError followed by onDestroyView gives the listener a
        // single false.
        if(isVideoCompleteTriggered){
            return;
        }

        isVideoCompleteTriggered = true;

        if (mListener != null) {
            launcher.log_i(launcher.common, "SplashVideoFragment notifyVideoCompleteListener isComplete : {0}", isCompleted);
            mListener.onVideoComplete(isCompleted);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tearing down the view before any result reports false; after a completion it does
        // nothing.
        notifyVideoCompleteListener(false);
        launcher.log_i(launcher.common, "SplashVideoFragment onDestroyView");
        if (null != mVideoView) {
            try {
                // Clearing the listener means onSurfaceTextureDestroyed will not run for this
                // view, so the player is released by releaseMediaPlayer below instead.
                mVideoView.setSurfaceTextureListener(null);  // Release SurfaceHolder and Surface
                ViewGroup parent = (ViewGroup) mVideoView.getParent();
                if (parent != null) {
                    parent.removeView(mVideoView);
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception while releasing SurfaceHolder and Surface:", e);
            } finally {
                mVideoView = null;
            }
        }

        releaseMediaPlayer();
        clearActivityReference();
        // The listener is dropped here, so a new view created later on this retained instance
        // reports to nobody unless a listener is set again.
        mListener = null;
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestory");
        // Both release methods null their fields, so running them again after onDestroyView has no
        // further effect.
        releaseMediaPlayer();
        clearActivityReference();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        clearActivityReference();
        if (null != mVideoView) {
            mVideoView.setSurfaceTextureListener(null);
        }
    }

    private void releaseMediaPlayer() {
        if (null != mMediaPlayer) {
            // Listeners are removed before release so the released player cannot call back into
            // this fragment.
            mMediaPlayer.setOnCompletionListener(null);
            mMediaPlayer.setOnErrorListener(null);
            mMediaPlayer.setOnPreparedListener(null);
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        releaseSurface();
    }

    private void releaseSurface() {
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
    }

    private void clearActivityReference() {
        if (mActivityRef != null) {
            mActivityRef.clear();
            mActivityRef = null;
        }
    }
}
