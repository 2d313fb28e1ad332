/*
 * Static file helpers for the web container. They resolve a log directory under external files and
 * a temp directory under the cache, creating each on demand, and build log and export file names
 * from the process name and the current date. They also read, delete and size files recursively,
 * hash strings, zip and unzip folders, and share a file through a FileProvider content URI. Most
 * methods return null or false instead of throwing; the global context from UIUtil must be set for
 * the directory helpers.
 */
package com.tencent.weg.web.api.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;

import androidx.core.content.FileProvider;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class FileUtil {
    /**
     * Returns the path with a trailing slash so callers can append a file name, or null when no
     * context is available.
     */
    public static String getLogDir() {
        Context context = UIUtil.getGlobalContext();
        if (context == null) {
            return null;
        }
        String path = context.getExternalFilesDir(null) + "/weg_web/log/";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    /**
     * Per-process daily log name: ':' in the process name becomes '.', so process "com.app:web"
     * gives "com.app.web.yyyy-MM-dd.log", and all writes from one process on one day share a file.
     */
    public static String createLogFileName() {
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = dateFormat.format(date);
        return AppUtil.getProcessName().replace(":", ".") + "." + dateStr + ".log";
    }

    /**
     * Named only by date, so a second export on the same day reuses the same zip name.
     */
    public static String createLogExportFileName() {
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateTime = dateFormat.format(date);
        return dateTime + ".zip";
    }

    public static File getTempDir() {
        Context context = UIUtil.getGlobalContext();
        if (context == null) {
            return null;
        }

        File tempDir = new File(context.getCacheDir() + "/weg_web/cache/");
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }

        return tempDir;
    }

    /**
     * Names the file by the current millisecond plus the suffix; the file is not created on disk.
     */
    public static File createTempFile(String suffix) {
        File tempDir = getTempDir();
        if (tempDir == null) {
            return null;
        }

        String name = System.currentTimeMillis() + suffix;
        return new File(tempDir.getAbsolutePath(), name);
    }

    /**
     * Joins the parts with the platform separator and skips null parts, so file("/a", null, "b")
     * gives "/a/b". A null first part or null array gives null.
     */
    public static File file(String first, String... tail) {
        if (first == null || tail == null) {
            return null;
        }

        try {
            StringBuilder path = new StringBuilder(first);

            for (String file : tail) {
                if (file == null) continue;
                path.append(File.separator);
                path.append(file);
            }
            return new File(path.toString());
        } catch (Throwable ignore) {
        }

        return null;
    }

    /**
     * Returns false when the path cannot be built as well as when nothing exists there.
     */
    public static boolean exits(String first, String... tail) {
        File file = file(first, tail);
        if (file == null) {
            return false;
        } else {
            return file.exists();
        }
    }

    /**
     * Returns true only when it created the directory; an existing directory gives false.
     */
    public static boolean createDir(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            return file.mkdirs();
        }
        return false;
    }

    /**
     * Reads the whole file into memory in 1 KB chunks; any error returns null.
     */
    public static byte[] readFile(File file) {
        try (FileInputStream inputStream = new FileInputStream(file)) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int n;
            while ((n = inputStream.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            byte[] buffer =  bos.toByteArray();
            inputStream.close();
            bos.close();

            return buffer;
        } catch (Throwable ignore) {}

        return null;
    }

    /**
     * When readFile returns null the stream constructor throws, which is caught, so the result is
     * null.
     */
    public static ByteArrayInputStream toByteArrayInputStream(File file) {
        try {
            byte[] buffer =  readFile(file);
            return new ByteArrayInputStream(buffer);
        } catch (Throwable ignore) {}

        return null;
    }

    /**
     * Deletes children depth-first before the directory itself, because File.delete fails on a
     * non-empty directory. The result reflects only the top-level delete.
     */
    public static boolean delete(File file) {
        try {
            if (!file.exists()) {
                return false;
            }
            if (file.isDirectory()){
                File[] files = file.listFiles();
                if (files != null) {
                    for (File f : files) {
                        delete(f);
                    }
                }
            }
            return file.delete();
        } catch (Throwable ignore) {
        }
        return false;
    }

    /**
     * Builds the 32-character lowercase hex MD5 of the string's default-charset bytes, padding
     * single digits (0x0A becomes "0a"), then returns characters 8 to 23, a 16-character string.
     */
    public static String getMd5(String value) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(value.getBytes());
            byte[] messageDigest = digest.digest();

            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                String h = Integer.toHexString(0xFF & aMessageDigest);
                if (h.length() == 1) {
                    hexString.append("0");
                }
                hexString.append(h);
            }
            return hexString.substring(8, 24);
        } catch (NoSuchAlgorithmException e) {
            WebLog.e("md5", "get md5 failed, value=" + value, e);
        }
        return "";
    }

    private static final String TAG = "FileUtil";
    /**
     * Extracts every entry under targetDir, creating parent directories as needed. Returns false
     * on any exception; files written before the failure stay on disk.
     */
    public static boolean unzip(File zipFile, File targetDir) {
        try {
            if (!targetDir.exists()) {
                targetDir.mkdirs();
            }

            FileInputStream fis = new FileInputStream(zipFile);
            // The trailing separator makes the prefix check below exact: target "/data/out" must
            // not accept "/data/outside/x".
            String targetPath = targetDir.getCanonicalPath() + File.separator;

            try (ZipInputStream zipIs = new ZipInputStream(fis)) {
                ZipEntry zEntry = zipIs.getNextEntry();

                while (zEntry != null) {
                    String entryName = zEntry.getName();
                    File entryFile = new File(targetDir, entryName);
                    String filePath = entryFile.getAbsolutePath();

                    // 跳过解压路径超出目标目录的条目
                    if (!entryFile.getCanonicalPath().startsWith(targetPath)) {
                        zipIs.closeEntry();
                        zEntry = zipIs.getNextEntry();
                        continue;
                    }

                    if (zEntry.isDirectory()) {
                        File dir = new File(filePath);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                    } else {
                        File parentDir = new File(filePath).getParentFile();
                        if (parentDir != null && !parentDir.exists()) {
                            parentDir.mkdirs();
                        }

                        FileOutputStream fos = new FileOutputStream(filePath);

                        try (BufferedOutputStream bos = new BufferedOutputStream(fos)) {
                            byte[] buffer = new byte[1024];
                            int len;
                            // Reads only the current entry's bytes; read returns -1 at the end of
                            // the entry.
                            while ((len = zipIs.read(buffer)) > 0) {
                                bos.write(buffer, 0, len);
                            }
                        }
                    }
                    zipIs.closeEntry();
                    zEntry = zipIs.getNextEntry();
                }
            }
            return true;
        } catch (Throwable e) {
            WebLog.e(TAG, "unzip file failed", e);
            return false;
        }
    }

    /**
     * Writes a zip whose entries sit under the folder's own name, e.g. folder "log" holding
     * "a.log" becomes entry "log/a.log". A missing folder writes nothing. IO errors are logged,
     * not thrown.
     */
    public static void zipFolder(String folderPath, String destinationPath) {
        try {
            File folder = new File(folderPath);

            if (!folder.exists()) {
                return;
            }

            try (FileOutputStream fileOutputStream = new FileOutputStream(destinationPath);
                 ZipOutputStream zipOutputStream = new ZipOutputStream(fileOutputStream)) {
                FileUtil.addFolderToZip(folder, folder.getName(), zipOutputStream);
            }
        } catch (IOException e) {
            WebLog.e(TAG, "zipFolder failed", e);
        }
    }

    /**
     * Recurses into subdirectories, extending the entry prefix with each directory name. Only
     * regular files get entries, so empty directories do not appear in the zip.
     */
    private static void addFolderToZip(File folder, String parentFolder, ZipOutputStream zipOutputStream) throws IOException {
        File[] files = folder.listFiles();
        if (files == null) {
            zipOutputStream.closeEntry();
            return;
        }

        for (File file : files) {
            if (!file.isDirectory()) {
                byte[] buffer = new byte[1024];
                try (FileInputStream fileInputStream = new FileInputStream(file)) {
                    ZipEntry zipEntry = new ZipEntry(parentFolder + "/" + file.getName());
                    zipOutputStream.putNextEntry(zipEntry);

                    int length;
                    while ((length = fileInputStream.read(buffer)) > 0) {
                        zipOutputStream.write(buffer, 0, length);
                    }
                    zipOutputStream.closeEntry();
                }
            } else {
                addFolderToZip(file, parentFolder + "/" + file.getName(), zipOutputStream);
            }
        }
    }

    /**
     * The authority is the package name plus ".wegweb.fileprovider"; FileProvider only accepts it
     * if a provider with that authority is declared for the app. Returns null for a missing file
     * or missing context.
     */
    public static Uri fileToUri(File file) {
        Context context = UIUtil.getGlobalContext();
        if (context == null) {
            return null;
        }
        if (!file.exists()) {
            return null;
        }
        return FileProvider.getUriForFile(context,context.getPackageName() +".wegweb.fileprovider", file);
    }

    public static void shareFile(Context context, File file) {
        if (!file.exists()) {
            return;
        }

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        Uri fileUri = FileUtil.fileToUri(file);
        String shareSubject = "分享提单助手日志";
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        shareIntent.setType("*/*");
        Intent chooserIntent = Intent.createChooser(shareIntent, shareSubject);
        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooserIntent);
    }

    private static long sizeOf(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += sizeOf(f);
            }
        }
        return size;
    }

    /**
     * Sizes the temp directory before deleting it so the log can report the freed amount, e.g.
     * 2048 bytes logs "2.0KB".
     */
    public static void cleanCache() {
        File tempDir = getTempDir();
        if (tempDir != null && tempDir.exists()) {
            long size = sizeOf(tempDir);
            delete(tempDir);
            WebLog.i(TAG, "clean cache dir, clean size:" + size / 1024f + "KB");
        }
    }
}
