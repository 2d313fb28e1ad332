/*
 * Holds the result of an API call as a generic error code and an optional message, and is
 * Parcelable so it can be passed through a Parcel. The code is written as a Parcelable and read
 * back as one, so a restored result always has a code of type Parcelable?.
 */
package com.tencent.wechat.weappsdk.api

import android.os.Parcel
import android.os.Parcelable

data class WeAppApiResult<T> constructor(
    val errCode: T,
    val errMsg: String?,
): Parcelable {

    companion object {
        /**
         * Builds the result used before initialization: the caller's code with a fixed message.
         */
        fun <T> notReady(errCode: T): WeAppApiResult<T> =
            WeAppApiResult(errCode = errCode, errMsg = "api not initialized")

        @JvmField
        val CREATOR = object : Parcelable.Creator<WeAppApiResult<*>> {
            override fun createFromParcel(source: Parcel): WeAppApiResult<*> =
                WeAppApiResult<Parcelable?>(
                    source.readParcelable(WeAppApiResult::class.java.classLoader),
                    source.readString()
                )

            override fun newArray(size: Int): Array<WeAppApiResult<*>?> =
                arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(errCode as Parcelable?, flags)
        dest.writeString(errMsg)
    }

}
