/*
 * Routes string-named calls from a game-side bridge to one Galileo telemetry SDK instance and
 * answers each call with a JSON result built by TVSDK.createReturnData. gaLiLeoHolder picks the
 * handler by method name. InitGalileo must run first, because the logging, silent-mode and span
 * handlers read the sdk field and answer ERROR_UN_INIT while it is null. Span actions keep their
 * spans in the SpanProvider singleton and look them up by name or id across calls. clear flushes
 * and drops both the SDK and the span registry, so InitGalileo is needed again afterwards.
 */
package com.tencent.tv.core.galileo

import com.tencent.galileo.android.sdk.GalileoAndroidSdk
import io.opentelemetry.sdk.resources.Resource
import io.opentelemetry.sdk.trace.samplers.Sampler
import com.tencent.tv.core.TVSDK
import com.tencent.tv.core.log.TVLog
import org.json.JSONObject

object NewGaLiLeoUtils {

    private const val TAG = "GaLiLeoUtils"

    /**
     * These are the method names accepted by gaLiLeoHolder, matched by plain string equality.
     */
    private const val METHOD_INIT = "InitGalileo"
    private const val METHOD_LOG = "LogAction"
    private const val METHOD_SPAN = "SpanAction"

    // 设置静默模式
    private const val METHOD_SET_SILENT = "SetSilentMode"

    // 获取span信息
    private const val METHOD_GET_SPAN = "GetSpanInfo"

    //---错误码
    object RESULT {

        // 成功
        const val SUCCESS = 200L

        // 初始化错误
        const val ERROR_INIT = 1L

        // 未初始化
        const val ERROR_UN_INIT = 2L

        // 日志错误
        const val ERROR_LOG = 3L

        // span错误
        const val ERROR_SPAN = 4L
    }

    object KEYS {

        // 上报域
        const val endpoint = "endpoint"

        // 区域key
        const val region = "region"

        /**
         * initGaliLue reads this key as the export target, and an empty value fails init with
         * ERROR_INIT.
         */
        const val target = "target"

        // 环境
        const val environment = "environment"

        // 采样率
        const val samplingRate = "samplingRate"

        // 业务实例key
        const val instance = "instance"

        // 容器key
        const val containerName = "containerName"

        // 环境名称
        const val envName = "envName"

        /**
         * resource, traceResource and logResource each name a flat JSON object whose entries
         * become string resource attributes.
         */
        const val resource = "resource"

        const val traceResource = "traceResource"

        const val logResource = "logResource"

        /**
         * When enableSpan is missing, initGaliLue defaults it to true.
         */
        const val enableSpan = "enableSpan"

        // 静默模式
        const val silentMode = "silentMode"

    }

    /**
     * This is null until InitGalileo succeeds and again after clear. Every handler except init and
     * GetSpanInfo checks it first.
     */
    private var sdk: GalileoAndroidSdk? = null

    /**
     * gameObj and gameCallback are taken from gameCallObjName and gameCallObjMethod on init, and
     * clear resets them to empty.
     */
    private var gameObj: String = ""

    private var gameCallback: String = ""


    /**
     * Every result, success or error, goes through this, so all handlers share one response shape.
     */
    private fun createReturnInfo(code: Long, message: String = ""): JSONObject {
        return TVSDK.createReturnData(code, message)
    }

