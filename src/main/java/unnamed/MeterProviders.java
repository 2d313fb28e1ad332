/*
 * Gets the DefaultMeterProvider singleton, or builds Meters from any provider through its meter
 * builder, optionally with an instrumentation version and a schema URL.
 */
package unnamed;

import com.tencent.opentelemetry.api.metrics.DefaultMeterProvider;
import com.tencent.opentelemetry.api.metrics.Meter;
import com.tencent.opentelemetry.api.metrics.MeterProvider;

public final class MeterProviders {

  public static MeterProvider getDefaultMeterProvider() {
    return DefaultMeterProvider.getInstance();
  }

  public static Meter getMeter(MeterProvider meterProvider, String instrumentationScopeName) {
    return meterProvider.meterBuilder(instrumentationScopeName).build();
  }

  public static Meter getMeterWithVersion(
      MeterProvider meterProvider, String instrumentationScopeName, String instrumentationVersion, String schemaUrl) {
    // The version and the schema URL are set on the same builder before build, so both belong to
    // the single Meter returned; getMeter leaves them unset.
    return meterProvider
        .meterBuilder(instrumentationScopeName)
        .setInstrumentationVersion(instrumentationVersion)
        .setSchemaUrl(schemaUrl)
        .build();
  }
}
