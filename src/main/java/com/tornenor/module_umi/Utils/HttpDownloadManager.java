/*
 * Downloads files over HTTP on a pool of three worker threads and reports start, progress,
 * completion and failure on the main thread. It keeps at most one registered task per URL-and-path
 * pair in a concurrent map. downloadFile builds the task id, flags any running task with that id
 * to stop, registers the new DownloadTask and hands it to the pool. Each task reads stored
 * validators for its save path and sends a conditional request: a 304 keeps the local file, while
 * a 200 or 206 rewrites the file chunk by chunk and stores the new ETag and Last-Modified.
 * Failures are classified from the status code and the exception message.
 */
package com.tornenor.module_umi.Utils;

import android.os.Handler;
import android.os.Looper;

import logger.hok;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HttpDownloadManager - 支持多任务并发的HTTP下载管理器
 * 使用线程池和异步回调，避免阻塞UI线程
 */
public class HttpDownloadManager {
    private static final String TAG = "HttpDownloadManager";
    
    /**
     * Timeouts in milliseconds that createConnection applies to every request: 15 s to connect and
     * 30 s of silence between reads.
     */
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;
    /**
     * Bytes read per loop pass in run; each pass also polls the cancellation flag once.
     */
    private static final int BUFFER_SIZE = 8192;
    /**
     * A progress callback is posted only when at least this many ms have passed since the last
     * one, so a fast link gets about ten updates a second instead of one per 8 KB chunk.
     */
    private static final int PROGRESS_UPDATE_INTERVAL = 100; // 进度更新间隔（毫秒）
    
    // HTTP状态码常量
    private static final int HTTP_OK = 200;
    /**
     * A 206 is handled exactly like a 200: the body is written into a fresh file starting at byte
     * zero.
     */
    private static final int HTTP_PARTIAL = 206;
    /**
     * A server only answers this to the If-None-Match or If-Modified-Since headers that run sends.
     * The task then ends as a success without touching the file.
     */
    private static final int HTTP_NOT_MODIFIED = 304;
    private static final int HTTP_NOT_FOUND = 404;

    // 下载结果类型
    public enum DownloadResult {
        /**
         * Reported both for a full download and for a 304 reuse of the cached file, so callers
         * cannot tell the two apart from the result.
         */
        SUCCESS,
        RESOURCE_NOT_FOUND,  // 404错误 - 资源不存在
        NETWORK_ERROR,       // 网络连接错误
        SERVER_ERROR,        // 服务器错误
        UNKNOWN_ERROR        // 未知错误
    }
    
    /**
     * 下载进度回调接口
     */
    public interface DownloadProgressCallback {
        /**
         * 下载开始
         */
        void onDownloadStart();

        /**
         * 下载进度更新
         * @param progress 进度百分比 (0-100)
         * @param downloadedBytes 已下载字节数
         * @param totalBytes 总字节数
         */
        void onDownloadProgress(int progress, long downloadedBytes, long totalBytes);

        /**
         * 下载完成
         * @param savePath 文件保存路径
         * @param result 下载结果类型
         */
        void onDownloadCompleted(String savePath, DownloadResult result);

        /**
         * 下载失败
         * @param errorMsg 错误信息
         * @param result 下载结果类型
         */
        void onDownloadFailed(String errorMsg, DownloadResult result);
    }
    
    /**
     * 简化版回调接口（可选实现）
     */
    public static abstract class BasicDownloadCallback implements DownloadProgressCallback {
        /**
         * No-op bodies let a subclass override only the events it cares about. Tasks hold
         * callbacks weakly, so the caller must keep its own reference for events to arrive.
         */
        @Override
        public void onDownloadStart() {}
        
        @Override
        public void onDownloadProgress(int progress, long downloadedBytes, long totalBytes) {}
        
        @Override
        public void onDownloadCompleted(String savePath, DownloadResult result) {}
        
        @Override
        public void onDownloadFailed(String errorMsg, DownloadResult result) {}
    }
    
