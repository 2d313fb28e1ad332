/*
 * InitParams carries web startup settings: multi-process and X5 use, debugging, the built-in log
 * console, white and black lists, and WebView pre-warming. Values are set on a Builder, either
 * through its setters or merged from a JSON string by fromJson. build() wraps that same Builder.
 * InitParams then crosses process boundaries as a Parcelable: writeToParcel writes the fields in a
 * fixed order, and CREATOR reads them back through Builder.fromParcel in the same order. Any
 * change to one side of that sequence must be mirrored in the other.
 */
package com.tencent.weg.web.api.startup;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.weg.web.api.util.WebLog;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 初始化参数
 */
@SuppressWarnings("WeakerAccess")
public class InitParams implements Parcelable {
    private final static String TAG = "InitParams";

    /**
     * Holds a reference to the Builder rather than a copy, so every getter reads the Builder's
     * current fields, and setter calls made on the Builder after build() are visible through this
     * object.
     */
    private final Builder mBuilder;

    public InitParams(Builder builder) {
        mBuilder = builder;
    }

    /**
     * Android uses this to rebuild an instance from a Parcel; it fills a fresh Builder with
     * default values and then overwrites every field from the stream.
     */
    public static final Creator<InitParams> CREATOR = new Creator<InitParams>() {
        @Override
        public InitParams createFromParcel(Parcel in) {
            return new Builder().fromParcel(in).build();
        }

        @Override
        public InitParams[] newArray(int size) {
            return new InitParams[size];
        }
    };

    public boolean isUseMultiProcess() {
        return mBuilder.useMultiProcess;
    }

    public boolean isUseX5() {
        return mBuilder.useX5;
    }

    public boolean isDebuggable() {
        return mBuilder.debuggable;
    }

    public boolean isEnableLogConsole() {
        return mBuilder.enableLogConsole;
    }

    public String[] getLoadWhiteList() {
        return mBuilder.loadWhiteList;
    }

    public String[] getLoadBlackList() {
        return mBuilder.loadBlackList;
    }

    public boolean isPrepareWebView() {
        return mBuilder.isPrepareWebView;
    }

    public int getPrepareWebViewSize() {
        return mBuilder.prepareWebViewSize;
    }

    public String getPrepareWebViewLoadLink() {
        return mBuilder.prepareWebViewLoadLink;
    }

    /**
     * Passes both the Builder class and the live instance to StartupParamDocUtil, because the
     * StartupParamDoc annotations sit on the Builder's fields, not on InitParams.
     */
    public List<StartupParamInfo> getStartupParamsInfo() {
        return StartupParamDocUtil.getCurrentPageDoc(mBuilder.getClass(), mBuilder);
    }

    /**
     * InitParams的构造器
     */
    public static class Builder implements Serializable {
        /**
         * The defaultValue strings in these annotations are kept by hand next to the real
         * initializers, so a changed default must be updated in both places.
         */
        @StartupParamDoc(defaultValue = "true", desc = "是否使用多进程", isAndroidOnly = true)
        private boolean useMultiProcess = true;

        @StartupParamDoc(defaultValue = "false", desc = "是否使用X5的内核", isAndroidOnly = true)
        private boolean useX5 = false;

        @StartupParamDoc(defaultValue = "false", desc = "是否支持调试")
        private boolean debuggable = false;

        @StartupParamDoc(defaultValue = "false", desc = "是否开启记录内置日志")
        private boolean enableLogConsole = false;

        @StartupParamDoc(defaultValue = "[]", desc = "加载的页面及打开的Scheme白名单，支持正则表达式")
        private String[] loadWhiteList = {};

        @StartupParamDoc(defaultValue = "[]", desc = "加载的页面及打开的Scheme黑名单，支持正则表达式")
        private String[] loadBlackList = {};

        @StartupParamDoc(defaultValue = "false", desc = "是否预热WebView")
        private boolean isPrepareWebView = false;

        @StartupParamDoc(defaultValue = "2", desc = "预热WebView的大小")
        private int prepareWebViewSize = 2;

        @StartupParamDoc(defaultValue = "about:blank", desc = "预热WebView时加载的链接")
        private String prepareWebViewLoadLink = "about:blank";

        public Builder() {
        }

        /**
         * 是否使用多进程
         */
        public Builder setUseMultiProcess(boolean useMultiProcess) {
            this.useMultiProcess = useMultiProcess;
            return this;
        }

        /**
         * 设置使用X5的内核
         */
        public Builder setUseX5(boolean useX5) {
            this.useX5 = useX5;
            return this;
        }

        /**
         * 设置是否支持调试
         *
         * @param debuggable 是否支持调试
         * @return builder
         */
        public Builder setDebuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        /**
         * 设置是否开启记录内置日志
         *
         * @param enight 是否开启
         * @return builder
         */
        public Builder setEnableLogConsole(boolean enight) {
            this.enableLogConsole = enight;
            return this;
        }

        /**
         * 设置加载的页面及打开的Scheme白名单
         *
         * @param whitePage 页面及打开的Scheme，支持正则表达式
         * @return builder
         */
        public Builder setLoadWhiteList(String[] whitePage) {
            this.loadWhiteList = whitePage;
            return this;
        }

