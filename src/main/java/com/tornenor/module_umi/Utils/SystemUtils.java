package com.tornenor.module_umi.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;

import androidx.core.text.HtmlCompat;

import logger.hok;

import com.tornenor.module_umi.BaseApplication;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Utility class for system-related functions.
 */
public class SystemUtils {

    // Logger tag for this class.
    private static final String TAG = "SystemUtils";
    private static final String META_DATA_KEY = "INTL_STORE_CHANNEL";
    private static final String DEFAULT_CHANNEL_ID = "-1";

    /**
     * 获取当前系统的语言环境。
     * 如果系统语言不可用或设备未设置语言环境，则返回默认的英文语言环境。
     *
     * @return 当前系统的 Locale 对象。
     */
    public static Locale getCurrentSystemLocale() {
        Context context = BaseApplication.getAppContext();
        if (context == null) {
            hok.launcher.error(hok.launcher.cat.common,"getCurrentSystemLocale: Application context is null.");
            // @logic 如果应用程序的上下文为空，返回英文语言环境。
            return Locale.ENGLISH;
        }

        Configuration configuration = context.getResources().getConfiguration();
        if (configuration == null) {
            hok.launcher.info(hok.launcher.cat.common,"Configuration is null, using default locale of English."); // 直接使用简单的日志信息
            // @logic 如果配置为空，直接返回英文语言环境。
            return Locale.ENGLISH;
        }

        // This single-locale field holds only the first entry of the user's locale list.
        Locale systemLocale = configuration.locale;
        if (systemLocale == null) {
            hok.launcher.info(hok.launcher.cat.common,"Locale is null, using default locale of English."); // 直接使用简单的日志信息
            // @logic 如果配置中的语言环境为空，使用英文语言环境。
            systemLocale = Locale.ENGLISH;
        }

        return systemLocale;
    }

    /**
     * 将HTML或普通文本转换为Spanned样式的文本。
     * 此方法能够处理包含HTML标签的字符串或纯文本字符串。
     * 如果输入字符串在转换过程中出现任何异常，则返回原字符串的Spanned形式。
     * @param htmlOrPlainText 输入的字符串，可以是HTML格式或普通文本。
     * @return 转换后的Spanned样式文本。
     */
    public static Spanned convertToSpannedText(String htmlOrPlainText) {
        // Whitespace-only input is returned as empty text rather than passed through.
        if (htmlOrPlainText == null || htmlOrPlainText.trim().isEmpty()) {
            return new SpannableString("");
        }

        // 尝试将字符串以HTML格式解析，特别适用于包含HTML标签的文本
        try {
            // Legacy mode separates block-level elements with blank lines, two newline characters.
            return HtmlCompat.fromHtml(htmlOrPlainText, HtmlCompat.FROM_HTML_MODE_LEGACY);
        } catch (Exception e) {
            // fromHtml可能会抛出异常
            Log.e("TextUtils", "Error converting to Spanned text: ", e);
            // 在出错时返回原字符串的Spanned形式
            return new SpannableString(htmlOrPlainText);
        }
    }

