/*
 * Result of launchWeApp, each with the code the host receives; Parcelable by writing the
 * constant's name.
 */
package com.tencent.wechat.weappsdk.api

import android.os.Parcel
import android.os.Parcelable

enum class LaunchWeAppResult(val code: Int) : Parcelable {
    OK(0),
    Fail(1),
    Cancel(2);

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LaunchWeAppResult> {
            override fun createFromParcel(source: Parcel): LaunchWeAppResult =
                LaunchWeAppResult.valueOf(source.readString()!!)

            override fun newArray(size: Int): Array<LaunchWeAppResult?> =
                arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }
}
