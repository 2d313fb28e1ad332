/*
 * Collects configuration and, in build(), assembles an OpenTelemetry SDK whose trace, metric and
 * log pipelines send data to the configured endpoint through encrypted OkHttp exporters that all
 * share one OkHttpClient. build() runs a fixed sequence: it records an SDK version in shared
 * preferences, validates target, creates the client, builds the meter provider first and passes it
 * to the trace and log exporters, then wraps the tracer provider in an OpenTelemetrySdk that may
 * be registered globally. When delay export is enabled with a context, a single-thread scheduler
 * first resets the retry counts of locally stored records. It then periodically re-sends those
 * records through per-type exporters, deleting each one when its export completes and re-inserting
 * it with a higher retry count if the export failed.
 */
package com.tencent.galileo.android.sdk;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.galileo.android.sdk.logger.GalileoLogger;
import com.tencent.galileo.android.sdk.logger.IGalileoLogger;
import com.tencent.galileo.android.sdk.semconv.ResourceAttributes;
import com.tencent.galileo.exporter.EncryptedOkHttpExporter;
import com.tencent.galileo.exporter.EncryptedOkHttpExporterBuilder;
import com.tencent.galileo.exporter.log.GalileoEncryptedLogExporter;
import com.tencent.galileo.exporter.metric.AggregationTemporalitySelector;
import com.tencent.galileo.exporter.metric.GalileoEncryptedMetricExporter;
import com.tencent.galileo.exporter.trace.GalileoEncryptedSpanExporter;
import com.tencent.galileo.model.DBData;
import com.tencent.galileo.processor.GalileoBatchSpanProcessor;
import com.tencent.galileo.sampler.AndroidDyeSampler;
import com.tencent.galileo.sqlite.GalileoDBHelper;
import io.opentelemetry.api.trace.propagation.W3CTraceContextPropagator;
import io.opentelemetry.context.propagation.ContextPropagators;
import io.opentelemetry.sdk.OpenTelemetrySdk;
import io.opentelemetry.sdk.OpenTelemetrySdkBuilder;
import io.opentelemetry.sdk.common.Clock;
import io.opentelemetry.sdk.common.CompletableResultCode;
import io.opentelemetry.sdk.logs.LogProcessor;
import io.opentelemetry.sdk.logs.SdkLogEmitterProvider;
import io.opentelemetry.sdk.logs.SdkLogEmitterProviderBuilder;
import io.opentelemetry.sdk.logs.export.BatchLogProcessor;
import io.opentelemetry.sdk.metrics.SdkMeterProvider;
import io.opentelemetry.sdk.metrics.export.PeriodicMetricReader;
import io.opentelemetry.sdk.resources.Resource;
import io.opentelemetry.sdk.resources.ResourceBuilder;
import io.opentelemetry.sdk.trace.SdkTracerProvider;
import io.opentelemetry.sdk.trace.SdkTracerProviderBuilder;
import io.opentelemetry.sdk.trace.SpanProcessor;
import io.opentelemetry.sdk.trace.samplers.Sampler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * build() reads every field at call time and bakes the values into new providers and exporters, so
 * changing a setter after build() has no effect on an SDK that is already built.
 */
public class GalileoAndroidSdkBuilder {
//    required attributes
//    target
    private String target;
//    namespace
    private String namespace = "Development";
//    envName
    private String envName = "test";
//    instance
    private String instance = "";
//    region
    private String region = "";
//    containerName
    private String containerName = "";
//    platform
    private String platform = "Android";
//    objectName
    private String objectName;

