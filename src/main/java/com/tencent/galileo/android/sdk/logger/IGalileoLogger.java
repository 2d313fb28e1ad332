package com.tencent.galileo.android.sdk.logger;

/**
 * Where the SDK's own log lines go; GalileoAndroidSdkBuilder.setLogger installs one.
 */
public interface IGalileoLogger {
    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);
}
