/*
 * Downloads offline packages over HTTP with OkHttp and resumes from a partial ".cache" file kept
 * in the offline-package cache directory. downloadFile sends an asynchronous ranged GET, writes
 * the body into the cache file, copies it to a file named after the URL, and then deletes the
 * cache file. downloadingQueues holds the in-flight calls, which lets downloadFile skip a URL that
 * is already listed. Each call is removed as soon as OkHttp delivers a response or failure. Every
 * outcome is reported through OfflinePackageLog.report and passed to IDownloadCallback through
 * Util.runOnMainThread.
 */
package com.tencent.weg.web.offlinepackage.core;

import com.tencent.weg.web.offlinepackage.OfflinePackageSDK;
import com.tencent.weg.web.offlinepackage.entities.PackageInfo;
import com.tencent.weg.web.offlinepackage.util.FileUtil;
import com.tencent.weg.web.offlinepackage.util.OfflinePackageLog;
import com.tencent.weg.web.offlinepackage.util.Util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 离线包下载器
 * 负责处理离线包和差分包的下载操作
 */
public class ResourceDownloader {
    private static final String TAG = "ResourceDownloader";
    /**
     * One client is shared by every request made through this instance.
     */
    private final OkHttpClient client = new OkHttpClient();
    /**
     * A copy-on-write list lets isDownloading iterate while OkHttp callback threads remove
     * entries.
     */
    private final CopyOnWriteArrayList<Call> downloadingQueues = new CopyOnWriteArrayList<>();

    /**
     * 检查URL是否可访问
     * 
     * @param urlString 需要检查的URL
     * @return 是否可访问
     */
    public boolean isUrlAvailable(String urlString) {
        // Sends a HEAD request synchronously on the calling thread and only looks at the status.
        Request request = new Request.Builder()
                .url(urlString)
                .head()
                .build();
        try {
            Response response = client.newCall(request).execute();
            response.close();
            // Any 2xx status gives true; the status is still readable after close. Network errors
            // give false.
            return response.isSuccessful();
        } catch (IOException e) {
            OfflinePackageLog.e(TAG, "isUrlAvailable: " + e.getMessage());
            return false;
        }
    }

