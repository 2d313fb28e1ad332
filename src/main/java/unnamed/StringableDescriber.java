/*
 * Returns the fixed text "Stringable" for any argument, including null, and never reads the
 * argument.
 */
package unnamed;

import com.linecorp.linesdk.message.Stringable;

public final class StringableDescriber {
  public static String describe(Stringable stringable) {
    return "Stringable";
  }
}
