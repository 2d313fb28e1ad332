/*
 * Parcelable result of a forwarded invoke: an error ordinal, an optional description and optional
 * result JSON.
 */
package com.tencent.wechat.weappsdk

import android.os.Parcel
import android.os.Parcelable

data class ForwardInvokeResult(val errMsgOrdinal: Int, val errDescription: String?, val resultJson: String?) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Written as int, string, string; CREATOR must read them back in that order.
        dest.writeInt(errMsgOrdinal)
        dest.writeString(errDescription)
        dest.writeString(resultJson)
    }
    companion object {
        @JvmField
        val CREATOR = ForwardInvokeResultCreator()
    }
}
