/*
 * Both register methods accept a SplashVideoView.StateListener, and one also takes a duration, but
 * neither stores nor calls the listener.
 */
package unnamed;

import com.tornenor.module_umi.UI.Fragments.SplashVideo.SplashVideoView;

public final class SplashVideoStateListeners {

  public static void register(final SplashVideoView.StateListener t) {
    // Nothing happens here
  }

  public static void registerWithDuration(final SplashVideoView.StateListener t, final long duration) {
    // Nothing happens here
  }
}
