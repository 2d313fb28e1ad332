/*
 * Adds a floating-window position and size (x, y, width and height) to the shared startup params.
 * Its Builder extends AbsBuilder with these four ints, and the params read them back from the same
 * builder object the base class holds. Parcelling appends the four ints after the base fields in
 * x, y, width, height order, and Builder.fromParcel reads them back in that order. fromJson layers
 * the four keys over the base JSON parsing and logs failures instead of throwing.
 */
package com.tencent.weg.web.api.startup;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.weg.web.api.util.WebLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 悬浮窗形态的启动参数生成器，负责生成平台特有的默认启动参数
 */
public class FloatStartupParams extends AbsStartupParams {
    private static final String TAG = "FloatStartupParams";


    /**
     * Rebuilds through a fresh Builder; its generated id is then overwritten by the id in the
     * parcel, so the copy keeps the sender's id.
     */
    public final static Creator<FloatStartupParams> CREATOR = new Creator<FloatStartupParams>() {

        /**
         * 通过 Parcel 转为为 FloatStartupParams
         */
        @Override
        public FloatStartupParams createFromParcel(Parcel parcel) {
            return new Builder().fromParcel(parcel).build();
        }

        @Override
        public FloatStartupParams[] newArray(int i) {
            return new FloatStartupParams[i];
        }
    };

    /**
     * The same object as the base class's absBuilder, kept with its subclass type so the position
     * and size fields are reachable without a cast.
     */
    private final Builder builder;

    protected FloatStartupParams(Builder builder) {
        super(builder);
        this.builder = builder;
    }

    /**
     * 获取WebView宽度
     */
    public int getWidth() {
        return builder.width;
    }

    /**
     * 获取WebView原点离屏幕左上角x轴距离
     */
    public int getX() {
        return builder.x;
    }

    /**
     * 获取WebView原点离屏幕左上角y轴距离
     */
    public int getY() {
        return builder.y;
    }

    /**
     * 获取WebView高度
     */
    public int getHeight() {
        return builder.height;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Calling super first keeps the base block at the front of the parcel, where
        // super.fromParcel expects it before these four ints.
        super.writeToParcel(parcel, i);
        parcel.writeInt(this.getX());
        parcel.writeInt(this.getY());
        parcel.writeInt(this.getWidth());
        parcel.writeInt(this.getHeight());
    }

    /**
     * Returns a new list with the base builder's entries first, then the entries
     * StartupParamDocUtil reports for this Builder class.
     */
    @Override
    public List<StartupParamInfo> getStartupParamsInfo() {
        List<StartupParamInfo> retList = new ArrayList<StartupParamInfo>();
        retList.addAll(super.getStartupParamsInfo());
        List<StartupParamInfo> list = StartupParamDocUtil.getCurrentPageDoc(Builder.class, builder);
        retList.addAll(list);
        return retList;
    }

    /**
     * Android侧悬浮窗形态启动参数生成
     */
    public static class Builder extends AbsBuilder {
        /**
         * WebView原点离屏幕左上角x轴距离
         */
        @StartupParamDoc(defaultValue = "0", desc = "WebView离屏幕左上角x轴距离")
        protected int x = 0;

        /**
         * WebView原点离屏幕左上角y轴距离
         */
        @StartupParamDoc(defaultValue = "0", desc = "WebView离屏幕左上角y轴距离")
        protected int y = 0;

        /**
         * WebView宽度
         */
        @StartupParamDoc(defaultValue = "0", desc = "WebView宽度")
        protected int width = 0;

        /**
         * WebView高度
         */
        @StartupParamDoc(defaultValue = "0", desc = "WebView高度")
        protected int height = 0;

        public Builder() {
            super();
        }

        /**
         * 设置Web在屏幕位置
         *
         * @param x WebView原点到离屏幕左上角x轴距离
         * @param y WebView原点到离屏幕左上角y轴距离
         */
        public Builder setPosition(int x, int y) {
            // Values are stored as given with no bounds check; both default to 0, the screen's
            // top-left corner.
            this.x = x;
            this.y = y;
            return this;
        }

        /**
         * 设置Web高度和宽度
         *
         * @param w 宽度
         * @param h 高度
         */
        public Builder setSize(int w, int h) {
            // Width and height stay 0 when this is never called and JSON omits them.
            this.width = w;
            this.height = h;
            return this;
        }

        /**
         * 通过 Parcel 转为为 FloatStartupParams
         */
        @Override
        public Builder fromParcel(Parcel in) {
            // Reads the base block before the four ints, mirroring writeToParcel.
            super.fromParcel(in);
            this.x = in.readInt();
            this.y = in.readInt();
            this.width = in.readInt();
            this.height = in.readInt();
            return this;
        }

        /**
         * 通过 JSON 转为为 FloatStartupParams
         */
        @Override
        public Builder fromJson(String json) {
            // Any failure, malformed JSON included, is caught and logged through WebLog. This
            // method therefore never throws and returns the builder with whatever fields were set
            // before the failure, which is why it drops the JSONException its base version
            // declares.
            try {
                if (TextUtils.isEmpty(json)) {
                    return this;
                }
                // Parsing here first means malformed input fails before super.fromJson touches any
                // field; super.fromJson then parses the same string a second time.
                JSONObject o = new JSONObject(json);
                super.fromJson(json);
                // Absent keys keep their current values; for example, {"width":300} sets width to
                // 300 and leaves height, x and y unchanged.
                this.width = o.optInt("width", this.width);
                this.height = o.optInt("height", this.height);
                this.x = o.optInt("x", this.x);
                this.y = o.optInt("y", this.y);
            } catch (Throwable e) {
                WebLog.e(TAG, "parse float start params failed,json=" + json, e);
            }
            return this;
        }

        /**
         * 构建 FloatStartupParams
         */
        @Override
        public FloatStartupParams build() {
            // Passes this builder itself, so later changes to it still show in the built params.
            return new FloatStartupParams(this);
        }

    }
}