    /**
     * build() appends "/v1/traces", "/v1/metrics" and "/v1/logs" to this base, so a trailing slash
     * here would produce a double slash in every export URL.
     */
    private String endpoint = "https://galileotelemetry.tencent.com";

//    call timeout, 5second
    private long timeout = 5L;
//    delayDays
    private int delayDays = 30;
//    should encrypt
    private boolean isEncrypted = true;
    /**
     * Null until initOkHttpClient runs inside build(); every exporter built afterwards receives
     * this same instance.
     */
    private OkHttpClient client;
//    should register global
    private boolean regisGlobal = true;
//    whether enable metric
    private boolean enableMetric = true;
//    whether enable trace
    private boolean enableTrace = true;
//    whether enable log
    private boolean enableLog = true;
//    user customize attributes
    private Resource resource;
    /**
     * Each signal's resource is merged after the shared resource, so its keys win on conflicts;
     * the fixed attributes put at the end of each init*Resource method override both.
     */
    private Resource traceResource;
    private Resource metricResource;
    private Resource logResource;
//    traceSampler
    private Sampler sampler = Sampler.alwaysOn();
//    timestamp
    private Clock clock = Clock.getDefault();
//   log schedule
    private long logSchedule = 10L;
//   log export timeout
    private long logExportTimeout = 30L;
//   use delay export or not
    private boolean enableDelayExport = false;
//   delay export schedule time
    private long delayExportSchedule = 60L;
//    delayExportRetryTimes
    private int delayExportRetryTimes = 5;
//    startDelayExportTimeSecond
    private int startDelayExportTimeSecond = 5;
//   context
    private Context context;
//   魔术变量，确保  GlobalOpenTelemetry.set 只执行一次
    private static boolean isSet = false;

    /**
     * Package-private, so instances can only be created from inside this package.
     */
    GalileoAndroidSdkBuilder() {}

//    target e.g "ts.qcr"
    public GalileoAndroidSdkBuilder target(String target) {
        // The field is assigned before validation, so a call that throws still leaves the raw
        // value stored; a null argument fails on split with a NullPointerException.
        this.target = target;
        // The limit of 2 splits only at the first dot: "ts.qcr" gives platform "ts" and objectName
        // "qcr", "a.b.c" gives "a" and "b.c", and "abc" yields one element and throws.
        String[] spli = target.split("\\.", 2);
        if (spli.length != 2) { // got wrong target
            throw new IllegalArgumentException("<target> 格式不正确，需要为 platform.objectName");
        }
        this.platform = spli[0];
        this.objectName = spli[1];
        return this;
    }

//    namespace
    public GalileoAndroidSdkBuilder namespace(String namespace) {
        this.namespace = namespace;
        return this;
    }

//    envName
    public GalileoAndroidSdkBuilder envName(String envName) {
        this.envName = envName;
        return this;
    }

//    instance
    public GalileoAndroidSdkBuilder instance(String instance) {
        this.instance = instance;
        return this;
    }

//    region
    public GalileoAndroidSdkBuilder region(String region) {
        this.region = region;
        return this;
    }

//    containerName
    public GalileoAndroidSdkBuilder containerName(String containerName) {
        this.containerName = containerName;
        return this;
    }

//   platform
    public GalileoAndroidSdkBuilder platform(String platform) {
        // Calling target() afterwards overwrites this value with the part of target before the
        // first dot.
        this.platform = platform;
        return this;
    }

//   objectName
    public GalileoAndroidSdkBuilder objectName(String objectName) {
        // Calling target() afterwards overwrites this value; objectName becomes SERVICE_NAME in
        // traces and SERVER in logs.
        this.objectName = objectName;
        return this;
    }

//  endpoint
    public GalileoAndroidSdkBuilder endpoint(String endpoint) {
        this.endpoint = endpoint;
        return this;
    }

//    setIsEncrypted
    public GalileoAndroidSdkBuilder isEncrypted(boolean isEncrypted) {
        this.isEncrypted = isEncrypted;
        return this;
    }

//    user customize attributes
    public GalileoAndroidSdkBuilder resource(final Resource resource) {
        // Merged first into all three signal resources, so both the per-signal resources and the
        // fixed attributes can override its keys.
        this.resource = resource;
        return this;
    }

//    should register global
    public GalileoAndroidSdkBuilder regisGlobal(boolean regisGlobal) {
        // Honoured only by the first build in the process that has it set; see isSet.
        this.regisGlobal = regisGlobal;
        return this;
    }

    /**
     * When false, initTrace returns a provider with no processors, so spans are neither exported
     * nor passed to traceProcessor entries.
     */
    public GalileoAndroidSdkBuilder enableTrace(boolean enableTrace) {
        this.enableTrace = enableTrace;
        return this;
    }

    /**
     * When false, initMetric returns a provider with no reader, and the trace and log exporters
     * still receive that provider.
     */
    public GalileoAndroidSdkBuilder enableMetric(boolean enableMetric) {
        this.enableMetric = enableMetric;
        return this;
    }

    /**
     * When false, initLog returns a provider with no processors, and logProcessor entries are
     * ignored.
     */
    public GalileoAndroidSdkBuilder enableLog(boolean enableLog) {
        this.enableLog = enableLog;
        return this;
    }

