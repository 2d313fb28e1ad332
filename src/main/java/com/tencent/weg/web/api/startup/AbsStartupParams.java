/*
 * Holds a web container page's startup parameters as read-only getters over a mutable AbsBuilder
 * that carries every value and its default. A concrete subclass's builder is filled by setters, by
 * fromJson or by fromParcel, and build() wraps it. The getters then read straight from that
 * builder, so changes made to the builder after build still show through. writeToParcel and
 * AbsBuilder.fromParcel must write and read fields in exactly the same order.
 */
package com.tencent.weg.web.api.startup;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.weg.web.api.util.AppUtil;
import com.tencent.weg.web.api.util.JSONUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动参数基类，用于生成默认启动参数
 */
public abstract class AbsStartupParams implements Parcelable {

    /**
     * The builder is shared, not copied; FloatStartupParams keeps its own typed reference to this
     * same object.
     */
    protected final AbsBuilder absBuilder;

    /**
     * Precondition: the builder must be non-null, since every getter dereferences it.
     */
    protected AbsStartupParams(AbsBuilder builder) {
        this.absBuilder = builder;
    }

    public String getUrl() {
        return absBuilder.url;
    }

    public String getUserAgent() {
        return absBuilder.userAgent;
    }

    public String getBackgroundColor() {
        return absBuilder.backgroundColor;
    }

    public float getBackgroundAlpha() {
        return absBuilder.backgroundAlpha;
    }

    public boolean isShowLoading() {
        return absBuilder.showLoading;
    }

    /**
     * The value follows LoadingStyle: 0 shows the progress bar and the loading view, 1 only the
     * progress bar, 2 only the loading view (the default). It is passed through from the builder
     * without a range check.
     */
    public @LoadingStyleMode
    int getLoadingStyle() {
        return absBuilder.loadingStyle;
    }

    public boolean usePreloadWebView() {
        return absBuilder.usePreloadWebView;
    }

    public boolean useOfflineResource() {
        return absBuilder.useOfflineResource;
    }

    /**
     * Returns the builder's own map, so a caller that mutates it also changes these params; the
     * same holds for getMultiLanguageConfig.
     */
    public Map<String, Object> getCustomParams() {
        return absBuilder.customParams;
    }

    public Map<String, String> getMultiLanguageConfig() {
        return absBuilder.textInformation;
    }

    public boolean isSupportNestedScroll() {
        return absBuilder.isSupportNestedScroll;
    }

    /**
     * Returns the builder's array itself; writeToParcel reads its length, so it must be non-null
     * when parcelled, and the same holds for the black list.
     */
    public String[] getLoadWhiteList() {
        return absBuilder.loadWhiteList;
    }

    public String[] getLoadBlackList() {
        return absBuilder.loadBlackList;
    }

