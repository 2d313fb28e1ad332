/*
 * Samples spans by combining a server-side dye flag with trace-ID ratio sampling. The constructor
 * starts a single-thread scheduler that polls the dye service at once and then every syncInterval
 * milliseconds. Each poll stores its answer in an atomic flag, which shouldSample reads on every
 * span without blocking. The service client is created on the first poll, on the scheduler thread.
 */
package com.tencent.galileo.sampler;

import com.tencent.galileo.sampler.client.AndroidSamplerClient;
import io.opentelemetry.api.common.AttributeKey;
import io.opentelemetry.api.common.Attributes;
import io.opentelemetry.api.trace.Span;
import io.opentelemetry.api.trace.SpanContext;
import io.opentelemetry.api.trace.SpanKind;
import io.opentelemetry.context.Context;
import io.opentelemetry.sdk.resources.Resource;
import io.opentelemetry.sdk.trace.data.LinkData;
import io.opentelemetry.sdk.trace.samplers.Sampler;
import io.opentelemetry.sdk.trace.samplers.SamplingDecision;
import io.opentelemetry.sdk.trace.samplers.SamplingResult;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class AndroidDyeSampler implements Sampler {

    private static double DEFAULT_FRACTION = 0.001; // 默认采样率千分之一，传入的采样率越界时使用该采样率
    private static long DEFAULT_SYNC_INTERVAL = 60_000; // 默认染色接口调用间隔60s
    private String target; // 实例 ID
    private double fraction; // 待染色实例开启前的采样比率
    private Sampler traceIdRatioBasedSampler; // 默认使用 TraceIdRatioBased 采样器，根据染色结果进行采样操作
    private Resource resource;
    private AtomicBoolean isSampled = new AtomicBoolean(false); // 染色下发标志
    /**
     * volatile so the double-checked locking in getSamplerClient publishes a fully built client.
     */
    private volatile AndroidSamplerClient samplerClient;

    /**
     * target is checked after the ratio sampler is built but before the scheduler starts, so a
     * null target throws without leaving a polling thread behind.
     */
    private AndroidDyeSampler(String target, double fraction, Resource resource, long syncInterval) {
        this.target = target;
        this.fraction = fraction;
        this.resource = resource;
        this.traceIdRatioBasedSampler = Sampler.traceIdRatioBased(fraction);
        if (target == null) {
            throw new IllegalArgumentException("<target> 属性未设置");
        }
        ScheduledExecutorService executorService = Executors.newSingleThreadScheduledExecutor();
        executorService.scheduleWithFixedDelay(syncDyeingData(), 0, syncInterval, TimeUnit.MILLISECONDS);
    }

    private AndroidSamplerClient getSamplerClient() {
        if (samplerClient == null) {
            synchronized(this) {
                if (samplerClient == null) {
                    samplerClient = AndroidSamplerClient.createInstance(target, resource);
                }
            }
        }
        return samplerClient;
    }

    /**
     * Only 0 is replaced by the 60 s default; a negative interval reaches scheduleWithFixedDelay,
     * which rejects it. Fractions from 0 to 1 inclusive are kept, so 1.5 or -0.2 become 0.001.
     */
    public static AndroidDyeSampler newInstance(String target, double fraction, Resource resource, long syncInterval) {
        if (syncInterval == 0) {
            syncInterval = DEFAULT_SYNC_INTERVAL;
        }
        if (fraction < 0 || fraction > 1) {
            fraction = DEFAULT_FRACTION;
        }
        return new AndroidDyeSampler(target, fraction, resource, syncInterval);
    }

    private Runnable syncDyeingData() {
        // 染色接口调用逻辑，调用该接口后更新染色下发标志
        return () -> {
            // The catch also matters because a scheduled task that throws is never run again, so
            // one failed poll would otherwise stop every later refresh.
            try {
                isSampled.set(getSamplerClient().getDyeResult());
            } catch (Exception e) {
                // 本次调用失败时保留上次的染色下发标志，等待下次调用
            }
        };
    }

    @Override
    public SamplingResult shouldSample(
            Context parentContext,
            String traceId,
            String name,
            SpanKind spanKind,
            Attributes attributes,
            List<LinkData> parentLinks) {
        SpanContext parentSpanContext = Span.fromContext(parentContext).getSpanContext();
        // Only a sampled parent forces sampling. An unsampled parent does not force a drop and
        // falls through to the checks below.
        if (parentSpanContext.getTraceFlags().isSampled()) {
            // Inherit the parent span's sampling decision
            return SamplingResult.create(SamplingDecision.RECORD_AND_SAMPLE);
        }
        // 染色结果为 True
        if (isSampled.get()) {
            return SamplingResult.create(SamplingDecision.RECORD_AND_SAMPLE);
        }
        // 染色接口返回 False，SessionSpan 仍会根据设置采样率采样
        if (isSessionSpan(attributes)) {
            return traceIdRatioBasedSampler.shouldSample(
                    parentContext, traceId, name, spanKind, attributes, parentLinks);
        }
        // 染色结果为 False, 会话模型不采样
        if (isSessionModel(attributes)) {
            // Reached only after isSessionSpan, so only spans whose type attribute holds some
            // value other than "session" are dropped. For example, type "page" is dropped, while
            // spans with no type fall to the ratio sampler.
            return SamplingResult.create(SamplingDecision.DROP);
        }
        // 染色接口返回 False，同时非 SessionSpan 同样根据采样率进行采样
        return traceIdRatioBasedSampler.shouldSample(
                parentContext, traceId, name, spanKind, attributes, parentLinks);
    }

    @Override
    public String getDescription() {
        // With the default fraction this reads "AndroidDyeSampler fraction{0.001000}".
        return String.format("AndroidDyeSampler fraction{%.6f}", fraction);
    }

    public Resource getResource() {
        return resource;
    }

    private boolean isSessionSpan(Attributes attributes) {
        return "session".equals(attributes.get(AttributeKey.stringKey("type")));
    }

    private boolean isSessionModel(Attributes attributes) {
        return attributes.get(AttributeKey.stringKey("type")) != null;
    }
}
