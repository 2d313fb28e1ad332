/*
 * Helpers for reading, copying, deleting and hashing files in the app's offline-package storage,
 * plus a plain extension parser for URLs. Most failures are logged through OfflinePackageLog and
 * returned as null, false or an empty string instead of being thrown; readInputStream is the
 * exception and passes IOException to its caller. The overloads that take a reason log one debug
 * line and then delegate to the plain version. copyDirFiles walks a tree and uses copyFile for
 * each regular file, stopping at the first failure.
 */
package com.tencent.weg.web.offlinepackage.util;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtil {
    private static final String TAG = "FileUtil";
    /**
     * Reads the whole file into one buffer, sized from available() and filled by a single read
     * call; any exception, such as a missing or unreadable file, is logged and returns null, so
     * callers must null-check.
     */
    public static byte[] readFile(@NonNull File file) {
        try {
            final FileInputStream fis = new FileInputStream(file);
            final byte[] buffer = new byte[fis.available()];
            fis.read(buffer);

            fis.close();

            return buffer;
        } catch (Exception e) {
            OfflinePackageLog.e(TAG, "readFile failed, file=" + file.getAbsolutePath(), e);
            return null;
        }
    }

    /**
     * Reads to end of stream in 1 KB chunks and decodes all collected bytes at once with the
     * platform default charset. The stream is not closed here; the caller keeps ownership.
     */
    public static String readInputStream(final InputStream is) throws IOException {
        final byte[] buffer = new byte[1024];

        final StringBuilder sb = new StringBuilder();
        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int readLen;

        while ((readLen=is.read(buffer)) != -1) {
            bos.write(buffer, 0, readLen);
        }
        // Decoding happens once, after every chunk is collected, so a multi-byte character split
        // across two 1 KB reads is not broken apart.
        sb.append(new String(bos.toByteArray()));

        return sb.toString();
    }

    @Nullable
    public static File getOfflinePackageRootDir(Context context) {
        if (context == null) {
            return null;
        }
        final File file = new File(context.getFilesDir() + "/weg_web/offline_package/");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    @Nullable
    public static File getOfflinePackageCacheDir(Context context) {
        if (context == null) {
            return null;
        }
        final File file = new File(context.getCacheDir() + "/weg_web/offline_package/");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Succeeds only when the destination exists afterwards and its length equals the source
     * length; any exception is logged and gives false.
     */
    public static boolean copyFile(File srcFile, File destFile) {
        try {
            if (!destFile.exists()) {
                destFile.createNewFile();
            }
            FileChannel src = new FileInputStream(srcFile).getChannel();
            FileChannel dst = new FileOutputStream(destFile).getChannel();
            // Copies the whole source starting at position 0. FileOutputStream truncates an
            // existing destination first, so no tail of an older, longer file remains.
            dst.transferFrom(src, 0, src.size());
            src.close();
            dst.close();

            return destFile.exists() && destFile.length() == srcFile.length();
        } catch (Exception e) {
            OfflinePackageLog.e(TAG, "copyFile failed, srcFile=" + srcFile.getAbsolutePath() + " destFile=" + destFile.getAbsolutePath(), e);
            return false;
        }
    }

    /**
     * copyFile with a note of why the copy is made, for the log.
     */
    public static boolean copyFile(File srcFile, File destFile, String reason) {
        OfflinePackageLog.d(TAG, "copyFile " + srcFile.getName() + " -> " + destFile.getAbsolutePath() + ", reason=" + reason);
        return copyFile(srcFile, destFile);
    }

    /**
     * Mirrors srcDir into destDir depth-first. Returns false when srcDir is not a directory,
     * cannot be listed, or any nested copy fails; files copied before that failure stay in place.
     */
    public static boolean copyDirFiles(File srcDir, File destDir) {
        if (!srcDir.isDirectory()) {
            return false;
        }
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        File[] files = srcDir.listFiles();

        // listFiles returns null on an I/O error, which is reported as a failed copy.
        if (files == null) {
            return false;
        }

        for (File file : files) {
            if (file.isDirectory()) {
                if (!copyDirFiles(file, new File(destDir, file.getName()))) {
                    return false;
                }
            } else if (!copyFile(file, new File(destDir, file.getName()))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Removes the file only if it exists and ignores the boolean result; File.delete also refuses
     * non-empty directories, so use deleteDirectory for trees.
     */
    public static void deleteFile(@NonNull File file) {
        try {
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            OfflinePackageLog.e(TAG, "deleteFile failed, file=" + file.getAbsolutePath(), e);
        }
    }

    /**
     * deleteFile with a note of why the file goes, for the log.
     */
    public static void deleteFile(@NonNull File file, String reason) {
        OfflinePackageLog.d(TAG, "deleteFile " + file.getAbsolutePath() + ", reason=" + reason);
        deleteFile(file);
    }

    /**
     * Streams the file in 10 MB chunks through MD5 and returns the first 10 hex characters; a null
     * file, a missing file or a read error gives "".
     */
    public static @NonNull String getMd5(@Nullable File file) {
        MessageDigest digest;
        RandomAccessFile in = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            if (file == null) {
                return "";
            }
            if (!file.exists()) {
                return "";
            }
            in = new RandomAccessFile(file, "r");
            int len;
            byte[] buffer = new byte[1024 * 1024 * 10];
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            // Signum 1 makes the digest read as a positive number, but toString(16) drops leading
            // zeros, so the loop pads back to 32 chars; a digest starting with byte 0x0a prints as
            // "a…" (31 chars) and becomes "0a…".
            String md5Str = new BigInteger(1, digest.digest()).toString(16);
            while (md5Str.length() < 32) {
                md5Str = "0" + md5Str;
            }
            // Only the first 10 hex characters (40 bits) are kept, the same length as the string
            // overloads.
            return md5Str.substring(0, 10);
        } catch (NoSuchAlgorithmException | IOException e) {
            OfflinePackageLog.e(TAG, "getMd5 failed, file=" + file.getAbsolutePath(), e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    OfflinePackageLog.e(TAG, "getMd5 failed, file=" + file.getAbsolutePath(), e);
                }
            }
        }
        return "";
    }

    /**
     * Hashes the string's bytes in the platform default charset and builds the hex form byte by
     * byte; byte 0x05 gives "5", which is padded to "05". Returns the first 10 characters,
     * matching Util.getMd5.
     */
    public static String getMd5(String filename) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.update(filename.getBytes());
            final byte[] byteArray = digest.digest();

            final StringBuilder md5StrBuilder = new StringBuilder();
            for (byte b : byteArray) {
                int integer = b & 0xFF;
                final String integerHexString = Integer.toHexString(integer);
                if (integerHexString.length() == 1) {
                    md5StrBuilder.append("0");
                }
                md5StrBuilder.append(integerHexString);
            }
            digest.reset();
            final String md5 = md5StrBuilder.toString();
            return md5.substring(0, 10);
        } catch (NoSuchAlgorithmException e) {
            OfflinePackageLog.e(TAG, "getMd5 failed, value=" + filename, e);
        }
        return "";
    }

    /**
     * Deletes children before their parent because File.delete fails on a non-empty directory.
     * Child results are ignored, so the return value reflects only the final delete of dir; a
     * plain file is deleted directly.
     */
    public static boolean deleteDirectory(File dir) {
        if (dir.isDirectory()) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteDirectory(child);
                }
            }
        }
        boolean success = dir.delete();
        return success;
    }

    /**
     * Obtain the URL suffix, the part that follows the last "."
     */
    public static String getExtensions(String url) {
        // Takes the text after the last dot and does not strip query or fragment: "a.min.js" gives
        // "js", "x.js?v=1" gives "js?v=1", and a dot only at index 0 (".js") gives "".
        int lastIndexOf = url.lastIndexOf(".");
        if(lastIndexOf > 0) {
            return url.substring(lastIndexOf + 1);
        }
        return "";
    }
}
