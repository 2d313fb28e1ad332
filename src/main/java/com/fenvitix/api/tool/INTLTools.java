/*
 * Static helpers for platform work: opening deep links, checking whether a package is installed,
 * reading a channel ID from the running APK, starting the Play in-app review flow, and calling a
 * named method by reflection. Most helpers take their activity from INTLSDK rather than from a
 * parameter, so an activity must be registered there before they are called. Cutout calls are
 * forwarded to INTLDisplayCutout. The bind-reward, network-detection and DNS entry points are
 * native methods, set up next to their observer setters.
 */
package com.fenvitix.api.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.fenvitix.api.INTLSDK;
import com.fenvitix.api.config.INTLConfig;
import com.fenvitix.api.cutout.INTLCutoutObserver;
import com.fenvitix.api.cutout.INTLDisplayCutout;
import com.fenvitix.api.detect_network.INTLDetectNetworkObserver;
import com.fenvitix.api.dns.INTLDNSObserver;
import com.fenvitix.api.reward.INTLBindRewardObserver;
import com.fenvitix.foundation.EmptyUtils;
import com.fenvitix.foundation.INTLLog;
import com.fenvitix.tools.apkchannel.v1.ApkExternalInfoTool;
import com.fenvitix.tools.apkchannel.v2.ApkChannelTool;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class INTLTools
{
    /**
     * Hands the parsed URI to whatever app handles ACTION_VIEW. Without a registered activity it
     * only logs an error and returns.
     */
    public static void openDeepLink(String deeplink) {

        Activity activity = INTLSDK.getActivity();
        if (activity == null)
        {
            INTLLog.e("INTLSDK.getActivity() is null");
            return;
        }

        INTLLog.d("openDeepLink : " + deeplink);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(deeplink));
        activity.startActivity(intent);
    }

    /**
     * Returns true only when the package manager resolves the package. A null context or name, or
     * a NameNotFoundException, yields false.
     */
    public static boolean isAppInstalled(Context activity, String packageName)
    {
        boolean appInstalled = false;
        if ( activity != null && packageName != null)
        {
            PackageInfo pkgInfo = null;
            try {
                pkgInfo = activity.getPackageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                INTLLog.d("catch NameNotFoundException : " + e.getMessage());
            }
            appInstalled = pkgInfo != null;
        }
        return appInstalled;
    }

    /**
     * Reads a channel ID embedded in the running APK at its code path. When INTL_V2_SIGN_ENABLE is
     * on (its default is true), the v2 ApkChannelTool reader is used; otherwise the v1
     * external-info reader reads the file. An IOException or an empty result makes the method
     * return the fixed default "00000000". The tag only prefixes log lines.
     */
    public static String getConfigChannelID(String tag) {
        String comment = null;
        String path = INTLSDK.getActivity().getPackageCodePath();
        try {
            boolean enabled = INTLConfig.getConfig("INTL_V2_SIGN_ENABLE", true);
            if (enabled) {
                INTLLog.d("[ " + tag + " V2SigningEnabled:" + true);
                comment = ApkChannelTool.readChannel(path);
            } else {
                INTLLog.d("[ " + tag + " V2SigningEnabled:" + false);
                comment = ApkExternalInfoTool.readChannelId(new File(path));
            }

            INTLLog.d("[ " + tag + " Comment: " + comment);
        } catch (IOException e) {
            e.printStackTrace();
            INTLLog.d("[ " + tag + " Read apk file for channelId Error");
            comment = null;
        }

        if (EmptyUtils.isNonEmpty(comment)) {
            return comment;
        }
        else {
            INTLLog.d("[ " + tag + " nothing read from apk, so return 00000000");
            return "00000000";
        }

    }
    /**
     * Starts the in-app review request and returns true as soon as it is queued, before its
     * outcome is known. Below Lollipop it returns false and does nothing. The outcomes of the
     * request and of the launched flow are only logged, so callers cannot learn whether a review
     * was shown.
     */
    public static boolean showRatingAlert()
    {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        {
            return  false;
        }

        ReviewManager manager = ReviewManagerFactory.create(INTLSDK.getActivity());
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(Task<ReviewInfo> task) {
                INTLLog.d("Review request complete ");
                if (task.isSuccessful()) {
                    ReviewInfo info = task.getResult();
                    // The manager was built from getActivity(), but the flow is launched on
                    // getActivityCur(), read at the moment the request completes.
                    Task<Void> flow = manager.launchReviewFlow(INTLSDK.getActivityCur() ,info);
                    flow.addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            INTLLog.d("Review OnFailure" + e.getMessage());
                        }
                    });
                    flow.addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void unused) {
                            INTLLog.d("Review OnSuccess" + unused);
                        }
                    });
                    flow.addOnCanceledListener(new OnCanceledListener() {
                        @Override
                        public void onCanceled() {
                            INTLLog.d("Review onCanceled");
                        }
                    });
                    flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            if(task.isSuccessful())
                            {
                                INTLLog.d("Review  complete");
                            }
                        }
                    });
                } else {
                    if( task.getException() != null)
                    {
                        INTLLog.d("Review ex:" + task.getException().getMessage());
                    }
                    else
                    {
                        INTLLog.d("Review ex but exception is null obj");
                    }
                }
            }
        });
        return true;
    }

    public static void loadDisplayCutoutData() {
        INTLDisplayCutout.loadDisplayCutoutData();
    }

    public static void setCutoutObserver(INTLCutoutObserver observerDelegate) {
        INTLDisplayCutout.setCutoutObserver(observerDelegate);
    }

    /**
     * Loads className, finds a declared method taking one Intent, and makes both that method and
     * the no-argument constructor accessible. It then builds a fresh instance and calls the method
     * with intent. Any failure (a missing class, method or constructor, or a throwing call) is
     * printed and swallowed, so callers get no signal.
     */
    public static void invokeMethod(String className, String methodName, Intent intent)
    {
        try {
            Class clazz = Class.forName(className);
            Method method = clazz.getDeclaredMethod(methodName, Intent.class);
            if (!method.isAccessible()) {
                method.setAccessible(true);
            }

            Constructor cons = clazz.getDeclaredConstructor();
            if (!cons.isAccessible()) {
                cons.setAccessible(true);
            }

            Object instance = cons.newInstance();
            method.invoke(instance, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getSDKVersion()
    {
        return "";
    };

    /**
     * These are implemented in native code, so the matching native library must be loaded before
     * any call, or the JVM throws UnsatisfiedLinkError.
     */
    public static native String getChannelVersion(String channel);
    public static native void SetBindRewardObserver(INTLBindRewardObserver observer);
    public static native void sendBindReward(String channel, String clientId);
    public static native void queryBindRewardStatus(String channel);
    public static native void QueryBindRewardListStatus(String channelList, String seqId);
    public static native void setDetectNetworkObserver(INTLDetectNetworkObserver observer);
    public static native void detectNetwork(String reqInfo);
    public static native String getIpByHost(String host);
    public static native void queryIpByHost(String host);
    public static native void removeHostCache(String host);
    public static native void setDNSRegion(String region);
    public static native void setDNSObserver(INTLDNSObserver observer);
}
