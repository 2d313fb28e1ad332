/*
 * Sends one report as a plain-text UTF-8 POST and returns an empty string in every case: success,
 * failure or skipped. call builds a pipe-separated header of a fixed label, the device id, brand,
 * model, system version, CPU ABI and the TimeUtils.nowMs value. It then appends the key-value text
 * TlogHttpHelper produces from the event name and field string, and writes the result as the
 * request body. Failures and non-200 responses are only logged, so the returned value tells the
 * caller nothing.
 */
package com.calteza.module_launcher.Helper;

import android.util.Log;

import bq.launcher;

import com.calteza.module_launcher.Utils.NetworkUtils;
import com.calteza.module_launcher.Utils.SystemUtils;
import com.calteza.module_launcher.Utils.TimeUtils;
import com.calteza.module_launcher.Utils.UtilTools;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.concurrent.Callable;

public class HttpCallable implements Callable<String> {
    private final String mUrl;
    private final String eventName;
    private final String fieldStr;

    public HttpCallable(String eventName, String fieldStr, String url) {
        this.eventName = eventName;
        this.fieldStr = fieldStr;
        this.mUrl = url;
    }

    @Override
    public String call() {

        // With no network nothing is built or sent.
        if(!NetworkUtils.isNetworkConnected()) return "";

        String deviceId = UtilTools.getBqID();
        String timeStamp = String.valueOf(TimeUtils.nowMs());
        String strHeader = "launcherReport" + "|" +
                deviceId + "|" +
                SystemUtils.getDeviceBrand() + "|" +
                SystemUtils.getProductModel() + "|" +
                SystemUtils.getSystemVersion() + "|" +
                SystemUtils.getDeviceCPUABI() + "|" +
                timeStamp;

        // The header ends with the timestamp and no trailing separator, so the text appended here
        // follows it directly.
        String data = strHeader + TlogHttpHelper.getInstance().getKeyValue(eventName, fieldStr);
        launcher.log_i(launcher.common, "HttpCallable call " + data);
        HttpURLConnection connection = null;
        try {
            URL url = new URL(this.mUrl);
            connection = (HttpURLConnection) url.openConnection();
            // Waits up to 10 seconds to connect and 15 seconds for response data; a timeout is
            // logged by the SocketTimeoutException branch.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");

            OutputStream os = connection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            try {
                writer.write(data);
            } finally {
                // Closing the writer flushes the body into the connection before getResponseCode
                // sends the request and reads the status.
                writer.close();
            }

            int responseCode = connection.getResponseCode();

            if (responseCode != HttpURLConnection.HTTP_OK) {
                Log.e("HttpCallable", "response code is not ok: " + responseCode);
            }
        } catch (SocketTimeoutException e) {
            Log.e("HttpCallable", "connection timed out: " + e.getMessage());
        } catch (IOException e) {
            Log.e("HttpCallable", "IOException: " + e.getMessage());
        } catch (Exception e) {
            Log.e("HttpCallable", "Exception: " + e.getMessage());
        } finally {
            if (connection != null) {
                // Disconnects in every outcome, including after an exception, so the connection is
                // not left open.
                connection.disconnect();
            }
        }
        return "";
    }
}
