package com.tencent.galileo.android.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import io.opentelemetry.api.trace.Tracer;
import io.opentelemetry.api.trace.TracerProvider;
import io.opentelemetry.sdk.OpenTelemetrySdk;
import io.opentelemetry.sdk.logs.SdkLogEmitterProvider;
import io.opentelemetry.sdk.metrics.SdkMeterProvider;
import io.opentelemetry.sdk.trace.SdkTracerProvider;

/**
 * The telemetry SDK that GalileoAndroidSdkBuilder builds: the trace, metric and log providers.
 * In silent mode, tracers hand out spans that record nothing.
 */
public class GalileoAndroidSdk {

    private final OpenTelemetrySdk openTelemetrySdk;
    private final SdkTracerProvider tracerProvider;
    private final SdkMeterProvider meterProvider;
    private final SdkLogEmitterProvider logProvider;
    private volatile boolean silentMode = false;

    GalileoAndroidSdk(OpenTelemetrySdk openTelemetrySdk, SdkTracerProvider tracerProvider,
                      SdkMeterProvider meterProvider, SdkLogEmitterProvider logProvider) {
        this.openTelemetrySdk = openTelemetrySdk;
        this.tracerProvider = tracerProvider;
        this.meterProvider = meterProvider;
        this.logProvider = logProvider;
    }

    public static GalileoAndroidSdkBuilder builder() {
        return new GalileoAndroidSdkBuilder();
    }

    public SdkTracerProvider getTracerProvider() {
        return tracerProvider;
    }

    public SdkMeterProvider getMeterProvider() {
        return meterProvider;
    }

    public SdkLogEmitterProvider getLogProvider() {
        return logProvider;
    }

    public Tracer getTracer(String name) {
        return silentMode ? TracerProvider.noop().get(name) : tracerProvider.get(name);
    }

    public void enterSilentMode() {
        silentMode = true;
    }

    public void exitSilentMode() {
        silentMode = false;
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
