package com.tornenor.module_umi.UI.Fragments.SplashVideo;

/**
 * The splash video view that unnamed.SplashVideoListeners names, missing from the first commit; only its StateListener,
 * which that file takes and never calls.
 */
public class SplashVideoView {
    public interface StateListener {
    }
}
