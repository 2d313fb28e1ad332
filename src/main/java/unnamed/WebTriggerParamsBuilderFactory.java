/*
 * Creates a WebTriggerParams.Builder for the given destination Uri, passing the Uri through
 * unchanged.
 */
package unnamed;

import android.adservices.measurement.WebTriggerParams;
import android.net.Uri;

public final class WebTriggerParamsBuilderFactory {
  public static WebTriggerParams.Builder create(Uri destination) {
    return new WebTriggerParams.Builder(destination);
  }
}
