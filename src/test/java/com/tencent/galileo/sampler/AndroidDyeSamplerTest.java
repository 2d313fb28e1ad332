package com.tencent.galileo.sampler;

import static org.junit.Assert.assertEquals;

import com.tencent.galileo.LocalTelemetryServer;
import com.tencent.galileo.encrypt.AES;
import com.tencent.galileo.encrypt.GalileoBase62;
import io.opentelemetry.api.common.Attributes;
import io.opentelemetry.api.trace.SpanKind;
import io.opentelemetry.context.Context;
import io.opentelemetry.sdk.resources.Resource;
import io.opentelemetry.sdk.trace.samplers.SamplingDecision;
import java.util.Collections;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

// A sampler keeps syncing after its case ends, so the case that reads the first request runs first.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class AndroidDyeSamplerTest {
    @Test
    public void aDyedTargetIsSampledWhateverItsFraction() throws Exception {
        LocalTelemetryServer local = new LocalTelemetryServer();
        local.answer("/judge", "{\"is_dyed\":true}");
        System.setProperty("galileo.sampler.url", local.base() + "/judge");

        AndroidDyeSampler sampler = AndroidDyeSampler.newInstance("ts.qcr", 0.0, Resource.builder().put("region", "sg").build(), 0);
        RecordedRequest judge = local.await("/judge", 1, 10);
        assertEquals("galileo-" + LocalTelemetryServer.WRAPPED_KEY, judge.getHeader("Encrypted"));
        assertEquals(GalileoBase62.encode("{\"target\":\"ts.qcr\",\"attributes\":[{\"key\":\"region\",\"value\":\"sg\"}]}"),
                AES.decrypt(judge.getBody().readUtf8(), LocalTelemetryServer.KEY));

        SamplingDecision decision = SamplingDecision.DROP;
        for (int i = 0; i < 40 && decision == SamplingDecision.DROP; i++) {
            Thread.sleep(50);
            decision = sampler.shouldSample(Context.root(), "0af7651916cd43dd8448eb211c80319c", "match",
                    SpanKind.INTERNAL, Attributes.empty(), Collections.emptyList()).getDecision();
        }
        assertEquals(SamplingDecision.RECORD_AND_SAMPLE, decision);
        local.server.shutdown();
    }

    @Test
    public void aFailedSyncDoesNotStopLaterSyncs() throws Exception {
        LocalTelemetryServer local = new LocalTelemetryServer();
        local.answer("/judge", "not json");
        System.setProperty("galileo.sampler.url", local.base() + "/judge");

        AndroidDyeSampler.newInstance("ts.qcr", 0.0, Resource.empty(), 1000);
        local.await("/judge", 1, 10);
        local.answer("/judge", "{\"is_dyed\":true}");
        local.await("/judge", 2, 10);
    }
}
