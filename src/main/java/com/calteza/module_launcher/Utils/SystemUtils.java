package com.calteza.module_launcher.Utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;

import androidx.core.text.HtmlCompat;

import com.calteza.module_launcher.BaseApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Device, app and text helpers of the calteza launcher.
 */
public class SystemUtils {
    private static final String TAG = "SystemUtils";

    /** HTML or plain text as styled text; null or blank gives empty text. */
    public static Spanned convertToSpannedText(String htmlOrPlainText) {
        if (htmlOrPlainText == null || htmlOrPlainText.trim().isEmpty()) {
            return new SpannableString("");
        }
        try {
            return HtmlCompat.fromHtml(htmlOrPlainText, HtmlCompat.FROM_HTML_MODE_LEGACY);
        } catch (Exception e) {
            Log.e(TAG, "Error converting to Spanned text: ", e);
            return new SpannableString(htmlOrPlainText);
        }
    }

    public static boolean isDebuggable(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getProductModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The device's preferred ABI. */
    public static String getDeviceCPUABI() {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    /** The ABI whose native libraries this process can load: the preferred one of its own bitness. */
    public static String getUseableCPUABI() {
        String[] abis = Process.is64Bit() ? Build.SUPPORTED_64_BIT_ABIS : Build.SUPPORTED_32_BIT_ABIS;
        return abis.length > 0 ? abis[0] : getDeviceCPUABI();
    }

    /** The unpacked csb files on the device, each as "folder/name" inside the csb folder. */
    public static List<String> getFormattedCsbFileNames() {
        List<String> names = new ArrayList<>();
        Context context = BaseApplication.getAppContext();
        if (context == null) {
            return names;
        }
        File[] folders = FileUtils.getCustomCsbFile(context, "app_assets/Csb").listFiles();
        for (File folder : folders == null ? new File[0] : folders) {
            File[] files = folder.listFiles();
            for (File file : files == null ? new File[0] : files) {
                if (file.isFile()) {
                    names.add(folder.getName() + "/" + file.getName());
                }
            }
        }
        return names;
    }

    /** The names of the native libraries unpacked on the device. */
    public static List<String> getPreloadLibAllFileNames(Context context) {
        List<String> names = new ArrayList<>();
        File[] files = FileUtils.getPrivateLibFile(context, "libs").listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (file.isFile()) {
                names.add(file.getName());
            }
        }
        return names;
    }

    /** The app's string resource of that name, or "" when there is none. */
    public static String getStringByName(String key) {
        Context context = BaseApplication.getAppContext();
        if (context == null) {
            return "";
        }
        Resources resources = context.getResources();
        int id = resources.getIdentifier(key, "string", context.getPackageName());
        return id == 0 ? "" : resources.getString(id);
    }

    /** Opens the URL in the Play Store app, or else in whatever handles it. */
    public static void redirectToStore(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            context.startActivity(new Intent(intent).setPackage("com.android.vending"));
        } catch (Exception e) {
            context.startActivity(intent);
        }
    }
}
