/*
 * Keeps offline web packages on disk and serves their files to web requests. Each package lives
 * under mRootDir as a directory named after the package, holding one version directory with the
 * extracted resources and a copy of the .spkg file. Downloads may be bsdiff patches that are
 * merged against the local .spkg, then checked by MD5 against the package key, extracted, and
 * reported. tryGetResource looks a resource up by the MD5 of its URL, first in a shared LRU byte
 * cache and then on disk, but only when judgeUsePkg agrees with the remote config. init must run
 * first because it sets mRootDir, and packageInfoListCache is rebuilt from disk by getPackageList
 * whenever it is empty.
 */
package com.tencent.weg.web.offlinepackage.core;

import android.text.TextUtils;
import android.util.LruCache;
import android.webkit.MimeTypeMap;

import androidx.annotation.Nullable;

import com.tencent.weg.web.offlinepackage.OfflinePackageSDK;
import com.tencent.weg.web.offlinepackage.entities.OfflinePackageResponse;
import com.tencent.weg.web.offlinepackage.entities.PackageInfo;
import com.tencent.weg.web.offlinepackage.util.FileUtil;
import com.tencent.weg.web.offlinepackage.util.OfflinePackageLog;
import com.tencent.weg.web.offlinepackage.util.Util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public class ResourceManager {

    private static final String TAG = "ResourceManager";

    /**
     * Static, so every ResourceManager shares one downloader, used both for downloads and for
     * probing whether a diff URL exists.
     */
    private static final ResourceDownloader downloader = new ResourceDownloader();
    /**
     * Static LRU of resource bytes with a 20 MiB budget, since sizeOf counts bytes. Keys are bare
     * hashed file names with no package name in them, so all packages share one key space, and the
     * whole cache is evicted before any download or preload.
     */
    private static final LruCache<String, byte[]> memoryCache = new LruCache<String, byte[]>(20 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, byte[] value) {
            return value.length;
        }
    };

    /**
     * Absolute path of the offline package root, assigned in init; every path in this class is
     * built from it.
     */
    private String mRootDir;

    /**
     * A CopyOnWriteArrayList, so threads iterating it in getPackageList or cleanPackage do not hit
     * ConcurrentModificationException while another thread runs clear or addAll. An empty list
     * means getPackageList must rescan the disk.
     */
    List<PackageInfo> packageInfoListCache;

    public ResourceManager() {
        this.mRootDir = "";
        this.packageInfoListCache = new CopyOnWriteArrayList<>();
    }

    /**
     * Downloads info from the diff or full URL chosen by getDownloadUrl. On success it merges a
     * diff if needed, verifies the MD5 against getPkgKey, replaces the old version directory with
     * the extracted files, rebuilds the package list and preloads the new files. Download failures
     * are only logged.
     */
    private void downloadAndExtractResource(final PackageInfo info) {
        String url = getDownloadUrl(info);

        ResourceDownloader.IDownloadCallback callback = new ResourceDownloader.IDownloadCallback() {
            @Override
            public void onProgress(long j, long j2) {
            }

            @Override
            public void onSuccess(final File sPkgFile) {
                // The callback hands processing to a background thread, because hashing, merging
                // and extracting are disk-heavy.
                Util.runOnAsyncThread(() -> {
                    // File removed when processing ends: the download, or the merged package once a diff was merged
                    File tmpFile = sPkgFile;
                    try {
                        try {
                            // Only a file ending in .bsdiff is treated as a patch; any other
                            // download goes straight to verification.
                            if (sPkgFile.getName().endsWith(".bsdiff")) {
                                // The diff's own hash is taken before merging, because
                                // mergePatchFile deletes the diff file when the merge succeeds.
                                String diffHash = FileUtil.getMd5(sPkgFile);
                                File mergedFile = mergePatchFile(info, sPkgFile);
                                HashMap<String, Object> params = new HashMap<>();
                                params.put("app_name", info.getPkgName());
                                params.put("app_version", info.getPkgVersion());
                                params.put("app_env", info.getPkgEnv());
                                params.put("app_hash", info.getPkgKey());
                                params.put("diff_package_url", url);
                                params.put("diff_package_hash", diffHash);
                                params.put("diff_package_merge_result", mergedFile != null && mergedFile.exists());
                                OfflinePackageLog.report("merge_diff_package", params);
                                // Falls back to the full package URL and reuses this same
                                // callback. Its second onSuccess receives a file that does not end
                                // in .bsdiff, so it takes the direct path.
                                if (mergedFile == null) {
                                    FileUtil.deleteFile(sPkgFile, "合并差分包失败后删除下载文件");
                                    OfflinePackageLog.w(TAG, "diff包合并失败, 尝试下载全量包");
                                    downloader.downloadFile(info, info.getPkgUrl(), this);
                                    return;
                                }
                                // From here tmpFile is the merged package, so the finally block
                                // schedules the merged file, not the diff, for deletion.
                                tmpFile = mergedFile;
                                // A merged file whose MD5 differs from the package key is not
                                // installed; the full package is downloaded instead.
                                if (!FileUtil.getMd5(tmpFile).equals(info.getPkgKey())) {
                                    FileUtil.deleteFile(sPkgFile, "删除hash值不对的diff文件");
                                    OfflinePackageLog.w(TAG, "diff包合并后hash值未匹配, 尝试下载全量包");
                                    downloader.downloadFile(info, info.getPkgUrl(), this);
                                    return;
                                }
                            }
                            String fileName = info.getPkgName();
                            String version = info.getPkgVersion();
                            String env = info.getPkgEnv();
                            // The old .spkg and its PackageInfo are captured before cleanPackage
                            // removes them, so the update report can describe what was replaced.
                            File originFile = findPackageFile(info.getPkgName());
                            PackageInfo originInfo = getPackage(info.getPkgName());
                            String realFileHash = FileUtil.getMd5(tmpFile);
                            // This check covers both full downloads and merged diffs. On a
                            // mismatch the existing package is also deleted, so none is installed
                            // until a later download succeeds.
                            if (!realFileHash.equals(info.getPkgKey())) {
                                if (tmpFile.exists()) {
                                    FileUtil.deleteFile(tmpFile, "最终hash值没比对上");
                                }
                                cleanPackage(info.getPkgName());
                                OfflinePackageLog.w(TAG, "离线包[" + info.getPkgName() + "]hash值未匹配, file hash:" + realFileHash + " package hash:" + info.getPkgKey());
                                HashMap<String, Object> params2 = new HashMap<>();
                                params2.put("app_name", originInfo == null ? "" : originInfo.getPkgName());
                                params2.put("app_version", originInfo == null ? "" : originInfo.getPkgVersion());
                                params2.put("app_env", originInfo == null ? "" : originInfo.getPkgEnv());
                                params2.put("app_hash", originInfo != null ? originInfo.getPkgKey() : "");
                                params2.put("file_hash", FileUtil.getMd5(originFile));
                                params2.put("update_app_name", fileName);
                                params2.put("update_app_version", version);
                                params2.put("update_app_env", env);
                                params2.put("update_app_hash", info.getPkgKey());
                                params2.put("update_file_hash", realFileHash);
                                params2.put("update_result", false);
                                OfflinePackageLog.report("update_offline_package", params2);
                                // Clearing the list forces getPackageList to rescan the disk and
                                // drop the deleted package.
                                packageInfoListCache.clear();
                                getPackageList();
                                return;
                            }
                            // The old version directory goes first, so only one version directory
                            // remains per package. findPackageFile and checkPackage delete
                            // packages that have more than one.
                            cleanPackage(info.getPkgName());
                            File versionDir = new File(mRootDir, info.getPkgName() + "/" + info.getPkgVersion());
                            if (!versionDir.exists()) {
                                versionDir.mkdirs();
                            }
                            // Extraction writes resources straight into versionDir; the report
                            // below counts success only if this returns true and the directory is
                            // not empty.
                            boolean success = PackageParser.extractAllResourcesFromSPkg(tmpFile, versionDir);
                            File[] fileList = versionDir.listFiles();
                            HashMap<String, Object> paramMap = new HashMap<>();
                            paramMap.put("app_name", originInfo == null ? "" : originInfo.getPkgName());
                            paramMap.put("app_version", originInfo == null ? "" : originInfo.getPkgVersion());
                            paramMap.put("app_env", originInfo == null ? "" : originInfo.getPkgEnv());
                            paramMap.put("app_hash", originInfo != null ? originInfo.getPkgKey() : "");
                            paramMap.put("file_hash", FileUtil.getMd5(originFile));
                            paramMap.put("update_app_name", fileName);
                            paramMap.put("update_app_version", version);
                            paramMap.put("update_app_env", env);
                            paramMap.put("update_app_hash", info.getPkgKey());
                            paramMap.put("update_file_hash", realFileHash);
                            paramMap.put("update_result", success && fileList != null && fileList.length > 0);
                            OfflinePackageLog.report("update_offline_package", paramMap);
                            if (!success) {
                                OfflinePackageLog.e(TAG, "Failed to extract resource, url=" + info.getPkgUrl());
                            } else if (fileList == null || fileList.length <= 0) {
                                OfflinePackageLog.e(TAG, "extract resource failed cause no files, url=" + info.getPkgUrl());
                            } else {
                                // Copying the .spkg into the version directory marks it as a valid
                                // package for findPackageFile, getPackageList and checkPackage.
                                // Without this copy checkPackage would delete the directory, and
                                // no diff could later be merged against it.
                                FileUtil.copyFile(tmpFile, new File(versionDir, info.getPkgFileName()), "复制包文件到离线包目录");
                                packageInfoListCache.clear();
                                getPackageList();
                                // Rebuilds the package list first, then warms memoryCache with the
                                // new version's files.
                                preloadPackage(info.getPkgName());
                                OfflinePackageLog.i(TAG, "extract resource success, url:" + info.getPkgUrl() + ", fileCount:" + fileList.length);
                            }
                        } catch (Throwable e) {
                            OfflinePackageLog.e(TAG, "Failed to extract resource, cause=" + e + ", url=" + info.getPkgUrl(), e);
                        }
                    } finally {
                        // The lambda needs an effectively final copy of tmpFile. Deletion runs 2
                        // seconds later, whether processing succeeded, returned early or threw.
                        File cleanupFile = tmpFile;
                        Util.runOnAsyncThreadDelay(2000L, () -> FileUtil.deleteFile(cleanupFile, "删除下载的包文件"));
                    }
                });
            }

            @Override
            public void onFailure(Throwable th) {
                OfflinePackageLog.e(TAG, "Failed to download resource, url=" + info.getPkgUrl(), th);
            }
        };
        // Every package's cached bytes are dropped before the download starts, not only this
        // package's.
        memoryCache.evictAll();
        downloader.downloadFile(info, url, callback);
    }

    @Nullable
    private File findResourceFile(String pkgName, String fileHash) {
        File packageDir = new File(mRootDir, pkgName);

        if (!packageDir.exists() || !packageDir.isDirectory()) {
            return null;
        }

        File[] versionDirs = packageDir.listFiles();
        if (versionDirs == null || versionDirs.length == 0) {
            return null;
        }

        File versionDir = versionDirs[0];

        File resultFile = new File(versionDir, fileHash);
        if (resultFile.exists() && resultFile.length() > 0) {
            return resultFile;
        }

        return null;
    }


    /**
     * Uses a diff only if a local version exists, the config allows a diff from it, and the diff
     * URL is available; otherwise uses the full package URL. For example, local 1.0.0, target
     * 1.1.0, name home, env prod gives base/home/prod/1.0.0_to_1.1.0_home.bsdiff.
     */
    private String getDownloadUrl(PackageInfo info) {
        String pkgVersion = getPkgVersion(info.getPkgName());
        if (pkgVersion == null) {
            return info.getPkgUrl();
        }
        if (OfflinePackageConfigManager.shouldUseDiffPackage(pkgVersion, info.getPkgVersion())) {
            String url = OfflinePackageConfigManager.getBaseDownloadUrl() + "/" + info.getPkgName() + "/" + info.getPkgEnv() + "/" + pkgVersion + "_to_" + info.getPkgVersion() + "_" + info.getPkgName() + ".bsdiff";
            if (downloader.isUrlAvailable(url)) {
                return url;
            }
            return info.getPkgUrl();
        }
        return info.getPkgUrl();
    }

    /**
     * The installed version is the name of the first directory under the package directory, or
     * null if there is none. listFiles has no defined order, so this relies on there being only
     * one.
     */
    private String getPkgVersion(String packageName) {
        File packageDir = new File(this.mRootDir, packageName);
        if (!packageDir.exists() || !packageDir.isDirectory()) {
            return null;
        }
        File[] versionDirs = packageDir.listFiles();
        if (versionDirs == null || versionDirs.length == 0) {
            return null;
        }
        return versionDirs[0].getName();
    }

    /**
     * Decides whether requests for pkgName may be served offline. Each check below can veto: a
     * name is required, a local copy must exist, the config must be loaded, any forced or chosen
     * version must equal the installed one, and the version must not be banned.
     */
    private boolean judgeUsePkg(String pkgName) {
        if (pkgName == null || TextUtils.isEmpty(pkgName)) {
            return false;
        }
        String pkgVersion = getPkgVersion(pkgName);
        if (!isPackageExist(pkgName) || TextUtils.isEmpty(pkgVersion)) {
            return false;
        }
        // While the origin config is empty, nothing is served offline, even when packages are
        // installed.
        if (OfflinePackageConfigManager.getOriginConfig().isEmpty()) {
            return false;
        }
        PackageInfo forceUpdateInfo = OfflinePackageConfigManager.getForceUpdatePKG(pkgName);
        // If a forced version is configured and differs from the one on disk, the stale local copy
        // is not used, even before the forced update has been installed.
        if (forceUpdateInfo != null && !forceUpdateInfo.getPkgVersion().equals(pkgVersion)) {
            return false;
        }
        PackageInfo useInfo = OfflinePackageConfigManager.getUsePKG(pkgName);
        if (useInfo != null && !useInfo.getPkgVersion().equals(pkgVersion)) {
            return false;
        }
        if (OfflinePackageConfigManager.isPackageBanned(pkgName, pkgVersion)) {
            return false;
        }
        return true;
    }

    /**
     * Native bsdiff merge: it writes the result of applying mergePatch to mergeBase into mergeOut
     * and reports success as a boolean.
     */
    private native boolean mergePatchFile(String mergeBase, String mergeOut, String mergePatch);

    /**
     * Applies the downloaded diff to the locally installed .spkg. It returns the merged file in
     * the cache directory, or null when either input is missing, the output cannot be created, or
     * the merge fails.
     */
    private File mergePatchFile(PackageInfo info, File sPkgFile) {
        File packageFile = findPackageFile(info.getPkgName());
        if (sPkgFile == null || !sPkgFile.exists() || packageFile == null || !packageFile.exists()) {
            return null;
        }
        File tempDir = FileUtil.getOfflinePackageCacheDir(OfflinePackageSDK.globalContext);
        // The output is named version_name.spkg, for example 1.1.0_home.spkg. Any earlier file
        // with that name is deleted first so the merge starts from an empty file.
        File patchFile = new File(tempDir, info.getPkgVersion() + "_" + info.getPkgName() + ".spkg");
        if (patchFile.exists()) {
            FileUtil.deleteFile(patchFile, "删除存在的patch合并最终文件");
        }
        // Errors from createNewFile are ignored here; the exists check below decides whether to
        // continue.
        try {
            patchFile.createNewFile();
        } catch (Exception e) {
        }
        if (!patchFile.exists()) {
            return null;
        }
        OfflinePackageLog.i(TAG, "merge patch file, local=" + packageFile.getAbsolutePath() + " remote=" + patchFile.getAbsolutePath());
        boolean result = mergePatchFile(packageFile.getAbsolutePath(), patchFile.getAbsolutePath(), sPkgFile.getAbsolutePath());
        OfflinePackageLog.i(TAG, "merge result:" + result);
        if (!result || !patchFile.exists()) {
            FileUtil.deleteFile(patchFile, "删除合并失败的最终文件");
            return null;
        }
        // The diff is deleted only after a successful merge; on failure the caller deletes it.
        FileUtil.deleteFile(sPkgFile, "删除差分包文件");
        return patchFile;
    }

    // Warm up MimeTypeMap lookups for the common resource types
    private void preloadMimetype() {
        MimeTypeMap.getSingleton().getMimeTypeFromExtension("js");
        MimeTypeMap.getSingleton().getMimeTypeFromExtension("css");
        MimeTypeMap.getSingleton().getMimeTypeFromExtension("html");
    }

    /**
     * On a background thread, downloads each forced package that is neither already on disk with
     * the same name, version and env nor banned. An exception for one package is logged and the
     * loop moves on to the next.
     */
    public void checkForceUpdate() {
        Util.runOnAsyncThread(() -> {
            List<PackageInfo> packageInfoList = OfflinePackageConfigManager.getForceUpdatePKGArr();
            OfflinePackageLog.i(TAG, "ResourceManager checkForceUpdate packageInfoList size=" + packageInfoList.size());
            for (PackageInfo packageInfo : packageInfoList) {
                try {
                    boolean packageExist = isPackageExist(packageInfo.getPkgName(), packageInfo.getPkgVersion(), packageInfo.getPkgEnv());
                    if (packageExist) {
                        OfflinePackageLog.i(TAG, "skip force update package cause package exist, pkgName=" + packageInfo.getPkgName() + ", pkgVersion=" + packageInfo.getPkgVersion());
                    } else if (OfflinePackageConfigManager.isPackageBanned(packageInfo.getPkgName(), packageInfo.getPkgVersion())) {
                        OfflinePackageLog.i(TAG, "skip force update package cause package is banned, pkgName=" + packageInfo.getPkgName() + ", pkgVersion=" + packageInfo.getPkgVersion());
                    } else {
                        downloadAndExtractResource(packageInfo);
                    }
                } catch (Exception e) {
                    OfflinePackageLog.e(TAG, "Failed to execute force update", e);
                }
            }
        });
    }

    /**
     * Clears the cached list first, then deletes the whole root directory. It returns true when
     * there was nothing to delete, and false if deletion fails or throws.
     */
    public boolean cleanAllPackage() {
        try {
            OfflinePackageLog.i(TAG, "清除所有离线包");
            this.packageInfoListCache.clear();
            File rootDir = new File(this.mRootDir);
            if (rootDir.exists()) {
                return FileUtil.deleteDirectory(rootDir);
            }
            return true;
        } catch (Exception e) {
            OfflinePackageLog.e(TAG, "清除所有离线包失败", e);
            return false;
        }
    }

    /**
     * Removes one package's directory and drops its entries from the cached list while keeping the
     * others. Returns false for an empty name or an exception, and true when the directory does
     * not exist.
     */
    public boolean cleanPackage(String pkgName) {
        try {
            OfflinePackageLog.i(TAG, "清除离线包，packageName=" + pkgName);
            if (TextUtils.isEmpty(pkgName)) {
                return false;
            }
            File packageDir = new File(this.mRootDir, pkgName);
            if (packageDir.exists() && packageDir.isDirectory()) {
                List<PackageInfo> result = new ArrayList<>();
                for (int i = 0; i < this.packageInfoListCache.size(); i++) {
                    PackageInfo pkgInfo = this.packageInfoListCache.get(i);
                    if (!pkgInfo.getPkgName().equals(pkgName)) {
                        result.add(pkgInfo);
                    }
                }
                this.packageInfoListCache.clear();
                this.packageInfoListCache.addAll(result);
                return FileUtil.deleteDirectory(packageDir);
            }
            return true;
        } catch (Exception e) {
            OfflinePackageLog.e(TAG, "清除离线包失败，packageName=" + pkgName, e);
            return false;
        }
    }

    /**
     * Returns the first .spkg file in the package's single version directory. As a side effect, a
     * package that has more than one version directory is deleted entirely and null is returned.
     */
    public File findPackageFile(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return null;
        }
        File packageDir = new File(this.mRootDir, pkgName);
        if (packageDir.exists() && packageDir.isDirectory()) {
            File[] versionDirs = packageDir.listFiles();
            if (versionDirs == null || versionDirs.length == 0) {
                return null;
            }
            if (versionDirs.length > 1) {
                FileUtil.deleteDirectory(packageDir);
                return null;
            }
            File versionDir = versionDirs[0];
            if (versionDir.exists() && versionDir.isDirectory()) {
                File[] fileList = versionDir.listFiles();
                if (fileList == null) {
                    return null;
                }
                for (File file : fileList) {
                    if (file.getName().endsWith(".spkg")) {
                        return file;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Linear search by name through getPackageList; this may trigger a full disk scan when the
     * cache is empty.
     */
    public PackageInfo getPackage(String pkgName) {
        List<PackageInfo> packages = getPackageList();
        for (PackageInfo packageInfo : packages) {
            if (TextUtils.equals(packageInfo.getPkgName(), pkgName)) {
                return packageInfo;
            }
        }
        return null;
    }

    /**
     * When the cache is filled, only the enabled flags are refreshed. Otherwise every package
     * directory is scanned and the result replaces the cache.
     */
    public List<PackageInfo> getPackageList() {
        if (!this.packageInfoListCache.isEmpty()) {
            for (PackageInfo packageInfo : this.packageInfoListCache) {
                packageInfo.enabled = OfflinePackageManager.isPackageEnabled(packageInfo.getPkgName());
            }
            return this.packageInfoListCache;
        }
        File[] packageFiles = new File(this.mRootDir).listFiles();
        if (packageFiles == null) {
            return new ArrayList<>();
        }
        List<PackageInfo> pkgInfos = new ArrayList<>();
        for (File pkgDir : packageFiles) {
            long totalSize = 0;
            int fileCount = 0;
            if (pkgDir.exists()) {
                // Stray files directly under the root are deleted during the scan.
                if (!pkgDir.isDirectory()) {
                    FileUtil.deleteFile(pkgDir, "删除非法包文件");
                } else {
                    File[] versionFiles = pkgDir.listFiles();
                    // Packages that do not have exactly one version directory are skipped here;
                    // checkPackage and findPackageFile are what delete them.
                    if (versionFiles != null && versionFiles.length == 1) {
                        File versionDir = versionFiles[0];
                        File[] fileList = versionDir.listFiles();
                        if (fileList != null && fileList.length != 0) {
                            PackageInfo pkgInfo = null;
                            for (File file : fileList) {
                                if (file.getName().endsWith(".spkg")) {
                                    String env = "";
                                    try {
                                        // The env is the third underscore-separated part of the
                                        // .spkg name, so home_1.1.0_prod.spkg gives prod. A name
                                        // with fewer parts throws, the exception is ignored, and
                                        // env stays empty.
                                        env = file.getName().split("_")[2].replace(".spkg", "");
                                    } catch (Exception e) {
                                    }
                                    // The MD5 of the local .spkg stands in as the package key,
                                    // which is what the hash checks compare against; the URL is
                                    // left empty.
                                    pkgInfo = new PackageInfo(pkgDir.getName(), versionDir.getName(), FileUtil.getMd5(file), "", env);
                                } else {
                                    // Size and file count include only the extracted resources,
                                    // not the .spkg.
                                    totalSize += file.length();
                                    fileCount++;
                                }
                            }
                            if (pkgInfo != null) {
                                pkgInfo.pkgFileCount = fileCount;
                                pkgInfo.pkgSize = totalSize;
                                // The loop after the scan replaces this value with
                                // OfflinePackageManager.isPackageEnabled.
                                pkgInfo.enabled = !OfflinePackageConfigManager.isPackageBanned(pkgInfo.getPkgName(), pkgInfo.getPkgVersion());
                                pkgInfos.add(pkgInfo);
                            }
                        }
                    }
                }
            }
        }
        for (PackageInfo pkgInfo2 : pkgInfos) {
            pkgInfo2.enabled = OfflinePackageManager.isPackageEnabled(pkgInfo2.getPkgName());
        }
        // The cache gets a copy of the entries; the returned list is the local one, and both hold
        // the same PackageInfo objects.
        this.packageInfoListCache.clear();
        this.packageInfoListCache.addAll(pkgInfos);
        return pkgInfos;
    }

    /**
     * Waits 1 second, then runs on the main thread: it sets mRootDir, removes invalid packages,
     * starts force updates, warms MIME lookups and logs the installed packages. Initialisation is
     * skipped if no root directory is available.
     */
    public void init() {
        Util.runOnMainThreadDelay(1000L, () -> {
            try {
                OfflinePackageLog.i(TAG, "ResourceManager init start");
                File rootDir = FileUtil.getOfflinePackageRootDir(OfflinePackageSDK.globalContext);
                if (rootDir != null) {
                    this.mRootDir = rootDir.getAbsolutePath();
                    // checkPackage runs before the package list is built, so invalid directories
                    // never enter the cache. checkForceUpdate only queues its work and returns.
                    checkPackage();
                    checkForceUpdate();
                    preloadMimetype();
                    getPackageList();
                    // This second call returns the list cached by the call just above, unless that
                    // list was empty.
                    List<PackageInfo> packageInfoList = getPackageList();
                    List<String> pkgStrList = new ArrayList<>();
                    for (PackageInfo packageInfo : packageInfoList) {
                        pkgStrList.add(packageInfo.getPkgName() + ":" + packageInfo.getPkgVersion());
                    }
                    OfflinePackageLog.i(TAG, "ResourceManager init complete, local package:" + String.join(",", pkgStrList));
                }
            } catch (Exception e) {
                OfflinePackageLog.e(TAG, "init failed", e);
            }
        });
    }

    /**
     * A package counts as present only if its .spkg is non-empty and writable.
     */
    public boolean isPackageExist(String pkgName) {
        File file = findPackageFile(pkgName);
        return file != null && file.length() > 0 && file.canWrite();
    }

    /**
     * On a background thread, removes invalid packages, skips banned versions, then clears
     * memoryCache and loads every resource of pkgName into it.
     */
    public void preloadPackage(final String pkgName) {
        Util.runOnAsyncThread(() -> {
            checkPackage();
            final String pkgVersion = getPkgVersion(pkgName);
            if (OfflinePackageConfigManager.isPackageBanned(pkgName, pkgVersion)) {
                OfflinePackageLog.i(TAG, "package:" + pkgName + " is banned, skip preload");
                return;
            }
            OfflinePackageLog.i(TAG, "preload offline package start, pkgName=" + pkgName);
            memoryCache.evictAll();
            preloadPkgFiles(pkgName);
        });
    }

    /**
     * Reads every file except the .spkg into memoryCache, keyed by file name. It does nothing
     * unless there is exactly one version directory; when the files exceed the 20 MiB budget,
     * older entries are evicted.
     */
    public void preloadPkgFiles(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        File packageDir = new File(this.mRootDir, pkgName);
        if (packageDir.exists() && packageDir.isDirectory()) {
            File[] versionDirs = packageDir.listFiles();
            if (versionDirs == null || versionDirs.length == 0) {
                return;
            }
            if (versionDirs.length > 1) {
                return;
            }
            File versionDir = versionDirs[0];
            if (versionDir.exists() && versionDir.isDirectory()) {
                File[] fileList = versionDir.listFiles();
                if (fileList == null) {
                    return;
                }
                for (File file : fileList) {
                    if (!file.getName().endsWith(".spkg")) {
                        byte[] content = FileUtil.readFile(file);
                        memoryCache.put(file.getName(), content);
                    }
                }
                OfflinePackageLog.i(TAG, "preload offline package success, pkgName=" + pkgName);
            }
        }
    }

    /**
     * On a background thread, downloads the configured version of pkgName unless it is banned or
     * already installed. If no version is configured for the package, nothing happens.
     */
    public void tryDownloadPackage(final String pkgName) {
        Util.runOnAsyncThread(() -> {
            checkPackage();
            final PackageInfo packageInfo = OfflinePackageConfigManager.getUsePKG(pkgName);
            if (packageInfo == null) {
                return;
            }
            if (OfflinePackageConfigManager.isPackageBanned(pkgName, packageInfo.getPkgVersion())) {
                OfflinePackageLog.i(TAG, "package:" + pkgName + " is banned, skip update");
                return;
            }
            String currentVersion = getPkgVersion(pkgName);
            // Both conditions are needed: a matching directory name alone does not prove the .spkg
            // is still present and non-empty.
            if (Objects.equals(packageInfo.getPkgVersion(), currentVersion) && isPackageExist(pkgName)) {
                return;
            }
            downloadAndExtractResource(packageInfo);
        });
    }

    @Nullable
    public OfflinePackageResponse tryGetResource(String pkgName, String mainUrl, String url) {
        try {
            long startTime = System.currentTimeMillis();
            if (!Util.isResourceUrl(url)) {
                return null;
            }
            if (!judgeUsePkg(pkgName)) {
                return null;
            }
            String pureUrl = Util.getPureUrl(url);
            String urlMd5 = Util.getMd5(pureUrl);
            String extensions = Util.getExtensions(pureUrl);
            // The file name is the MD5 of the URL without the parts that Util.getPureUrl removes,
            // plus that URL's extension, for example md5hex.js. This matches the names of the
            // extracted files.
            String hashFileName = urlMd5 + "." + extensions;
            String contentType = Util.getMimeTypeFromExtension(FileUtil.getExtensions(hashFileName));
            byte[] content = memoryCache.get(hashFileName);
            boolean isUseMemory;
            // An empty cached array counts as a miss, just like an absent entry.
            if (content == null || content.length == 0) {
                File resourceFile = findResourceFile(pkgName, hashFileName);
                if (resourceFile == null || !resourceFile.exists() || resourceFile.length() == 0) {
                    return null;
                }
                content = FileUtil.readFile(resourceFile);
                byte[] finalContent = content;
                // A disk hit is added to the cache on another thread, so the response does not
                // wait for the cache update.
                Util.runOnAsyncThread(() -> memoryCache.put(hashFileName, finalContent));
                isUseMemory = false;
            } else {
                isUseMemory = true;
            }
            HashMap<String, Object> params = new HashMap<>();
            // judgeUsePkg has already confirmed a local copy exists, so this is expected to find
            // the package for the usage report.
            PackageInfo usePKG = getPackage(pkgName);
            params.put("app_name", usePKG.getPkgName());
            params.put("app_version", usePKG.getPkgVersion());
            params.put("app_env", usePKG.getPkgEnv());
            params.put("url", url);
            params.put("pure_url", pureUrl);
            params.put("main_url", mainUrl);
            params.put("use_memory_cache", isUseMemory);
            params.put("cost", System.currentTimeMillis() - startTime);
            OfflinePackageLog.report("use_offline_package", params);
            ByteArrayInputStream inputStream = new ByteArrayInputStream(content);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("access-control-allow-origin", "*");
            headers.put("Cache-control", "max-age=60");
            // The ETag is the URL's MD5, the part of the hashed file name before the first dot, so
            // it only changes when the URL changes.
            headers.put("ETag", hashFileName.split("\\.")[0]);
            return new OfflinePackageResponse(contentType, null, inputStream, headers);
        } catch (Throwable e) {
            OfflinePackageLog.e(TAG, "Failed to get resource, pkgName=" + pkgName + " url=" + url + " mainUrl=" + mainUrl, e);
            return null;
        }
    }

    /**
     * Checks for a directory named pkgName/version that holds a file ending in env followed by
     * .spkg. With an empty env, any .spkg in that directory matches.
     */
    private boolean isPackageExist(String pkgName, String version, String env) {
        if (TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(version)) {
            return false;
        }
        File packageDir = new File(this.mRootDir, pkgName + "/" + version);
        if (!packageDir.exists() || !packageDir.isDirectory()) {
            return false;
        }
        File[] fileList = packageDir.listFiles();
        if (fileList == null) {
            return false;
        }
        for (File file : fileList) {
            if (file.getName().endsWith(env + ".spkg")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scans the root directory and deletes stray files, packages with more than one version
     * directory, and packages whose version directory holds no .spkg. Empty package directories
     * are left in place.
     */
    private void checkPackage() {
        File rootDir = new File(this.mRootDir);
        File[] packageFiles = rootDir.listFiles();
        if (packageFiles == null) {
            return;
        }
        boolean valid;
        for (File pkgDir : packageFiles) {
            if (pkgDir.exists()) {
                if (!pkgDir.isDirectory()) {
                    FileUtil.deleteFile(pkgDir, "删除无效包");
                } else {
                    File[] versionDirs = pkgDir.listFiles();
                    if (versionDirs != null && versionDirs.length != 0) {
                        if (versionDirs.length > 1) {
                            List<String> versionNames = new ArrayList<>();
                            for (File versionDir : versionDirs) {
                                versionNames.add(versionDir.getName());
                            }
                            OfflinePackageLog.w(TAG, "pkgDir has more than one version, delete it. delete versions: " + String.join(",", versionNames));
                            FileUtil.deleteDirectory(pkgDir);
                        } else {
                            File versionDir = versionDirs[0];
                            // A version directory that vanished between listing and this check is
                            // skipped without deleting anything.
                            if (!versionDir.exists()) {
                                continue;
                            } else {
                                File[] fileList = versionDir.listFiles();
                                valid = false;
                                if (fileList != null) {
                                    for (File file : fileList) {
                                        if (file.getName().endsWith(".spkg")) {
                                            valid = true;
                                        }
                                    }
                                }
                                if (!valid) {
                                    OfflinePackageLog.w(TAG, "pkg is valid, delete it. pkgDir=" + versionDir.getAbsolutePath());
                                    FileUtil.deleteDirectory(pkgDir);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
