/*
 * Puts a key and a value into a BaggageBuilder, supplies b_2.b() as the third argument, and
 * returns whatever put returns.
 */
package unnamed;

import com.tencent.opentelemetry.api.baggage.BaggageBuilder;
import com.tencent.opentelemetry.api.baggage.b_2;

public final class BaggageBuilderHelper {

  public static BaggageBuilder putBaggage(BaggageBuilder baggageBuilder, String key, String value) {
    return baggageBuilder.put(key, value, b_2.b());
  }
}
