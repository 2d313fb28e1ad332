/*
 * Carries a named action and its parameters for a game data transfer.
 */
package com.tencent.wxa.extendbase

data class GameDataTransferRequest(
    val action: String,
    val params: Map<String, Any> = emptyMap()
)