    public GalileoAndroidSdkBuilder traceResource(final Resource traceResource) {
        this.traceResource = traceResource;
        return this;
    }

    public GalileoAndroidSdkBuilder metricResource(final Resource metricResource) {
        this.metricResource = metricResource;
        return this;
    }

    public GalileoAndroidSdkBuilder logResource(final Resource logResource) {
        this.logResource = logResource;
        return this;
    }

    public GalileoAndroidSdkBuilder sampler(final Sampler sampler) {
        this.sampler = sampler;
        return this;
    }

    public GalileoAndroidSdkBuilder clock(Clock clock) {
        this.clock = clock;
        return this;
    }

    /**
     * Seconds; it affects the OkHttp call timeout and all exporter timeouts.
     */
    public GalileoAndroidSdkBuilder timeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

//    log schedule
    public GalileoAndroidSdkBuilder logSchedule(long logSchedule) {
        this.logSchedule = logSchedule;
        return this;
    }

//   log export timeout
    public GalileoAndroidSdkBuilder logExportTimeout(long logExportTimeout) {
        this.logExportTimeout = logExportTimeout;
        return this;
    }

    /**
     * 是否开启延迟上传功能，默认false
     * 开启则将数据存入本地数据库，通过定时任务进行重试，且必须传递进context
     * @param enableDelayExport boolean
     * @param context Context
     * @return GalileoAndroidSdkBuilder
     */
    public GalileoAndroidSdkBuilder enableDelayExport(boolean enableDelayExport, Application context) {
        // The context is stored even when the flag is false, so initBugly still writes
        // preferences; startDelayExport requires both the flag and the context.
        this.enableDelayExport = enableDelayExport;
        this.context = context;
        return this;
    }

//    delayExportSchedule
    public GalileoAndroidSdkBuilder delayExportSchedule(long delayExportSchedule) {
        this.delayExportSchedule = delayExportSchedule;
        return this;
    }

//    delayExportRetryTimes
    public GalileoAndroidSdkBuilder delayExportRetryTimes(int delayExportRetryTimes) {
        this.delayExportRetryTimes = delayExportRetryTimes;
        return this;
    }

//  startDelayExportTimeSecond
    public GalileoAndroidSdkBuilder startDelayExportTimeSecond(int startDelayExportTimeSecond) {
        this.startDelayExportTimeSecond = startDelayExportTimeSecond;
        return this;
    }

    // set GalileoLogger
    public GalileoAndroidSdkBuilder setLogger(IGalileoLogger impl) {
        // Sets a static implementation immediately, so it applies process-wide, not only to SDKs
        // built by this builder.
        GalileoLogger.setImpl(impl);
        return this;
    }

    // add extra span processor
    private List<SpanProcessor> traceProcessor = new ArrayList<>();
    public GalileoAndroidSdkBuilder traceProcessor(List<SpanProcessor> spanProcessorList) {
        // Null keeps the current list; a non-null list is stored by reference, so changes the
        // caller makes to it before build() decide which processors are added.
        if (spanProcessorList == null) return this;

        this.traceProcessor = spanProcessorList;
        return this;
    }

    // add extra log processor
    private List<LogProcessor> logProcessor = new ArrayList<>();
    public GalileoAndroidSdkBuilder logProcessor(List<LogProcessor> logProcessorList) {
        // Null keeps the current list; a non-null list is stored by reference and read only when
        // build() runs.
        if (logProcessorList == null) return this;

        this.logProcessor = logProcessorList;
        return this;
    }

    /**
     * 本地数据可持续时间（默认30天）
     * @param delayDays int
     * @return GalileoAndroidSdkBuilder
     */
    public GalileoAndroidSdkBuilder delayDays(int delayDays) {
        this.delayDays = delayDays;
        return this;
    }

