package com.tencent.weg.web.api.webview;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * web资源响应信息
 */
public class IWebResourceResponse {

    /**
     * All fields are final. The stream is kept exactly as passed in and is never read or closed in
     * this class.
     */
    private final String mimeType;
    private final String encoding;
    private final InputStream data;
    private final Map<String, String> responseHeaders;


    /**
     * Constructs a resource response with the given MIME type, encoding, and
     * input stream.
     *
     * @param mimeType The resource response's MIME type, for example text/html
     * @param encoding The resource response's encoding, which should be used
     *            with the correct character set
     * @param data The input stream that provides the resource response's data.
     */
    public IWebResourceResponse(String mimeType, String encoding, InputStream data) {
        this.mimeType = mimeType;
        this.encoding = encoding;
        this.data = data;
        responseHeaders = new HashMap<String, String>();
        // This form always adds a header that allows any origin, so pages from another origin can
        // read this response through cross-origin requests.
        responseHeaders.put("access-control-allow-origin", "*");
    }

    /**
     * Constructs a resource response with the given MIME type, encoding, and
     * input stream.
     *
     * @param mimeType The resource response's MIME type, for example text/html
     * @param encoding The resource response's encoding, which should be used with the
     *            correct character set
     * @param data The input stream that provides the resource response's data
     * @param responseHeaders The header used in the response when the resource
     *            response is handled.
     */
    public IWebResourceResponse(String mimeType, String encoding, InputStream data, Map<String, String> responseHeaders) {
        this.mimeType = mimeType;
        this.encoding = encoding;
        this.data = data;
        // The caller's map is used as given. No allow-origin header is added, and a null map stays
        // null.
        this.responseHeaders = responseHeaders;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getEncoding() {
        return encoding;
    }

    public InputStream getData() {
        return data;
    }

    public Map<String, String> getResponseHeaders() {
        return responseHeaders;
    }
}
