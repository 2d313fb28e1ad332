/*
 * Routes named requests with JSON payloads from the game side onto an OpenTelemetry-based
 * GalileoAndroidSdk: init, log emission, span actions and span lookup. InitGalileo must run first,
 * because it stores the sdk and the gameObj/gameCallback target that replies go to; log and span
 * calls return ERROR_UN_INIT while sdk is null. Open spans are kept in SpanProvider between calls
 * and found by name or id until action 2 ends them. Most paths send a result JSON through
 * TVSDK.sendToUnity and return the same code, and clear flushes and resets everything.
 */
package com.tencent.tv.core.galileo

import com.tencent.galileo.android.sdk.GalileoAndroidSdk
import io.opentelemetry.sdk.resources.Resource
import io.opentelemetry.sdk.trace.samplers.Sampler
import com.tencent.tv.core.TVSDK
import com.tencent.tv.core.log.TVLog
import org.json.JSONObject

object GaLiLeoUtils {


    private const val TAG = "GaLiLeoUtils"
    private var gameObj = ""
    private var gameCallback = ""

    /**
     * METHOD_GET_SPAN, METHOD_SPAN, METHOD_LOG and METHOD_INIT are request names matched in
     * gaLiLeoHolder; the three callback names label the replies.
     */
    private const val METHOD_GET_SPAN = "GetSpanInfo"
    private const val METHOD_SPAN = "SpanAction"
    private const val METHOD_SPAN_CALLBACK = "SpanActionCallback"
    private const val METHOD_LOG = "LogAction"
    private const val METHOD_LOG_CALLBACK = "LogReportedCallback"
    private const val METHOD_SPAN_GET_CALLBACK = "SpanInfoCallback"
    private const val METHOD_INIT = "InitGalileo"

    /**
     * Codes are returned to the caller and also sent as statusCode in replies.
     */
    object RESULT {
        const val SUCCESS = 200L
        const val ERROR_INIT = 1L
        const val ERROR_UN_INIT = 2L
        const val ERROR_LOG = 3L
        const val ERROR_SPAN = 4L
    }


    /**
     * Null until initGaliLue succeeds, and null again after clear.
     */
    private var sdk: GalileoAndroidSdk? = null

    /**
     * Each reply goes to the object and method stored at init, with a fixed "galileo" tag, the
     * reply method name and the payload.
     */
    private fun callback(method: String, json: JSONObject) {
        TVSDK.sendToUnity(gameObj, gameCallback, "galileo", method, json)
    }

    private fun initGaliLue(json: JSONObject): Long {
        // These are stored before the target check, so they change even when the init fails.
        gameObj = json.optString("gameCallObjName")
        gameCallback = json.optString("gameCallObjMethod")
        var builder = GalileoAndroidSdk.builder()


        val endpoint = json.optString(KEYS.target)
        // Without a target nothing is built, and sdk keeps its previous value.
        if (endpoint.isEmpty()) {
            return RESULT.ERROR_INIT
        }
        // An environment of 1 selects Development, and any other value, including a missing key
        // read as 0, selects Production; samplingRate defaults to 1.0, which keeps every root
        // trace, while 0.25 keeps about a quarter, and child spans follow their parent's decision.
        builder = builder.target(endpoint)
            .namespace(if (json.optInt(KEYS.environment) == 1) "Development" else "Production")
            .sampler(Sampler.parentBased(Sampler.traceIdRatioBased(json.optDouble(KEYS.samplingRate, 1.0))))
            .envName(json.optString(KEYS.envName, "test"))
            .endpoint(json.optString(KEYS.endpoint, "https://galileotelemetry.tencent.com"))
            .enableDelayExport(true, TVSDK.unityActivity?.application)
            .startDelayExportTimeSecond(5)
            .enableTrace(json.optBoolean(KEYS.enableSpan, true))
            .isEncrypted(true)
            .regisGlobal(false)

        var resourceBuilder =
            Resource.builder()
        // Each value becomes a string attribute via optString, so the number 3 is stored as "3".
        json.optJSONObject(KEYS.resource)?.let {
            it.keys().forEach { key ->
                resourceBuilder = resourceBuilder.put(key.toString(), it.optString(key.toString()))
            }

        }
        builder = builder.resource(resourceBuilder.build())

        // A new builder for each resource keeps keys from the general resource out of the trace
        // and log resources.
        resourceBuilder =
            Resource.builder()
        json.optJSONObject(KEYS.traceResource)?.let {
            it.keys().forEach { key ->
                resourceBuilder = resourceBuilder.put(key.toString(), it.optString(key.toString()))
            }
        }
        builder = builder.traceResource(resourceBuilder.build())

        resourceBuilder =
            Resource.builder()
        json.optJSONObject(KEYS.logResource)?.let {
            it.keys().forEach { key ->
                resourceBuilder = resourceBuilder.put(key.toString(), it.optString(key.toString()))
            }
        }

        builder = builder.logResource(resourceBuilder.build())

        builder = builder.setLogger(GaLiLeoLogAdapter())

        sdk = builder.build()

        return RESULT.SUCCESS
    }