    /**
     * 初始化一个sdk对象
     * @param jsonObj
     */
    private fun initGaliLue(jsonObj: JSONObject): JSONObject {

        // The callback names are stored before validation, so they are overwritten even when the
        // target check below fails.
        gameObj = jsonObj.optString("gameCallObjName")
        gameCallback = jsonObj.optString("gameCallObjMethod")

        val builder = GalileoAndroidSdk.builder()
        val endpoint = jsonObj.optString(KEYS.target)
        // The local called endpoint holds the target key. An empty value returns here without
        // touching sdk, so any earlier instance stays active.
        if (endpoint.isEmpty()) {
            return createReturnInfo(RESULT.ERROR_INIT)
        }
        // environment 1 selects Development, and 0, a missing key or any other value gives
        // Production. samplingRate defaults to 1.0. With parentBased, spans that have a parent
        // follow the parent's sampling decision, while root spans are kept at that ratio of trace
        // ids; for example, 0.25 keeps about a quarter.
        builder.target(endpoint)
            .namespace(
                if (jsonObj.optInt(KEYS.environment) == 1) "Development"
                else "Production"
            )
            .sampler(Sampler.parentBased(Sampler.traceIdRatioBased(jsonObj.optDouble(KEYS.samplingRate, 1.0))))
            .envName(jsonObj.optString("envName", "test"))
            .endpoint(jsonObj.optString("endpoint", "https://galileotelemetry.tencent.com"))
            .enableDelayExport(true, TVSDK.unityActivity?.application)
            .startDelayExportTimeSecond(5)
            .enableTrace(jsonObj.optBoolean(KEYS.enableSpan, true))
            .isEncrypted(true)
            .regisGlobal(false)
            .resource(
                Resource.builder().run {
                    // Values are read with optString, so a number 3 becomes the string "3". A
                    // missing object yields an empty resource.
                    jsonObj.optJSONObject(KEYS.resource)?.let {
                        for (key in it.keys()) {
                            put(key.toString(), it.optString(key.toString()))
                        }
                    }
                    build()
                }
            )
            .traceResource(
                Resource.builder().run {
                    jsonObj.optJSONObject(KEYS.traceResource)?.let {
                        for (key in it.keys()) {
                            put(key.toString(), it.optString(key.toString()))
                        }
                    }
                    build()
                }
            )
            .logResource(
                Resource.builder().run {
                    jsonObj.optJSONObject(KEYS.logResource)?.let {
                        for (key in it.keys()) {
                            put(key.toString(), it.optString(key.toString()))
                        }
                    }
                    build()
                }
            )
            .setLogger(GaLiLeoLogAdapter())
            .build().also {
                // The sdk field changes only after the whole build succeeds, and the new instance
                // replaces any earlier one.
                this.sdk = it
            }

        return createReturnInfo(RESULT.SUCCESS)
    }

    /**
     * 写入日志
     * @param jsonObj
     * {spanId:'扩展',traceId:'扩展',body:'内容',severity:23,severityText:'DEBUG',
    attributes:{'key':"value"}}
     */
    private fun logAction(jsonObj: JSONObject): JSONObject {
        // When init has not run, this fails with ERROR_UN_INIT before the request is read.
        val logProvider = sdk?.logProvider ?: return createReturnInfo(
            RESULT.ERROR_UN_INIT,
            "Un Init"
        )
        val logSinkName = jsonObj.optString("logSinkName")

        // A blank logSinkName is rejected with ERROR_LOG and no message. Otherwise it names the
        // logger fetched from the provider.
        if (logSinkName.isBlank()) {
            return createReturnInfo(RESULT.ERROR_LOG)
        }

        val log = logProvider.get(logSinkName).logBuilder()
            .setBody(jsonObj.optString("body"))
            .setSeverity(EnumAdapter.getSeverity(jsonObj.optInt("severity")))
            .setSeverityText(jsonObj.optString("severityText"))

        // traceID and spanID are always put, as empty strings when absent, with or without an
        // attributes object.
        val attributes = io.opentelemetry.api.common.Attributes.builder().apply {
            put("traceID", jsonObj.optString("traceId"))
            put("spanID", jsonObj.optString("spanId"))
        }
        // Entries of attributes are added after the ids, and each value is converted to a string.
        jsonObj.optJSONObject("attributes")?.let {
            for (key in it.keys()) {
                attributes.put(key.toString(), it.optString(key.toString()))
            }
        }
        log.setAttributes(attributes.build())
        // The record carries whatever OpenTelemetry context is current on the calling thread. The
        // traceId and spanId from the request travel only as attributes.
        log.setContext(io.opentelemetry.context.Context.current())
            .emit()
        return createReturnInfo(RESULT.SUCCESS)
    }

    private fun setSilentMode(jsonObj: JSONObject): JSONObject {
        val sdk = sdk ?: return createReturnInfo(RESULT.ERROR_UN_INIT, "Un Init")
        // Only 1 enters silent mode. 0, a missing key or any other number exits it.
        val silentMode = jsonObj.optInt(KEYS.silentMode)
        TVLog.d(TAG, "silentMode == $silentMode")
        if (silentMode == 1) {
            sdk.enterSilentMode()
        } else {
            sdk.exitSilentMode()
        }
        return createReturnInfo(RESULT.SUCCESS)
    }