    /**
     * Created lazily. getInstance is synchronized so that concurrent first calls build only one
     * manager.
     */
    private static HttpDownloadManager instance;
    /**
     * At most three tasks run at once. Further tasks wait in the pool's queue, still in PENDING
     * status.
     */
    private final ExecutorService executorService;
    /**
     * Bound to the main looper. postCallback routes every listener call through it, so callbacks
     * run on the UI thread in the order they were posted.
     */
    private final Handler mainHandler;
    /**
     * Maps a task id to the newest task submitted for it. downloadFile replaces older entries, and
     * a task removes its own entry when run ends.
     */
    private final ConcurrentHashMap<String, DownloadTask> downloadTasks;
    /**
     * Per-savePath validators that run reads before sending the request and writes again around
     * the download.
     */
    private final CDNCacheManager cacheManager;
    
    private HttpDownloadManager() {
        // 创建固定大小的线程池，支持3个并发下载
        executorService = Executors.newFixedThreadPool(3);
        mainHandler = new Handler(Looper.getMainLooper());
        downloadTasks = new ConcurrentHashMap<>();
        cacheManager = CDNCacheManager.getInstance();
    }
    
    public static synchronized HttpDownloadManager getInstance() {
        if (instance == null) {
            instance = new HttpDownloadManager();
        }
        return instance;
    }
    
    /**
     * 下载状态
     */
    public static final int STATUS_PENDING = 0;
    /**
     * The statuses are compared only for equality, so the gap in their numbering has no effect.
     */
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_COMPLETED = 3;
    public static final int STATUS_FAILED = 4;
    public static final int STATUS_CANCELLED = 5;
    
    /**
     * 下载任务类
     */
    public class DownloadTask implements Runnable {
        private final String taskId;
        private final String fileUrl;
        private final String savePath;
        /**
         * Held weakly. If the caller drops the callback before run starts, the download is
         * skipped. Callbacks posted later are silently dropped once the reference has been
         * cleared.
         */
        private final WeakReference<DownloadProgressCallback> weakCallback;
        /**
         * volatile so that a flag set from the caller's thread is seen by the worker. The worker
         * checks it before deleting the old file and before writing each chunk.
         */
        private volatile boolean cancelRequested = false;
        /**
         * volatile and package-private so that cleanupCompletedTasks can read the latest value
         * directly from another thread.
         */
        volatile int currentStatus = STATUS_PENDING;
        
        public DownloadTask(String taskId, String fileUrl, String savePath, DownloadProgressCallback callback) {
            this.taskId = taskId;
            this.fileUrl = fileUrl;
            this.savePath = savePath;
            this.weakCallback = new WeakReference<>(callback);
        }
        
        /**
         * Only sets the flag. A task blocked in connect or read notices it only after that call
         * returns or times out.
         */
        public void requestCancellation() {
            cancelRequested = true;
        }

        /**
         * There is no separate cancel event: cancellation arrives through onDownloadFailed with
         * UNKNOWN_ERROR and the fixed text "Download cancelled".
         */
        private void postCancelled() {
            postCallback(() -> {
                DownloadProgressCallback currentCallback = weakCallback.get();
                if (currentCallback != null) {
                    currentCallback.onDownloadFailed("Download cancelled", DownloadResult.UNKNOWN_ERROR);
                }
            });
        }
        
        
        
        /**
         * The checks run in a fixed order: a 404 code, 404-like text, a sentinel code or network
         * words, then 5xx. For example, code 503 with message "HTTP error code: 503" gives
         * SERVER_ERROR, but code 502 with message "connection reset" gives NETWORK_ERROR because
         * the network check comes first.
         */
        private DownloadResult determineErrorType(int responseCode, String errorMessage) {
            // 检查HTTP状态码
            if (responseCode == HTTP_NOT_FOUND) {
                return DownloadResult.RESOURCE_NOT_FOUND;
            }

            // 检查错误消息
            if (errorMessage != null) {
                // Lowercasing makes the text matching case-insensitive. Any message containing
                // "not found" counts as a missing resource, whatever the code.
                String lowerMsg = errorMessage.toLowerCase();
                if (lowerMsg.contains("404") || lowerMsg.contains("not found") ||
                    lowerMsg.contains("http/1.1 404") || lowerMsg.contains("http/2 404") ||
                    lowerMsg.contains("file not found")) {
                    return DownloadResult.RESOURCE_NOT_FOUND;
                }
            }

            // 检查网络错误
            if (responseCode == -1 || responseCode == -2 ||
                (errorMessage != null && (
                    errorMessage.toLowerCase().contains("network") ||
                    errorMessage.toLowerCase().contains("timeout") ||
                    errorMessage.toLowerCase().contains("connection") ||
                    errorMessage.toLowerCase().contains("unreachable") ||
                    errorMessage.toLowerCase().contains("unknown host") ||
                    errorMessage.toLowerCase().contains("socket") ||
                    errorMessage.toLowerCase().contains("ioexception")
                ))) {
                return DownloadResult.NETWORK_ERROR;
            }

            // 检查服务器错误
            if (responseCode >= 500 && responseCode < 600) {
                return DownloadResult.SERVER_ERROR;
            }

            return DownloadResult.UNKNOWN_ERROR;
        }

