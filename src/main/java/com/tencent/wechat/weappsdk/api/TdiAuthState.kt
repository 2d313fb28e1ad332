/*
 * Lists the auth states reported by checkAuth and passes them across a Parcel as the constant's
 * name.
 */
package com.tencent.wechat.weappsdk.api

import android.os.Parcel
import android.os.Parcelable

/**
 * 授权状态枚举
 */
enum class TdiAuthState : Parcelable {

    /**
     * 已授权
     */
    OK,
    
    /**
     * 未授权
     */
    NoAuth,
    
    /**
     * 授权已过期
     */
    Expired,
    
    /**
     * SDK 未初始化
     */
    SdkNotInit,
    
    /**
     * 未知状态
     */
    Unknown;

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TdiAuthState> = object : Parcelable.Creator<TdiAuthState> {
            override fun createFromParcel(parcel: Parcel): TdiAuthState {
                // Reverses writeToParcel; a null string or an unknown name throws rather than
                // mapping to Unknown.
                return valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<TdiAuthState?> {
                return arrayOfNulls(size)
            }
        }
    }

}
