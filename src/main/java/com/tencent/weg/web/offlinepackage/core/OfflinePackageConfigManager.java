/*
 * Holds the parsed offline package configuration in static state: ban, force-update and use lists
 * of PackageInfo, a base download URL and a diff threshold. setConfig takes a JSONObject, keeps
 * its formatted text for getOriginConfig, and refills each list whose key is present; absent keys
 * leave earlier values in place. The query methods then read that shared state. They decide
 * whether a name/version pair is banned, which entry to force-update or use, and whether a version
 * gap is small enough for a diff package. The lists are plain ArrayLists that are read and cleared
 * without locking.
 */
package com.tencent.weg.web.offlinepackage.core;

import android.text.TextUtils;

import com.tencent.weg.web.offlinepackage.entities.PackageInfo;
import com.tencent.weg.web.offlinepackage.util.OfflinePackageLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class OfflinePackageConfigManager {
    // log tag
    private static final String TAG = "ConfigManager";
    // 禁用离线包配置
    private final static List<PackageInfo> zalvetraBanPKGArr = new ArrayList<>();
    // 强制更新离线包配置
    private final static List<PackageInfo> zalvetraForceUpdatePKGArr = new ArrayList<>();
    // 使用配置
    private final static List<PackageInfo> zalvetraUsePKGArr = new ArrayList<>();
    // 下载用的基础url
    private static String baseDownloadUrl;
    /**
     * Largest version gap, as computed by calculateVersionDifference, for which a diff package is
     * used; 0, the default, turns diffs off.
     */
    private static int diffPackageCount = 0;

    /**
     * Config text formatted with a four-space indent; it stays null until setConfig manages to
     * format a config.
     */
    private static String originConfig = null;

    // 获取原始数据
    public static String getOriginConfig() {
        return originConfig;
    }

    /**
     * Any key missing from config keeps the previous value of that setting, so repeated calls
     * merge rather than replace. Each list parser catches its own errors, so one bad array does
     * not stop the others.
     */
    public static void setConfig(JSONObject config) {
        try {
            originConfig = config.toString(4);

            // 解析 use 配置
            if (config.has("zalvetraUsePKGArr")) {
                parseUsePkg(config);
            }
            // 解析 ban 配置
            if (config.has("zalvetraBanPKGArr")) {
                parseBanPkg(config);
            }
            // 解析强更配置
            if (config.has("zalvetraForceUpdatePKGArr")) {
                parseForceUpdatePkg(config);
            }
            // 解析 use 配置
            if (config.has("zalvetraUsePKGArr")) {
                parseUsePkg(config);
            }
            // 解析 baseDownloadUrl
            if (config.has("baseDownloadUrl")) {
                baseDownloadUrl = config.optString("baseDownloadUrl");
            }
            // 解析 diffPackageCount
            if (config.has("diffPackageCount")) {
                // optInt returns 0 for a value that cannot be read as a number, which disables
                // diffs.
                diffPackageCount = config.optInt("diffPackageCount");
            }
        } catch (Exception e) {
            OfflinePackageLog.e(TAG, "parse config failed", e);
        }
    }

    private static void parseBanPkg(JSONObject config) {
        try {
            // The list is cleared before parsing, so a failure midway leaves only the entries read
            // before the bad element.
            zalvetraBanPKGArr.clear();

            final JSONArray zalvetraBanPKGArrJson = config.getJSONArray("zalvetraBanPKGArr");
            for (int i = 0; i < zalvetraBanPKGArrJson.length(); i++) {
                final JSONObject zalvetraForceUpdatePKGJson = zalvetraBanPKGArrJson.getJSONObject(i);
                final PackageInfo zalvetraForceUpdatePKG = parsePkg(zalvetraForceUpdatePKGJson);
                if (zalvetraForceUpdatePKG != null) {
                    zalvetraBanPKGArr.add(zalvetraForceUpdatePKG);
                }
            }
        } catch (Exception e) {
            OfflinePackageLog.e(TAG, "Parse ban package config failed", e);
        }
    }

    /**
     * optString returns an empty string for a missing key, so an entry lacking any of the five
     * fields yields null and is skipped by the list parsers.
     */
    private static PackageInfo parsePkg(JSONObject pkgJson) {
        final String pkgName = pkgJson.optString("pkg_name");
        final String pkgVersion = pkgJson.optString("pkg_version");
        final String pkgKey = pkgJson.optString("pkg_key");
        final String pkgUrl = pkgJson.optString("pkg_url");
        final String pkgEnv = pkgJson.optString("pkg_env");
        if (TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(pkgVersion) || TextUtils.isEmpty(pkgKey) || TextUtils.isEmpty(pkgUrl) || TextUtils.isEmpty(pkgEnv)) {
            return null;
        }
        return new PackageInfo(pkgName, pkgVersion, pkgKey, pkgUrl, pkgEnv);
    }

    private static void parseForceUpdatePkg(JSONObject config) {
        try {
            zalvetraForceUpdatePKGArr.clear();

            final JSONArray zalvetraForceUpdatePKGArrJson = config.getJSONArray("zalvetraForceUpdatePKGArr");
            for (int i = 0; i < zalvetraForceUpdatePKGArrJson.length(); i++) {
                final JSONObject zalvetraForceUpdatePKGJson = zalvetraForceUpdatePKGArrJson.getJSONObject(i);
                final PackageInfo zalvetraUsePKG = parsePkg(zalvetraForceUpdatePKGJson);
                if (zalvetraUsePKG != null) {
                    zalvetraForceUpdatePKGArr.add(zalvetraUsePKG);
                }
            }
        } catch (Exception e) {
            OfflinePackageLog.e(TAG, "Parse force update package config failed", e);
        }
    }

    private static void parseUsePkg(JSONObject config) {
        try {
            zalvetraUsePKGArr.clear();

            final JSONArray zalvetraUsePKGArrJson = config.getJSONArray("zalvetraUsePKGArr");
            for (int i1 = 0; i1 < zalvetraUsePKGArrJson.length(); i1++) {
                final JSONObject zalvetraForceUpdatePKGJson = zalvetraUsePKGArrJson.getJSONObject(i1);
                final PackageInfo zalvetraUsePKG = parsePkg(zalvetraForceUpdatePKGJson);
                if (zalvetraUsePKG != null) {
                    zalvetraUsePKGArr.add(zalvetraUsePKG);
                }
            }
        } catch (Exception e) {
            OfflinePackageLog.e(TAG, "Parse use package config failed", e);
        }
    }

    public static String getBaseDownloadUrl() {
        return baseDownloadUrl;
    }

    /**
     * 判断某个离线包是否被禁用
     */
    public static boolean isPackageBanned(String pkgName, String pkgVersion) {
        // Matches name and version exactly; an empty name or version is never reported as banned.
        if (!TextUtils.isEmpty(pkgName) && !TextUtils.isEmpty(pkgVersion)) {
            for (final PackageInfo zalvetraBanPKGInfo : zalvetraBanPKGArr) {
                if (pkgName.equals(zalvetraBanPKGInfo.getPkgName()) && pkgVersion.equals(zalvetraBanPKGInfo.getPkgVersion())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 计算两个版本号之间的相差多少
     */
    private static int calculateVersionDifference(String versionCur, String versionRemote) {
        // Treats each part as a base-100 digit and returns the absolute combined difference. For
        // example, 1.2.3 against 1.4.0 gives |0*10000 + (-2)*100 + 3| = 197. Versions not split
        // into exactly three parts give 0, and a non-numeric part makes parseInt throw
        // NumberFormatException out of this method.
        if (!TextUtils.isEmpty(versionCur) && !TextUtils.isEmpty(versionRemote)) {
            final String[] curVersionArr = versionCur.split("\\.");
            final String[] remoteVersionArr = versionRemote.split("\\.");
            if (curVersionArr.length != 3 || remoteVersionArr.length != 3) {
                return 0;
            }
            final int curFirstVersion = Integer.parseInt(curVersionArr[0]);
            final int curSecondVersion = Integer.parseInt(curVersionArr[1]);
            final int curThirdVersion = Integer.parseInt(curVersionArr[2]);

            final int remoteFirstVersion = Integer.parseInt(remoteVersionArr[0]);
            final int remoteSecondVersion = Integer.parseInt(remoteVersionArr[1]);
            final int remoteThirdVersion = Integer.parseInt(remoteVersionArr[2]);

            return Math.abs((curFirstVersion - remoteFirstVersion) * 10000 + (curSecondVersion - remoteSecondVersion) * 100 + (curThirdVersion - remoteThirdVersion));
        }
        return 0;
    }

    /**
     * 判断是否需要使用差分
     */
    public static boolean shouldUseDiffPackage(String curVersion, String remoteVersion) {
        // 0 代表禁用差分
        if (diffPackageCount == 0) {
            return false;
        }
        if (TextUtils.isEmpty(curVersion) || TextUtils.isEmpty(remoteVersion)) {
            return false;
        }

        final int curVersionDifferenceValue = calculateVersionDifference(curVersion, remoteVersion);

        // With diffPackageCount 5, versions 1.2.3 and 1.2.7 differ by 4, so a diff is used. A pair
        // that calculateVersionDifference reports as 0 also passes whenever the threshold is
        // positive.
        return curVersionDifferenceValue <= diffPackageCount;
    }

    /**
     * 获取强更列表
     */
    public static List<PackageInfo> getForceUpdatePKGArr() {
        // Returns the live static list rather than a copy, so callers see later setConfig refills.
        return zalvetraForceUpdatePKGArr;
    }

    /**
     * 获取一个强更的离线包
     */
    public static PackageInfo getForceUpdatePKG(String pkgName) {
        // Returns the first entry with that name, or null; entries come only from parsePkg, which
        // rejects empty names.
        for (final PackageInfo zalvetraForceUpdatePKGInfo : zalvetraForceUpdatePKGArr) {
            if (zalvetraForceUpdatePKGInfo.getPkgName().equals(pkgName)) {
                return zalvetraForceUpdatePKGInfo;
            }
        }
        return null;
    }

    /**
     * 获取使用离线包配置
     */
    public static PackageInfo getUsePKG(String pkgName) {
        // Same first-match lookup over the use list; returns null when the name is absent or no
        // use config was set.
        for (final PackageInfo zalvetraUsePKGInfo : zalvetraUsePKGArr) {
            if (zalvetraUsePKGInfo.getPkgName().equals(pkgName)) {
                return zalvetraUsePKGInfo;
            }
        }
        return null;
    }
}
