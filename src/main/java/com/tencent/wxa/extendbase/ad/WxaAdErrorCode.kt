/*
 * Pairs each ad failure case with a negative integer code and a readable message; codes run from
 * -1 to -10, none repeated.
 */
package com.tencent.wxa.extendbase.ad

/**
 * 广告相关通用错误码。
 */
enum class WxaAdErrorCode(val code: Int, val message: String) {
    NOT_INITIALIZED(-1, "广告模块未初始化完成"),
    INIT_FAILED(-2, "广告模块初始化失败"),
    INVALID_PARAMS(-3, "传入数据错误或参数不合法"),
    DOING_INIT(-4, "广告模块正在初始化中"),
    ACTIVITY_NOT_FOUND(-5, "未找到activity"),
    AD_INVALID(-6, "广告不可用"),
    AD_LOADING(-7, "广告正在加载中"),
    AD_LOAD_FAILED(-8, "广告加载失败"),
    AD_VIDEO_PLAY_FAILED(-9, "广告视频播放失败"),
    CHANNEL_NOT_SUPPORTED(-10, "当前包不支持指定的广告平台"),
}