    /**
     * Checks if the application is in debuggable mode.
     *
     * @return true if the application is debuggable, false otherwise.
     */
    public static boolean isDebuggable() {
        Context context = BaseApplication.getAppContext();
        // Return false immediately if the context is null to avoid NullPointerException
        if (context == null) {
            hok.launcher.error(hok.launcher.cat.common,"isDebuggable: Application context is null.");
            return false;
        }

        boolean debuggable = false;

        // Obtain the package manager to retrieve package-related information
        PackageManager packageManager = context.getPackageManager();

        try {
            // Retrieve application information to check for the FLAG_DEBUGGABLE flag
            ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            // Use bitwise AND operator to check if the FLAG_DEBUGGABLE flag is set
            debuggable = (0 != (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (PackageManager.NameNotFoundException e) {
            // This exception is unlikely to be thrown as we are querying for the current package name
            // which is guaranteed to exist. It's here for thoroughness.
        }

        // Return the result of the debuggable check
        return debuggable;
    }

    /**
     * Get the current processor count.
     */
    public static int getAvailableProcessorCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * Exits the app by finishing the affinity of the given activity and terminating the process.
     */
    public static void exitApp(Activity activity) {
        // System.exit does not return, so nothing placed after it will run.
        activity.finishAffinity(); // Finish all activities in the current task that share the same affinity.
        System.exit(0); // Terminate the process with an exit code of 0 indicating success.
    }

    /**
     * Retrieves the package name of the app.
     * 获取应用程序的包名。
     */
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Retrieves the current system language.
     * 获取当前系统语言代码
     */
    public static String getSystemLanguage() {
        // Reads the process default locale, which can differ from the configuration locale read by
        // getCurrentSystemLocale.
        return Locale.getDefault().getLanguage();
    }

    /**
     * Retrieves a list of system languages.
     */
    public static Locale[] getSystemLanguageList() {
        // Lists every locale the runtime supports, not the languages the user has chosen.
        return Locale.getAvailableLocales();
    }

    /**
     * Retrieves the device's manufacturer.
     */
    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Retrieves the device's product name.
     */
    public static String getDeviceProduct(){
        return Build.PRODUCT;
    }

    /**
     * Retrieves the system version of the device.
     * 获取系统版本号
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Retrieves the product model of the device.
     */
    public static String getProductModel() {
        return Build.MODEL;
    }

    /**
     * Retrieves the name of the device.
     */
    public static String getDeviceName() {
        return Build.DEVICE;
    }

    /**
     * Retrieves the brand of the device.
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * Retrieves system android id
     *  @return An Android ID as a String. Returns an empty string if the Android ID could not be retrieved.
     */
    public static String getAndroidID() {

        Context context = BaseApplication.getAppContext();

        if (context == null) {
            Log.e(TAG, "Application context is null");
            return "";
        }

        // Retrieve the Android ID from system settings
        String androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // Check if the obtained Android ID is null, indicating a failure to retrieve it
        if (androidID == null) {
            Log.e(TAG, "Failed to retrieve Android ID");
            return ""; // Return an empty string if the Android ID is null
        }

        // Return the retrieved Android ID
        return androidID;
    }

    /**
     * 获取应用的版本名。
     *
     * @return 应用版本名，如果获取失败则返回空字符串。
     */
    public static String getVersionName() {
        // 获取应用上下文
        Context context = BaseApplication.getAppContext();

        // 检查上下文是否为空
        if (context == null) {
            Log.e(TAG, "Context provided is null");
            return "";
        }

        try {
            // 尝试获取包管理器以查询包信息
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                return "";
            }

            // 获取包信息，包含版本名等信息
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // May be null when the manifest declares no versionName; only the failure paths return
            // "".
            return packageInfo.versionName; // 返回包的版本名
        } catch (PackageManager.NameNotFoundException e) {
            // 记录错误信息，如果找不到包则可能是因为包名不正确或者未安装该包
            Log.e(TAG, "Failed to get version name: " + e.getMessage(), e);
        }

        // 发生异常时返回空字符串
        return "";
    }

    /**
     * 获取应用程序的版本代码。
     *
     * @param context 当前的应用程序上下文，用于获取包管理器和包名。
     * @return 返回应用程序的版本代码，如果无法获取则返回空字符串。
     */
    public static String getVersionCode(Context context) {
        // 获取Context对象，用于获取PackageManager
        if (context == null) {
            Log.e(TAG, "Context provided is null");
            return "";
        }

        try {
            // 尝试获取应用程序的包信息
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // 根据Android版本差异获取版本代码
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return String.valueOf(packageInfo.getLongVersionCode());
            } else {
                return String.valueOf(packageInfo.versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // 记录找不到包名的错误信息
            Log.e(TAG, "Package name not found: " + e.getMessage(), e);
        }
        return "";
    }

    /**
     * 从 assets 中读取 Subversion 版本号。
     * @param context 应用的上下文，用于访问应用的资源。
     * @return 返回读取到的 Subversion 版本号字符串。
     */
    public static String getSVNNumber(Context context) {
        if (context == null) {
            Log.e(TAG, "Context provided is null");
            return null;
        }

        // The file content is returned as is, including any trailing newline.
        byte[] array = FileUtils.getAssetsByteArray(context, "Revision.txt");
        if (array == null) {
            Log.e(TAG, "Failed to read the file: Revision.txt");
            return null;
        }

        return new String(array, StandardCharsets.UTF_8);
    }

    /**
     * 根据提供的 URL 链接将用户重定向到 Google Play 商店。
     * 如果无法使用特定的 Google Play Intent 打开链接，则使用默认浏览器打开。
     *
     * @param context 应用的上下文，用于启动活动。
     * @param url     要打开的 URL 链接。
     */
    public static void redirectToStore(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // If the store app is absent, startActivity throws ActivityNotFoundException and the
            // catch retries without a package. The retry itself is outside any try, so a failure
            // there propagates to the caller.
            intent.setPackage("com.android.vending"); // 设置包名为 Google Play 商店的包名
            context.startActivity(intent);
        } catch (Exception e) {
            // 如果使用特定的 Google Play Intent 失败，则尝试使用默认的浏览器打开
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    /**
     * 获取应用的渠道ID。该方法从应用的元数据中提取渠道信息。
     * 若请求的信息不可用，或在尝试获取数据时遇到问题，默认返回值为"-1"。
     *
     * @return 渠道ID的字符串表示。如果无法正常获取，返回"-1"。
     */
    public static String getAppChannelId() {
        String channelId = DEFAULT_CHANNEL_ID;
        Context context = BaseApplication.getAppContext();

        if (context == null) {
            Log.e(TAG, "Application context is null");
            return channelId;
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                Log.e(TAG, "PackageManager is null");
                return channelId;
            }

            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo.metaData != null) {
                // getInt returns the -1 default both when the key is absent and when the value is
                // not an int, such as one declared as a string. So "-1" covers both cases, and a
                // numeric 123 becomes "123".
                channelId = Integer.toString(applicationInfo.metaData.getInt(META_DATA_KEY, -1));
            } else {
                Log.e(TAG, "Meta-data is null");
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Failed to get application info: " + e.getMessage(), e);
        }

        return channelId;
    }

    public static String getStringByName(String key){
        Context context = BaseApplication.getAppContext();

        if (context == null) {
            Log.e(TAG, "Application context is null");
            return "";
        }

        Resources resources = context.getResources();
        // getIdentifier returns 0 when no string resource has this entry name, for example
        // "app_name".
        int id = resources.getIdentifier(key, "string", context.getPackageName()); //key为文本资源名
        if (id != 0) {
            try {
                return resources.getString(id);
            } catch (Resources.NotFoundException e) {
                Log.e(TAG, "Resource not found with key: " + key, e);
                return "";
            }
        } else {
            Log.e(TAG, "Resource identifier not found for key: " + key);
            return "";
        }
    }

}
