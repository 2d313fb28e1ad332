/*
 * Value record for one authorization scope, with its descriptions and integer auth state.
 */
package com.tencent.wechat.weappsdk

data class ScopeInfo(
    val Scope: String?,
    val Desc: String?,
    val AuthState: Int,
    val ext_desc: String = "",
    val auth_desc: String = "",
    val sub_desc: String? = null,
    val auth_wording: String = ""
)
