package com.tencent.galileo.android.sdk.semconv;

import io.opentelemetry.api.common.AttributeKey;

/**
 * Resource keys that GalileoAndroidSdkBuilder puts on each signal's resource.
 */
public final class ResourceAttributes {
    public static final AttributeKey<String> TARGET = AttributeKey.stringKey("target");
    public static final AttributeKey<String> SERVICE_NAME = AttributeKey.stringKey("service.name");
    public static final AttributeKey<String> NAMESPACE = AttributeKey.stringKey("namespace");
    public static final AttributeKey<String> ENV_NAME = AttributeKey.stringKey("env_name");
    public static final AttributeKey<String> LANGUAGE = AttributeKey.stringKey("telemetry.sdk.language");
    public static final AttributeKey<String> SDK_NAME = AttributeKey.stringKey("telemetry.sdk.name");
    public static final AttributeKey<String> VERSION = AttributeKey.stringKey("telemetry.sdk.version");
    public static final AttributeKey<String> INSTANCE = AttributeKey.stringKey("instance");
    public static final AttributeKey<String> CONTAINER_NAME = AttributeKey.stringKey("container_name");
    public static final AttributeKey<String> REGION = AttributeKey.stringKey("region");
    public static final AttributeKey<String> CON_SET_ID = AttributeKey.stringKey("con_setid");
    public static final AttributeKey<String> ENV = AttributeKey.stringKey("env");
    public static final AttributeKey<String> SERVER = AttributeKey.stringKey("server");

    private ResourceAttributes() {
    }
}
