/*
 * Parcelable JS event for an app: an event name plus optional JSON data, written as three strings
 * in field order, which CREATOR must read back the same way.
 */
package com.tencent.wechat.weappsdk

import android.os.Parcel
import android.os.Parcelable

data class SendJSEventData(val weAppId: String, val eventName: String, val dataJson: String?) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(p0: Parcel, p1: Int) {
        p0.writeString(weAppId)
        p0.writeString(eventName)
        p0.writeString(dataJson)
    }

    companion object {
        @JvmField
        val CREATOR = SendJSEventDataCreator()
    }
}
