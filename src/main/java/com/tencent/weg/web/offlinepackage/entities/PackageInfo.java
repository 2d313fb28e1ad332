/*
 * Describes one offline package, and the class can be sent as a Parcelable. The name, version,
 * environment, key and URL are fixed in the constructor, while enabled, size and file count are
 * public fields that callers change freely. getPkgFileName builds the local file name from
 * version, name and environment. writeToParcel and CREATOR depend on the same fixed order: five
 * strings, then a long and two ints.
 */
package com.tencent.weg.web.offlinepackage.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 离线包信息类
 * 存储离线包的基本信息
 */
public class PackageInfo implements Parcelable {
    private final String pkgName;   // 包名
    private final String pkgVersion; // 版本号
    private final String pkgEnv;    // 环境
    private final String pkgKey;    // 包标识符
    private final String pkgUrl;    // 下载地址

    /**
     * The constructor never sets these three fields; they are carried through the Parcel along
     * with the constructor values.
     */
    public boolean enabled = true;  // 是否启用
    public long pkgSize = 0;        // 包大小
    public int pkgFileCount = 0;    // 包含文件数量

    public static final String PKG_SUFFIX = ".spkg";        // 全量包后缀
    /**
     * ResourceDownloader marks a download as a diff patch in its reports when the URL ends with
     * this suffix.
     */
    public static final String DIFF_PKG_SUFFIX = ".bsdiff"; // 差分包后缀

    /**
     * 构造方法
     */
    public PackageInfo(String pkgName, String pkgVersion, String pkgKey, String pkgUrl, String pkgEnv) {
        this.pkgName = pkgName;
        this.pkgVersion = pkgVersion;
        this.pkgKey = pkgKey;
        this.pkgUrl = pkgUrl;
        this.pkgEnv = pkgEnv;
    }

    /**
     * 获取包名
     */
    public String getPkgName() {
        return pkgName;
    }

    /**
     * 获取版本号
     */
    public String getPkgVersion() {
        return pkgVersion;
    }

    /**
     * 获取包标识
     */
    public String getPkgKey() {
        return pkgKey;
    }

    /**
     * 获取下载地址
     */
    public String getPkgUrl() {
        return pkgUrl;
    }

    /**
     * 获取环境标识
     */
    public String getPkgEnv() {
        return pkgEnv;
    }

    /**
     * 获取包文件名
     */
    public String getPkgFileName() {
        // Example: version "1.2", name "home", env "prod" gives "1.2_home_prod.spkg".
        return pkgVersion + "_" + pkgName + "_" + pkgEnv + PKG_SUFFIX;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pkgName);
        dest.writeString(pkgVersion);
        dest.writeString(pkgKey);
        dest.writeString(pkgUrl);
        dest.writeString(pkgEnv);
        dest.writeLong(pkgSize);
        dest.writeInt(pkgFileCount);
        // The boolean is written as 1 or 0, and CREATOR treats only 1 as true.
        dest.writeInt(enabled ? 1 : 0);
    }

    /**
     * Parcelable创建器
     */
    public static final Creator<PackageInfo> CREATOR = new Creator<PackageInfo>() {
        @Override
        public PackageInfo createFromParcel(Parcel in) {
            // The five reads follow the write order (name, version, key, url, env), which matches
            // the constructor's parameter order but not the order of the field declarations.
            PackageInfo packageInfo = new PackageInfo(in.readString(), in.readString(), in.readString(),
                    in.readString(), in.readString());
            packageInfo.pkgSize = in.readLong();
            packageInfo.pkgFileCount = in.readInt();
            packageInfo.enabled = in.readInt() == 1;
            return packageInfo;
        }

        @Override
        public PackageInfo[] newArray(int size) {
            return new PackageInfo[size];
        }
    };
}
