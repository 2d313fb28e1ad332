package com.tencent.weg.web.api.webview;

import android.net.http.SslCertificate;

/**
 * An SSL error of a page load.
 */
public interface ISslError {
    String getUrl();

    int getPrimaryError();

    boolean hasError(int error);

    SslCertificate getCertificate();
}
