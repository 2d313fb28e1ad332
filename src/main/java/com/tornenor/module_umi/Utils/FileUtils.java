/*
 * Copies, probes and reads app assets, reads and writes text files in the app's external files
 * directory, turns those reads into JSON objects, and finds a splash background image. Several
 * methods fetch their context from BaseApplication.getAppContext and give back null or false when
 * it is absent. Most failures are logged and reported as a null or false result instead of being
 * thrown. The two config readers chain the lower helpers: getConfigFromExternalFilesDir reads
 * through readFileFromExternalFilesDir, and getConfigFromAssets probes with isFileExistInAssets
 * and reads through readJsonStringFromAssets before parsing with JSONObject.
 */
package com.tornenor.module_umi.Utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import logger.hok;

import com.tornenor.module_umi.BaseApplication;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class FileUtils {
    static String TAG = "FileUtils";

    /**
     * Recursively mirrors an asset path onto disk: an empty listing is taken as a single file and
     * copied, while a non-empty listing is treated as a directory, created if needed, with each
     * child extracted in turn.
     */
    public static boolean extractAssetFolder(AssetManager assetManager, String assetPath, String destinationPath) {
        try {
            String[] files = assetManager.list(assetPath);
            if (files == null) {
                return false;
            }

            // For example, "web" holding "a.html" and "js/b.js" lists two entries, so a "web"
            // directory is made, "web/a.html" lists nothing and is copied, and "web/js" recurses
            // once more.
            if (files.length == 0) {
                Log.d(TAG, "Copying file: " + assetPath);
                return copyAssetFile(assetManager, assetPath, destinationPath);
            } else {
                File dir = new File(destinationPath);
                boolean success = true;
                if (!dir.exists()) {
                    // A failed mkdirs makes the result false but does not stop the loop, so each
                    // child still attempts its own copy.
                    success = dir.mkdirs();
                }

                for (String file : files) {
                    String subAssetPath = assetPath + File.separator + file;
                    String subDestinationPath = destinationPath + File.separator + file;
                    Log.d(TAG, "Extracting: " + subAssetPath);
                    // Non-short-circuit &= means every child is attempted even after an earlier
                    // one fails, and the result is true only if all of them succeed.
                    success &= extractAssetFolder(assetManager, subAssetPath, subDestinationPath);
                }
                return success;
            }
        } catch (IOException e) {
            Log.e(TAG, "Error extracting asset folder: " + e.getMessage());
            return false;
        }
    }

    /**
     * Any existing file at destinationPath is overwritten, and its parent directory must already
     * exist or FileOutputStream throws and false is returned.
     */
    private static boolean copyAssetFile(AssetManager assetManager, String assetPath, String destinationPath) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = assetManager.open(assetPath);
            File outFile = new File(destinationPath);
            out = new FileOutputStream(outFile);
            copyFile(in, out);
            return true;
        } catch (IOException e) {
            Log.e(TAG, "Error copying asset file: " + e.getMessage());
            return false;
        } finally {
            // Both streams are closed here whether the copy succeeded or not; an error while
            // closing is only logged and does not change the result already returned.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "Error closing streams: " + e.getMessage());
            }
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1; neither stream is closed here, so the
     * caller owns both.
     */
    private static void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Existence is probed by opening and immediately closing the asset; any IOException, including
     * a missing file, yields false without logging.
     */
    public static boolean checkFileExists(AssetManager assetManager, String filePath) {
        try {
            InputStream in = assetManager.open(filePath);
            in.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns the whole asset as one array held in memory, or null for a null context, a null or
     * empty name, or any read failure.
     */
    public static byte[] getAssetsByteArray(Context appcontext, String assetFile){

        if (appcontext == null || assetFile == null || assetFile.isEmpty()) {
            hok.launcher.error(hok.launcher.cat.common,"getAssetsByteArray: Invalid input parameters");
            return null;
        }

        try {
            AssetManager assetManager = appcontext.getAssets();

            // The inner catch handles read errors on the opened stream, and the outer catch covers
            // any other exception, such as one raised while getting the AssetManager.
            try (InputStream ins = assetManager.open(assetFile)) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int size = 0;
                while ((size = ins.read(buffer)) != -1) {
                    baos.write(buffer, 0, size);
                }
                return baos.toByteArray(); // 使用toByteArray()方法返回流中的所有字节
            } catch (IOException e) {
                hok.launcher.error(hok.launcher.cat.common,"getAssetsByteArray IOException: " + e.getMessage());
                return null;
            }

        } catch (Exception e) {
            hok.launcher.error(hok.launcher.cat.common,"getAssetsByteArray general exception: " + e.getMessage());
            return null;
        }
    }

    /**
     * The external files directory is used only when it exists and is writable; otherwise the
     * internal files directory is returned.
     */
    public static String getPersistentPath(Context context) {
        // 优先使用的外部文件目录路径
        File externalFilesDir = context.getExternalFilesDir(null);
        if (externalFilesDir != null && externalFilesDir.canWrite()) {
            return externalFilesDir.getAbsolutePath();
        } else {
            // 如果外部存储不可用，使用内部存储路径
            return context.getFilesDir().getAbsolutePath();
        }
    }

    /**
     * Looks first in SplashLauncher under the persistent path and then in the Splash asset folder;
     * the first .png or .jpg that decodes is returned, in whatever order the listing gives. The
     * suffix match is case-sensitive, so "bg.PNG" is skipped.
     */
    public static Bitmap getBackgroundBitmap() {

        Context context = BaseApplication.getAppContext();
        if (context == null) {
            Log.e(TAG, "Context is null.");
            return null;
        }

        // 设置SplashLauncher文件夹路径
        File splashDir = new File(getPersistentPath(context),"/SplashLauncher/");

        // 首先尝试从持久化目录加载图片
        if (splashDir.exists() && splashDir.isDirectory()) {
            File[] files = splashDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isFile() && (file.getName().endsWith(".png") || file.getName().endsWith(".jpg"))) {
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        // A file that fails to decode returns null from BitmapFactory and is
                        // passed over so the next candidate can be tried.
                        if (bitmap != null) {
                            return bitmap;
                        }
                    }
                }
            }
        }

        // 如果在持久化目录中没有找到合适的图片，则从assets/Splash目录加载
        AssetManager assetManager = context.getAssets();
        try {
            String[] files = assetManager.list("Splash");
            if (files != null) {
                for (String filename : files) {
                    if (filename.endsWith(".png") || filename.endsWith(".jpg")) {
                        // The listing gives bare names, so the folder prefix is added back before
                        // opening.
                        try (InputStream is = assetManager.open("Splash/" + filename)) {
                            Bitmap bitmap = BitmapFactory.decodeStream(is);
                            if (bitmap != null) {
                                return bitmap;
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            // An IOException while listing or opening ends the whole asset search, and the method
            // falls through to return null.
            Log.e(TAG, "Error loading bitmap from assets.", e);
        }

        // 如果以上方式都无法加载到图片，返回null
        return null;
    }

    /**
     * 检查指定路径的文件是否存在于APK的assets目录中。
     *
     * @param context  上下文，用于获取AssetManager
     * @param fileName 文件名，包含路径
     * @return 如果文件存在返回true，否则返回false
     */
    public static boolean isFileExistInAssets(Context context, String fileName) {
        // Does the same open-and-close probe as checkFileExists, but takes a Context and logs each
        // miss at debug level with its stack trace.
        AssetManager assetManager = context.getAssets();
        try {
            InputStream is = assetManager.open(fileName);
            if (is != null) {
                is.close();
            }
            return true;  // 文件存在
        } catch (IOException e) {
            // 文件不存在或读取失败
            Log.d(TAG, "File " + fileName + " does not exist in assets.", e);
            return false;
        }
    }

    /**
     * Looks only in the external files directory, with no internal fallback. The whole file is
     * buffered as bytes and decoded once with the default charset; an empty file gives "", and a
     * missing directory or file or a read error gives null.
     */
    public static String readFileFromExternalFilesDir(Context context, String fileName) {
        File externalFilesDir = context.getExternalFilesDir(null);
        if (externalFilesDir == null) {
            Log.e(TAG, "readFileFromExternalFilesDir External files directory is null.");
            return null;
        }
        File file = new File(externalFilesDir, fileName);

        if (!file.exists()) {
            Log.e(TAG, "readFileFromExternalFilesDir File " + fileName + " does not exist.");
            return null;
        }

        StringBuilder stringBuilder = new StringBuilder();
        try (FileInputStream fis = new FileInputStream(file);
             BufferedInputStream bis = new BufferedInputStream(fis)) {
            byte[] buffer = new byte[8192];
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int length;
            while ((length = bis.read(buffer)) != -1) {
                baos.write(buffer, 0, length);
            }
            stringBuilder.append(new String(baos.toByteArray()));
        } catch (IOException e) {
            Log.e(TAG, "readFileFromExternalFilesDir Error reading file " + fileName, e);
            return null;
        }
        return stringBuilder.toString();
    }

    /**
     * Creates or truncates the file and writes input's bytes in the default charset; input must
     * not be null, and any subdirectories in fileName must already exist.
     */
    public static boolean writeFileToExternalFilesDir(String fileName,String input) {
        // 获取应用的上下文
        Context appContext = BaseApplication.getAppContext();
        if (appContext == null) {
            Log.e(TAG, "writeFileToExternalFilesDir Context is null.");
            return false;
        }

        // 获取外存储的私有目录
        File externalFilesDir = appContext.getExternalFilesDir(null);
        if (externalFilesDir == null) {
            Log.e(TAG, "writeFileToExternalFilesDir: External files directory is null.");
            return false;
        }

        File file = new File(externalFilesDir, fileName);

        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            // 将字符串转换为字节数组并写入文件
            outputStream.write(input.getBytes());
            Log.i(TAG, "writeFileToExternalFilesDir: File written successfully.");
            return true;
        } catch (IOException e) {
            Log.e(TAG, "writeFileToExternalFilesDir: Error writing file.", e);
            return false;
        }
    }

    /**
     * A missing file and an empty file both arrive as empty here and give null; text that does not
     * parse as a JSON object also gives null.
     */
    public static JSONObject getConfigFromExternalFilesDir(String fileName) {
        Context context = BaseApplication.getAppContext();
        if (context == null) {
            Log.e(TAG, "Context is null.");
            return null;
        }

        String configStr = FileUtils.readFileFromExternalFilesDir(context, fileName);
        if (TextUtils.isEmpty(configStr)) {
            Log.e(TAG, "Config file is empty or not found.");
            return null;
        }

        try {
            return new JSONObject(configStr);
        } catch (JSONException e) {
            Log.e(TAG, "Error parsing JSON from file: " + fileName, e);
            return null;
        }
    }

    public static JSONObject getConfigFromAssets(String file) {
        Context context = BaseApplication.getAppContext();
        if (context == null) {
            Log.e(TAG, "Context is null.");
            return null;
        }

        // The asset is probed here and probed again inside readJsonStringFromAssets, so a
        // successful call opens it three times.
        if (!isFileExistInAssets(context, file)) {
            Log.e(TAG, "File " + file + " does not exist in assets.");
            return null;
        }

        String ConfigStr = FileUtils.readJsonStringFromAssets(context, file);
        if (TextUtils.isEmpty(ConfigStr)) {
            Log.e(TAG, "Config file is empty or could not be read.");
            return null;
        }

        try {
            return new JSONObject(ConfigStr);
        } catch (JSONException e) {
            Log.e(TAG, "Error parsing JSON string.", e);
            return null;
        }
    }

    /**
     * Joins lines with their line breaks removed, which keeps JSON valid because whitespace
     * between tokens is optional: "{\n \"a\":1\n}" becomes "{ \"a\":1}". A read error is swallowed
     * and the text read so far is returned, which the caller then tries to parse.
     */
    private static String readJsonStringFromAssets(Context context, String fileName) {
        if (!isFileExistInAssets(context, fileName)) {
            return null;
        }
        StringBuilder json = new StringBuilder();
        try (InputStream is = context.getAssets().open(fileName);
             BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
            String line;
            while ((line = reader.readLine()) != null) {
                json.append(line);
            }
        } catch (Exception e) {
            // 读取失败时返回已读取的内容
        }
        return json.toString();
    }


}
