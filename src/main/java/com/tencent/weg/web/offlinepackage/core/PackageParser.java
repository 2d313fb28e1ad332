/*
 * Unpacks an SPKG archive into a directory of resource files, each named by a hash of its URL. The
 * archive begins with a 4-byte little-endian length, then that many bytes of deflate-compressed
 * JSON index, then a data area. Each index entry gives a name, url, MIME type, and an offset and
 * length measured from the start of the data area. Entries are first written into a per-call
 * scratch directory under the offline-package cache, then copied into the output directory in one
 * step. The scratch directory is deleted on a background thread afterwards.
 */
package com.tencent.weg.web.offlinepackage.core;

import com.tencent.weg.web.offlinepackage.OfflinePackageSDK;
import com.tencent.weg.web.offlinepackage.util.FileUtil;
import com.tencent.weg.web.offlinepackage.util.OfflinePackageLog;
import com.tencent.weg.web.offlinepackage.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.Inflater;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 离线包解析器
 * 负责解析SPKG格式的离线包文件，提取其中的资源文件
 */
public class PackageParser {
    private static final String TAG = "PackageParser";

    /**
     * 从SPKG文件中提取所有资源到指定目录
     * 
     * @param spkgFile  SPKG文件对象
     * @param outputDir 输出目录
     * @return 是否成功提取所有资源
     * @throws IOException 当文件操作失败时抛出
     */
    public static boolean extractAllResourcesFromSPkg(File spkgFile, File outputDir) throws IOException {
        if (!spkgFile.exists()) {
            throw new FileNotFoundException("SPKG文件未找到: " + spkgFile.getAbsolutePath());
        }

        if (!outputDir.exists() && !outputDir.mkdirs()) {
            throw new IOException("无法创建输出目录: " + outputDir.getAbsolutePath());
        }

        // The scratch name combines the thread id with nanoTime, which keeps concurrent calls from
        // writing into the same folder; outputDir only receives files after every entry has been
        // written.
        File extractDir = new File(FileUtil.getOfflinePackageCacheDir(OfflinePackageSDK.globalContext),
                "extract_" + Thread.currentThread().getId() + "_" + System.nanoTime());
        if (extractDir.exists()) {
            FileUtil.deleteDirectory(extractDir);
        }
        extractDir.mkdirs();

        OfflinePackageLog.i(TAG, "extract resource: " + spkgFile.getAbsolutePath() + " to " + outputDir.getAbsolutePath());

        try (RandomAccessFile raf = new RandomAccessFile(spkgFile, "r")) {
            // 读取SPKG文件头部信息
            byte[] headerLengthBytes = new byte[4];
            raf.readFully(headerLengthBytes);
            // Example: header bytes 10 00 00 00 read little-endian give indexLength 16, so the
            // compressed index occupies bytes 4 to 19 and the data area starts at byte 20.
            int indexLength = ByteBuffer.wrap(headerLengthBytes).order(ByteOrder.LITTLE_ENDIAN).getInt();
            // A zero, negative or oversized length is rejected before it is used to size the array
            // read next.
            if (indexLength <= 0 || indexLength > raf.length() - 4) {
                throw new IOException("SPKG文件头部长度无效");
            }

            // 解压索引数据
            byte[] compressedIndex = new byte[indexLength];
            raf.readFully(compressedIndex);

            Inflater inflater = new Inflater();
            inflater.setInput(compressedIndex);
            ByteArrayOutputStream indexOutputStream = new ByteArrayOutputStream(indexLength);
            byte[] buffer = new byte[1024];
            try {
                // A zero-byte inflate that needs more input or a preset dictionary can never
                // progress, so it is turned into an error instead of looping forever on a
                // truncated index.
                while (!inflater.finished()) {
                    int count = inflater.inflate(buffer);
                    if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                        throw new IOException("SPKG索引数据不完整");
                    }
                    indexOutputStream.write(buffer, 0, count);
                }

                String indexStr = indexOutputStream.toString("UTF-8");
                JSONArray entries = new JSONArray(indexStr);
                // Entry offsets are relative to this position, not to the start of the file.
                long dataStartPosition = 4 + indexLength;

                for (int i = 0; i < entries.length(); i++) {
                    JSONObject entry = entries.getJSONObject(i);
                    String entryName = entry.getString("name");
                    String url = entry.getString("url");
                    String mimeType = entry.getString("type");
                    int offset = entry.getInt("offset");
                    int length = entry.getInt("length");
                    // The sum is computed as a long because dataStartPosition is long, so two
                    // large int values cannot wrap. Example: file length 100, data start 20,
                    // offset 70, length 20 gives 110 > 100, which is rejected.
                    if (offset < 0 || length < 0 || dataStartPosition + offset + length > raf.length()) {
                        throw new IOException("SPKG资源条目范围无效: " + entryName);
                    }

                    byte[] entryData = new byte[length];
                    raf.seek(dataStartPosition + offset);
                    raf.readFully(entryData);

                    // Only the URL and MIME type decide the file name, and entryName is used just
                    // for logging; two entries with the same URL write to the same file.
                    File outputFile = new File(extractDir, FileUtil.getMd5(url) + "." + Util.getExtensionFromMimeType(mimeType));
                    OfflinePackageLog.i(TAG, "extract resource: " + entryName);
                    try (FileOutputStream fos = new FileOutputStream(outputFile)) {
                        fos.write(entryData);
                    }
                }

                return FileUtil.copyDirFiles(extractDir, outputDir);
            } catch (Exception e) {
                OfflinePackageLog.e(TAG, "extract spkg failed", e);
            }
            finally {
                inflater.end();
                indexOutputStream.close();

                // Runs after both success and failure, one second later on a background thread.
                Util.runOnAsyncThreadDelay(1000L, () -> {
                    FileUtil.deleteDirectory(extractDir);
                });
            }
        }

        // Reached only when the inner block caught an exception.
        return false;
    }
}
