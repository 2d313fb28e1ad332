package com.welvatix.sgameGlobal.midaspay;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.welvatix.sgameGlobal.midaspay";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "10.4.1.8";
  public static final int VERSION_CODE = 950401081;
}