        /**
         * Runs only for RESOURCE_NOT_FOUND, so no stale copy stays at savePath once the server
         * reports the resource gone. If the file is absent or cannot be deleted, this only logs.
         */
        private void cleanupLocalFile() {
            File file = new File(savePath);
            if (file.exists()) {
                boolean deleted = file.delete();
                if (deleted) {
                    hok.launcher.info(hok.launcher.cat.common,
                        TAG + " [CLEANUP_404] Cleaned up local file due to CDN 404: " + savePath);
                } else {
                    hok.launcher.error(hok.launcher.cat.common,
                        TAG + " [CLEANUP_FAILED] Failed to cleanup local file: " + savePath);
                }
            } else {
                hok.launcher.info(hok.launcher.cat.common,
                    TAG + " [CLEANUP_SKIP] Local file does not exist: " + savePath);
            }
        }
        
        
        @Override
        public void run() {
            // 立即检查当前状态，避免重复处理已完成的任务
            if (currentStatus == STATUS_COMPLETED) {
                return;
            }

            // Set first, so cleanupCompletedTasks treats the task as active and leaves its entry
            // in place.
            currentStatus = STATUS_DOWNLOADING;
            // Read into a local once. The start lambda captures it strongly, while later lambdas
            // read the weak reference again when they run on the main thread.
            final DownloadProgressCallback callback = weakCallback.get();

            // 没有回调时不执行下载
            if (callback == null) {
                return;
            }

            // 通知开始下载
            postCallback(() -> callback.onDownloadStart());

            HttpURLConnection connection = null;
            FileOutputStream fos = null;

            try {
                // 创建文件对象
                File outputFile = new File(savePath);
                CDNCacheManager.CacheValidationInfo cacheInfo = cacheManager.loadCacheInfo(savePath);
                // The cache counts only if stored info exists, is reported valid and unexpired,
                // and the file is still on disk. If any of these is missing, the request is
                // unconditional.
                boolean hasValidCache = cacheInfo != null && cacheInfo.isValid() && !cacheInfo.isExpired() && outputFile.exists();

                hok.launcher.info(hok.launcher.cat.common,
                    TAG + " [CACHE_CHECK] Checking cache for: " + fileUrl + " | SavePath: " + savePath);
                hok.launcher.info(hok.launcher.cat.common,
                    TAG + " [CACHE_STATUS] Cache valid: " + hasValidCache + " | Info exists: " + (cacheInfo != null) +
                    " | File exists: " + outputFile.exists());

                // 创建HTTP连接
                connection = createConnection(fileUrl);

                // 如果有有效缓存,设置条件请求头
                if (hasValidCache) {
                    hok.launcher.info(hok.launcher.cat.common,
                        TAG + " [CACHE_HIT] Found valid cache, sending conditional request");
                    if (cacheInfo.etag != null) {
                        connection.setRequestProperty("If-None-Match", cacheInfo.etag);
                        hok.launcher.debug(hok.launcher.cat.common,
                            TAG + " [CACHE_HEADERS] Setting If-None-Match: " + cacheInfo.etag);
                    }
                    if (cacheInfo.lastModified != null) {
                        connection.setRequestProperty("If-Modified-Since", cacheInfo.lastModified);
                        hok.launcher.debug(hok.launcher.cat.common,
                            TAG + " [CACHE_HEADERS] Setting If-Modified-Since: " + cacheInfo.lastModified);
                    }
                }

                // 建立连接
                connection.connect();

                // 检查HTTP响应
                int responseCode = connection.getResponseCode();
                hok.launcher.info(hok.launcher.cat.common,
                    TAG + " [HTTP_RESPONSE] Response code for " + fileUrl + ": " + responseCode);

                // 处理不同的HTTP响应码
                if (responseCode == HTTP_NOT_MODIFIED) {
                    // 304 Not Modified - CDN确认资源未变,使用本地缓存
                    hok.launcher.info(hok.launcher.cat.common,
                        TAG + " [CACHE_USE] CDN returned 304 Not Modified, using cached file: " + savePath);
                    // 标记状态已完成
                    currentStatus = STATUS_COMPLETED;
                    postCallback(() -> {
                        DownloadProgressCallback currentCallback = weakCallback.get();
                        if (currentCallback != null) {
                            currentCallback.onDownloadCompleted(savePath, DownloadResult.SUCCESS);
                        }
                    });
                    return;
                } else if (responseCode != HTTP_OK && responseCode != HTTP_PARTIAL) {
                    // 其他响应码视为错误
                    throw new IOException("HTTP error code: " + responseCode);
                }

                hok.launcher.info(hok.launcher.cat.common,
                    TAG + " [DOWNLOAD_START] Starting full download - URL: " + fileUrl + " -> " + savePath);

                // 确保保存目录存在（outputFile已在上面创建）
                File parentDir = outputFile.getParentFile();
                // The result of mkdirs is ignored. If the directory is still missing, the
                // FileOutputStream constructor throws and the task ends in the catch block.
                if (parentDir != null && !parentDir.exists()) {
                    parentDir.mkdirs();
                    hok.launcher.debug(hok.launcher.cat.common,
                        TAG + " [FILE_PREP] Created directory: " + parentDir.getAbsolutePath());
                }

                // This is the last cancellation point before the old file is destroyed. A cancel
                // that lands earlier leaves the previous file and its validators in place.
                if (cancelRequested) {
                    currentStatus = STATUS_CANCELLED;
                    postCancelled();
                    return;
                }

                // 如果文件已存在，先删除
                if (outputFile.exists()) {
                    outputFile.delete();
                    hok.launcher.debug(hok.launcher.cat.common,
                        TAG + " [FILE_PREP] Deleted existing file: " + savePath);
                }
                // The old validators no longer match the file being written, so a download that
                // stops midway is not confirmed later by a 304.
                cacheManager.saveCacheInfo(savePath, null, null);

                // 创建文件输出流
                fos = new FileOutputStream(outputFile);
                
                // 获取文件总大小
                long totalBytes = connection.getContentLength();
                
                hok.launcher.info(hok.launcher.cat.common,
                    TAG + " [DOWNLOAD_INFO] File size: " + totalBytes + " bytes");

                long downloadedBytes = 0;

                // 读取并写入文件
                try (InputStream is = connection.getInputStream()) {
                    byte[] buffer = new byte[BUFFER_SIZE];
                    int bytesRead;
                    long lastProgressTime = System.currentTimeMillis();

                    while ((bytesRead = is.read(buffer)) != -1) {
                        // 检查是否请求取消
                        if (cancelRequested) {
                            hok.launcher.info(hok.launcher.cat.common,
                                TAG + " [DOWNLOAD_CANCELLED] Download cancelled by user - URL: " + fileUrl);
                            // 标记状态并清理资源
                            currentStatus = STATUS_CANCELLED;
                            postCancelled();
                            return;
                        }

                        fos.write(buffer, 0, bytesRead);
                        downloadedBytes += bytesRead;

                        // 限制进度更新频率（每100ms更新一次）
                        long currentTime = System.currentTimeMillis();
                        // Example: with the last update at 1000 ms, chunks finishing at 1040 and
                        // 1090 post nothing, while a chunk finishing at 1105 posts an update.
                        if (currentTime - lastProgressTime >= PROGRESS_UPDATE_INTERVAL) {
                            // 计算进度百分比
                            final int progress;
                            if (totalBytes > 0) {
                                // The multiplication is done first and in long, so the integer
                                // division does not round small fractions to 0. Example: 3,000,000
                                // of 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25. No
                                // final 100 is posted, because completion is signalled by
                                // onDownloadCompleted.
                                progress = (int) ((downloadedBytes * 100) / totalBytes);
                            } else {
                                // 未知文件大小，使用不确定进度
                                progress = 0;
                            }

                            hok.launcher.debug(hok.launcher.cat.common,
                                TAG + " [DOWNLOAD_PROGRESS] " + fileUrl + " - Progress: " + progress + "% (" + downloadedBytes + "/" + totalBytes + " bytes)");

                            // 在主线程回调进度
                            final long finalDownloadedBytes = downloadedBytes;
                            final long finalTotalBytes = totalBytes;
                            postCallback(() -> {
                                DownloadProgressCallback currentCallback = weakCallback.get();
                                if (currentCallback != null) {
                                    currentCallback.onDownloadProgress(progress, finalDownloadedBytes, finalTotalBytes);
                                }
                            });

                            // The clock is read again after posting, so the next interval starts
                            // from the end of this update.
                            lastProgressTime = System.currentTimeMillis();
                        }
                    }
                }

                // Writes buffered bytes to the file before success is reported. Closing happens in
                // cleanup.
                fos.flush();

                hok.launcher.info(hok.launcher.cat.common,
                    TAG + " [DOWNLOAD_COMPLETE] File download completed - Size: " + downloadedBytes + " bytes -> " + savePath);

                // 保存缓存信息
                String etag = connection.getHeaderField("ETag");
                String lastModified = connection.getHeaderField("Last-Modified");
                if (etag != null || lastModified != null) {
                    cacheManager.saveCacheInfo(savePath, etag, lastModified);
                    hok.launcher.debug(hok.launcher.cat.common,
                        TAG + " [CACHE_UPDATE] Saved cache info - ETag: " + etag + ", Last-Modified: " + lastModified);
                }

                // 标记状态为已完成
                currentStatus = STATUS_COMPLETED;

                hok.launcher.info(hok.launcher.cat.common,
                    TAG + " [DOWNLOAD_SUCCESS] Download task completed successfully - File: " + fileUrl + " -> " + savePath);

                // 在主线程通知下载完成
                postCallback(() -> {
                    DownloadProgressCallback currentCallback = weakCallback.get();
                    if (currentCallback != null) {
                        currentCallback.onDownloadCompleted(savePath, DownloadResult.SUCCESS);
                    }
                });

            } catch (Exception e) {
                // 标记状态为失败
                currentStatus = STATUS_FAILED;

                // Stays -1 when the exception happened before a connection object existed.
                int statusCode = -1;
                try {
                    if (connection != null) {
                        // On a connection that already failed, getResponseCode can throw again.
                        // That case is recorded as -2.
                        statusCode = connection.getResponseCode();
                    }
                } catch (IOException ioException) {
                    statusCode = -2;
                }

                // 确定错误类型
                DownloadResult resultType = determineErrorType(statusCode, e.getMessage());

                // 如果是404错误，清理本地文件
                if (resultType == DownloadResult.RESOURCE_NOT_FOUND) {
                    cleanupLocalFile();
                }

                // 详细的错误日志
                String logMessage = TAG + " [DOWNLOAD_FAILED] Download task failed - URL: " + fileUrl +
                    " | Target: " + savePath +
                    " | ErrorType: " + e.getClass().getSimpleName() +
                    " | Message: " + e.getMessage() +
                    " | HTTP_Code: " + statusCode +
                    " | ResultType: " + resultType;

                hok.launcher.error(hok.launcher.cat.common, logMessage, e);

                // 在主线程通知下载失败
                final String errorMsg = e.getMessage() != null ? e.getMessage() : "Unknown download error";
                final DownloadResult finalResultType = resultType;
                postCallback(() -> {
                    DownloadProgressCallback currentCallback = weakCallback.get();
                    if (currentCallback != null) {
                        currentCallback.onDownloadFailed(errorMsg, finalResultType);
                    }
                });

            } finally {
                // 清理资源
                cleanup(connection, fos);
            }
        }
        
