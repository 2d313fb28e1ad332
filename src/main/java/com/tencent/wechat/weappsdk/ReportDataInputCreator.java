/*
 * Rebuilds a ReportDataInput from a parcel by reading an int, then a string; the writer must use
 * the same order.
 */
package com.tencent.wechat.weappsdk;

import android.os.Parcel;
import android.os.Parcelable;

public final class ReportDataInputCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new ReportDataInput(parcel.readInt(), parcel.readString());
    }

    @Override
    public final Object[] newArray(int size) {
        return new ReportDataInput[size];
    }
}