    /**
     * Each call builds a new client, thread pool and providers; repeated calls do not reuse them.
     */
    public GalileoAndroidSdk build() {
        // This runs before checkRequiredAttributes, so preferences are written even when build()
        // then throws for a missing target.
        initBugly();
        checkRequiredAttributes();
        // This must come before the init* calls, because every exporter they build takes
        // this.client.
        initOkHttpClient();
//        set open telemetry sdk
        SdkMeterProvider sdkMeterProvider = initMetric();
        SdkTracerProvider sdkTracerProvider = initTrace(sdkMeterProvider);
        SdkLogEmitterProvider sdkLoggerProvider = initLog(sdkMeterProvider);
//        build openTelemetrySdk
        OpenTelemetrySdkBuilder sdkBuilder = OpenTelemetrySdk.builder()
                .setTracerProvider(sdkTracerProvider)
                .setPropagators(ContextPropagators.create(W3CTraceContextPropagator.getInstance()));

        // The SDK object receives only the tracer provider and the W3C propagator; the meter and
        // log providers reach callers only through the GalileoAndroidSdk constructor below.
        OpenTelemetrySdk openTelemetrySdk;
//        if regisGlobal and open telemetry has not registered
        if (regisGlobal && !isSet) {
            // Setting isSet after registration makes later builds take the else branch.
            openTelemetrySdk = sdkBuilder.buildAndRegisterGlobal();
            isSet = true;
        } else {
            openTelemetrySdk = sdkBuilder.build();
        }

        // Runs after all providers exist, because the re-send exporters take the meter provider;
        // it returns at once unless delay export is on and a context is set.
        startDelayExport(sdkMeterProvider);

        return new GalileoAndroidSdk(openTelemetrySdk, sdkTracerProvider, sdkMeterProvider, sdkLoggerProvider);
    }

