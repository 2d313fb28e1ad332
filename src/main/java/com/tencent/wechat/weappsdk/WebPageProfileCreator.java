/*
 * Parcelable creator that rebuilds CdnManager.WebPageProfile objects from a Parcel and allocates
 * typed arrays of them for array reads.
 */
package com.tencent.wechat.weappsdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.mars.cdn.CdnManager;

public final class WebPageProfileCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new CdnManager.WebPageProfile(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CdnManager.WebPageProfile[size];
    }
}