        /**
         * 设置加载的页面及打开的Scheme黑名单
         *
         * @param blackPage 页面及打开的Scheme，支持正则表达式
         * @return builder
         */
        public Builder setLoadBlackList(String[] blackPage) {
            this.loadBlackList = blackPage;
            return this;
        }

        /**
         * 设置是否预热WebView
         */
        public InitParams.Builder setIsPrepareWebView(boolean isPrepareWebView) {
            this.isPrepareWebView = isPrepareWebView;
            return this;
        }

        /**
         * 设置预热WebView的大小
         */
        public InitParams.Builder setPrepareWebViewSize(int prepareWebViewSize) {
            this.prepareWebViewSize = prepareWebViewSize;
            return this;
        }

        /**
         * 设置预热WebView时加载的链接
         */
        public InitParams.Builder setPrepareWebViewLoadLink(String prepareWebViewLoadLink) {
            this.prepareWebViewLoadLink = prepareWebViewLoadLink;
            return this;
        }

        /**
         * Parcelable转换为config
         */
        public Builder fromParcel(Parcel in) {
            // Booleans travel as ints, and only the value 1 reads back as true, matching the 1/0
            // that writeToParcel writes.
            useMultiProcess = in.readInt() == 1;
            useX5 = in.readInt() == 1;
            debuggable = in.readInt() == 1;
            enableLogConsole = in.readInt() == 1;
            // Each list is preceded by its own length int, which readStringArray consumes before
            // the array body.
            loadWhiteList = readStringArray(in);
            loadBlackList = readStringArray(in);
            isPrepareWebView = (in.readInt() == 1);
            prepareWebViewSize = in.readInt();
            // The last field read; its position must stay the last write in writeToParcel, or
            // every field after a mismatch would be read from the wrong slot.
            prepareWebViewLoadLink = in.readString();
            return this;
        }

        /**
         * Reads the explicit length that writeToParcel puts before each array, then allocates an
         * array of that size so Parcel.readStringArray can fill it in place. For example, a white
         * list of 2 entries yields a 2-slot array.
         */
        public String[] readStringArray(Parcel in) {
            int length = in.readInt();
            String[] array = new String[length];
            in.readStringArray(array);
            return array;
        }

        /**
         * Copies each JSON array element as a string. A missing key, a non-array value or an empty
         * array all give a new empty array.
         */
        private String[] parseStringArray(JSONObject jsonObject, String key) {
            JSONArray jsonArray = jsonObject.optJSONArray(key);
            if (jsonArray != null && jsonArray.length() > 0) {
                String[] array = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    array[i] = jsonArray.optString(i);
                }
                return array;
            }

            return new String[]{};
        }

        /**
         * json转换为config
         *
         * @param jsonStr json字符串
         * @return builder
         */
        public Builder fromJson(String jsonStr) {
            try {
                // Null or empty input leaves the builder unchanged.
                if (TextUtils.isEmpty(jsonStr)) {
                    return this;
                }

                // Malformed JSON throws here, before any field is assigned, so the builder keeps
                // all its previous values and the error is only logged.
                JSONObject jsonObject = new JSONObject(jsonStr);

                // Missing or wrongly typed keys fall back to the builder's current value, so
                // fromJson merges over whatever the setters already set.
                this.useMultiProcess = jsonObject.optBoolean("useMultiProcess", useMultiProcess);
                this.useX5 = jsonObject.optBoolean("useX5", useX5);
                this.debuggable = jsonObject.optBoolean("debuggable", debuggable);
                this.enableLogConsole = jsonObject.optBoolean("enableLogConsole", enableLogConsole);
                // Unlike the scalar fields, the lists are always replaced. A builder with white
                // list {"a"} given "{}" ends up with an empty white list.
                this.loadWhiteList = parseStringArray(jsonObject, "loadWhiteList");
                this.loadBlackList = parseStringArray(jsonObject, "loadBlackList");
                this.isPrepareWebView = jsonObject.optBoolean("isPrepareWebView", isPrepareWebView);
                // optInt also accepts numeric strings and truncates doubles, so "3" or 3.7 both
                // become 3.
                this.prepareWebViewSize = jsonObject.optInt("prepareWebViewSize", prepareWebViewSize);
                this.prepareWebViewLoadLink = jsonObject.optString("prepareWebViewLoadLink", prepareWebViewLoadLink);

            } catch (Throwable e) {
                WebLog.e(TAG, "from json failed", e);
            }

            return this;
        }

        /**
         * 构建InitParams
         */
        public InitParams build() {
            // Passes this Builder itself, not a snapshot, so reusing one Builder for several
            // build() calls makes all results share the same state.
            return new InitParams(this);
        }
    }


    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(isUseMultiProcess() ? 1 : 0);
        dest.writeInt(isUseX5() ? 1 : 0);
        dest.writeInt(isDebuggable() ? 1 : 0);
        dest.writeInt(isEnableLogConsole() ? 1 : 0);
        // The length is written separately from the array so the reading side can size its array
        // before calling Parcel.readStringArray.
        dest.writeInt(getLoadWhiteList().length);
        dest.writeStringArray(getLoadWhiteList());
        dest.writeInt(getLoadBlackList().length);
        dest.writeStringArray(getLoadBlackList());
        dest.writeInt(isPrepareWebView() ? 1 : 0);
        dest.writeInt(getPrepareWebViewSize());
        dest.writeString(getPrepareWebViewLoadLink());
    }
}
