/*
 * Parcel creator that reads nothing from the parcel and always returns a new EmptyParcelable;
 * newArray returns a typed array of nulls.
 */
package com.tencent.wechat.weappsdk;

import android.os.Parcel;
import android.os.Parcelable;

public final class EmptyParcelCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new EmptyParcelable();
    }

    @Override
    public final Object[] newArray(int size) {
        return new EmptyParcelable[size];
    }
}
