/*
 * Parcelable carrier for a reportData request sent over IPC; equality and hashing depend on both
 * logId and value.
 */
package com.tencent.wechat.weappsdk

import android.os.Parcel
import android.os.Parcelable

/**
 * A (logId, value) pair to report, passed over IPC.
 */
internal class ReportDataInputData(
    val logId: Int,
    val value: String
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Writes logId, then value, so reading from the Parcel must follow the same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(logId)
        dest.writeString(value)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReportDataInputData) return false
        return logId == other.logId && value == other.value
    }

    /**
     * For example, logId 2 and value "a" give 31 * 2 + 97 = 159.
     */
    override fun hashCode(): Int = 31 * logId + value.hashCode()
    override fun toString(): String = "ReportDataInputData(logId=$logId, value=$value)"

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReportDataInputData> = ReportDataInputDataCreator()
    }
}
