/*
 * Enumerates the results of auth operations such as sendCustomAuth and clearAuth, and makes them
 * Parcelable by writing only the constant's name as a string.
 */
package com.tencent.wechat.weappsdk.api

import android.os.Parcel
import android.os.Parcelable

/**
 * 小程序授权操作结果枚举
 *
 * 表示 sendCustomAuth / clearAuth 等操作的执行结果。
 */
enum class TdiAuthCode(
): Parcelable {
    /**
     * 操作成功
     */
    OK(),

    /**
     * SDK 未初始化
     */
    SdkNotInit(),

    /**
     * 用户主动取消
     */
    UserCanceled(),

    /**
     * 用户拒绝授权
     */
    UserDenied(),

    /**
     * 系统错误
     */
    System(),

    /**
     * 参数非法
     */
    InvalidArgs(),

    /**
     * 业务失败
     */
    NormalErr(),

    /**
     * 未安装微信
     */
    WeChatNotInstalled(),

    /**
     * 微信版本过低
     */
    WeChatVersionTooLow(),

    /**
     * 已授权
     */
    AlreadyAuthed(),

    /**
     * 未授权
     */
    NotAuthed(),

    /**
     * 授权进行中
     */
    AuthInProgress(),

    /**
     * 未知错误
     */
    Unknown();

    /**
     * Nothing special such as a file descriptor is written, so the flags value is 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only the name goes into the parcel, so createFromParcel must read exactly one string
        // back.
        parcel.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TdiAuthCode> = object : Parcelable.Creator<TdiAuthCode> {
            override fun createFromParcel(parcel: Parcel): TdiAuthCode {
                // valueOf throws IllegalArgumentException for an unknown name, and the !! throws
                // when the string read is null.
                return valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<TdiAuthCode?> {
                return arrayOfNulls(size)
            }
        }
    }
}
