/*
 * Carries one debug message across a Parcel. Only msg is written, and CREATOR handles the reading
 * side.
 */
package com.tencent.wechat.weappsdk

import android.os.Parcel
import android.os.Parcelable

data class DebugMsgInputData(val msg: String): Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(msg)
    }

    companion object {
        @JvmField val CREATOR = DebugMsgInputDataCreator()
    }
}
