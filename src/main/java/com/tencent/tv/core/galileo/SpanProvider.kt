/*
 * Keeps the spans opened through the span bridge so later calls can find them by span name or span
 * id, and builds each new span with an optional parent and link chosen by name. newSpan starts the
 * span and records it in two maps: one from span id to SpanInfo, and one from name to the newest
 * span id. remove and clear undo these entries, and clear also drops the shared instance, so
 * getInstance builds a fresh provider. SpanInfo turns a span and its parent data into the JSON
 * fields returned to callers.
 */
package com.tencent.tv.core.galileo

import com.tencent.galileo.android.sdk.GalileoAndroidSdk
import io.opentelemetry.api.common.Attributes
import io.opentelemetry.api.trace.Span
import io.opentelemetry.api.trace.SpanBuilder
import com.tencent.tv.core.log.TVLog
import com.tencent.tv.core.utils.getSoftValue
import org.json.JSONObject

class SpanProvider {

    /**
     * The parent fields come from the parent found at creation. parentSpanName and linkSpanName
     * keep the requested names even when no such span was found.
     */
    data class SpanInfo(
        val span: Span,
        val spanName: String,
        val parentSpanName: String,
        val parentTraceId: String,
        val parentSpanId: String,
        val parentSerializationStr: String,
        val linkSpanName: String
    ) {
        fun getJsonInfo(json: JSONObject): JSONObject {
            return json.put("spanName", spanName)
                .put("traceId", span.spanContext.traceId)
                .put("spanId", span.spanContext.spanId)
                .put("serializationStr", this.toSerializationStr())
                .put("parentSpanName", parentSpanName)
                .put("parentTraceId", parentTraceId)
                .put("parentSpanId", parentSpanId)
                .put("parentSerializationStr", parentSerializationStr)
                .put("linkSpanName", linkSpanName)
        }

        /**
         * This produces 00-traceId-spanId-sampled, where sampled is printed as true or false, so a
         * sampled span ends in -true.
         */
        fun toSerializationStr(): String {
            return span.spanContext.run {
                "%s-%s-%s-%s".format(
                    "00",
                    traceId,
                    spanId,
                    traceFlags.isSampled
                )
            }
        }
    }

    companion object {

        private const val TAG = "SpanPool"

        private var instance: SpanProvider? = null
            /**
             * The getter creates the provider on first read, so getInstance never sees null. clear
             * sets the field back to null to force a new provider.
             */
            @JvmName("instanceOrNew") get() {
                if (field == null) {
                    field = SpanProvider()
                }
                return field
            }

        fun getInstance(): SpanProvider {
            return instance!!
        }
    }

    /**
     * This map is keyed by span id and holds every stored span until remove or clear.
     */
    private val spanMap: MutableMap<String, SpanInfo> = mutableMapOf()

    /**
     * A reused name points to the newest span, and the older span is still reachable by id.
     */
    private val spanNameMap: MutableMap<String, String> = mutableMapOf()

    fun clear() {
        spanMap.clear()
        spanNameMap.clear()
        instance = null
    }

    fun getSpanById(spanId: String): SpanInfo? {
        return spanMap[spanId]
    }

    fun getSpanByName(spanName: String): SpanInfo? {
        return spanNameMap[spanName]?.run {
            spanMap[this]
        }
    }

    fun newSpan(sdk: GalileoAndroidSdk, json: JSONObject): SpanInfo? {

        val name = json.optString("name")
        // Both the tracer name and the span name must be non-blank; otherwise nothing is started
        // or stored.
        if (name.isBlank()) return null
        val spanName = json.optString("spanName")
        if (spanName.isBlank()) return null
        val spanBuild = sdk.getTracer(name).spanBuilder(spanName)
        val parent = addParent(spanBuild, json.optString("parentSpan"))
        addLink(spanBuild, json.optString("linkSpan"), json.optJSONObject("linkAttributes"))
        val span = spanBuild.startSpan()
        // The scope from makeCurrent is closed at once, so the span does not stay current on this
        // thread after the call.
        span.makeCurrent().close()

        val spanInfo = SpanInfo(
            span,
            spanName,
            json.optString("parentSpan"),
            parent?.span?.spanContext?.traceId.getSoftValue(),
            parent?.span?.spanContext?.spanId.getSoftValue(),
            parent?.toSerializationStr().getSoftValue(),
            json.optString("linkSpan")
        )

        spanMap[span.spanContext.spanId] = spanInfo
        spanNameMap[spanName] = span.spanContext.spanId
        return spanInfo
    }

    /**
     * The span is removed by its own id. The name entry is removed only if it still points to
     * this span, so a newer span that reused the name stays reachable by name.
     */
    fun remove(span: SpanInfo) {
        val spanId = span.span.spanContext.spanId
        spanMap.remove(spanId)
        if (spanNameMap[span.spanName] == spanId) {
            spanNameMap.remove(span.spanName)
        }
    }

    private fun addParent(spanBuild: SpanBuilder, parentSpan: String?): SpanInfo? {
        if (parentSpan.isNullOrEmpty()) {
            return null
        }
        var spanInfo: SpanInfo? = null
        // The parent is looked up by name among stored spans. An unknown name is logged, and the
        // span then starts without an explicit parent.
        getSpanByName(parentSpan)?.run {
            spanBuild.setParent(
                io.opentelemetry.context.Context.current()
                    .with(this.span)
            )
            spanInfo = this
        }
        if (spanInfo == null) {
            TVLog.w(TAG, "newSpan with parent is null :: $parentSpan")
        }
        return spanInfo
    }

    private fun addLink(spanBuild: SpanBuilder, linkSpan: String?, attributesJson: JSONObject?): SpanInfo? {
        if (linkSpan.isNullOrBlank()) {
            return null
        }
        var spanInfo: SpanInfo? = null
        getSpanByName(linkSpan)?.run {
            // A present linkAttributes object, even an empty one, adds the link with string
            // attributes; without it the link has none. An unknown linkSpan adds no link.
            attributesJson?.let {
                val attributes = Attributes.builder()
                for (key in it.keys()) {
                    attributes.put(key.toString(), it.optString(key.toString()))
                }
                spanBuild.addLink(this.span.spanContext, attributes.build())
            } ?: run {
                spanBuild.addLink(this.span.spanContext)
            }

            spanInfo = this
        }
        if (spanInfo == null) {
            TVLog.w(TAG, "newSpan with linkSpan is null :: $linkSpan")
        }
        return spanInfo
    }

}
