/*
 * Both methods ignore their arguments, so no StateListener passed here is stored or called.
 */
package unnamed;

import com.tornenor.module_umi.UI.Fragments.SplashVideo.SplashVideoView;

/**
 * The delay argument has no effect either.
 */
public final class SplashVideoListeners {
    // Intentionally does nothing.
    public static void setStateListener(SplashVideoView.StateListener stateListener){
    }

    // Intentionally does nothing.
    public static void setStateListenerDelay(SplashVideoView.StateListener stateListener, long delay){
    }
}
