/*
 * Holds a response for an offline resource: MIME type, encoding, body stream and headers. The
 * class can be sent across processes as a Parcelable. A stream cannot be written into a Parcel, so
 * writeToParcel creates a pipe, writes its read end, and copies the stream into the write end on a
 * background thread. CREATOR wraps the received read end as the new body stream. Both sides use
 * the same order: mimeType, encoding, descriptor, headers.
 */
package com.tencent.weg.web.offlinepackage.entities;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.tencent.weg.web.offlinepackage.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 离线包响应类
 * 用于封装离线资源加载的响应数据
 */
public class OfflinePackageResponse implements Parcelable {
    private final String mimeType;                      // MIME类型
    private final String encoding;                      // 编码格式
    private final InputStream data;                     // 响应数据流
    private final Map<String, String> responseHeaders;  // 响应头

    /**
     * 构造方法
     * @param mimeType MIME类型
     * @param encoding 编码格式
     * @param data 响应数据流
     */
    public OfflinePackageResponse(String mimeType, String encoding, InputStream data) {
        this.mimeType = mimeType;
        this.encoding = encoding;
        this.data = data;
        this.responseHeaders = new HashMap<>();
        // Only this constructor adds the header that allows any origin; the four-argument form
        // uses the given map as it is.
        this.responseHeaders.put("access-control-allow-origin", "*");
    }

    /**
     * 构造方法
     * @param mimeType MIME类型
     * @param encoding 编码格式
     * @param data 响应数据流
     * @param responseHeaders 响应头
     */
    public OfflinePackageResponse(String mimeType, String encoding, InputStream data, Map<String, String> responseHeaders) {
        this.mimeType = mimeType;
        this.encoding = encoding;
        this.data = data;
        // The caller's map is stored directly, so later changes the caller makes to it are visible
        // here.
        this.responseHeaders = responseHeaders;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getEncoding() {
        return encoding;
    }

    /**
     * After writeToParcel a background thread reads this stream to its end and closes it, so it
     * should not be read again afterwards.
     */
    public InputStream getData() {
        return data;
    }

    public Map<String, String> getResponseHeaders() {
        return responseHeaders;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mimeType);
        dest.writeString(encoding);
        try {
            // 创建管道文件描述符
            ParcelFileDescriptor[] pipe = ParcelFileDescriptor.createPipe();

            // 在异步线程中写入流数据
            Util.runOnAsyncThread(() -> {
                // Closing the write end is what signals end-of-stream to the reader on the other
                // side; the source stream is closed with it.
                try (InputStream source = data;
                     OutputStream os = new ParcelFileDescriptor.AutoCloseOutputStream(pipe[1])) {
                    byte[] buffer = new byte[8192];
                    int bytesRead;
                    while ((bytesRead = data.read(buffer)) != -1) {
                        os.write(buffer, 0, bytesRead);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            });

            // Only the read end is sent; the write end stays with the copying thread.
            dest.writeFileDescriptor(pipe[0].getFileDescriptor());

        } catch (IOException e) {
            // writeToParcel cannot declare IOException, so a failure to create the pipe is
            // rethrown unchecked.
            throw new RuntimeException("Failed to write stream to parcel", e);
        }
        dest.writeMap(responseHeaders);
    }

    public static final Creator<OfflinePackageResponse> CREATOR = new Creator<OfflinePackageResponse>() {
        @Override
        public OfflinePackageResponse createFromParcel(Parcel in) {
            String mimeType = in.readString();
            String encoding = in.readString();
            ParcelFileDescriptor fd = in.readFileDescriptor();
            ParcelFileDescriptor.AutoCloseInputStream data = new ParcelFileDescriptor.AutoCloseInputStream(fd);
            HashMap<String, String> responseHeaders = new HashMap<>();
            // The headers are read into a fresh HashMap, which is then passed to the four-argument
            // constructor, so no default header is added on this side.
            in.readMap(responseHeaders, String.class.getClassLoader());
            return new OfflinePackageResponse(mimeType, encoding, data, responseHeaders);
        }

        @Override
        public OfflinePackageResponse[] newArray(int size) {
            return new OfflinePackageResponse[size];
        }
    };
}
