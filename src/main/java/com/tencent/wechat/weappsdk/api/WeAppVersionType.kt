/*
 * Lists the mini-program version channels and parcels each one as its constant name.
 */
package com.tencent.wechat.weappsdk.api

import android.os.Parcel
import android.os.Parcelable

enum class WeAppVersionType: Parcelable {
    Release,
    Develop,
    Trial;

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WeAppVersionType> {
            override fun createFromParcel(source: Parcel): WeAppVersionType =
                WeAppVersionType.valueOf(source.readString()!!)

            override fun newArray(size: Int): Array<WeAppVersionType?> =
                arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

}
