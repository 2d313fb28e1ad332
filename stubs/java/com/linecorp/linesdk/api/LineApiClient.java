/*
 * Stand-in for the LINE SDK (not served): the API client of a LINE channel. The code only builds it; no LINE API
 * call is made.
 */
package com.linecorp.linesdk.api;

public class LineApiClient {
    private final String channelId;

    LineApiClient(String channelId) {
        this.channelId = channelId;
    }
}
