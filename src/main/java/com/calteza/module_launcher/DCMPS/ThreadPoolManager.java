/*
 * Prepares library and asset files described by a JSON task object and hands each one, as a byte
 * buffer plus output path and CRC, to a CustomCallable on a shared cached thread pool.
 * verifyAndDeleteModifiedAssets stores the JSON in taskInfoObj and checks the files already on
 * disk. executeTask then calls getTaskList, which adds asset buffers first and then library bytes
 * read from the base APK or the native library directory, submits every item and collects results
 * in completion order. Non-zero result codes are kept in mErrorCode for getDecompressState. The
 * pool is shut down when executeTask ends, so another run needs destroyInstance and a new
 * instance.
 */
package com.calteza.module_launcher.DCMPS;

import android.os.Build;

import bq.launcher;

import com.calteza.module_launcher.Helper.Event;
import com.calteza.module_launcher.Helper.EventBus;
import com.calteza.module_launcher.Helper.HttpHelper;
import com.calteza.module_launcher.JNIBridge;
import com.calteza.module_launcher.Utils.FileUtils;
import com.calteza.module_launcher.Utils.SystemUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThreadPoolManager {
    /**
     * Single shared instance; destroyInstance sets it back to null so the next getsInstance builds
     * a new one with a fresh pool.
     */
    private static ThreadPoolManager sInstance;
    /**
     * Holds optional "libs" and "assets" arrays whose items carry name, crc, size and an optional
     * type that defaults to "lib". It is set only by verifyAndDeleteModifiedAssets and must be set
     * before getTaskList or executeTask runs.
     */
    JSONObject taskInfoObj = null;
    /**
     * Last non-zero task code seen; 0 means no failure has been recorded since construction or
     * reset.
     */
    private int mErrorCode = 0;
    /**
     * Built once per instance. After shutDownExecutorService it cannot take new work, so
     * executeTask returns false until the instance is replaced.
     */
    private final ExecutorService mExecutorService = Executors.newCachedThreadPool();
    
    /**
     * Resolved once at construction and used only to build the "lib/<ABI>/" entry prefix inside
     * the APK.
     */
    private final String ABI = SystemUtils.getUseableCPUABI();

    private ThreadPoolManager() {
    }

    public static synchronized void destroyInstance() {
        launcher.log_i(launcher.common, "ThreadPoolManager destroyInstance");
        if (sInstance != null) {
            // Stops the pool before clearing state so that no running task reports into an
            // instance that has already been dropped.
            sInstance.stopAllTasks();
            sInstance.reset();
            sInstance = null;
        }
    }

    /**
     * Creates the instance lazily on first use.
     */
    public static ThreadPoolManager getsInstance() {
        if (sInstance == null) {
            sInstance = new ThreadPoolManager();
        }

        return sInstance;
    }

    /**
     * Clears the error code and the task JSON but leaves the pool as it is; a shut-down pool stays
     * shut down.
     */
    public void reset() {
        launcher.log_i(launcher.common, "ThreadPoolManager reset");
        mErrorCode = 0;
        taskInfoObj = null;
    }

    public void stopAllTasks() {
        launcher.log_i(launcher.common, "ThreadPoolManager stopAllTasks");
        if (mExecutorService != null && !mExecutorService.isShutdown()) {
            shutDownExecutorService(mExecutorService);
        }
    }

    /**
     * Returns true only when a task list could be built and every task finished with code 0. When
     * isProgressEnable is true, a percentage is posted after each completed task.
     */
    public boolean executeTask(boolean isProgressEnable) {
        ArrayList<FileInfo> fileInfo = getTaskList();

        if (fileInfo == null || fileInfo.isEmpty()) {
            launcher.log_e(launcher.common, "executeTask: fail, fileInfo is null");
            return false;
        }
        boolean result = true;
        int size = fileInfo.size();
        ExecutorCompletionService<TaskResult> completionService =
                new ExecutorCompletionService<>(mExecutorService);
        // The index i follows list order, so asset tasks get the lowest indices because they are
        // added before libraries.
        for (int i = 0; i<fileInfo.size(); i++) {
            if (mExecutorService.isShutdown()) {
                return false;
            }
            FileInfo item = fileInfo.get(i);
            completionService.submit(new CustomCallable(item, i));
        }
        // Each submitted callable already holds its own FileInfo, so the list's references are no
        // longer needed.
        fileInfo.clear();
        int count = 0;
        try {
            // take() blocks until the next task finishes, in completion order rather than
            // submission order; looping size times waits for all of them.
            for (int i = 0; i < size; i++) {
                Future<TaskResult> future = completionService.take();
                TaskResult taskResult = future.get();
                int code = taskResult.code;
                count += 1;
                if (isProgressEnable) {
                    updateProgress(count, size);
                }
                // A failure does not stop the loop: the remaining results are still awaited, and
                // mErrorCode ends up holding the last failing code taken.
                if (code != 0) {
                    updateState(code);
                    launcher.log_e(launcher.common, "executeTask: fail, code : " + code);
                    result = false;
                }
            }
        } catch (InterruptedException | ExecutionException e) {
            // An interrupt or an exception thrown inside a callable abandons the remaining results
            // and makes the whole run fail.
            e.printStackTrace();
            result = false;
        } finally {
            // Runs on every path, so this instance's pool serves a single executeTask call.
            shutDownExecutorService(mExecutorService);
        }

        return result;
    }

    private void updateProgress(int count, int size) {
        // The float division avoids integer truncation to 0. For example, 1 of 3 gives 33 and 3 of
        // 3 gives 100.
        int progress = (int) (((float) count / size) * 100);
        EventBus.getInstance().post(new Event("EventUpdateProgress", progress));
    }

    private void shutDownExecutorService(ExecutorService service) {
        launcher.log_i(launcher.common, "ThreadPoolManager shutDownExecutorService");

        // Lets running tasks finish but waits at most two seconds; after that, or on interrupt,
        // shutdownNow interrupts whatever is still running.
        service.shutdown();
        try {
            if (!service.awaitTermination(2, TimeUnit.SECONDS)) {
                service.shutdownNow();
            }
        } catch (InterruptedException ex) {
            service.shutdownNow();
        }
    }

    public int getDecompressState() {
        return this.mErrorCode;
    }

    public void updateState(int tag) {
        // A zero code is ignored, so a success never clears an earlier failure.
        if (tag != 0) {
            this.mErrorCode = tag;
            launcher.log_e(launcher.common, "update dcm state code : " + this.mErrorCode);
        }
    }

    /**
     * Returns true when any expected file fails its CRC check; in that case every file in the list
     * is deleted, not only the bad one. An empty list, such as one from a null obj, returns false.
     */
    public boolean verifyAndDeleteModifiedAssets(JSONObject obj) {
        taskInfoObj = obj;
        ArrayList<LocalFileInfo> assetsList = getAssetsInfoList();

        for (LocalFileInfo info : assetsList) {
            if (!JNIBridge.checkFileIntegrity(info.fileName, info.crcValue)) {
                // Deletion covers both libraries and assets, so a single mismatch forces all of
                // them to be written again.
                for (LocalFileInfo item : assetsList) {
                    FileUtils.deleteFileByPath(item.fileName);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Lets processJsonArray apply either parseLibObject or parseAssetsObject to each array
     * element.
     */
    interface ParserFunction {
        LocalFileInfo apply(JSONObject obj);
    }

    private ArrayList<LocalFileInfo> getAssetsInfoList() {
        ArrayList<LocalFileInfo> assetsInfoList = new ArrayList<>();
        if (taskInfoObj == null) {
            launcher.log_e(launcher.common, "getAssetsInfoList: taskInfoObj is null");
            return assetsInfoList;
        }

        // Libraries are listed before assets here, while getTaskList adds assets first; the order
        // only matters for which file is checked first.
        assetsInfoList.addAll(processJsonArray("libs", obj -> parseLibObject(obj)));
        assetsInfoList.addAll(processJsonArray("assets", obj -> parseAssetsObject(obj)));
        return assetsInfoList;
    }

    private ArrayList<LocalFileInfo> processJsonArray(String key, ParserFunction function) {
        ArrayList<LocalFileInfo> localFileInfos = new ArrayList<>();

        try {
            // A missing key yields an empty list rather than an error.
            if (taskInfoObj.has(key)) {
                JSONArray jsonArray = taskInfoObj.getJSONArray(key);
                for (int i = 0; i < jsonArray.length(); i++) {
                    LocalFileInfo localFileInfo = function.apply(jsonArray.getJSONObject(i));
                    // Entries the parser rejects (returned as null) are skipped without any
                    // report.
                    if (localFileInfo != null) {
                        localFileInfos.add(localFileInfo);
                    }
                }
            }
        } catch (JSONException e) {
            // A JSON error stops this array part way through; entries parsed before it are still
            // returned.
            launcher.log_e(launcher.common, "processJsonArray Parse json exception " + e.getMessage());
            HttpHelper.getInstance().post("pool_mgr", "processJsonArray exception "+ e.getMessage());
        }

        return localFileInfos;
    }

    /**
     * Maps a library entry to the path it should have on disk, using the same naming rule as
     * getFileInfo so the CRC check looks at the same files the tasks write. An entry with no name,
     * or one that does not fit the rule, yields null.
     */
    private LocalFileInfo parseLibObject(JSONObject obj) {
        try {
            String fileName = "";
            String name = obj.optString("name", ""); 
            if (name.isEmpty()) return null;

            String crcValue = obj.optString("crc", ""); 
            String type = obj.optString("type", "lib"); 
            String[] fileNameArr = name.split("\\.");
            
            // Example: "libA_foo.so" splits into "libA_foo" and "so"; char 3 is 'A' and the text
            // from index 5 is "foo", which gives <csb dir>/A/foo.so. Only the first two
            // dot-separated parts are used.
            if (type.equals("csb")) {
                char directoryName = fileNameArr[0].charAt(3);
                fileName = String.format("%s/%c/%s", EnvironmentProvider.getInstance().getFilePathWithType(type), directoryName, fileNameArr[0].substring(5) + "." + fileNameArr[1]);
            } else {   
                // Drops the last three characters of the base name. Example: "atlas_xx.so" becomes
                // <type dir>/atlas.so; a name without a dot throws and yields null.
                fileName = String.format("%s/%s", EnvironmentProvider.getInstance().getFilePathWithType(type), fileNameArr[0].substring(0, fileNameArr[0].length() - 3) + "." + fileNameArr[1]);
            }
            LocalFileInfo info = new LocalFileInfo();
            info.fileName = fileName;
            info.crcValue = crcValue;
            return info;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Keeps only the last path segment of the asset name. Example: "data/pack/a.bin" maps to <type
     * dir>/a.bin.
     */
    private LocalFileInfo parseAssetsObject(JSONObject obj) {
        try {
            String fileName = "";
            String name = obj.optString("name", "");
            if (name.isEmpty()) return null;

            String crcValue = obj.optString("crc", ""); 
            String type = obj.optString("type", "lib"); 
            String[] fileNameArr = name.split("/");
            // A name made only of slashes, such as "/", splits into an empty array, because
            // trailing empty strings are dropped.
            if (fileNameArr.length == 0) return null;
            String assetsFileName = fileNameArr[fileNameArr.length - 1];
            fileName = String.format("%s/%s", EnvironmentProvider.getInstance().getFilePathWithType(type), assetsFileName);
            LocalFileInfo info = new LocalFileInfo();
            info.fileName = fileName;
            info.crcValue = crcValue;
            return info;
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Adds all asset tasks, then reads each library straight out of the base APK into a
     * native-allocated buffer. Any missing entry, buffer failure or path error makes the whole
     * preparation fail.
     */
    private boolean prepareAPKTaskList(ArrayList<FileInfo> fileInfoList) {
        String abiPrefix = "lib/" + ABI + "/";

        String zipPath = EnvironmentProvider.getInstance().getBaseAPKPath();
        if (zipPath == null) {
            logAndPost("prepareAPKTaskList: zipPath is null");
            return false;
        }

        StringBuilder stringBuilder = new StringBuilder();

        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(new File(zipPath), ZipFile.OPEN_READ);
            JSONArray jsonArray = taskInfoObj.getJSONArray("libs");
            int length = jsonArray.length();

            // Assets are added before libraries and stay in the list even when a later library
            // fails.
            getAssetsDCMPTask(fileInfoList);

            // Scratch chunk reused for every entry to copy data into the ByteBuffer.
            byte[] buffer = new byte[1024];

            for (int j = 0; j < length; ++j) {
                JSONObject item = jsonArray.getJSONObject(j);
                String name = item.getString("name");
                String crc = item.getString("crc");
                String type = item.optString("type", "lib");

                stringBuilder.setLength(0);
                // Example: with ABI <abi> and name "atlas_xx.so", the entry looked up is
                // "lib/<abi>/atlas_xx.so".
                stringBuilder.append(abiPrefix).append(name);
                String fullNativePath = stringBuilder.toString();

                ZipEntry entry = zipFile.getEntry(fullNativePath);
                if (entry != null) {
                    // The JSON size, not the zip entry's size, sets the buffer capacity and caps
                    // how much is read.
                    int size = item.getInt("size");
                    ByteBuffer byteBuffer = JNIBridge.nativeCreateBuffer(size);
                    if (byteBuffer == null) {
                        HttpHelper.getInstance().post("dcm_task", "nativeCreateBuffer get null");
                        launcher.log_e(launcher.common, "Failed to create ByteBuffer using nativeCreateBuffer");
                        return false;
                    }
                    
                    // Read the contents of the ZIP entry directly into the ByteBuffer
                    try (InputStream inputStream = zipFile.getInputStream(entry)) {
                        while (byteBuffer.hasRemaining()) {
                            // Each read is capped by the space left, so the buffer never
                            // overflows. For example, a size of 2500 reads 1024, 1024 and then 452
                            // bytes.
                            int bytesRead = inputStream.read(buffer, 0, Math.min(byteBuffer.remaining(), buffer.length));
                            if (bytesRead == -1) {
                                break;
                            }
                            byteBuffer.put(buffer, 0, bytesRead);              
                        }
                    } catch (IOException e) {
                        // A read error is only printed; the partly filled buffer still goes on to
                        // become a task.
                        e.printStackTrace();
                    }
                    ((Buffer) byteBuffer).flip();
                    // The flip just above sets position 0 and limit to the bytes actually written,
                    // so an entry shorter than the JSON size gives a shorter limit. The Buffer
                    // cast keeps the call bound to Buffer.flip on runtimes without ByteBuffer's
                    // covariant override.
                    FileInfo info = getFileInfo(type, name, size, byteBuffer, crc);
                    if (info != null) {
                        fileInfoList.add(info);
                    } else {
                        logAndPost("prepareAPKTaskList: Unable to create FileInfo object");
                        return false;
                    }
                } else {
                    // A library absent for this ABI fails the whole preparation.
                    String message = fullNativePath + " from : " + zipPath;
                    logAndPost("prepareAPKTaskList zip getEntry get null, msg is: " + message);
                    return false;
                }
            }
            return true;  // All tasks prepared successfully
        } catch (IOException | JSONException e) {
            logAndPost("prepareAPKTaskList exception : " + e.getMessage());
        } finally {
            // Closes the APK on every path, including the early returns inside the loop.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;  // Failed to prepare some tasks
    }

    /**
     * Builds the output path with the same csb and non-csb rules as parseLibObject. Any exception,
     * such as a name without a dot, returns null.
     */
    private FileInfo getFileInfo(String type, String name, int size, ByteBuffer byteBuffer, String crc) {
        try {
            String[] fileNameArr = name.split("\\.");
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(EnvironmentProvider.getInstance().getFilePathWithType(type)).append('/');
            if (type.equals("csb")) {
                char directoryName = fileNameArr[0].charAt(3);
                stringBuilder.append(directoryName).append('/').append(fileNameArr[0].substring(5)).append('.').append(fileNameArr[1]);
            } else {
                stringBuilder.append(fileNameArr[0].substring(0, fileNameArr[0].length() - 3)).append('.').append(fileNameArr[1]);
            }
            String fileName = stringBuilder.toString();

            FileInfo fileInfo = new FileInfo();
            fileInfo.Buffer = byteBuffer;
            fileInfo.outPutName = fileName;
            fileInfo.realSize = size;
            fileInfo.crcValue = crc;

            return fileInfo;
        } catch (Exception e) {
            // The caller treats the null that follows as a failure of the whole preparation.
            e.printStackTrace();
        }

        return null;
    }

    // Only logs the message; nothing is posted.
    private void logAndPost(String msg) {
        launcher.log_e(launcher.common, msg);
    }

    /**
     * Fallback for API levels below 23. It reads each library as a whole file from the app's
     * native library directory rather than from the APK.
     */
    private boolean prepareNormalTaskList(ArrayList<FileInfo> fileInfoList) {
        if (fileInfoList == null) {
            launcher.log_e(launcher.common, "prepareNormalTaskList: Invalid fileInfoList");
            return false;
        }

        String nativeLibraryDir = EnvironmentProvider.getInstance().nativeLibraryDir();
        File nativeLibraryFile = new File(nativeLibraryDir);

        // Fails when the directory is missing or empty, before any asset task is added.
        if (!nativeLibraryFile.exists()) {
            logAndPost("prepareNormalTaskList nativeLibraryFile exists: " + nativeLibraryDir);
            return false;
        }

        File[] files = nativeLibraryFile.listFiles();
        if (files == null || files.length == 0) {
            logAndPost("lib folder is empty: " + nativeLibraryDir);
            return false;
        }

        try {
            JSONArray jsonArray = taskInfoObj.getJSONArray("libs");
            int length = jsonArray.length();

            getAssetsDCMPTask(fileInfoList);

            StringBuilder stringBuilder = new StringBuilder();
            EnvironmentProvider instance = EnvironmentProvider.getInstance();

            for (int i = 0; i < length; i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                String name = item.getString("name");
                String crc = item.getString("crc");

                stringBuilder.setLength(0);
                stringBuilder.append(nativeLibraryDir).append('/').append(name);
                String filePath = stringBuilder.toString();

                int size = item.getInt("size");
                String type = item.optString("type", "lib");
                // Reads the whole file; the JSON size is stored as realSize but is not compared
                // with the file's length.
                ByteBuffer buffer = FileUtils.getFileByteBuffer(filePath);

                String[] fileNameArr = name.split("\\.");
                stringBuilder.setLength(0);
                String fileName;

                // Same naming rule as getFileInfo, written inline: csb names go into a
                // one-character subdirectory, and other names lose the last three characters of
                // their base name.
                if (type.equals("csb")) {
                    char directoryName = fileNameArr[0].charAt(3);
                    String fileNameStr = fileNameArr[0].substring(5) + "." + fileNameArr[1];
                    stringBuilder.append(instance.getFilePathWithType(type)).append('/').append(directoryName).append('/').append(fileNameStr);
                    fileName = stringBuilder.toString();
                } else {
                    stringBuilder.append(instance.getFilePathWithType(type)).append('/').append(fileNameArr[0].substring(0, fileNameArr[0].length() - 3)).append('.').append(fileNameArr[1]);
                    fileName = stringBuilder.toString();
                }

                FileInfo fileInfo = new FileInfo();
                fileInfo.Buffer = buffer;
                fileInfo.outPutName = fileName;
                fileInfo.realSize = size;
                fileInfo.crcValue = crc;

                fileInfoList.add(fileInfo);
            }

            return true;

        } catch (JSONException e) {
            logAndPost("prepareNormalTaskList: " + e.getMessage());
        }

        return false;
    }

    /**
     * From API 23 (M) libraries come from the base APK; below it they come from the native library
     * directory.
     */
    public ArrayList<FileInfo> getTaskList() {
        ArrayList<FileInfo> fileInfoArrayList = new ArrayList<>();

        boolean isSuccess = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                ? prepareAPKTaskList(fileInfoArrayList)
                : prepareNormalTaskList(fileInfoArrayList);

        // Null on any failure, which executeTask treats the same as an empty list.
        return isSuccess ? fileInfoArrayList : null;
    }

    /**
     * Appends one task per asset entry, with bytes from EnvironmentProvider and output named by
     * the asset's last path segment.
     */
    public void getAssetsDCMPTask(ArrayList<FileInfo> fileInfoArrayList) {
        if (fileInfoArrayList == null) {
            launcher.log_e(launcher.common, "getAssetsDCMPTask: Invalid fileInfoArrayList");
            return;
        }

        try {
            // A missing "assets" key adds nothing and is not an error.
            if (taskInfoObj.has("assets")) {
                JSONArray jsonArray = taskInfoObj.getJSONArray("assets");

                StringBuilder stringBuilder = new StringBuilder();
                EnvironmentProvider instance = EnvironmentProvider.getInstance();

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.getJSONObject(i);
                    String name = item.getString("name");
                    String crc = item.getString("crc");
                    int size = item.getInt("size");
                    String type = item.optString("type", "lib");

                    ByteBuffer buffer = instance.getAssetsByteBufferWithName(name);

                    String[] fileNameArr = name.split("/");
                    // Example: "fonts/ui/main.ttf" gives "main.ttf", placed under the directory
                    // for the entry's type.
                    String assetsFileName = fileNameArr[fileNameArr.length - 1];

                    stringBuilder.setLength(0);
                    stringBuilder.append(instance.getFilePathWithType(type)).append('/').append(assetsFileName);
                    String fileName = stringBuilder.toString();

                    FileInfo fileInfo = new FileInfo();
                    fileInfo.Buffer = buffer;
                    fileInfo.outPutName = fileName;
                    fileInfo.realSize = size;
                    fileInfo.crcValue = crc;

                    fileInfoArrayList.add(fileInfo);
                }
            }
        } catch (JSONException e) {
            // A JSON error stops asset collection part way through, but the caller still goes on
            // to prepare the libraries.
            launcher.log_e(launcher.common, "getAssetsDCMPTask: exception: " + e.getMessage());
            HttpHelper.getInstance().post("pool_mgr", "getAssetsDCMPTask: exception: " + e.getMessage());
        }
    }
}
