/*
 * Read back the task payloads in the order they write themselves.
 */
package com.tencent.wechat.weappsdk

import android.os.Parcel
import android.os.Parcelable

class CustomAuthInputDataCreator : Parcelable.Creator<CustomAuthInputData> {
    override fun createFromParcel(source: Parcel) =
        CustomAuthInputData(source.readString() ?: "", source.readString() ?: "", source.readString() ?: "", source.readString() ?: "", source.readInt())

    override fun newArray(size: Int): Array<CustomAuthInputData?> = arrayOfNulls(size)
}

class DebugMsgInputDataCreator : Parcelable.Creator<DebugMsgInputData> {
    override fun createFromParcel(source: Parcel) = DebugMsgInputData(source.readString() ?: "")

    override fun newArray(size: Int): Array<DebugMsgInputData?> = arrayOfNulls(size)
}

class ForwardInvokeResultCreator : Parcelable.Creator<ForwardInvokeResult> {
    override fun createFromParcel(source: Parcel) = ForwardInvokeResult(source.readInt(), source.readString(), source.readString())

    override fun newArray(size: Int): Array<ForwardInvokeResult?> = arrayOfNulls(size)
}

internal class ReportDataInputDataCreator : Parcelable.Creator<ReportDataInputData> {
    override fun createFromParcel(source: Parcel) = ReportDataInputData(source.readInt(), source.readString() ?: "")

    override fun newArray(size: Int): Array<ReportDataInputData?> = arrayOfNulls(size)
}

class SendJSEventDataCreator : Parcelable.Creator<SendJSEventData> {
    override fun createFromParcel(source: Parcel) = SendJSEventData(source.readString() ?: "", source.readString() ?: "", source.readString())

    override fun newArray(size: Int): Array<SendJSEventData?> = arrayOfNulls(size)
}

class UploadLogResultCreator : Parcelable.Creator<UploadLogResult> {
    override fun createFromParcel(source: Parcel) = UploadLogResult(source.readInt(), source.readString() ?: "")

    override fun newArray(size: Int): Array<UploadLogResult?> = arrayOfNulls(size)
}