    private fun logAction(json: JSONObject): Long {
        val logger = sdk?.logProvider
        if (logger == null) {
            return logCallback(RESULT.ERROR_UN_INIT, "Un Init")
        }
        val logName = json.optString("logSinkName")
        if (logName.isBlank()) {
            // Returns ERROR_LOG directly, with no reply sent.
            return RESULT.ERROR_LOG
        }
        var sink = logger.get(logName)
        var emit = sink.logBuilder()
            .setBody(json.optString("body"))
            .setSeverity(EnumAdapter.getSeverity(json.optInt("severity")))
            .setSeverityText(json.optString("severityText"))
        val attrBuilder = io.opentelemetry.api.common.Attributes.builder()
        // traceID and spanID are always set, as empty strings when absent, and they travel only as
        // attributes.
        attrBuilder.put("traceID",json.optString("traceId"))
        attrBuilder.put("spanID",json.optString("spanId"))
        json.optJSONObject("attributes")?.let { res ->
            res.keys().forEach {  key ->
                attrBuilder.put(key.toString(), res.optString(key.toString()))
            }
        }
        emit = emit.setAttributes(attrBuilder.build())

        // The record is attached to the span that is current on this thread, not to the one named
        // by traceId or spanId.
        emit.setContext(io.opentelemetry.context.Context.current()).emit()
        return logCallback(RESULT.SUCCESS, "SUCCESS")
    }

    /**
     * Sends the code and message to the game, then returns the same code so that callers can
     * return it in one step.
     */
    private fun logCallback(code: Long, errorMsg: String): Long {
        callback(
            METHOD_LOG_CALLBACK,
            JSONObject().put("statusCode", code).put("errorMsg", errorMsg)
        )
        return code
    }

    /**
     * The action selects the operation: 0 creates the span if it is absent, 1 adds an event, 2
     * ends the span and 3 sets attributes. Attributes and an event in the payload are applied for
     * any action, before the end step; for example, 4 or -1 is rejected with a reply before any
     * lookup.
     */
    private fun span(json: JSONObject): Long {
        val action = json.optInt("action")
        val galileoSdk = sdk
        if (galileoSdk == null) {
            return spanCallback(action, RESULT.ERROR_UN_INIT, "Un Init")
        }
        if (action > 3 || action < 0) {
            return spanCallback(action, RESULT.ERROR_SPAN, "span action is invalidated")
        }
        val spanName = json.optString("spanName")
        if (spanName.isBlank()) {
            // A blank name returns ERROR_SPAN without a reply.
            return RESULT.ERROR_SPAN
        }
        var span = SpanProvider.getInstance().getSpanByName(spanName)
        // only action 0 may create a new span
        if (span == null && action == 0) {
            span = SpanProvider.getInstance().newSpan(galileoSdk, json)
        }

        if (span != null) {
            val res = json.optJSONObject("attributes")
            if (res != null && res.length() > 0) {
                val attr = io.opentelemetry.api.common.Attributes.builder()
                res.keys().forEach { key ->
                    attr.put(key.toString(), res.optString(key.toString()))
                }
                span.span.setAllAttributes(attr.build())
            } else {
                // Action 3 exists only to set attributes, so an empty or missing attributes object
                // makes it fail.
                if (action == 3) {
                    return spanCallback(action, RESULT.ERROR_SPAN, "span setAllAttributes attr is null")
                }
            }
            // A missing or empty event object is skipped, so action 1 without one still succeeds.
            json.optJSONObject("event")?.let { res ->
                if (res.length() > 0) {
                    val eventName = res.optString("name")
                    val attrs = res.optJSONObject("attributes")
                    if (!eventName.isBlank() && attrs != null && attrs.length() > 0) {
                        val attr = io.opentelemetry.api.common.Attributes.builder()
                        attrs.keys().forEach {  key ->
                            attr.put(key.toString(), attrs.optString(key.toString()))
                        }
                        span.span.addEvent(eventName, attr.build())
                    } else {
                        if (!eventName.isBlank()) {
                            span.span.addEvent(eventName)
                        } else {
                            // Only action 1 treats a blank event name as an error.
                            if (action == 1) {
                                return spanCallback(
                                    action,
                                    RESULT.ERROR_SPAN,
                                    "span addEvent eventName is null")
                            }
                        }
                    }
                }
            }
            if (action == 2) {
                // For example, endStatus 2 with endMsg "timeout" sets ERROR with that message;
                // when the key is absent, setStatus is not called.
                if (json.has("endStatus")) {
                    span.span.setStatus(
                        EnumAdapter.getEndStatus(json.optInt("endStatus")),
                        json.optString("endMsg")
                    )
                }
                span.span.end()
                // After removal, a lookup by this name fails with "span is null", so a later
                // action 0 can create a new span under the same name.
                SpanProvider.getInstance().remove(span)
            }

        } else {
            // Reached when action 1, 2 or 3 names a span that is not open, or when newSpan returns
            // null.
            return spanCallback(action, RESULT.ERROR_SPAN, "span is null name: $spanName")
        }
        return spanCallback(action, RESULT.SUCCESS, "SUCCESS")
    }

