/*
 * Takes an AnalyticsInterface and a log string and does nothing with either.
 */
package unnamed;

import com.fenvitix.core.analytics.AnalyticsInterface;

public final class AnalyticsInterfaceHelper {
  public static void track(AnalyticsInterface analyticsInterface, String log) {}
}
