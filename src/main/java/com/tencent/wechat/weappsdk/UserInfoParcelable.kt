/*
 * Carries a user's uin and username across a Parcel. Two instances are equal exactly when both
 * fields match, and hashCode combines the same two fields as uin's hash times 31 plus the
 * username's hash. describeContents returns 0 because the object holds no file descriptors.
 */
package com.tencent.wechat.weappsdk

import android.os.Parcel
import android.os.Parcelable

internal class UserInfoParcelable(val uin: Long, val username: String) : Parcelable
{
    override fun describeContents(): Int
    {
        return 0
    }

    override fun equals(other: Any?): Boolean
    {
        if (this === other)
            return true

        if (other !is UserInfoParcelable)
            return false

        if (uin != other.uin)
            return false

        if (username != other.username)
            return false

        return true
    }

    override fun hashCode(): Int
    {
        var result = uin.hashCode()
        result = result * 31 + username.hashCode()
        return result
    }

    override fun toString(): String
    {
        return "TdiUserInfoData(uin=$uin, username=$username)"
    }

    override fun writeToParcel(
        dest : Parcel,
        flags : Int
    )
    {
        // The field order is long then string, and the CREATOR must read them back in the same
        // order.
        dest.writeLong(uin)
        dest.writeString(username)
    }

    companion object
    {
        @JvmField
        val CREATOR: Parcelable.Creator<UserInfoParcelable> = UserInfoParcelableCreator()
    }
}