    /**
     * The id comes from AppUtil.genUniqueNumber when the builder is created, unless fromParcel
     * overwrites it; fromJson never touches it.
     */
    public int getId() {
        return absBuilder.id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the exact order AbsBuilder.fromParcel reads them. A subclass appends its
     * own fields after calling super, as FloatStartupParams does.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getUrl());
        dest.writeString(getUserAgent());
        dest.writeString(getBackgroundColor());
        dest.writeFloat(getBackgroundAlpha());
        // Booleans travel as ints, 1 for true and 0 for false; fromParcel treats only 1 as true.
        dest.writeInt(isShowLoading() ? 1 : 0);
        dest.writeInt(getLoadingStyle());
        dest.writeInt(isSupportNestedScroll() ? 1 : 0);
        // The explicit length lets readStringArray size its target before Parcel.readStringArray
        // fills it, and that fill requires the sizes to match. For example, a two-entry white list
        // writes 2 and then the array.
        dest.writeInt(getLoadWhiteList().length);
        dest.writeStringArray(getLoadWhiteList());
        dest.writeInt(getLoadBlackList().length);
        dest.writeStringArray(getLoadBlackList());
        dest.writeInt(usePreloadWebView() ? 1 : 0);
        dest.writeInt(useOfflineResource() ? 1 : 0);
        // Maps go through Parcel.writeMap, so every value, custom params included, must be a type
        // a Parcel can write or this call throws.
        dest.writeMap(getMultiLanguageConfig());
        dest.writeMap(getCustomParams());
        // The id goes last, matching the last read in fromParcel.
        dest.writeInt(getId());
    }

    /**
     * Collects documentation entries for the AbsBuilder fields; FloatStartupParams adds its own
     * builder's entries after these.
     */
    public List<StartupParamInfo> getStartupParamsInfo() {
        return StartupParamDocUtil.getCurrentPageDoc(AbsBuilder.class, absBuilder);
    }

    /**
     * Constants for loadingStyle: progress bar plus loading view, progress bar only, or loading
     * view only.
     */
    public static class LoadingStyle {
        public static final int PROGRESS_AND_LOADING = 0;
        public static final int ONLY_PROGRESS = 1;
        public static final int ONLY_LOADING = 2;
    }

    /**
     * A source-retained marker for ints meant to hold a LoadingStyle value; it is dropped at
     * compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoadingStyleMode {
    }

    /**
     * Mutable holder for every startup value, each field starting at its default. Setters return
     * this for chaining but are typed AbsBuilder. A chain that ends on one of them is therefore
     * typed AbsBuilder, so subclass setters such as setPosition must come before it, and build()
     * is then typed AbsStartupParams.
     */
    public static abstract class AbsBuilder {
        /**
         * Each initializer mirrors its annotation's defaultValue text, so changing one without the
         * other makes them disagree.
         */
        @StartupParamDoc(defaultValue = "about:blank", desc = "加载Url")
        protected String url = "about:blank";
        @StartupParamDoc(defaultValue = "", desc = "本次打开网页WebView使用的User Agent")
        protected String userAgent = "";

        @StartupParamDoc(defaultValue = "#ffffff", desc = "WebView背景色")
        protected String backgroundColor = "#ffffff";
        @StartupParamDoc(defaultValue = "1", desc = "WebView背景透明度")
        protected float backgroundAlpha = 1f;

        /**
         * 是否显示Loading
         */
        @StartupParamDoc(defaultValue = "true", desc = "是否显示Loading")
        protected boolean showLoading = true;


        /**
         * 进度条样式
         */
        @LoadingStyleMode
        @StartupParamDoc(defaultValue = "2", desc = "进度条样式, 0-同时显示loading和进度条，1-仅显示进度条，2-仅显示loading ")
        protected int loadingStyle = LoadingStyle.ONLY_LOADING;

        /**
         * 是否使用预热的容器
         */
        @StartupParamDoc(defaultValue = "true", desc = "是否使用预热的容器")
        protected boolean usePreloadWebView = true;

        /**
         * 是否使用离线包
         */
        @StartupParamDoc(defaultValue = "true", desc = "是否使用离线包")
        protected boolean useOfflineResource = true;

        /**
         * 是否支持嵌套布局
         */
        @StartupParamDoc(defaultValue = "false", desc = "是否支持嵌套布局", isAndroidOnly = true)
        protected boolean isSupportNestedScroll = false;

        /**
         * 加载的页面及打开的Scheme白名单，支持正则表达式
         */
        @StartupParamDoc(defaultValue = "[]", desc = "加载的页面及打开的Scheme白名单，支持正则表达式")
        private String[] loadWhiteList = new String[0];

        /**
         * 加载的页面及打开的Scheme黑名单，支持正则表达式
         */
        @StartupParamDoc(defaultValue = "[]", desc = "加载的页面及打开的Scheme黑名单，支持正则表达式")
        private String[] loadBlackList = new String[0];

        /**
         * 多语言文本json配置，key为多语言key，value为多语言value
         */
        @StartupParamDoc(defaultValue = "{}", desc = "多语言文本json配置，key为多语言key，value为多语言value")
        protected HashMap<String, String> textInformation = new HashMap<String, String>();

        /**
         * 自定义的参数，方便业务后面自己取
         */
        @StartupParamDoc(defaultValue = "{}", desc = "自定义的参数，方便业务后面自己取")
        protected HashMap<String, Object> customParams = new HashMap<String, Object>();

        /**
         * Web容器ID
         */
        protected int id = AppUtil.genUniqueNumber();

        /**
         * Fields start at their defaults, and the id draws a fresh number from
         * AppUtil.genUniqueNumber for each builder.
         */
        public AbsBuilder() {
        }

        public AbsBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public AbsBuilder setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public AbsBuilder setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public AbsBuilder setBackgroundAlpha(float backgroundAlpha) {
            this.backgroundAlpha = backgroundAlpha;
            return this;
        }

        public AbsBuilder showLoading(boolean showLoading) {
            this.showLoading = showLoading;
            return this;
        }

        public AbsBuilder setLoadingStyle(@LoadingStyleMode int loadingStyle) {
            this.loadingStyle = loadingStyle;
            return this;
        }

        public AbsBuilder setUsePreloadWebView(boolean usePreloadWebView) {
            this.usePreloadWebView = usePreloadWebView;
            return this;
        }

        public AbsBuilder setUseOfflineResource(boolean useOfflineResource) {
            this.useOfflineResource = useOfflineResource;
            return this;
        }

        public AbsBuilder setSupportNestedScroll(boolean supportNestedScroll) {
            isSupportNestedScroll = supportNestedScroll;
            return this;
        }

        /**
         * Stores the array reference as given; a null here breaks writeToParcel, which reads the
         * array's length.
         */
        public AbsBuilder setLoadWhiteList(String[] loadWhiteList) {
            this.loadWhiteList = loadWhiteList;
            return this;
        }

        /**
         * Sets loadBlackList, which getLoadBlackList reads back and writeToParcel writes after the
         * white list.
         */
        public AbsBuilder setBlackWhiteList(String[] loadBlackList) {
            this.loadBlackList = loadBlackList;
            return this;
        }

        /**
         * Replaces the map reference, so later changes to the caller's map show up in the built
         * params; setCustomParams behaves the same way.
         */
        public AbsBuilder setTextInformation(HashMap<String, String> textInformation) {
            this.textInformation = textInformation;
            return this;
        }

        public AbsBuilder setCustomParams(HashMap<String, Object> customParams) {
            this.customParams = customParams;
            return this;
        }

        /**
         * Reads the length written before the array, allocates an array of that size, then lets
         * Parcel.readStringArray fill it. A negative length from a mismatched parcel throws
         * NegativeArraySizeException.
         */
        public String[] readStringArray(Parcel in) {
            String[] strings = new String[in.readInt()];
            in.readStringArray(strings);
            return strings;
        }

        /**
         * Builds a new array from the JSON array's items through optString, so non-string items
         * become their string form. For example, ["a", 1] gives {"a", "1"}. A missing, non-array
         * or empty value yields an empty array, never null.
         */
        private String[] parseStringArray(JSONObject obj, String key) {
            JSONArray array = obj.optJSONArray(key);
            if (array != null && array.length() > 0) {
                String[] strings = new String[array.length()];
                for (int j = 0; j < array.length(); j++) {
                    strings[j] = array.optString(j);
                }
                return strings;
            }
            return new String[0];
        }

        /**
         * 通过 Parcel 转为为 AbsBuilder
         */
        public AbsBuilder fromParcel(Parcel in) {
            // Reads in exactly the order AbsStartupParams.writeToParcel writes. Any change on one
            // side must be mirrored on the other, or every later field is misread.
            url = in.readString();
            this.userAgent = in.readString();
            this.backgroundColor = in.readString();
            this.backgroundAlpha = in.readFloat();
            // Only 1 counts as true, matching the 1/0 encoding used on write.
            this.showLoading = in.readInt() == 1;
            this.loadingStyle = in.readInt();
            this.isSupportNestedScroll = in.readInt() == 1;
            this.loadWhiteList = readStringArray(in);
            this.loadBlackList = readStringArray(in);
            this.usePreloadWebView = in.readInt() == 1;
            this.useOfflineResource = in.readInt() == 1;
            this.textInformation = in.readHashMap(textInformation.getClass().getClassLoader());
            this.customParams = in.readHashMap(AbsBuilder.class.getClassLoader());
            // Replaces the id this builder got at construction with the sender's, so the rebuilt
            // params keep the same container id.
            this.id = in.readInt();
            return this;
        }

        /**
         * 通过 JSON 转为为 AbsBuilder
         */
        public AbsBuilder fromJson(String json) throws JSONException {
            // An empty or null string leaves every field as it is; otherwise a malformed string
            // makes the JSONObject constructor throw JSONException.
            if (TextUtils.isEmpty(json)) {
                return this;
            }
            JSONObject o = new JSONObject(json);
            // Scalar keys fall back to the builder's current value when absent, so fromJson can
            // layer over earlier setters. The opt calls also coerce values; for example,
            // "loadingStyle": "1" yields 1.
            this.url = o.optString("url", this.url);
            this.userAgent = o.optString("userAgent", this.userAgent);
            this.backgroundColor = o.optString("backgroundColor", this.backgroundColor);
            this.backgroundAlpha = (float) o.optDouble("backgroundAlpha", this.backgroundAlpha);
            this.showLoading = o.optBoolean("showLoading", this.showLoading);
            this.loadingStyle = o.optInt("loadingStyle", this.loadingStyle);
            this.isSupportNestedScroll = o.optBoolean("isSupportNestedScroll", this.isSupportNestedScroll);
            // Unlike the scalars, both lists are replaced outright: JSON without loadWhiteList
            // resets it to an empty array even if a setter set it earlier.
            this.loadWhiteList = parseStringArray(o, "loadWhiteList");
            this.loadBlackList = parseStringArray(o, "loadBlackList");
            this.usePreloadWebView = o.optBoolean("usePreloadWebView", this.usePreloadWebView);
            this.useOfflineResource = o.optBoolean("useOfflineResource", this.useOfflineResource);
            // Both maps are always replaced with what JSONUtil builds from the nested object,
            // which optJSONObject gives as null when the key is missing or not an object.
            this.textInformation = JSONUtil.jsonToStringHashMap(o.optJSONObject("textInformation"));
            this.customParams = JSONUtil.jsonToHashMap(o.optJSONObject("customParams"));
            // No id is read from JSON, so the builder keeps its generated id.
            return this;
        }

        /**
         * 构建 StartupParams
         */
        public abstract AbsStartupParams build();

    }
}
