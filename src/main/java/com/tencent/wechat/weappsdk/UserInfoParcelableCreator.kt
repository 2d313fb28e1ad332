/*
 * Reads a UserInfoParcelable back in the order it is written: uin, then username.
 */
package com.tencent.wechat.weappsdk

import android.os.Parcel
import android.os.Parcelable

internal class UserInfoParcelableCreator : Parcelable.Creator<UserInfoParcelable> {
    override fun createFromParcel(source: Parcel) = UserInfoParcelable(source.readLong(), source.readString() ?: "")

    override fun newArray(size: Int): Array<UserInfoParcelable?> = arrayOfNulls(size)
}
