/*
 * Gets OpenTelemetry meters from a provider, either by name alone or with version and schema URL
 * as well.
 */
package unnamed;

import io.opentelemetry.api.metrics.Meter;
import io.opentelemetry.api.metrics.MeterProvider;

public final class Meters {

    public static Meter getMeter(MeterProvider meterProvider, String instrumentationName) {
        return meterProvider.meterBuilder(instrumentationName).build();
    }

    public static Meter getMeterWithSchema(MeterProvider meterProvider, String instrumentationName, String instrumentationVersion, String schemaUrl) {
        return meterProvider
                .meterBuilder(instrumentationName)
                .setInstrumentationVersion(instrumentationVersion)
                .setSchemaUrl(schemaUrl)
                .build();
    }

    /**
     * The no-op provider's meters accept calls but record nothing.
     */
    public static MeterProvider getDefaultMeterProvider() {
        return MeterProvider.noop();
    }
}
