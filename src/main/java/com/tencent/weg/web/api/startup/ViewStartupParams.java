/*
 * A startup params type that adds no options of its own: all data lives in the base builder, and
 * this class supplies only the Parcelable entry point and a concrete Builder whose build() creates
 * it.
 */
package com.tencent.weg.web.api.startup;

import android.os.Parcel;
import android.os.Parcelable;

public class ViewStartupParams extends AbsStartupParams {
    public final static Parcelable.Creator<ViewStartupParams> CREATOR = new Parcelable.Creator<ViewStartupParams>() {

        @Override
        public ViewStartupParams createFromParcel(Parcel source) {
            // The chained call is typed through the base builder, so the cast restores the
            // concrete type; build() still dispatches to this Builder.
            return (ViewStartupParams) new Builder().fromParcel(source).build();
        }

        @Override
        public ViewStartupParams[] newArray(int size) {
            return new ViewStartupParams[size];
        }
    };

    private ViewStartupParams(Builder builder) {
        super(builder);
    }

    @Override
    public String toString() {
        // Delegates to the inherited builder's own toString.
        return absBuilder.toString();
    }

    public static class Builder extends AbsStartupParams.AbsBuilder {
        public Builder() {
        }

        @Override
        public ViewStartupParams build() {
            return new ViewStartupParams(this);
        }
    }
}
