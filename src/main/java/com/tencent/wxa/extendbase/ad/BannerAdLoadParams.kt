/*
 * Position, size, identifiers and optional report data for loading a banner ad.
 */
package com.tencent.wxa.extendbase.ad

data class BannerAdLoadParams(
    var gameAppId: String? = null,

    val adPositionId: String,

    val bannerId: String,

    var posX: Int,

    var posY: Int,

    var width: Int,

    var height: Int,

    var reportData: String? = null,

    var extendParams: String? = null,
)
