/*
 * Creates a new JoinCustomAudienceRequest.Builder with the no-argument constructor, for callers to
 * configure.
 */
package unnamed;

import android.adservices.customaudience.JoinCustomAudienceRequest;

public final class JoinCustomAudienceRequestBuilderFactory {
  public static JoinCustomAudienceRequest.Builder create() {
    return new JoinCustomAudienceRequest.Builder();
  }
}