    /**
     * Reads context, which only enableDelayExport sets; without a context nothing is stored.
     * apply() writes asynchronously.
     * The stored version string equals the VERSION attribute in the three resource methods; keep
     * them equal.
     */
    private void initBugly() {
        if (context == null) {
            return;
        }
        SharedPreferences spBugly = context.getSharedPreferences("BuglySdkInfos", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorBugly = spBugly.edit();
        editorBugly.putString("com.tencent.galileo", "0.0.0.25");
        editorBugly.apply();
    }

//    for accessing galileo
//    init ok http client
    private void initOkHttpClient() {
        // With an unbounded LinkedBlockingQueue, the pool only grows past its 5 core threads when
        // the queue is full, which never happens, so at most 5 threads run; OkHttp's Dispatcher
        // applies its own request limits on top.
        ThreadPoolExecutor executorService = new ThreadPoolExecutor(5, 20, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(),
                new ThreadFactory() {
                    private final AtomicInteger threadNumber = new AtomicInteger(1);
                    @Override
                    public Thread newThread(Runnable r) {
                        // Threads are named OkHttp-Thread-1, -2 and so on; the counter is atomic
                        // because the pool can request threads from different callers.
                        Thread result = new Thread(r, "OkHttp-Thread-" + threadNumber.getAndIncrement());
                        if (result.isDaemon()) {
                            result.setDaemon(false);
                        }
                        if (result.getPriority() != Thread.NORM_PRIORITY) {
                            result.setPriority(Thread.NORM_PRIORITY);
                        }
                        return result;
                    }
                }
        );
        Dispatcher dispatcher = new Dispatcher(executorService);

        // callTimeout bounds the whole call, including retries after connection failures, to
        // timeout seconds.
        this.client = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .callTimeout(this.timeout, TimeUnit.SECONDS)
                .dispatcher(dispatcher)
                .build();
    }

    private SdkTracerProvider initTrace(SdkMeterProvider sdkMeterProvider) {
        // A disabled trace pipeline still returns a non-null provider, so build() and
        // GalileoAndroidSdk never handle a null.
        if (!this.enableTrace) {
            return SdkTracerProvider.builder().build();
        }

        // This local shadows the traceResource field and holds the fully merged result.
        Resource traceResource = initTraceResource();
//        build delayExporter spanExporter
        GalileoEncryptedSpanExporter delayExporter = GalileoEncryptedSpanExporter.builder()
                .setEndpoint(this.endpoint + "/v1/traces")
                .setTimeout(this.timeout, TimeUnit.SECONDS)
                .enableDelayExport(enableDelayExport, context)
                .setMeterProvider(sdkMeterProvider)
                .setOkHttpClient(this.client)
                .isEncrypted(this.isEncrypted)
                .build();

        // The processor also receives the sampler, in addition to the tracer provider at
        // setSampler below.
        GalileoBatchSpanProcessor galileoSpanProcessor = 
                GalileoBatchSpanProcessor.builder(delayExporter, this.sampler).build();

        SdkTracerProviderBuilder sdkTracerProviderBuilder = SdkTracerProvider.builder()
                .addSpanProcessor(galileoSpanProcessor);

        // adding extra span processor
        for (SpanProcessor item : traceProcessor) {
            // Extra processors are registered after the Galileo batch processor, so the provider
            // invokes them in that order.
            sdkTracerProviderBuilder.addSpanProcessor(item);
        }

        return sdkTracerProviderBuilder
                .setSampler(this.sampler)
                .setClock(this.clock)
                .setResource(traceResource)
                .build();
    }

    /**
     * Later puts win: shared resource, then traceResource, then the dye sampler's resource, then
     * the fixed keys. For example, a SERVICE_NAME "x" in resource is replaced by objectName.
     */
    private Resource initTraceResource() {
        ResourceBuilder resourceBuilder = Resource.builder();

        if (this.resource != null) {
            resourceBuilder.putAll(this.resource);
        }

        if (this.traceResource != null) {
            resourceBuilder.putAll(this.traceResource);
        }

        if (this.sampler instanceof AndroidDyeSampler) {
            resourceBuilder.putAll(((AndroidDyeSampler) this.sampler).getResource());
        }

        // target is non-null here because checkRequiredAttributes already ran in build().
        resourceBuilder.put(ResourceAttributes.TARGET, this.target);
        resourceBuilder.put(ResourceAttributes.SERVICE_NAME, this.objectName);
        resourceBuilder.put(ResourceAttributes.NAMESPACE, this.namespace);
        resourceBuilder.put(ResourceAttributes.ENV_NAME, this.envName);
        resourceBuilder.put(ResourceAttributes.LANGUAGE, "java");
        resourceBuilder.put(ResourceAttributes.SDK_NAME, "galileo");
        // Each of the three resource methods writes the same version literal as initBugly.
        resourceBuilder.put(ResourceAttributes.VERSION, "0.0.0.25");

        return resourceBuilder.build();
    }

    private SdkMeterProvider initMetric() {
        if (!this.enableMetric) {
            // A disabled metric pipeline returns a provider with no reader, which is still passed
            // to the trace and log exporters.
            return SdkMeterProvider.builder().build();
        }

        // This local shadows the metricResource field.
        Resource metricResource = initMetricResource();
//        build delayExporter metricExporter
        GalileoEncryptedMetricExporter delayExporter = GalileoEncryptedMetricExporter.builder()
                .setAggregationTemporalitySelector(AggregationTemporalitySelector.deltaPreferred())
                .setEndpoint(this.endpoint + "/v1/metrics")
                .setTimeout(this.timeout, TimeUnit.SECONDS)
                .setOkHttpClient(this.client)
                .enableDelayExport(enableDelayExport, context)
                .isEncrypted(this.isEncrypted)
                .build();

        // The one-minute interval is fixed and cannot be changed through this builder; the timeout
        // setter does not affect it.
        PeriodicMetricReader reader = PeriodicMetricReader.builder(delayExporter)
                .setInterval(1L, TimeUnit.MINUTES)
                .build();

        // The clock is the same one the trace and log providers use, so timestamps across signals
        // come from one source.
        return SdkMeterProvider.builder()
                .registerMetricReader(reader)
                .setClock(this.clock)
                .setResource(metricResource)
                .build();
    }

    /**
     * Unlike the trace and log resources, this one carries INSTANCE, CONTAINER_NAME and REGION
     * (defaults ""), and it does not carry the objectName.
     */
    private Resource initMetricResource() {
        ResourceBuilder resourceBuilder = Resource.builder();

        if (this.resource != null) {
            resourceBuilder.putAll(this.resource);
        }

        if (this.metricResource != null) {
            resourceBuilder.putAll(this.metricResource);
        }

        resourceBuilder.put(ResourceAttributes.TARGET, this.target);
        resourceBuilder.put(ResourceAttributes.NAMESPACE, this.namespace);
        resourceBuilder.put(ResourceAttributes.ENV_NAME, this.envName);
        resourceBuilder.put(ResourceAttributes.INSTANCE, this.instance);
        resourceBuilder.put(ResourceAttributes.CONTAINER_NAME, this.containerName);
        resourceBuilder.put(ResourceAttributes.REGION, this.region);
        // CON_SET_ID receives the region value, so it always equals REGION.
        resourceBuilder.put(ResourceAttributes.CON_SET_ID, this.region);
        resourceBuilder.put(ResourceAttributes.VERSION, "0.0.0.25");
        resourceBuilder.put(ResourceAttributes.LANGUAGE, "java");
        resourceBuilder.put(ResourceAttributes.SDK_NAME, "galileo");

        return resourceBuilder.build();
    }

    private SdkLogEmitterProvider initLog(SdkMeterProvider sdkMeterProvider) {
        if (!this.enableLog) {
            // A disabled log pipeline returns a provider with no processors, and logProcessor
            // entries are ignored.
            return SdkLogEmitterProvider.builder().build();
        }

        // This local shadows the logResource field.
        Resource logResource = initLogResource();

//        build delayExporter logExporter
        GalileoEncryptedLogExporter delayExporter = GalileoEncryptedLogExporter.builder()
                .setEndpoint(this.endpoint + "/v1/logs")
                .setTimeout(this.timeout, TimeUnit.SECONDS)
                .enableDelayExport(enableDelayExport, context)
                .setMeterProvider(sdkMeterProvider)
                .setOkHttpClient(this.client)
                .isEncrypted(this.isEncrypted)
                .build();

        // With the defaults, batches are exported every 10 seconds and each export may take up to
        // 30 seconds.
        BatchLogProcessor logProcessor = BatchLogProcessor.builder(delayExporter)
                .setScheduleDelay(this.logSchedule, TimeUnit.SECONDS)
                .setExporterTimeout(this.logExportTimeout, TimeUnit.SECONDS)
                .build();

        SdkLogEmitterProviderBuilder sdkLogEmitterProviderBuilder = SdkLogEmitterProvider.builder()
                .addLogProcessor(logProcessor);

        // adding extra log processor
        for (LogProcessor item : this.logProcessor) {
            // Extra log processors are added after the Galileo batch processor and share the same
            // provider resource and clock.
            sdkLogEmitterProviderBuilder.addLogProcessor(item);
        }

        return sdkLogEmitterProviderBuilder
                .setResource(logResource)
                .setClock(this.clock)
                .build();
    }

    /**
     * Here the envName is stored under ENV and the objectName under SERVER, not under the ENV_NAME
     * and SERVICE_NAME keys the trace resource uses.
     */
    private Resource initLogResource() {
        ResourceBuilder resourceBuilder = Resource.builder();

        if (this.resource != null) {
            resourceBuilder.putAll(this.resource);
        }

        if (this.logResource != null) {
            resourceBuilder.putAll(this.logResource);
        }

        resourceBuilder.put(ResourceAttributes.TARGET, this.target);
        resourceBuilder.put(ResourceAttributes.NAMESPACE, this.namespace);
        resourceBuilder.put(ResourceAttributes.ENV, this.envName);
        resourceBuilder.put(ResourceAttributes.SERVER, this.objectName);
        resourceBuilder.put(ResourceAttributes.VERSION, "0.0.0.25");
        resourceBuilder.put(ResourceAttributes.LANGUAGE, "java");
        resourceBuilder.put(ResourceAttributes.SDK_NAME, "galileo");

        return resourceBuilder.build();
    }

//    check required attributes
    private void checkRequiredAttributes() {
        // Only target is required, because setting it also fills platform and objectName.
        if (this.target == null) {
            throw new IllegalArgumentException("<target> 属性未设置");
        }
    }

    /**
     * 开启本地数据发送定时任务
     * @param sdkMeterProvider SdkMeterProvider
     */
    private void startDelayExport(SdkMeterProvider sdkMeterProvider) {
        // Both are needed: the flag alone has no context for the database, and the context alone
        // can come from enableDelayExport(false, ...).
        if (!enableDelayExport || context == null) {
            return;
        }
        // These exporters are separate from those inside the pipelines; the map keys must match
        // the type strings of stored records, because exportLocalData looks each exporter up by
        // item.getType().
        HashMap<String, EncryptedOkHttpExporter> exporterMap = getGalileoEncryptedExporters(sdkMeterProvider);
//        初始化本地数据库
        GalileoDBHelper.getInstance(context);

//        设置定时发送本地数据
        ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // The reset runs as the first task on the single scheduler thread and only then schedules
        // the periodic job, so no re-send starts before every retry count is zeroed. With the
        // defaults, the first run starts 5 seconds later and each following run starts 60 seconds
        // after the previous one ends.
        scheduledExecutorService.execute(() -> {
//            重置所有数据重试次数
            resetRetryCount();

            scheduledExecutorService.scheduleWithFixedDelay(exportLocalData(exporterMap),
                    startDelayExportTimeSecond,
                    delayExportSchedule,
                    TimeUnit.SECONDS);
        });
    }

    private HashMap<String, EncryptedOkHttpExporter> getGalileoEncryptedExporters(SdkMeterProvider sdkMeterProvider) {
        // Each re-send exporter is built with its type name and the shared client, timeout and
        // encryption flag.
        EncryptedOkHttpExporter galileoTraceEncryptedExporter = new EncryptedOkHttpExporterBuilder("traces")
                .setTimeout(this.timeout, TimeUnit.SECONDS)
                .setMeterProvider(sdkMeterProvider)
                .setOkHttpClient(this.client)
                .isEncrypted(this.isEncrypted)
                .build();
        // Unlike the traces and logs exporters, this one is not given the meter provider.
        EncryptedOkHttpExporter galileoMetricEncryptedExporter = new EncryptedOkHttpExporterBuilder("metrics")
                .setTimeout(this.timeout, TimeUnit.SECONDS)
                .setOkHttpClient(this.client)
                .isEncrypted(this.isEncrypted)
                .build();
        EncryptedOkHttpExporter galileoLogEncryptedExporter = new EncryptedOkHttpExporterBuilder("logs")
                .setTimeout(this.timeout, TimeUnit.SECONDS)
                .setMeterProvider(sdkMeterProvider)
                .setOkHttpClient(this.client)
                .isEncrypted(this.isEncrypted)
                .build();

        HashMap<String, EncryptedOkHttpExporter> exporterMap = new HashMap<>();
        exporterMap.put("traces", galileoTraceEncryptedExporter);
        exporterMap.put("metrics", galileoMetricEncryptedExporter);
        exporterMap.put("logs", galileoLogEncryptedExporter);

        return exporterMap;
    }

    /**
     * 重置所有的重试次数
     */
    private void resetRetryCount() {
        // The records are rewritten rather than updated in place: the table is cleared and the
        // fetched list re-inserted with zero retries, so anything deleteAllData removes that
        // getAllData did not return is gone.
        CopyOnWriteArrayList<DBData> allData = GalileoDBHelper.getInstance(context).getAllData(delayDays);
        for (DBData item : allData) {
            item.setRetryTimes(0);
        }
        GalileoDBHelper.getInstance(context).deleteAllData();
        GalileoDBHelper.getInstance(context).insertData(allData);
    }

    /**
     * 上传本地数据
     * 包含重试机制，回调成功则删除数据
     * @param exporterMap 不同数据对应的exporter {traces:exporter, metrics: exporter, logs: exporter}
     * @return Runnable
     */
    private Runnable exportLocalData(HashMap<String, EncryptedOkHttpExporter> exporterMap) {

        // The Runnable captures the builder, so the periodic task reads the builder's context,
        // delayDays and delayExportRetryTimes on every run.
        return () -> {

            // Skipping the database read entirely while offline avoids loading records that could
            // not be sent.
            if (!GalileoAndroidSdk.isNetworkAvailable(this.context)) return;

            CopyOnWriteArrayList<DBData> allData = GalileoDBHelper.getInstance(context).getAllData(delayDays);

            for (DBData item : allData) {
                // The check is repeated before each record, so losing the network partway through
                // stops the run and leaves the remaining records untouched.
                if (!GalileoAndroidSdk.isNetworkAvailable(this.context)) break;
                // For example, with the default limit of 5, a record that has failed five times is
                // skipped on every run until the next startDelayExport resets its count.
                if (item.getRetryTimes() >= delayExportRetryTimes) continue;
                EncryptedOkHttpExporter exporter = exporterMap.get(item.getType());
                // Export may complete asynchronously, so database updates happen in the callback
                // rather than after this line.
                CompletableResultCode resultCode = exporter.export(item.getObservableData());
                resultCode.whenComplete(() -> {
//                    无论是否成功都删除数据，失败则重新加入
                    GalileoDBHelper.getInstance(this.context).deleteData(new String[]{item.getDBKey()});
                    if (!resultCode.isSuccess()) {
                        item.setRetryTimes(item.getRetryTimes() + 1);
                        GalileoDBHelper.getInstance(this.context).insertData(item);
                    }
                });
            }
        };
    }
}
