package com.tencent.wagameglobal;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String LIBRARY_PACKAGE_NAME = "com.tencent.wagameglobal";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "weapp";
  public static final String EXTEND_SDK_VERSION = "1.1.1";
  public static final Boolean isDynamicAAR = Boolean.TRUE;
}
