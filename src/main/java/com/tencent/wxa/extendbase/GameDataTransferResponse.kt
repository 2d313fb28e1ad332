/*
 * Holds the result of a game data transfer: data and message.
 */
package com.tencent.wxa.extendbase

data class GameDataTransferResponse(
    val data: String?,
    val msg: String?
)