    /**
     * 写入用于上报的trace和span信息
     * @param jsonObj
     */
    private fun span(jsonObj: JSONObject): JSONObject {
        // Action 0 may create the span, 1 requires an event name, 2 ends the span and 3 requires
        // attributes. The action is read before the init check, so even the uninitialised error
        // reports it.
        val action = jsonObj.optInt("action")
        val sdk = sdk ?: return spanCallback(action, RESULT.ERROR_UN_INIT, "Un Init")

        if (action !in (0..3)) {
            return spanCallback(action, RESULT.ERROR_SPAN, "span action is invalidated")
        }

        val spanName = jsonObj.optString("spanName")
        // A blank name returns an error without the action field, unlike the other span errors.
        if (spanName.isBlank()) {
            return createReturnInfo(RESULT.ERROR_SPAN)
        }

        // A missing span is created only for action 0. newSpan also needs a non-blank tracer name,
        // so action 0 with no name key leads to the span-is-null error below.
        var span = SpanProvider.getInstance().getSpanByName(spanName)
        if (span == null && action == 0) {
            span = SpanProvider.getInstance().newSpan(sdk, jsonObj)
        }

        if (span == null) {
            return spanCallback(action, RESULT.ERROR_SPAN, "span is null name: $spanName")
        }

        // Non-empty attributes are applied under any action, with values converted to strings.
        val attributesJson = jsonObj.optJSONObject("attributes")
        if (attributesJson != null && attributesJson.length() > 0) {
            val attributes = io.opentelemetry.api.common.Attributes.builder()
            for (key in attributesJson.keys()) {
                attributes.put(key.toString(), attributesJson.optString(key.toString()))
            }
            span.span.setAllAttributes(attributes.build())
        } else if (action == 3)
            return spanCallback(
                action,
                RESULT.ERROR_SPAN,
                "span setAllAttributes attr is null"
            )

        // An empty event object is ignored. An event with a name is added, with its attributes
        // when they are non-empty. A missing name is an error only for action 1, and only when an
        // event object is present.
        jsonObj.optJSONObject("event")?.let {
            if (it.length() > 0) {
                val eventName = it.optString("name").run {
                    if (this.isBlank()) null else {
                        this
                    }
                }
                val attributes = it.optJSONObject("attributes")?.let { attr ->
                    if (attr.length() > 0) {
                        io.opentelemetry.api.common.Attributes.builder().apply {
                            for (key in attr.keys())
                                put(key.toString(), attr.optString(key.toString()))
                        }.build()
                    } else null
                }
                if (eventName != null && attributes != null) {
                    span.span.addEvent(eventName, attributes)
                } else if (eventName != null) {
                    span.span.addEvent(eventName)
                } else if (action == 1)
                    return spanCallback(action, RESULT.ERROR_SPAN, "span addEvent eventName is null")
            }
        }

        // endStatus is mapped only when the key exists. Ending also removes the span from the
        // provider, so later calls by its name or id no longer find it, but the reply below still
        // describes it.
        if (action == 2) {
            if (jsonObj.has("endStatus")) {
                span.span.setStatus(
                    EnumAdapter.getEndStatus(jsonObj.optInt("endStatus")),
                    jsonObj.optString("endMsg")
                )
            }
            span.span.end()
            SpanProvider.getInstance().remove(span)
        }
        return createReturnInfo(RESULT.SUCCESS).put("spanInfo", span.getJsonInfo(JSONObject()))

    }

    /**
     * Error replies for span calls carry the requested action so the caller can match them.
     */
    private fun spanCallback(action: Int, errorCode: Long, errorMsg: String): JSONObject {
        return createReturnInfo(errorCode, errorMsg).put("action", action)
    }

    private fun spanInfoCallback(jsonObj: JSONObject): JSONObject {
        val spanName = jsonObj.optString("spanName")
        val spanId = jsonObj.optString("spanId")
        when {
            // A non-blank spanId wins over spanName. The found span's fields are written into a
            // success reply, and no match gives ERROR_SPAN.
            !spanId.isNullOrBlank() -> SpanProvider.getInstance().getSpanById(spanId)
            !spanName.isNullOrBlank() -> SpanProvider.getInstance().getSpanByName(spanName)
            else -> null
        }?.getJsonInfo(createReturnInfo(RESULT.SUCCESS))?.let {
            return it
        } ?: return createReturnInfo(RESULT.ERROR_SPAN, "span is null")
    }

    fun clear() {
        // SpanProvider.clear also resets its singleton, so the next span call starts with an empty
        // registry. An exception at any step is logged and swallowed, and the fields after it stay
        // as they were.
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

    /**
     * Unknown method names answer ERROR_LOG.
     */
    fun gaLiLeoHolder(method: String, json: JSONObject): JSONObject {
        return when (method) {
            METHOD_INIT -> initGaliLue(json)
            METHOD_LOG -> logAction(json)
            METHOD_SPAN -> span(json)
            METHOD_SET_SILENT -> setSilentMode(json)
            METHOD_GET_SPAN -> spanInfoCallback(json)
            else -> createReturnInfo(RESULT.ERROR_LOG)
        }
    }
}
