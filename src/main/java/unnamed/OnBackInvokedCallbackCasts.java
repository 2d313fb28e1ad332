/*
 * Casts an Object to OnBackInvokedCallback; any other type throws ClassCastException.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

public final class OnBackInvokedCallbackCasts {

  public static OnBackInvokedCallback cast(Object object) {
    return (OnBackInvokedCallback) object;
  }
}