        /**
         * Runs from finally on every path through the try block, including the 304 return and both
         * cancel returns.
         */
        private void cleanup(HttpURLConnection connection, FileOutputStream fos) {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    // 忽略关闭异常
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
            // 从任务列表中移除（仅当仍是本任务时，避免移除同ID的新任务）
            downloadTasks.remove(taskId, this);
        }
    }
    
    /**
     * 生成下载任务ID
     */
    private String generateTaskId(String fileUrl, String savePath) {
        // The URL and path are joined with an underscore, so URL "U" with path "P" gives "U_P".
        // The same URL saved to two different paths gives two tasks that can run in parallel.
        return fileUrl + "_" + savePath;
    }
    
    /**
     * 创建HTTP连接
     */
    private HttpURLConnection createConnection(String fileUrl) throws IOException {
        // new URL throws MalformedURLException, which is an IOException, for an unparsable string.
        // A non-HTTP scheme makes the cast throw ClassCastException instead. Both end in run's
        // catch block.
        URL url = new URL(fileUrl);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(CONNECT_TIMEOUT);
        connection.setReadTimeout(READ_TIMEOUT);
        connection.setRequestProperty("User-Agent", "UMI-DownloadManager/1.0 (Android)");
        return connection;
    }

    /**
     * 在主线程执行回调
     */
    private void postCallback(Runnable runnable) {
        // The runnable is always posted, never run inline, so even calls made from the main thread
        // are deferred to a later turn of the looper.
        mainHandler.post(runnable);
    }
    
