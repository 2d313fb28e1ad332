/*
 * Sets the colorMode field of the given Configuration in place, without copying it.
 */
package unnamed;

import android.content.res.Configuration;

public final class ConfigurationColorModes {

  public static void setColorMode(Configuration configuration, int colorMode) {
    configuration.colorMode = colorMode;
  }
}
