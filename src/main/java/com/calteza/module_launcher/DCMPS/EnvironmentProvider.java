/*
 * Holds the application Context and resolves the app's private directories for native libs,
 * Metadata and Csb assets. initialize stores the context, checks that all three directories exist,
 * and then adds the libs directory to the app class loader's native library path. On any failure
 * it returns false and posts a report through HttpHelper. Every other method reads mContext, so
 * initialize must run first.
 */
package com.calteza.module_launcher.DCMPS;

import android.content.Context;

import bq.launcher;

import com.calteza.module_launcher.Helper.HttpHelper;
import com.calteza.module_launcher.Soloader.LoadLibrary;
import com.calteza.module_launcher.Utils.FileUtils;

import java.io.File;
import java.nio.ByteBuffer;

public class EnvironmentProvider {
    Context mContext;
    private static EnvironmentProvider singleton;

    private EnvironmentProvider() {
    }

    public static synchronized EnvironmentProvider getInstance() {
        if (singleton == null) {
            singleton = new EnvironmentProvider();
        }
        return singleton;
    }

    public boolean initialize(Context context) {
        // The context is kept even when setup fails, so the path lookups below still work.
        this.mContext = context;


        // create asset directories and register the native library path
        return this.prepareNativeLibSearchPath();
    }

    public boolean isAssetsFileExists() {
        return FileUtils.checkFileExists(this.mContext.getApplicationContext().getAssets(), "assetsInfo.json");
    }


    private boolean prepareNativeLibSearchPath() {
        // The class loader is changed only when all three directories exist.
        if(!createAssetsDirectory()){
            return false;
        }
        ClassLoader classLoader = this.mContext.getApplicationContext().getClassLoader();
        if (classLoader == null) {
            launcher.log_e(launcher.common,"init classloader is null");
            // report failure
            HttpHelper.getInstance().post("env_path","init classloader is null");
            return false;
        }
        boolean isSuc = false;
        try {
            LoadLibrary.installNativeLibraryPath(classLoader, FileUtils.getPrivateLibFile(this.mContext,"libs"));
            isSuc = true;
        } catch (Throwable ignore) {
            launcher.log_e(launcher.common,"installNativeLibraryPath fail");
            // report failure
            HttpHelper.getInstance().post("env_path","installNativeLibraryPath fail");
        }
        return isSuc;
    }

    private boolean createAssetsDirectory() {
        File libFile = FileUtils.getPrivateLibFile(this.mContext,"libs");
        // The checks stop at the first directory that is missing, and the later directories are
        // not checked.
        if (!libFile.isDirectory()) {
            launcher.log_e(launcher.common,"createAssetsDirectory customLib fail");
            // report failure
            HttpHelper.getInstance().post("env_path","create customLib fail");
            return false;
        }
        File metaData = FileUtils.createPersistentDir(this.mContext,"Metadata");
        if (!metaData.isDirectory()) {
            launcher.log_e(launcher.common,"createAssetsDirectory metaData fail");
            // report failure
            HttpHelper.getInstance().post("env_path","create metaData fail");
            return false;
        }
        File csbFile = FileUtils.getCustomCsbFile(this.mContext, "app_assets/Csb");
        if (!csbFile.isDirectory()) {
            launcher.log_e(launcher.common,"createAssetsDirectory customCsb fail");
            // report failure
            HttpHelper.getInstance().post("env_path","create customCsb fail");
            return false;
        }

        return true;
    }

    public boolean cleanAllLocalAssets() {
        boolean libFileDelete = FileUtils.deleteFiles(FileUtils.getPrivateLibFile(this.mContext,"libs"));
        boolean metaDataDelete = FileUtils.deleteFiles(FileUtils.createPersistentDir(this.mContext,"Metadata"));
        boolean csbDelete = FileUtils.deleteFiles(FileUtils.getCustomCsbFile(this.mContext, "app_assets/Csb"));
        // The non-short-circuit & makes all three deletions run; the result is true only if each
        // one succeeded.
        boolean deleteState = libFileDelete & metaDataDelete & csbDelete;
        return deleteState;
    }

    public String getFilePathWithType(String type) {
        File file;
        // Any type other than metadata or csb, such as lib, yields the libs directory. A null type
        // throws NullPointerException from the string switch.
        switch (type) {
            case "metadata":
                file = FileUtils.createPersistentDir(this.mContext,"Metadata");
                break;
            case "csb":
                file = FileUtils.getCustomCsbFile(this.mContext, "app_assets/Csb");
                break;
            default:
                file = FileUtils.getPrivateLibFile(this.mContext,"libs");
                break;
        }
        return file.getPath();
    }

    public String getBaseAPKPath() {
        return FileUtils.getAPKLibPath(this.mContext);
    }

    public String nativeLibraryDir() {
        // This is the directory where the platform places the native libraries installed with the
        // APK.
        return this.mContext.getApplicationInfo().nativeLibraryDir;
    }

    public ByteBuffer getAssetsByteBufferWithName(String name) {
        return FileUtils.getAssetsByteBuffer(this.mContext, name);
    }


}
