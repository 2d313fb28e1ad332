/*
 * Sends a JSON POST on a background thread and logs the outcome on the main thread. Each instance
 * owns a single-thread executor that is shut down after one post. post checks connectivity, runs
 * performPost, and then posts the logging and shutdown to the main looper. performPost returns
 * either the response body or a string starting with "Error:", which is how post tells the two
 * apart.
 */
package com.welvatix.Helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class HttpPostHelper {
    private static final String TAG = "HOK_JAVA:HttpPostHelper";
    private static final int MAX_RETRIES = 3;
    private final ExecutorService executorService;
    /**
     * The application context is held weakly. If it has been collected, isNetworkAvailable reports
     * no network and the request is dropped.
     */
    private final WeakReference<Context> contextRef;
    /**
     * Bound to the main looper, so the result logging and shutdown() run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public HttpPostHelper(Context context) {
        this.executorService = Executors.newSingleThreadExecutor();
        this.contextRef = new WeakReference<>(context.getApplicationContext());
    }

    public void post(String urlString, String jsonBody) {
        executorService.execute(() -> {
            // With no network, the worker shuts the executor down itself, so a later post on this
            // instance would be rejected.
            if (!isNetworkAvailable()) {
                handler.post(() -> Log.e(TAG, "No network connection available."));
                executorService.shutdown();
                return;
            }
            String response = performPost(urlString, jsonBody, 0);
            handler.post(() -> {
                if (response.startsWith("Error:")) {
                    Log.e(TAG, response);
                } else {
                    Log.i(TAG, "HTTP POST request successful, response: " + response);
                }
                shutdown();
            });
        });
    }

    private String performPost(String urlString, String jsonBody, int retryCount) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            // Connect and read each time out after 15 seconds. A timeout is the only failure that
            // is retried.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try (BufferedOutputStream os = new BufferedOutputStream(connection.getOutputStream())) {
                byte[] input = jsonBody.getBytes("UTF-8");
                os.write(input);
                os.flush();
            }

            int responseCode = connection.getResponseCode();
            // Only 200 counts as success. Any other code, including other 2xx codes, becomes an
            // "Error:" string, and the body is not read.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                try (BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                    StringBuilder response = new StringBuilder();
                    String responseLine;
                    while ((responseLine = br.readLine()) != null) {
                        response.append(responseLine);
                    }
                    return response.toString();
                }
            } else {
                String errorMsg = "Error: HTTP POST request failed with response code: " + responseCode;
                Log.e(TAG, errorMsg);
                return errorMsg;
            }
        } catch (UnknownHostException e) {
            String errorMsg = "Error: Unknown host - " + e.getMessage();
            Log.e(TAG, errorMsg, e);
            return errorMsg;
        } catch (SocketTimeoutException e) {
            String errorMsg = "Error: Socket timeout - " + e.getMessage();
            Log.e(TAG, errorMsg, e);
            // Retries are recursive: counts 0, 1 and 2 retry, giving at most four attempts. After
            // the fourth timeout, that timeout's error is returned. Each attempt's finally
            // disconnects its own connection.
            if (retryCount < MAX_RETRIES) {
                Log.i(TAG, "Retry attempt " + (retryCount + 1) + "...");
                return performPost(urlString, jsonBody, retryCount + 1);
            }
            return errorMsg;
        } catch (Exception e) {
            String errorMsg = "Error: " + e.getMessage();
            Log.e(TAG, errorMsg, e);
            return errorMsg;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private boolean isNetworkAvailable() {
        Context context = contextRef.get();
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.
                CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network, or one that is not connected, counts as unavailable.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Stops new tasks and waits up to 60 seconds for running ones, then forces interruption. An
     * interrupt during the wait also forces it.
     */
    public void shutdown() {
        executorService.shutdown();
        try {
            if (!executorService.awaitTermination(60, TimeUnit.SECONDS)) {
                executorService.shutdownNow();
            }
        } catch (InterruptedException e) {
            executorService.shutdownNow();
        }
    }
}
