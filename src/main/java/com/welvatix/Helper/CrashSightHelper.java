/*
 * Starts CrashSight crash reporting once per process and picks the app ID from the build variant
 * and an "IsHOKTest" manifest meta-data value. initCrashsight reads that meta-data and gathers the
 * revision text from Config/Revision.txt, the package versionCode, and whether a top-level
 * assetsInfo.json asset exists. init then picks the app ID and loads the native library. It
 * registers a crash callback that attaches extra text and binary data, and tags reports with the
 * gathered values. The singleton's fields are shared state filled during that first pass, and
 * m_bInit stops later passes.
 */
package com.welvatix.Helper;

import static android.content.ContentValues.TAG;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.util.Log;

import com.welvatix.Utils.LogWriter;
import com.tornenor.module_umi.Utils.UtilTools;
import com.uqm.crashsight.core.api.CrashSightPlatform;
import com.uqm.crashsight.core.api.crash.UQMCrash;
import com.uqm.crashsight.core.tools.NDKHelper;
import com.uqm.crashsight.core.tools.UQMLog;
import com.uqm.crashsight.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class CrashSightHelper {

    // Singleton instance
    private static CrashSightHelper instance;

    /**
     * The build variant, used by resignValues only when the test value is 0.
     */
    public enum ApplicationType {
        HOKGlobal,
        GarneaTW,
        GarenaVT,
    };

    /**
     * Set once a call gets past the package lookup, even when the manifest had no meta-data and
     * nothing was started.
     */
    boolean m_bInit = false;
    ApplicationType mCurrentType = ApplicationType.HOKGlobal;
    private String mAppId = "CRASHSIGHT_APP_ID_DEFAULT";
    private String mSVNNumber = "";
    private String mVersionCode = "";
    private boolean mIsAAB = false;

    private CrashSightHelper(){

    }

    // Singleton pattern
    public static CrashSightHelper getInstance() {
        if (instance == null) {
            instance = new CrashSightHelper();
        }
        return instance;
    }

    public void initCrashsight(Context context, ApplicationType applicationType) {
        try {
            if (m_bInit) return;;

            mCurrentType = applicationType;
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                Object isTestObj = appInfo.metaData.get("IsHOKTest");
                // Parameters are gathered only when a meta-data bundle exists, and always before
                // init reads them.
                InitCrashsightParams(context);

                // Mapping of IsHOKTest: absent gives 0, a numeric string gives that number, and
                // anything unparsable gives 1. Whether the value equals 1 becomes
                // initCrashReport's boolean argument, and the raw number picks the app ID. For
                // example, meta-data 2 gives false and CRASHSIGHT_APP_ID_2.
                int isTest = 0;
                if (isTestObj != null) {
                    try {
                        isTest = Integer.parseInt(isTestObj.toString());
                    } catch (Exception e) {
                        isTest = 1;
                    }
                }

                init(context, isTest == 1,isTest);
            }
            m_bInit = true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            LogWriter.writeLog("onCreate: NameNotFoundException " + e);
        }
    }

    /**
     * Failures are only logged, and the fields keep their defaults: empty revision and
     * versionCode, and mIsAAB false.
     */
    void InitCrashsightParams(Context context) {
        if (!parseSVNInfo(context))
        {
            Log.e(TAG, "CrashSightHelper: get svn info failed");
        }
        PackageManager pm = context.getPackageManager();
        try {
            String packageName = context.getPackageName();
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            mVersionCode = String.valueOf(packageInfo.versionCode);

            AssetManager assetManager = context.getAssets();
            // Only top-level asset names are listed. mIsAAB becomes true when one of them is
            // exactly assetsInfo.json.
            String[] fileNames = assetManager.list("");

            if (fileNames != null) {
                for (String fileName: fileNames) {
                    if (fileName.equals("assetsInfo.json")) {
                        mIsAAB = true;
                        break;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException | IOException e) {
            e.printStackTrace();
            Log.e(TAG, "CrashSightHelper: " + e);
        }
    }

    /**
     * The variant matters only for 0; for example, 0 with GarenaVT gives the _0_VT ID. Values 2
     * and 3 have their own IDs, and 1 or any other number gets the default ID.
     */
    private void resignValues(int isTest) {
        if (isTest == 0) {
            mAppId = "CRASHSIGHT_APP_ID_0";
            if (mCurrentType == ApplicationType.GarneaTW) {
                mAppId = "CRASHSIGHT_APP_ID_0_TW";
            } else if (mCurrentType == ApplicationType.GarenaVT) {
                mAppId = "CRASHSIGHT_APP_ID_0_VT";
            }
        } else if (isTest == 2) {
            mAppId = "CRASHSIGHT_APP_ID_2";
        } else if (isTest == 3) {
            mAppId = "CRASHSIGHT_APP_ID_3";
        } else {
            mAppId = "CRASHSIGHT_APP_ID_DEFAULT";
        }
    }

    boolean parseSVNInfo(Context context) {
        InputStream ins = null;
        StringBuilder sb = new StringBuilder();
        String key = "Revision.txt";
        AssetManager assetManager= context.getAssets();
        try {
            // Only a file named exactly Revision.txt inside the Config asset folder is read. Its
            // lines are joined without separators, so two lines "r1" and "r2" give "r1r2". The
            // method returns false when the file is absent or when listing or reading throws.
            String[] filenames = assetManager.list("Config");
            if (filenames != null) {
                for (String file: filenames) {
                    if (file.equals(key)) {
                        // The listing returns bare names, so the folder prefix is added before
                        // opening.
                        key = "Config/" + key;
                        Log.e(TAG, "parseSVNInfo exists : " + key);

                        ins = context.getAssets().open(key);
                        BufferedReader in = new BufferedReader(new InputStreamReader(ins));
                        String line;
                        while ((line = in.readLine()) != null) {
                            sb.append(line);
                        }
                        mSVNNumber = sb.toString();
                        return true;
                    }
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "parseSVNInfo: " + e);
        } finally {
            if (ins != null) {
                try {
                    ins.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    void init(Context context, boolean isTest, int testValue) {
        resignValues(testValue);

        CrashReport.setServerUrl("https://android.crashsight.wetest.net/pb/async");
        // The activity reported by the platform is preferred, and the passed context is the
        // fallback.
        Context activity = CrashSightPlatform.getActivity() != null ? CrashSightPlatform.getActivity() : context;
        if (activity != null) {
            // If the native library fails to load, nothing is registered, yet the caller still
            // sets m_bInit.
            if (NDKHelper.loadSO()) {
                UQMLog.e("CrashSightCore.so is loaded successfully");
                CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(activity);
                strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
                    // Builds on the superclass map, creating one if it is null, and adds the
                    // UQMCrash text under "extmsg" unless that text is empty. An exception while
                    // fetching is logged, and the map is still returned.
                    @Override
                    public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                        Map<String, String> extraData = super.onCrashHandleStart(crashType, errorType, errorMessage, errorStack);
                        if (extraData == null) {
                            extraData = new HashMap<String, String>();
                        }
                        try {
                            String extraMessage = UQMCrash.attachmentMessageForException(crashType);
                            if (extraMessage.isEmpty()) {
                                UQMLog.d("CrashSight extra message is empty");
                            } else {
                                UQMLog.d("CrashSight extra message report ok, message : " + extraMessage);
                                extraData.put("extmsg",extraMessage);
                            }
                        }catch(Exception exception){
                            UQMLog.e("onCrashHandleStart extra message report error, message : " + exception.getMessage());
                        }
                        return extraData;
                    }

                    // The binary attachment is returned as-is when non-empty. Null, empty or an
                    // exception all give null.
                    @Override
                    public byte[] onCrashHandleStart2GetExtraDatas(
                            int crashType, String errorType, String errorMessage,
                            String errorStack) {
                        try {
                            byte[] extraData = UQMCrash.attachmentForException(crashType);
                            if (extraData != null && extraData.length > 0) {
                                UQMLog.d("CrashSight extraBinaryMessage data report ok");
                            } else {
                                UQMLog.d("CrashSight extraBinaryMessage data is empty");
                                extraData = null;
                            }
                            return extraData;
                        } catch (Exception exception) {
                            UQMLog.e("onCrashHandleStart2GetExtraData exception, message : " + exception.getMessage());
                            return null;
                        }
                    }
                });
                // User data is added after initCrashReport: the revision text, the
                // UtilTools.getBqID() value, the versionCode string, and "1" or "0" for mIsAAB.
                CrashReport.initCrashReport(activity, mAppId, isTest, strategy);
                CrashReport.putUserData(activity, "SVN", mSVNNumber);
                CrashReport.putUserData(activity, "K#bqid", UtilTools.getBqID());
                CrashReport.putUserData(activity, "versionCode", mVersionCode);
                CrashReport.putUserData(activity, "isAAB", mIsAAB ? "1" : "0");
            } else {
                UQMLog.e("CrashSightCore.so is loaded failed");
            }
        } else {
            UQMLog.e("CrashSight platform get activity failed.");
        }
    }
}