    /**
     * 检查指定URL是否正在下载中
     * 
     * @param urlString 需要检查的URL
     * @return true 如果该URL正在下载中，否则 false
     */
    public boolean isDownloading(String urlString) {
        for (Call call : downloadingQueues) {
            // The match is an exact string comparison against OkHttp's rendering of the request
            // URL.
            if (call.request().url().toString().equals(urlString)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 下载文件
     * 
     * @param packageInfo    离线包信息
     * @param urlString      下载地址
     * @param iDownloadCallback 下载回调
     */
    public void downloadFile(PackageInfo packageInfo, String urlString, IDownloadCallback iDownloadCallback) {
        // A duplicate request returns without invoking any callback method.
        if (isDownloading(urlString)) {
            OfflinePackageLog.i(TAG, "downloadFile: already downloading " + urlString);
            return;
        }

        File offlinePackageCacheDir = FileUtil.getOfflinePackageCacheDir(OfflinePackageSDK.globalContext);
        File destFile = new File(offlinePackageCacheDir, Util.getUrlFileName(urlString));
        // A finished file from an earlier download under the same name is removed before the new
        // download starts.
        if (destFile.exists()) {
            destFile.delete();
        }

        long downloadedLength = 0;
        String tempFileName = Util.getUrlFileName(urlString) + ".cache";
        File tempFile = new File(offlinePackageCacheDir, tempFileName);
        // The size of the existing cache becomes the resume point. Example: 3000 cached bytes
        // produce the header "bytes=3000-".
        if (tempFile.exists()) {
            downloadedLength = tempFile.length();
        }

        final long finalDownloadedLength = downloadedLength;
        final File outputFile = tempFile;
        final File cacheDir = offlinePackageCacheDir;

        Request request = new Request.Builder()
                .url(urlString)
                .header("Range", "bytes=" + finalDownloadedLength + "-")
                .build();

        Call finalCall = client.newCall(request);

        OfflinePackageLog.i(TAG, "start download " + urlString);

        // The call is added before enqueue, so isDownloading sees it before any callback can
        // remove it.
        downloadingQueues.add(finalCall);
        finalCall.enqueue(new Callback() {
            // Holds the last percentage that was logged, so a log line is written only when the
            // percentage changes.
            private long lastProgress = 0;

            @Override
            public void onFailure(Call call, IOException e) {
                downloadingQueues.remove(finalCall);
                notifyFailure(packageInfo, urlString, iDownloadCallback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                downloadingQueues.remove(finalCall);
                // A non-2xx status or a missing body counts as failure, and the response is closed
                // here because the try-with-resources below is skipped.
                if (!response.isSuccessful() || response.body() == null) {
                    response.close();
                    notifyFailure(packageInfo, urlString, iDownloadCallback, new IOException("Unexpected code " + response));
                    return;
                }

                try (InputStream inputStream = response.body().byteStream();
                        RandomAccessFile raf = new RandomAccessFile(outputFile, "rw")) {

                    // New bytes are appended after the already cached part, unless the server
                    // sent the whole file, in which case the cache is rewritten from the start.
                    long startOffset = response.code() == 206 ? finalDownloadedLength : 0;
                    // Example: with 3000 bytes cached, a 206 reply keeps those bytes and appends
                    // from 3000, while a 200 reply truncates the file to 0 and rewrites it.
                    raf.setLength(startOffset);
                    raf.seek(startOffset);

                    byte[] buffer = new byte[4096];
                    int bytesRead;
                    long totalBytesRead = startOffset;
                    // contentLength covers only this response, so startOffset is added to get the
                    // full size. Example: 3000 cached plus 7000 sent gives 10000.
                    long totalSize = totalBytesRead + response.body().contentLength();

                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        raf.write(buffer, 0, bytesRead);
                        totalBytesRead += bytesRead;

                        // Example: 5000 of 10000 bytes gives 50.
                        long progress = Math.round((float) totalBytesRead / totalSize * 100);
                        // Progress is posted after every buffer, while logging happens only when
                        // the percentage changes.
                        notifyProgress(iDownloadCallback, totalBytesRead, totalSize);

                        if (progress != lastProgress) {
                            lastProgress = progress;
                            OfflinePackageLog.d(TAG, "download resource, url=" + urlString + ", progress=" + progress);
                        }
                    }

                    String fileName = Util.getUrlFileName(urlString);
                    File downloadFile = new File(cacheDir, fileName);
                    // Deleting the cache after the copy means the next download of this URL starts
                    // from byte 0.
                    FileUtil.copyFile(outputFile, downloadFile);
                    if (outputFile.exists()) {
                        outputFile.delete();
                    }
                    OfflinePackageLog.i(TAG, "download resource success, url=" + urlString + " size=" + downloadFile.length());
                    notifySuccess(packageInfo, urlString, iDownloadCallback, downloadFile);

                } catch (IOException e) {
                    notifyFailure(packageInfo, urlString, iDownloadCallback, e);
                }
            }
        });
    }

    /**
     * 通知下载成功
     */
    private void notifySuccess(PackageInfo packageInfo, String urlString, IDownloadCallback iDownloadCallback, File file) {
        HashMap<String, Object> extraData = new HashMap<>();
        extraData.put("app_name", packageInfo.getPkgName());
        extraData.put("app_version", packageInfo.getPkgVersion());
        extraData.put("app_env", packageInfo.getPkgEnv());
        // A diff patch is recognised only by the URL suffix.
        extraData.put("is_diff_patch", urlString.endsWith(PackageInfo.DIFF_PKG_SUFFIX));
        extraData.put("download_url", urlString);
        extraData.put("download_result", true);
        OfflinePackageLog.report("download_offline_package", extraData);
        // Callbacks always run on the main thread, never on OkHttp's callback thread.
        Util.runOnMainThread(() -> iDownloadCallback.onSuccess(file));
    }

    /**
     * 通知下载失败
     */
    private void notifyFailure(PackageInfo packageInfo, String urlString, IDownloadCallback iDownloadCallback, Exception e) {
        HashMap<String, Object> extraData = new HashMap<>();
        extraData.put("app_name", packageInfo.getPkgName());
        extraData.put("app_version", packageInfo.getPkgVersion());
        extraData.put("app_env", packageInfo.getPkgEnv());
        extraData.put("is_diff_patch", urlString.endsWith(PackageInfo.DIFF_PKG_SUFFIX));
        extraData.put("download_url", urlString);
        extraData.put("download_result", false);
        // The message may be null, for example when the exception was created without one.
        extraData.put("download_error_message", e.getMessage());
        OfflinePackageLog.report("download_offline_package", extraData);
        Util.runOnMainThread(() -> iDownloadCallback.onFailure(e));
    }

    /**
     * 通知下载进度
     */
    private void notifyProgress(IDownloadCallback iDownloadCallback, long progress, long totalSize) {
        // Each buffer posts its own main-thread task, so a large download queues many progress
        // callbacks.
        Util.runOnMainThread(() -> iDownloadCallback.onProgress(progress, totalSize));
    }

    /**
     * 下载回调接口
     */
    public interface IDownloadCallback {
        /**
         * 下载进度回调
         * @param downloaded 已下载大小(byte)
         * @param total 总大小(byte)
         */
        void onProgress(long downloaded, long total);
        
        /**
         * 下载成功回调
         * @param file 下载的文件
         */
        void onSuccess(File file);
        
        /**
         * 下载失败回调
         * @param e 错误信息
         */
        void onFailure(Throwable e);
    }
}
