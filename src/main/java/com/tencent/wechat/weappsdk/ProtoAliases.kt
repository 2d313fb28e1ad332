/*
 * Other names under which the code uses the glue's messages and enums.
 */
package com.tencent.wechat.weappsdk

typealias LaunchParams = ContinuationState
typealias ModalRequest = AuthModalProto
typealias JsAuthModalRequest = ModalProto
typealias AuthPageData = ModalProto
typealias ActionSheetRequest = CallbackParamsProto
typealias ToastParams = ToastProto
typealias UpdateToastParams = ToastUpdateProto
typealias GameActionSheetHost = VersionType
typealias JsAuthResult = AuthModalAction
typealias WeAppAuthError = AuthModalAction
typealias JsAuthAvatarAction = AuthModalButton
typealias CreateAvatarAction = AuthModalButton
