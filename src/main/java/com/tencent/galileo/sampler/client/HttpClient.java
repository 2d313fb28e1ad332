/*
 * Sends one blocking HTTP request through HttpURLConnection and returns the response body as a
 * string. doRequest does the shared steps and hands method setup and body writing to a
 * RequestExecutor, which doGetRequest and doPostRequest each supply. No exception escapes:
 * failures are printed, and whatever was read so far, usually an empty string, is returned.
 */
package com.tencent.galileo.sampler.client;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class HttpClient {

    private static final String POST = "POST";

    private static final String GET = "GET";

    public String doRequest(String address, String requestMethodOrBody, Map<String, String> headers, RequestExecutor requestExecutor) {
        BufferedReader reader = null;
        HttpURLConnection connection = null;
        StringBuilder result = new StringBuilder();
        try {
            URL url = new URL(address);
            connection = (HttpURLConnection) url.openConnection();
            // init runs before connect because the request method and output flag can't be changed
            // once connected. Caller headers are applied after the default Content-type, so a
            // header with that name replaces it.
            requestExecutor.init(connection);
            connection.setConnectTimeout(800); // 连接超时时间
            connection.setReadTimeout(800); // 读取数据超时
            connection.setRequestProperty("Content-type", "application/json");
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
            connection.connect();

            requestExecutor.send(connection, requestMethodOrBody);

            // 发送请求获取响应
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
            String lineString;
            // readLine drops line breaks, so a multi-line body comes back joined on one line. An
            // error status makes getInputStream throw, so that response body is never read.
            while ((lineString = reader.readLine()) != null) {
                result.append(lineString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result.toString();
    }

    public String doGetRequest(String address, Map<String, String> headers) {
        // Passes a null body, which the GET executor ignores.
        return this.doRequest(address, null, headers, new RequestExecutor() {
            @Override
            public void init(HttpURLConnection httpURLConnection) throws IOException {
                httpURLConnection.setRequestMethod(GET);
            }

            @Override
            public void send(HttpURLConnection httpURLConnection, String body) {
            }
        });
    }

    public String doPostRequest(final String address, String body, Map<String, String> headers) {
        return this.doRequest(address, body, headers, new RequestExecutor() {
            @Override
            public void init(HttpURLConnection httpURLConnection) throws IOException {
                httpURLConnection.setRequestMethod(POST);
                // setDoOutput must be on for getOutputStream to work in send.
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);
                httpURLConnection.setUseCaches(false);
            }

            @Override
            public void send(HttpURLConnection httpURLConnection, String body) throws IOException {
                try (OutputStream outputStream = httpURLConnection.getOutputStream()) {
                    // getBytes uses the platform default charset. A null body throws here, and
                    // doRequest then returns an empty string.
                    outputStream.write(body.getBytes());
                    outputStream.flush();
                }
            }
        });
    }

    /**
     * Splits a request into setup before connecting and body sending after connecting, the two
     * steps that differ between methods.
     */
    private interface RequestExecutor {
        void init(HttpURLConnection httpURLConnection) throws IOException;

        void send(HttpURLConnection httpURLConnection, String requestBody) throws IOException;
    }

}
