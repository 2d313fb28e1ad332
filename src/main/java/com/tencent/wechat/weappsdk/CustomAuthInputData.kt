/*
 * Parcelable carrier for a custom auth request: an app id, an auth code, two string buffers and a
 * scene number.
 */
package com.tencent.wechat.weappsdk

import android.os.Parcel
import android.os.Parcelable

data class CustomAuthInputData(
    val iLinkAppId: String,
    val authCode: String,
    val authBuffer: String,
    val businessBuffer: String,
    val scene: Int,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(p0: Parcel, p1: Int) {
        // Fields are written in declaration order, so CREATOR must read them back in this same
        // order.
        p0.writeString(iLinkAppId)
        p0.writeString(authCode)
        p0.writeString(authBuffer)
        p0.writeString(businessBuffer)
        p0.writeInt(scene)
    }

    companion object {
        @JvmField
        val CREATOR = CustomAuthInputDataCreator()
    }
}