    private fun spanCallback(action: Int, code: Long, msg: String): Long {
        callback(
            METHOD_SPAN_CALLBACK,
            JSONObject().put("action", action).put("statusCode", code).put("errorMsg", msg)
        )
        return code
    }

    private fun spanInfoCallback(json: JSONObject): Long {
        val spanName = json.optString("spanName");
        val spanId = json.optString("spanId")
        // A non-blank spanId takes precedence over spanName; when both are blank, the lookup
        // yields null.
        val span = if (!spanId.isBlank()) {
            SpanProvider.getInstance().getSpanById(spanId)
        } else {
            if (!spanName.isBlank()) {
                SpanProvider.getInstance().getSpanByName(spanName)
            } else null
        }
        val jsonObject = JSONObject()
        if (span == null) {
            // let turns the Unit returned by callback into the ERROR_SPAN return value.
            return callback(
                METHOD_SPAN_GET_CALLBACK,
                jsonObject.put("statusCode", RESULT.ERROR_SPAN)
                    .put("errorMsg", "span is null")
            ).let { RESULT.ERROR_SPAN }
        }
        span.getJsonInfo(jsonObject)
        callback(
            METHOD_SPAN_GET_CALLBACK,
            jsonObject
        )
        // Returns the statusCode that getJsonInfo wrote, or 0 if it wrote none.
        return jsonObject.optLong("statusCode")
    }

    /**
     * SpanProvider is cleared before the providers flush; afterwards, log and span calls report
     * ERROR_UN_INIT until init runs again. Any Throwable is logged and not rethrown.
     */
    fun clear() {
        try {
            SpanProvider.getInstance().clear()
            sdk?.tracerProvider?.forceFlush()
            sdk?.logProvider?.forceFlush()
            gameObj = ""
            gameCallback = ""
            sdk = null
        } catch (e: Throwable) {
            TVLog.e(TAG, "clear exception", e)
        }
    }

    fun gaLiLeoHolder(method: String, json: JSONObject): Long {
        when (method) {
            METHOD_LOG -> {
                return logAction(json)
            }
            METHOD_SPAN -> {
                return span(json)
            }
            METHOD_INIT -> {
                return initGaliLue(json)
            }
            METHOD_GET_SPAN -> {
                return spanInfoCallback(json)
            }
            else -> {
                // Unknown method names return ERROR_LOG with no reply.
                return RESULT.ERROR_LOG
            }
        }
    }

    object KEYS {
        const val target = "target"
        const val region = "region"
        const val containerName = "containerName"
        const val environment = "environment"
        const val samplingRate = "samplingRate"
        const val envName = "envName"
        const val resource = "resource"
        const val traceResource = "traceResource"
        const val logResource = "logResource"
        const val instance = "instance"
        const val endpoint = "endpoint"
        const val enableSpan = "enableSpan"
    }


}
