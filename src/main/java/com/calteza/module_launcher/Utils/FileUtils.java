/*
 * Static helpers that move data between the app's bundled assets, its private and external
 * storage, and memory, and that read per-task JSON library manifests. Asset trees are copied to
 * disk recursively, and files or assets are read into text, JSON or buffers allocated by the
 * native bridge. Other helpers create, move and delete directories. For manifests, parseJsonObj
 * picks the library list for the device's usable CPU ABI, getFormattedLibNames and
 * getFormattedCsbFileNames turn such a list into names, and areListsEqual compares name lists.
 * Most failures are logged and returned as null, false or an empty result, while parseJsonObj
 * rethrows.
 */
package com.calteza.module_launcher.Utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import bq.launcher;

import com.calteza.module_launcher.BaseApplication;
import com.calteza.module_launcher.Helper.HttpHelper;
import com.calteza.module_launcher.JNIBridge;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileUtils {
    /**
     * Log tag used by some methods; others pass the literal class name instead.
     */
    static String TAG = "FileUtils";

    /**
     * Recursively mirrors an asset path onto the file system. An empty listing from
     * AssetManager.list is treated as a single file and copied, and a non-empty listing becomes a
     * directory whose children are recursed into. Example: "data" listing ["a.txt", "sub"] creates
     * targetFolderPath, copies data/a.txt to target/a.txt and recurses into data/sub.
     */
    public static boolean extractAssetFolder(AssetManager assetManager, String assetFolderPath, String targetFolderPath) {
        boolean res = true;
        try {
            String[] fileList = assetManager.list(assetFolderPath);
            // A null listing returns false and nothing is written.
            if (fileList == null) return false;

            if (fileList.length == 0) {
                // 这是一个文件
                Log.d("Assets:", assetFolderPath);  // 打印文件名
                // For a file, targetFolderPath names the output file itself, not its parent
                // directory, so the caller's parent must already exist.
                return copyAssetFile(assetManager, assetFolderPath, targetFolderPath);
            } else {
                // 这是一个目录
                File targetDir = new File(targetFolderPath);
                // A directory that already exists counts as made. Any false from mkdirs or from a
                // nested copy makes the whole result false, while the remaining entries are still
                // extracted.
                res &= targetDir.mkdirs() || targetDir.isDirectory();
                for (String fileName : fileList) {
                    Log.d("Assets:", assetFolderPath + "/" + fileName);  // 打印文件夹名
                    // Each child keeps its asset name under the target, so the written tree has
                    // the same shape as the asset tree.
                    res &= extractAssetFolder(assetManager, assetFolderPath + File.separator + fileName, targetFolderPath + File.separator + fileName);
                }
            }
        } catch (IOException e) {
            // An IOException from list stops this level, but anything already written stays on
            // disk.
            res = false;
            e.printStackTrace();
            Log.e(TAG, "extractAssetFolder: exception " + e.getMessage());
        }
        return res;
    }

    /**
     * Probes existence by opening the asset and closing it at once, so any IOException, not only a
     * missing file, is reported as false.
     */
    public static boolean checkFileExists(AssetManager assetManager, String fileName) {
        try {
            assetManager.open(fileName).close();
            return true;
        } catch (IOException e) {
            //File does not exist
            return false;
        }
    }

    /**
     * Reads the asset as UTF-8 line by line, adds the platform line separator back after each
     * line, then parses the whole text as one JSON object. Read or parse errors are logged and
     * give null, and a top-level JSON array also fails because a JSONObject is required.
     */
    public static JSONObject loadJSONFromAsset(AssetManager assetManager, String fileName) {
        JSONObject jsonObject = null;
        InputStream inputStream = null;

        try {
            inputStream = assetManager.open(fileName);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
                builder.append(System.getProperty("line.separator"));
            }
            jsonObject = new JSONObject(builder.toString());
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            launcher.log_e(launcher.common, "loadJSONFromAsset: exception is :" + e.getMessage());
        } finally {
            // The reader is not in a try-with-resources, so the underlying stream is closed here
            // on every path.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return jsonObject;
    }

    /**
     * Streams the asset in 1 KB chunks. FileOutputStream creates or truncates the target, so its
     * parent directory must exist. Both streams are closed by try-with-resources even when copying
     * fails, and any IOException gives false.
     */
    public static boolean copyAssetFile(AssetManager assetManager, String source, String target) {
        try (InputStream in = assetManager.open(source);
             OutputStream out = new FileOutputStream(target)) {

            byte[] buffer = new byte[1024];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Allocates a buffer of exactly the file's length through JNIBridge.nativeCreateBuffer and
     * fills it with one channel read. Returns null for a missing file, a failed allocation (also
     * posted via HttpHelper) or an IOException. The length is cast to int, so the file size must
     * fit in an int.
     */
    public static ByteBuffer getFileByteBuffer(String filePath) {
        File file = new File(filePath);

        if (!file.exists()) {
            return null;
        }

        // check result of nativeCreateBuffer
        ByteBuffer buffer = JNIBridge.nativeCreateBuffer((int) file.length());
        if (buffer == null) {
            HttpHelper.getInstance().post("dcm_task", "nativeCreateBuffer get null");
            launcher.log_e(launcher.common, "Failed to create ByteBuffer using nativeCreateBuffer");
            return null;
        }

        try (FileInputStream fis = new FileInputStream(file); FileChannel fc = fis.getChannel()) {
            fc.read(buffer);
            // After the flip, the limit equals the number of bytes the read placed, so readers see
            // only filled data.
            buffer.flip(); // Reset buffer's position to 0
        } catch (IOException e) {
            e.printStackTrace();
            launcher.log_e(launcher.common, "getFileByteBuffer exception: " + e.getMessage());
            return null;
        }
        return buffer;
    }

    /**
     * Sizes the buffer from available() on the opened asset, copies the stream into it in 1 KB
     * chunks, then flips it. Returns null for a null context, a null or empty name, a reported
     * size of zero, a failed allocation or any exception.
     */
    public static ByteBuffer getAssetsByteBuffer(Context context, String filename) {
        if (context == null || filename == null || filename.isEmpty()) {
            // Log the invalid input parameters
            launcher.log_e(launcher.common, "getAssetsByteBuffer: Invalid input parameters");
            return null;
        }

        try {
            AssetManager am = context.getAssets();
            try (InputStream is = am.open(filename)) {
                // Example: a 3000-byte asset reporting 3000 gets a 3000-byte buffer, the loop puts
                // 1024, 1024 and 952 bytes, and the flip sets limit 3000 and position 0.
                int size = is.available();
                if (size <= 0) {
                    // Log the empty file error
                    launcher.log_e(launcher.common, "getAssetsByteBuffer: Empty file");
                    return null;
                }

                ByteBuffer buffer = JNIBridge.nativeCreateBuffer(size);
                if (buffer == null) {
                    HttpHelper.getInstance().post("dcm_task", "nativeCreateBuffer get null");
                    launcher.log_e(launcher.common, "Failed to create ByteBuffer using nativeCreateBuffer");
                    return null;
                }

                byte[] temp = new byte[1024];
                int bytesRead;
                while ((bytesRead = is.read(temp)) != -1) {
                    buffer.put(temp, 0, bytesRead);
                }
                buffer.flip();
                return buffer;
            }
        } catch (IOException e) {
            // Log the IOException with its error message
            e.printStackTrace();
            launcher.log_e(launcher.common, "getAssetsByteBuffer IOException: " + e.getMessage());
        } catch (Exception e) {
            // Log all other exceptions
            e.printStackTrace();
            // This also catches the BufferOverflowException that put throws if the stream yields
            // more bytes than available() reported, and the method then returns null.
            launcher.log_e(launcher.common, "getAssetsByteBuffer general exception: " + e.getMessage());
        }

        return null;
    }


    /**
     * Deletes only the regular files directly inside folder; subdirectories and their contents are
     * left alone. The result is true only if every file deletion succeeded, and a failed deletion
     * does not stop the others. A path that is missing or not a directory gives a null listing and
     * returns true.
     */
    public static boolean deleteFiles(File folder) {
        if (folder == null) {
            launcher.log_e(launcher.common, "deleteFiles input folder is null");
            return false;
        }
        File[] files = folder.listFiles();
        boolean isSuccess = true;
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    isSuccess &= file.delete();
                }
            }
        }
        return isSuccess;
    }

    /**
     * Empties the directory depth first and stops at the first entry that cannot be removed. The
     * directory itself is kept, and only its contents are deleted. Null, missing, non-directory or
     * unlistable input gives false, and an empty directory gives true.
     */
    public static boolean deleteDirectory(File directory) {
        if (directory == null || !directory.exists() || !directory.isDirectory()) {
            Log.e(TAG, "Provided directory is null, doesn't exist, or is not a directory.");
            return false;
        }

        File[] files = directory.listFiles();
        if (files == null) {
            Log.e(TAG, "No files found in directory.");
            return false;
        }

        boolean success = true;

        for (File file : files) {
            if (file.isDirectory()) {
                // A subdirectory is emptied first because File.delete removes only empty
                // directories.
                success = deleteDirectory(file);
            }

            // A subdirectory is deleted only when emptying it succeeded; a regular file is always
            // tried.
            if (file.isFile() || (file.isDirectory() && success)) {
                success = file.delete();
            }

            if (!success) {
                Log.e(TAG, "Failed to delete file: " + file.getAbsolutePath());
                // Entries after the first failure are not attempted.
                break;
            }
        }

        return success;
    }

    /**
     * Prefers the app-specific external files directory and falls back to the internal files
     * directory when that is null or not writable. getBackgroundBitmap uses the result as the base
     * for its splash lookup.
     */
    public static String getPersistentPath(Context context) {
        File file = context.getExternalFilesDir(null);

        // Check if external storage is available and writable
        if (file == null || !file.canWrite()) {
            file = context.getFilesDir();
        }

        return file.getAbsolutePath();
    }


    /**
     * Acts only on regular files: directories and missing paths are ignored silently, and a failed
     * delete is only logged.
     */
    public static void deleteFileByPath(String filePath)
    {
        if (filePath == null || filePath.isEmpty()) {
            Log.e(TAG, "deleteFileByPath: filePath is empty");
            return;
        }
        File file = new File(filePath);
        if (!file.exists() || !file.isFile()) {
            return;
        } else {
            if (!file.delete()) {
                Log.e(TAG, "deleteFileByPath: delete fail");
            }
        }
    }

    /**
     * Returns true when the directory exists or was created together with its parents. If mkdirs
     * fails, for example because a regular file occupies the path, it returns false.
     */
    public static boolean createFolderWithPath(String filePath) {
        File file = new File(filePath);
        boolean isFolderExist = file.exists() && file.isDirectory();

        if (isFolderExist) {
            return true;
        } else {
            return file.mkdirs();
        }
    }

    /**
     * Makes the same external-then-internal choice as getPersistentPath but skips the writability
     * check. The mkdirs result is ignored, so the returned File may not exist.
     */
    public static File createPersistentDir(Context context, String name) {
        File dir;
        if (context.getExternalFilesDir(null) != null) {
            dir = new File(context.getExternalFilesDir(null), name);
        } else {
            dir = new File(context.getFilesDir(), name);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The parent must already be an existing directory, and only one level is created with mkdir.
     * An existing entry with folderName is accepted without checking its type, and its absolute
     * path is returned.
     */
    public static String createSubFolder(String parentPath, String folderName) {
        if (parentPath == null || parentPath.isEmpty()) {
            return null;
        }

        File parent = new File(parentPath);
        if (!parent.exists() || !parent.isDirectory()) {
            return null;
        }

        File folder = new File(parent, folderName);
        if (!folder.exists()) {
            boolean realCreated = folder.mkdir();
            if (!realCreated) {
                return null;
            }
        }

        return folder.getAbsolutePath();
    }

    /**
     * Moves a tree by copying each file in 1 KB chunks and deleting the source file only after its
     * copy completed; subdirectories recurse to target/name. Files of the same name in the target
     * are overwritten. The final delete of the source directory succeeds only when it is empty, so
     * a folder still holding an uncopied file remains.
     */
    public static void moveFolder(String sourcePath, String targetPath) {
        File sourceFolder = new File(sourcePath);
        File targetFolder = new File(targetPath);

        if (!targetFolder.exists()) {
            targetFolder.mkdirs();
        }

        launcher.log_i(launcher.common, "moveFolder sourcePath : " + sourcePath +" targetPath : " + targetPath);

        File[] files = sourceFolder.listFiles();
        if(files != null){
            for (File file : files) {
                if (file.isDirectory()) {
                    moveFolder(file.getAbsolutePath(), targetPath + "/" + file.getName());
                }
                else {
                    boolean copied = false;
                    try (FileInputStream in = new FileInputStream(file);
                         FileOutputStream out = new FileOutputStream(targetPath + "/" + file.getName());) {
                        byte[] buffer = new byte[1024];
                        int length;
                        while ((length = in.read(buffer)) > 0) {
                            out.write(buffer, 0, length);
                        }
                        copied = true;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (copied) {
                        file.delete();
                    }
                }
            }
        }

        sourceFolder.delete();
    }

    /**
     * Allocates an array sized to the file's length, cast to int, and fills it through a
     * BufferedInputStream. Returns null when opening or reading throws, for example for a missing
     * file.
     */
    public static byte[] readFileToByteArray(File file) {
        byte[] data = null;
        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(new FileInputStream(file));
            data = new byte[(int) file.length()];
            bis.read(data);
        } catch (IOException e) {
            data = null;
            e.printStackTrace();
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }

    /**
     * Returns the app-private directory named str from Context.getDir, which creates it when it is
     * missing.
     */
    public static File getPrivateLibFile(Context context, String str){
        File filePathToSave = context.getDir(str, Context.MODE_PRIVATE);
        if (filePathToSave != null && filePathToSave.exists()) {
            filePathToSave.mkdirs();
        }
        return filePathToSave;
    }

    /**
     * Creates filesDir/filePath and two numbered subfolders beneath it, then returns the parent.
     * Example: "csb" gives files/csb, files/csb/0 and files/csb/1.
     */
    public static File getCustomCsbFile(Context context, String filePath){
        File filePathToSave = new File(context.getFilesDir(), filePath);
        if (!filePathToSave.exists()) {
            filePathToSave.mkdirs();
        }
        for (int i = 0; i < 2; i++) {
            String path = filePathToSave.getPath()+ "/" + i + "/";
            File fileDir =  new File(path);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
        }

        return filePathToSave;
    }

    /**
     * Builds an object whose "libs" is the task's library array for the ABI from
     * SystemUtils.getUseableCPUABI, with "assets" copied only when present. Example: task "name1"
     * and an ABI of "arm64-v8a" give {"libs": root.name1.library["arm64-v8a"]}. A null root is
     * logged, posted and returns null. A missing task, library or ABI key throws JSONException,
     * which is posted and rethrown as an unchecked RuntimeException.
     */
    public static JSONObject parseJsonObj(JSONObject root, String task) {
        if (root == null ) {
            launcher.log_e(launcher.common, "parseJsonObj root is null");
            HttpHelper.getInstance().post("parse_json", "root is null,"+"taskName:" + task);
            return null;
        }

        String useableCPUABI = SystemUtils.getUseableCPUABI();
        try {
            JSONObject outputJson = new JSONObject();
            JSONObject taskInfo = null;
            /**
             * {
             *      "name1": {
             *          "library": {
             *              "cpu_version1":[],
             *              "cpu_version2":[],
             *          },
             *          "assets":[]
             *      },
             * }
             */
            taskInfo = root.getJSONObject(task);
            outputJson.put("libs", taskInfo.getJSONObject("library").getJSONArray(useableCPUABI));
            if (taskInfo.has("assets")) {
                outputJson.put("assets",  taskInfo.getJSONArray("assets"));
            }
            return outputJson;
        } catch (JSONException e) {
            // Log custom error message
            launcher.log_e(launcher.common, "parseJsonObj fail taskName:" + task + ",exception:" + e.getMessage());
            HttpHelper.getInstance().post("parse_json", "taskName:" + task +",exception:"+ e.getMessage());
            // Rethrow as a RuntimeException after logging
            throw new RuntimeException(e);
        }
    }

    /**
     * On API 21 and later with split APKs, returns the first split whose path ends with the ABI
     * plus ".apk", with '-' replaced by '_'. Example: "arm64-v8a" matches a split ending in
     * "arm64_v8a.apk". Otherwise it returns the base APK path. NameNotFoundException is logged,
     * posted and returns null.
     */
    public static String getAPKLibPath(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String apkPath;

            // Android 5 or newer
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String[] splitPaths = ai.splitSourceDirs;
                if (splitPaths != null) {
                    String cpuABI = SystemUtils.getUseableCPUABI().replace('-', '_') + ".apk";
                    for (String path : splitPaths) {
                        if (path.endsWith(cpuABI)) {
                            apkPath = path;
                            return apkPath;
                        }
                    }
                    Log.i(TAG, "LibAPKPath not found split_config.ABI.apk");
                }
            }
            // Android 4.4 or older or No splits installed
            return ai.sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getAPKLibPath: exception : " + e);
            // Log the exception message
            launcher.log_e(launcher.common, "getAPKLibPath: exception : " + e.getMessage());
            HttpHelper.getInstance().post("env_path", "getAPKLibPath exception:"+ e.getMessage());
            return null;
        }
    }


    /**
     * Returns the first .png or .jpg under SplashRuntime in the persistent path that BitmapFactory
     * can decode, and falls back to the first decodable one in the Splash asset folder. Files that
     * fail to decode are skipped. Extensions are matched case-sensitively, and the order follows
     * the listing as returned, unsorted.
     */
    public static Bitmap getBackgroundBitmap() {
        Context context = BaseApplication.getAppContext();
        if (context == null) return null;

        //check pic resource from sd card
        File splashFolder = new File(FileUtils.getPersistentPath(context), "/SplashRuntime/");
        if (splashFolder.exists() && splashFolder.isDirectory()) {
            for (File file : splashFolder.listFiles()) {
                if (file.isFile() && (file.getName().endsWith(".png") || file.getName().endsWith(".jpg"))) {
                    Bitmap bitmapFile = BitmapFactory.decodeFile(file.getAbsolutePath());
                    if (bitmapFile != null) {
                        return bitmapFile;
                    }
                }
            }
        }
        //spalsh folder in asset
        AssetManager assetManager = context.getAssets();

        // An IOException while listing or opening assets ends the search, and null is returned.
        try {
            String[] assetsList = assetManager.list("Splash");
            if (assetsList != null) {
                for (String fileName : assetsList) {
                    if (fileName.endsWith(".png") || fileName.endsWith(".jpg")) {
                        try (InputStream inputStream = assetManager.open("Splash/" + fileName)) {
                            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                            if(bitmap != null){
                                return bitmap;
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    // check if file exit in asset
    public static boolean isFileExistInAssets(Context context, String fileName) {
        // Probes the same way as checkFileExists but gets the AssetManager from the context; the
        // finally closes whatever was opened.
        AssetManager assetManager = context.getAssets();
        InputStream inputStream = null;

        try {
            inputStream = assetManager.open(fileName);
            // If there is no exception, the file exists.
            return true;
        } catch (IOException e) {
            // If an exception occurs, the file does not exist.
            return false;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * Resolves filePath only against the external files directory, with no internal fallback
     * unlike getPersistentPath. The whole file is decoded with the platform default charset.
     * Returns null when external storage is unavailable, the file is missing, or reading throws.
     */
    public static String readFileFromExternalFilesDir(Context context, String filePath) {
        // Get the base external files directory
        File baseDir = context.getExternalFilesDir(null);
        if (baseDir == null) {
            // External storage is not available.
            return null;
        }

        String fullFilePath = baseDir.getAbsolutePath() + "/" + filePath;
        File fileToRead = new File(fullFilePath);

        // Check if the file exists before trying to read
        if (!fileToRead.exists()) {
            // The file does not exist.
            return null;
        }

        // Read the file contents
        try (FileInputStream fis = new FileInputStream(fileToRead);
             BufferedInputStream bis = new BufferedInputStream(fis)) {
            byte[] data = new byte[(int) fileToRead.length()];
            bis.read(data);
            // Convert the byte array to String and return
            return new String(data);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    // Utility method to parse the JSON file content into a JSONObject
    public static JSONObject getConfigFromExternalFilesDir(String fileName) {
        // Uses BaseApplication's application context; a file that cannot be read or parsed as a
        // JSON object gives null.
        String jsonString = readFileFromExternalFilesDir(BaseApplication.getAppContext(), fileName);
        if (jsonString == null || jsonString == "") {
            return null;
        }
        try {
            return new JSONObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * The asset is checked here and again inside readJsonStringFromAssets before it is read. A
     * missing asset or a parse failure gives null.
     */
    public static JSONObject getConfigFromAssets(String name) {
        Context context = BaseApplication.getAppContext();
        if (!isFileExistInAssets(context, name)) {
            return null;
        }
        JSONObject textConfig = null;
        String jsonString = readJsonStringFromAssets(context, name);
        try {
            textConfig = new JSONObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return textConfig;
    }

    /**
     * Joins lines with no separator, so line breaks are dropped, which JSON parsing tolerates
     * because they are only whitespace between tokens. The default charset is used. After an
     * IOException, the text read so far is returned.
     */
    private static String readJsonStringFromAssets(Context context, String fileName) {

        if (!FileUtils.isFileExistInAssets(context, fileName)) {
            return null;
        }

        AssetManager assetManager = context.getAssets();
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        StringBuilder stringBuilder = new StringBuilder();
        try {
            inputStream = assetManager.open(fileName);
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            bufferedReader.close();
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return stringBuilder.toString();
    }

    /**
     * Returns "" for a missing file. Appends "\n" after every line, so a file without a trailing
     * newline gains one. On a read error, the partial content is returned rather than an
     * exception.
     */
    public static String readFileContent(File file) {
        if (!file.exists()) {
            Log.e("FileUtils", "File does not exist.");
            return "";
        }

        StringBuilder contentBuilder = new StringBuilder();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file)))) {
            String line;
            while ((line = br.readLine()) != null) {
                contentBuilder.append(line).append("\n");
            }
        } catch (IOException e) {
            Log.e("FileUtils", "Error reading file: " + e.getMessage());
        }

        return contentBuilder.toString();
    }

    /**
     * True only for a regular file resolved as folderPath/filename; a name such as "a/b.txt"
     * therefore checks one level deeper.
     */
    public static boolean containsFile(String folderPath, String filename) {
        if (folderPath == null || folderPath.isEmpty() || filename == null || filename.isEmpty()) {
            Log.e("FileUtils", "The provided folder path or file name is null or empty.");
            return false;
        }

        File folder = new File(folderPath);
        if (!folder.exists() || !folder.isDirectory()) {
            Log.e("FileUtils", "The provided path is not a valid directory.");
            return false;
        }

        try {
            File fileToFind = new File(folder, filename);
            return fileToFind.exists() && fileToFind.isFile();
        } catch (Exception e) {
            Log.e("FileUtils", "Error occured while searching for the file: " + e.getMessage());
        }

        return false;
    }

    /**
     * Unlike readFileContent, this propagates IOException, including FileNotFoundException, and
     * appends the platform line separator after each line.
     */
    public static String readFile(String path) throws IOException {
        File file = new File(path);
        try (FileInputStream inputStream = new FileInputStream(file);
             BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
                builder.append(System.getProperty("line.separator")); // newline
            }
            return builder.toString();
        }
    }
    /**
     * After the size check, the lists are compared as sets, so order and duplicates are ignored.
     * Example: ["a","a","b"] and ["a","b","b"] both have size 3 and set {a,b}, giving true. Each
     * value missing from the other side is logged, and null lists throw NullPointerException.
     */
    public static boolean areListsEqual(List<String> list1, List<String> list2) {
        if (list1.size() != list2.size()) {
            return false;
        }

        // Check if all elements of list2 are in list1
        Set<String> set1 = new HashSet<>(list1);
        Set<String> set2 = new HashSet<>(list2);

        for (String value : set2) {
            if (!set1.contains(value)) {
                Log.e("FileUtils","Value not found in list1: " + value);
            }
        }

        // Check if all elements of list1 are in list2
        for (String value : set1) {
            if (!set2.contains(value)) {
                Log.e("FileUtils","Value not found in list2: " + value);
            }
        }
        // Check if the sets are equal
        return set1.equals(set2);
    }

    /**
     * Collects the "name" of each libs entry whose type is not "csb" and removes the first "_cp"
     * that comes right before a dot. Example: "libfoo_cp.so" has "_cp." at index 6, so "libfoo"
     * plus ".so" gives "libfoo.so". A missing name adds "". A JSONException stops the loop and
     * returns the names gathered so far.
     */
    public static List<String> getFormattedLibNames(JSONObject jsonConfig) {
        List<String> nameList = new ArrayList<>();
        try {
            JSONArray libsArray = jsonConfig.getJSONArray("libs");
            for (int i = 0; i < libsArray.length(); i++) {
                JSONObject libInfo = libsArray.getJSONObject(i);
                String type = libInfo.optString("type", "");
                if(type.equals("csb")){
                    continue;
                }
                String name = libInfo.optString("name", "");
                int cpIndex = name.indexOf("_cp.");
                if (cpIndex != -1) {
                    name = name.substring(0, cpIndex) + name.substring(cpIndex + 3);
                }
                nameList.add(name);
            }
        } catch (JSONException e) {
            Log.e("FileUtils", "Error processing JSON Array: " + e.getMessage());
        }
        return nameList;
    }
    /**
     * For entries of type "csb" (type defaults to "lib"), splits the name on dots and returns
     * "<char>/<rest>.<second segment>". Example: "abcdXefgh.bin" gives 'd' and "efgh", so
     * "d/efgh.bin". Segments after the second are dropped. A first segment shorter than 5 chars or
     * a name with no dot throws an index exception that is not caught here.
     */
    public static List<String> getFormattedCsbFileNames(JSONObject jsonConfig) {
        List<String> fileNames = new ArrayList<>();
        try {
            JSONArray libsArray = jsonConfig.getJSONArray("libs");
            for (int i = 0; i < libsArray.length(); i++) {
                JSONObject libInfo = libsArray.getJSONObject(i);
                String name = libInfo.optString("name", "");
                String[] values = name.split("\\.");

                String type = libInfo.optString("type", "lib");
                if(type.equals("csb")){
                    // folder is the 4th char of the base name, file part starts at the 6th char
                    char folderNameChar = values[0].charAt(3);
                    String filePart = values[0].substring(5) + "." + values[1];
                    fileNames.add(String.format("%c/%s",folderNameChar,filePart));
                }
            }
        } catch (JSONException e) {
            Log.e("FileUtils", "Error processing JSON Array: " + e.getMessage());
        }
        return fileNames;
    }

    /**
     * Logs each item at info level with tag and a zero-based index; a null list logs a single
     * line.
     */
    public static void printStringList(List<String> list, String tag) {
        if (list == null) {
            Log.i("FileUtils", "List is null.");
            return;
        }

        try {
            int index = 0;
            for (String value : list) {
                Log.i("FileUtils", tag + " Item " + index + ": " + value);
                index++;
            }
        } catch (Exception e) {
            Log.e("FileUtils", "Error printing the list: " + e.getMessage());
        }
    }
}
