/*
 * Supplies the SwapBuilder callback that produces an SdkLongGaugeBuilder. It passes on the
 * provider and meter shared state, together with the instrument's name, description and unit,
 * unchanged.
 */
package unnamed;

import com.tencent.opentelemetry.sdk.metrics.AbstractInstrumentBuilder;
import com.tencent.opentelemetry.sdk.metrics.SdkLongGaugeBuilder;
import com.tencent.opentelemetry.sdk.metrics.internal.state.MeterProviderSharedState;
import com.tencent.opentelemetry.sdk.metrics.internal.state.MeterSharedState;

public final class SdkLongGaugeBuilderFactory implements AbstractInstrumentBuilder.SwapBuilder {
  @Override
  public final Object newBuilder(MeterProviderSharedState meterProviderSharedState, MeterSharedState meterSharedState, String name, String description, String unit) {
    // Every call creates a new builder, so nothing is reused between calls.
    return new SdkLongGaugeBuilder(meterProviderSharedState, meterSharedState, name, description, unit);
  }
}
