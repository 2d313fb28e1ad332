package com.tencent.galileo.model;

/**
 * One export request as it is sent and stored: the endpoint URL and the OTLP JSON body (before
 * encryption, which each send does with the current data key).
 */
public class ObservableData {
    private final String endpoint;
    private final String body;

    public ObservableData(String endpoint, String body) {
        this.endpoint = endpoint;
        this.body = body;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getBody() {
        return body;
    }
}
