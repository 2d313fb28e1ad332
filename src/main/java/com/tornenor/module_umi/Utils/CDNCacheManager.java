package com.tornenor.module_umi.Utils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;

import logger.hok;

/**
 * Keeps the validators (ETag, Last-Modified) of each downloaded file in a ".cache" file beside it,
 * so a later download can ask the CDN whether the file changed.
 */
public class CDNCacheManager {
    /** Validators older than this are not sent; the file is downloaded in full again. */
    private static final long MAX_AGE_MS = 7L * 24 * 60 * 60 * 1000;
    private static final CDNCacheManager instance = new CDNCacheManager();

    public static CDNCacheManager getInstance() {
        return instance;
    }

    public static class CacheValidationInfo {
        public final String etag;
        public final String lastModified;
        private final long savedAt;

        CacheValidationInfo(String etag, String lastModified, long savedAt) {
            this.etag = etag;
            this.lastModified = lastModified;
            this.savedAt = savedAt;
        }

        public boolean isValid() {
            return etag != null || lastModified != null;
        }

        public boolean isExpired() {
            return System.currentTimeMillis() - savedAt > MAX_AGE_MS;
        }
    }

    private static File infoFile(String savePath) {
        return new File(savePath + ".cache");
    }

    /** Null when nothing was saved for this path or the record can't be read. */
    public CacheValidationInfo loadCacheInfo(String savePath) {
        File file = infoFile(savePath);
        if (!file.exists()) {
            return null;
        }
        try {
            JSONObject info = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            return new CacheValidationInfo(info.optString("etag", null), info.optString("lastModified", null), info.getLong("savedAt"));
        } catch (Exception e) {
            hok.launcher.error(hok.launcher.cat.common, "CDNCacheManager loadCacheInfo {} failed: {}", savePath, e.getMessage());
            return null;
        }
    }

    public void saveCacheInfo(String savePath, String etag, String lastModified) {
        try {
            JSONObject info = new JSONObject();
            info.put("etag", etag);
            info.put("lastModified", lastModified);
            info.put("savedAt", System.currentTimeMillis());
            Files.write(infoFile(savePath).toPath(), info.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            hok.launcher.error(hok.launcher.cat.common, "CDNCacheManager saveCacheInfo {} failed: {}", savePath, e.getMessage());
        }
    }
}
