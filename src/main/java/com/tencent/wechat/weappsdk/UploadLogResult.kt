/*
 * Carries an upload's error code and message across a Parcel. writeToParcel writes the Int and
 * then the String, and any reader must consume them in that same order.
 */
package com.tencent.wechat.weappsdk

import android.os.Parcel
import android.os.Parcelable

/**
 * 上传日志结果
 */
data class UploadLogResult(
    @JvmField val errCode: Int,
    @JvmField val errMsg: String,
): Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(errCode)
        parcel.writeString(errMsg)
    }

    override fun toString(): String = "UploadLogResultData(errCode=$errCode, errMsg=$errMsg)"

    companion object {
        @JvmField
        val CREATOR = UploadLogResultCreator()
    }
}
