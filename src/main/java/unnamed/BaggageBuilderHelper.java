/*
 * Puts a key and a value into a BaggageBuilder, supplies empty metadata as the third argument, and
 * returns whatever put returns.
 */
package unnamed;

import io.opentelemetry.api.baggage.BaggageBuilder;
import io.opentelemetry.api.baggage.BaggageEntryMetadata;

public final class BaggageBuilderHelper {

  public static BaggageBuilder putBaggage(BaggageBuilder baggageBuilder, String key, String value) {
    return baggageBuilder.put(key, value, BaggageEntryMetadata.empty());
  }
}