    /**
     * 异步下载文件
     * @param fileUrl 文件下载地址
     * @param savePath 本地保存路径
     * @param callback 进度回调
     */
    public void downloadFile(String fileUrl, String savePath, DownloadProgressCallback callback) {
        final String taskId = generateTaskId(fileUrl, savePath);

        hok.launcher.info(hok.launcher.cat.common,
            TAG + " [TASK_START] Starting download task - URL: " + fileUrl + " -> " + savePath);

        // 1. 取消已存在的同ID任务
        cancelExistingTask(taskId);

        // 2. 创建新任务
        DownloadTask task = new DownloadTask(taskId, fileUrl, savePath, callback);
        // Registered before execution, so a later downloadFile call with the same id finds and
        // cancels this task even while it is still queued.
        downloadTasks.put(taskId, task);

        // 3. 提交到线程池执行
        executorService.execute(task);

        hok.launcher.debug(hok.launcher.cat.common,
            TAG + " [TASK_SUBMITTED] Download task submitted - TaskID: " + taskId + " | Active tasks: " + downloadTasks.size());
    }
    
    /**
     * 取消已存在的下载任务
     */
    private void cancelExistingTask(String taskId) {
        // This is a lookup followed by a flag, not a removal. If the old task has already
        // finished, it has removed itself and nothing happens.
        DownloadTask existingTask = downloadTasks.get(taskId);
        if (existingTask != null) {
            existingTask.requestCancellation();
        }
    }

    /**
     * 清理已完成的下载任务
     */
    public void cleanupCompletedTasks() {
        // Tasks normally remove themselves in cleanup, and this sweep drops any entries left in a
        // terminal state. ConcurrentHashMap's weakly consistent iterator allows iterator.remove
        // while worker threads add or remove entries.
        int removedCount = 0;
        Iterator<Map.Entry<String, DownloadTask>> iterator = downloadTasks.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, DownloadTask> entry = iterator.next();
            DownloadTask task = entry.getValue();

            // PENDING and DOWNLOADING tasks are kept, so a task still waiting in the pool queue
            // stays registered.
            if (task.currentStatus == STATUS_COMPLETED ||
                task.currentStatus == STATUS_FAILED ||
                task.currentStatus == STATUS_CANCELLED) {
                iterator.remove();
                removedCount++;
            }
        }

        if (removedCount > 0) {
            hok.launcher.info(hok.launcher.cat.common,
                TAG + " [CLEANUP] Removed " + removedCount + " completed tasks");
        }
    }
}
