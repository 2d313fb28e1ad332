/* Stand-in for the game recorder SDK's feature flags (the maker's, not served). */
package sdk.recorder.core.util.config;

/** The WG recorder is not part of this build, so its flag is off. */
public class FeatureFlags {
    public static final FeatureFlags flags = new FeatureFlags();

    public boolean isWgRecorderEnabled() {
        return false;
    }
}
