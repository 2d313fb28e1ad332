/*
 * Routes calls between a native core and the embedding app, in both directions. The public entry
 * methods each take a callback id as their first argument. They decode their arguments (UTF-8 byte
 * arrays, serialized protos or plain ints), then act on the runtime found in BrandSessionRegistry,
 * hand work to the SystemUiDispatcher stub, or start a coroutine. The result goes back as an
 * onXxxComplete call carrying the same callback id, and that call ends in a private external
 * function together with the inherited nativeHandler. Because attachStub points the dispatcher's
 * callback at this bridge, completions raised through delegate.callback come back here. attachStub
 * must therefore run before any entry method is called.
 */
package com.tencent.wechat.weapp.core

import com.tencent.wechat.weappsdk.AppConfigProto
import com.tencent.wechat.weappsdk.AppEnv
import com.tencent.wechat.weappsdk.AuthModalAction
import com.tencent.wechat.weappsdk.AuthModalButton
import com.tencent.wechat.weappsdk.AuthModalProto
import com.tencent.wechat.weappsdk.BatteryUtil
import com.tencent.wechat.weappsdk.BrandContact
import com.tencent.wechat.weappsdk.BrandSession
import com.tencent.wechat.weappsdk.BrandSessionRegistry
import com.tencent.wechat.weappsdk.BridgeStub
import com.tencent.wechat.weappsdk.CallbackParamsProto
import com.tencent.wechat.weappsdk.CanvasCallback
import com.tencent.wechat.weappsdk.CanvasCreatedCallback
import com.tencent.wechat.weappsdk.CanvasProto
import com.tencent.wechat.weappsdk.CanvasRemoveDispatcher
import com.tencent.wechat.weappsdk.CanvasStyleDispatcher
import com.tencent.wechat.weappsdk.ChangeReason
import com.tencent.wechat.weappsdk.compressImageTask
import com.tencent.wechat.weappsdk.ConfigOrientationCoroutine
import com.tencent.wechat.weappsdk.ContinuationState
import com.tencent.wechat.weappsdk.GlobalSysConfigProto
import com.tencent.wechat.weappsdk.JsApiCompleteCallback
import com.tencent.wechat.weappsdk.JsApiResult
import com.tencent.wechat.weappsdk.KillScene
import com.tencent.wechat.weappsdk.LaunchFailureLogger
import com.tencent.wechat.weappsdk.LaunchRuntimeCoroutine
import com.tencent.wechat.weappsdk.Logger
import com.tencent.wechat.weappsdk.MiscProto
import com.tencent.wechat.weappsdk.ModalProto
import com.tencent.wechat.weappsdk.NativeResult
import com.tencent.wechat.weappsdk.NavContainerAnimationType
import com.tencent.wechat.weappsdk.NavStackCallback
import com.tencent.wechat.weappsdk.NavStackInstanceCallback
import com.tencent.wechat.weappsdk.NavStackParamsProto
import com.tencent.wechat.weappsdk.OpenSettingProto
import com.tencent.wechat.weappsdk.PresentNavContainerComplete
import com.tencent.wechat.weappsdk.RecordProto
import com.tencent.wechat.weappsdk.ResultRefSetter
import com.tencent.wechat.weappsdk.RunningState
import com.tencent.wechat.weappsdk.RuntimeInfoProto
import com.tencent.wechat.weappsdk.RuntimeMode
import com.tencent.wechat.weappsdk.RuntimeModeOperationType
import com.tencent.wechat.weappsdk.SaveMediaToAlbumCoroutine
import com.tencent.wechat.weappsdk.SaveSingleMediaToAlbumCoroutine
import com.tencent.wechat.weappsdk.SdkErrors
import com.tencent.wechat.weappsdk.SessionInfoProto
import com.tencent.wechat.weappsdk.SettingsProto
import com.tencent.wechat.weappsdk.ShareMessageResult
import com.tencent.wechat.weappsdk.ShareTimelineProto
import com.tencent.wechat.weappsdk.SizeUtil
import com.tencent.wechat.weappsdk.SubscribeSheetProto
import com.tencent.wechat.weappsdk.SystemUiDispatcher
import com.tencent.wechat.weappsdk.TextLayoutHelper
import com.tencent.wechat.weappsdk.TextLayoutHelperBinder
import com.tencent.wechat.weappsdk.ToastProto
import com.tencent.wechat.weappsdk.ToastType
import com.tencent.wechat.weappsdk.ToastUpdateProto
import com.tencent.wechat.weappsdk.VersionType
import com.tencent.wechat.weappsdk.WeAppChatPageProto
import com.tencent.wechat.weappsdk.WifiInfo
import com.tencent.wechat.weappsdk.WifiUtil
import com.tencent.wechat.weappsdk.WxaMessageProto
import com.tencent.wechat.zidl2.ZidlBaseBridge
import com.tencent.wechat.zidl2.ZidlUtil

import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import java.util.ArrayList

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONException
import org.json.JSONObject

/**
 * Holds the stub that performs embedder work and serves as its callback, so each inbound request
 * and its outbound completion pass through this one object. Only the callback id links a request
 * to its completion; the bridge keeps no per-request state of its own.
 */
internal class CppToEmbedderBridge : ZidlBaseBridge(), CanvasCallback {
    /**
     * Must be the first call on a new bridge. It casts the stub to BridgeStub and to
     * SystemUiDispatcher, so a stub that is not both throws ClassCastException. Setting the
     * dispatcher's callback to this bridge is what sends every delegate.callback.onXxxComplete
     * call back into the overrides below.
     */
    override fun attachStub(abstractStub: Any) {
        stub = abstractStub as BridgeStub
        (stub as SystemUiDispatcher).callback = this
    }

    /**
     * Stays null until attachStub runs. Every entry method casts it with "as SystemUiDispatcher",
     * so calling one before attachStub throws instead of doing anything.
     */
    private var stub: BridgeStub? = null
    /**
     * Each private external function here is native. It always receives the inherited
     * nativeHandler followed by the callback id it is completing, then any result values. The
     * matching override or onXxxComplete method is the only Kotlin code that calls it.
     */
    private external fun ZIDL_ACX(nativeHandler: Long, callbackId: Long)
    override fun onShowSystemUIModalComplete(p0: Long) {
        ZIDL_ACX(nativeHandler, p0)
    }

    private external fun ZIDL_IBX(nativeHandler: Long, callbackId: Long, cancel: Boolean, content: ByteArray)
    override fun onShowModalComplete(p0: Long, p1: Boolean, p2: String?) {
        // The non-null assertion on the content string throws NullPointerException before the
        // native call. The callback id is then never completed, so callers must pass a string,
        // even an empty one.
        ZIDL_IBX(nativeHandler, p0, p1, p2!!.toByteArray(StandardCharsets.UTF_8))
    }

    private external fun ZIDL_JBX(nativeHandler: Long, callbackId: Long)
    override fun onUpdateModalComplete(p0: Long) {
        ZIDL_JBX(nativeHandler, p0)
    }

    private external fun ZIDL_KBX(nativeHandler: Long, callbackId: Long, action: Int, itemList: Array<ByteArray>?, itemColorList: Array<ByteArray>?, successful: Boolean, complete: Int, confirmButton: Int, callbackData: ByteArray?)
    /**
     * Turns the result into primitives the native side accepts. Both enums travel as their .value
     * ints, and the two string lists go through ZidlUtil.stringListToArrayBytes. p7 must be
     * non-null, while p2 and p3 may be null and are passed on to that helper as they are.
     */
    override fun onShowJSAuthModalComplete(p0: Long, p1: AuthModalAction, p2: ArrayList<String>?, p3: ArrayList<String>?, p4: Boolean, p5: Int, p6: AuthModalButton, p7: String?) {
        ZIDL_KBX(
            nativeHandler, p0, p1.value,
            ZidlUtil.stringListToArrayBytes(p2),
            ZidlUtil.stringListToArrayBytes(p3), p4, p5, p6.value,
            p7!!.toByteArray(StandardCharsets.UTF_8)
        )
    }

    private external fun ZIDL_KCX(nativeHandler: Long, callbackId: Long)
    private external fun ZIDL_LBX(nativeHandler: Long, callbackId: Long)
    private external fun ZIDL_LCX(nativeHandler: Long, callbackId: Long, ret: ByteArray?)
    override fun onCallEmbedderJsApiComplete(p0: Long, p1: JsApiResult) {
        // The JsApiResult travels as its serialized bytes. This method also receives the fallback
        // results that ZIDL_LCV builds when no runtime context exists.
        ZIDL_LCX(nativeHandler, p0, p1.toByteArray())
    }

    private external fun ZIDL_MBX(nativeHandler: Long, callbackId: Long, cancelable: Boolean)
    override fun onHideToastComplete(p0: Long, p1: Boolean) {
        ZIDL_MBX(nativeHandler, p0, p1)
    }

    private external fun ZIDL_NBX(nativeHandler: Long, callbackId: Long)
    override fun onUpdateToastComplete(p0: Long) {
        ZIDL_NBX(nativeHandler, p0)
    }

    private external fun ZIDL_NEX(nativeHandler: Long, callbackId: Long, isAuth: Boolean)
    override fun onCheckIfWechatServiceAuthComplete(p0: Long, p1: Boolean) {
        ZIDL_NEX(nativeHandler, p0, p1)
    }

    private external fun ZIDL_RBX(nativeHandler: Long, callbackId: Long, tapIndex: Int)
    override fun onShowActionSheetComplete(p0: Long, p1: Int) {
        ZIDL_RBX(nativeHandler, p0, p1)
    }

    private external fun ZIDL_REX(nativeHandler: Long, callbackId: Long, d: ByteArray?)
    override fun onGetCurrentWifiInfoComplete(p0: Long, p1: WifiInfo) {
        // WifiInfo is sent as serialized bytes, with the presence flags that ZIDL_REV set before
        // calling here.
        ZIDL_REX(nativeHandler, p0, p1.toByteArray())
    }

    private external fun ZIDL_SBX(nativeHandler: Long, callbackId: Long)
    private external fun ZIDL_SEX(nativeHandler: Long, callbackId: Long, isIntercepted: Boolean)
    override fun onCheckIfLaunchInterceptedComplete(p0: Long, p1: Boolean) {
        ZIDL_SEX(nativeHandler, p0, p1)
    }

    private external fun ZIDL_SCX(nativeHandler: Long, callbackID: Long, mediaId: ByteArray?)
    override fun onSaveMediaToPhotosAlbumComplete(p0: Long, p1: String?) {
        // A null media id throws here, leaving the save request uncompleted; an empty string is
        // encoded as zero bytes instead.
        ZIDL_SCX(nativeHandler, p0, p1!!.toByteArray(StandardCharsets.UTF_8))
    }

    private external fun ZIDL_SX(nativeHandler: Long, callbackId: Long)
    private external fun ZIDL_TBX(nativeHandler: Long, callbackId: Long)
    private external fun ZIDL_TCX(nativeHandler: Long, callbackId: Long, mediaIds: ByteArray?)
    override fun onBatchSaveMediaToPhotosAlbumComplete(p0: Long, p1: String?) {
        ZIDL_TCX(nativeHandler, p0, p1!!.toByteArray(StandardCharsets.UTF_8))
    }

    private external fun ZIDL_TEX(nativeHandler: Long, callbackId: Long, result: ByteArray?)
    private external fun ZIDL_UCX(nativeHandler: Long, callbackId: Long, isAdaptive: Boolean)
    override fun onCompressImageComplete(p0: Long, p1: Boolean) {
        ZIDL_UCX(nativeHandler, p0, p1)
    }

    private external fun ZIDL_VEX(nativeHandler: Long, callbackId: Long, showRecordBtn: Boolean)
    private external fun ZIDL_WCX(nativeHandler: Long, callbackId: Long, show: Boolean)
    private external fun ZIDL_WEX(nativeHandler: Long, callbackId: Long, cancel: Boolean)
    private external fun ZIDL_XBX(nativeHandler: Long, callbackId: Long)
    override fun onOpenUrlComplete(p0: Long) {
        ZIDL_XBX(nativeHandler, p0)
    }

    private external fun ZIDL_XCX(nativeHandler: Long, callbackId: Long, isFinishNavigation: Boolean)
    private external fun ZIDL_YCX(nativeHandler: Long, callbackId: Long, result: ByteArray?, errCode: ByteArray?, cityName: ByteArray?, detailInfo: ByteArray?, infoName: ByteArray?, address: ByteArray?, city: ByteArray?, district: ByteArray?, latitude: ByteArray?, longitude: ByteArray?, nationalCode: ByteArray?, postalCode: ByteArray?, provinceName: ByteArray?, jsonStr: ByteArray?)
    private external fun ZIDL_YDX(nativeHandler: Long, callbackId: Long)
    override fun onOnGameScreenCanvasRemoveComplete(p0: Long) {
        ZIDL_YDX(nativeHandler, p0)
    }

    private external fun ZIDL_YBX(nativeHandler: Long, callbackId: Long)
    override fun onShowSystemUIToastComplete(p0: Long) {
        ZIDL_YBX(nativeHandler, p0)
    }

    private external fun ZIDL_ZBX(nativeHandler: Long, callbackId: Long)
    override fun onHideSystemUIToastComplete(p0: Long) {
        ZIDL_ZBX(nativeHandler, p0)
    }

    fun ZIDL_ABV(p0: Long, p1: Int, p2: Int, p3: Int) {
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    /**
     * Unpacks the modal description with AuthModalProto.DEFAULT_INSTANCE as the parse prototype
     * and hands it to the dispatcher together with callback id p0. This method sends no completion
     * itself, so onShowSystemUIModalComplete has to be driven from the dispatcher side.
     */
    fun ZIDL_ACV(p0: Long, p1: ByteArray?) {
        (stub as SystemUiDispatcher).showSystemUiModal(p0, ZidlUtil.mmpbUnSerialize(AuthModalProto.DEFAULT_INSTANCE, p1))
    }

    fun ZIDL_ADV(p0: Long, p1: Int, p2: ByteArray?) {
        val str = String(p2!!, StandardCharsets.UTF_8)
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    private external fun ZIDL_ADX(nativeHandler: Long, callbackId: Long, isSuc: Boolean)
    fun onGetSnapshotWebviewThumbImageComplete(p0: Long, p1: Boolean) {
        ZIDL_ADX(nativeHandler, p0, p1)
    }

    fun ZIDL_AEV(p0: Long, p1: Boolean, p2: ByteArray?, p3: Boolean, p4: ByteArray?) {
        val str = String(p2!!, StandardCharsets.UTF_8)
        val settingsProto = ZidlUtil.mmpbUnSerialize(SettingsProto.DEFAULT_INSTANCE, p4)
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    private external fun ZIDL_AEX(nativeHandler: Long, callbackId: Long)
    fun ZIDL_AFV(p0: Long, p1: ByteArray?, p2: ByteArray?) {
        val str = String(p1!!, StandardCharsets.UTF_8)
        val str2 = String(p2!!, StandardCharsets.UTF_8)
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    private external fun ZIDL_AFX(nativeHandler: Long, callbackId: Long)
    fun onNotifyResultForWebViewOpenFunctionalPageComplete(p0: Long) {
        ZIDL_AFX(nativeHandler, p0)
    }

    /**
     * Acknowledges at once and ignores both arguments. The completion goes through the
     * dispatcher's callback, which attachStub set to this bridge, so it ends in ZIDL_AX via
     * onSetCanConfigNavigationBarRightButtonComplete.
     */
    fun ZIDL_AV(p0: Long, p1: Int, p2: Boolean) {
        (stub as SystemUiDispatcher).callback.onSetCanConfigNavigationBarRightButtonComplete(p0)
    }

    private external fun ZIDL_AX(nativeHandler: Long, callbackId: Long)
    override fun onSetCanConfigNavigationBarRightButtonComplete(p0: Long) {
        ZIDL_AX(nativeHandler, p0)
    }

    fun ZIDL_BBV(p0: Long, p1: Int, p2: Int, p3: Long, p4: Double, p5: Double, p6: Int, p7: ByteArray?) {
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    private external fun ZIDL_BBX(nativeHandler: Long, callbackId: Long)
    /**
     * Answers synchronously from BatteryUtil, with no runtime lookup. The completion is delivered
     * before this method returns.
     */
    fun ZIDL_BCV(p0: Long) {
        // The first pair element is converted with toInt() to become the level, and the second is
        // passed as the charging flag. Any fraction in the level is dropped by that conversion.
        val pair = BatteryUtil.getBatteryInfo()
        (stub as SystemUiDispatcher).callback.onGetBatteryInfoComplete(p0, pair.first.toInt(),
            pair.second, false)
    }

    private external fun ZIDL_BCX(
        nativeHandler: Long,
        callbackId: Long,
        level: Int,
        isCharging: Boolean,
        isUnpluged: Boolean
    )

    /**
     * Forwards the level and both flags in the order ZIDL_BCX declares them: level, isCharging,
     * isUnpluged.
     */
    override fun onGetBatteryInfoComplete(p0: Long, p1: Int, p2: Boolean, p3: Boolean) {
        ZIDL_BCX(nativeHandler, p0, p1, p2, p3)
    }

    fun ZIDL_BDV(p0: Long, p1: ByteArray?, p2: ByteArray?, p3: Int, p4: Int) {
        val str = String(p1!!, StandardCharsets.UTF_8)
        val str2 = String(p2!!, StandardCharsets.UTF_8)
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    private external fun ZIDL_BDX(nativeHandler: Long, callbackId: Long, success: Boolean)
    fun onCropImageComplete(p0: Long, p1: Boolean) {
        ZIDL_BDX(nativeHandler, p0, p1)
    }

    fun ZIDL_BEV(p0: Long, p1: Int, p2: ByteArray?, p3: Int, p4: ByteArray?) {
        val str = String(p2!!, StandardCharsets.UTF_8)
        val str2 = String(p4!!, StandardCharsets.UTF_8)
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    private external fun ZIDL_BEX(nativeHandler: Long, callbackId: Long)
    fun onOnPerformanceDataComplete(p0: Long) {
        ZIDL_BEX(nativeHandler, p0)
    }

    private external fun ZIDL_BFX(nativeHandler: Long, callbackId: Long)
    fun onOpenPCWxaJsapiNotifyUrlComplete(p0: Long) {
        ZIDL_BFX(nativeHandler, p0)
    }

    fun ZIDL_BFV(p0: Long, p1: ByteArray?, p2: Boolean, p3: ByteArray?) {
        val str = String(p1!!, StandardCharsets.UTF_8)
        val str2 = String(p3!!, StandardCharsets.UTF_8)
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    private external fun ZIDL_BX(nativeHandler: Long, callbackId: Long)
    fun ZIDL_BV(p0: Long, p1: Int, p2: ByteArray?) {
        // The proto is parsed first, so malformed bytes fail here before anything is acknowledged.
        // After a successful parse the config is acknowledged via onConfigAppConfigComplete.
        val appConfigProto = ZidlUtil.mmpbUnSerialize(AppConfigProto.DEFAULT_INSTANCE, p2)
        (stub as SystemUiDispatcher).callback.onConfigAppConfigComplete(p0)
    }

    override fun onConfigAppConfigComplete(p0: Long) {
        ZIDL_BX(nativeHandler, p0)
    }

    /**
     * Starts the runtime launch asynchronously. The continuation state is parsed on the calling
     * thread, so bad bytes fail here rather than inside the coroutine.
     */
    fun ZIDL_CBV(p0: Long, p1: ByteArray?, p2: Int) {
        val continuationStateProto =
            ZidlUtil.mmpbUnSerialize(ContinuationState.DEFAULT_INSTANCE, p1)
        val systemUiDispatcher = stub as SystemUiDispatcher
        // GlobalScope ties the coroutine to no lifecycle, and this method returns as soon as it is
        // scheduled. LaunchRuntimeCoroutine receives the dispatcher and callback id p0, so only
        // that coroutine can complete this request.
        GlobalScope.launch {
            LaunchRuntimeCoroutine(
                continuationStateProto,
                p2,
                systemUiDispatcher,
                p0
            ).run()
        }
    }

    private external fun ZIDL_CBX(nativeHandler: Long, callbackId: Long)
    override fun onRequestLaunchRuntimeComplete(p0: Long) {
        ZIDL_CBX(nativeHandler, p0)
    }

    /**
     * Only logs the runtime id taken from the proto and acknowledges. The registry is not
     * consulted, so this succeeds even for a runtime id that was never registered.
     */
    fun ZIDL_CCV(callbackId: Long, runtimeInfo: ByteArray?) {
        val runtimeInfoProto = ZidlUtil.mmpbUnSerialize(RuntimeInfoProto.DEFAULT_INSTANCE, runtimeInfo)
        val systemUiDispatcher = stub as SystemUiDispatcher
        Logger.info(
            "WeAppCppToEmbedderImpl",
            "runtime[${runtimeInfoProto.runtimeId}] will enter foreground", null
        )
        // Acknowledged synchronously, so the completion reaches native code before this method
        // returns.
        systemUiDispatcher.callback.onOnWillEnterForegroundComplete(callbackId)
    }

    private external fun ZIDL_CCX(nativeHandler: Long, callbackId: Long)
    override fun onOnWillEnterForegroundComplete(p0: Long) {
        ZIDL_CCX(nativeHandler, p0)
    }

    fun ZIDL_CDV(p0: Long, p1: ByteArray?, p2: ByteArray?, p3: ByteArray?, p4: Int, p5: Int, p6: Float) {
        val str = String(p1!!, StandardCharsets.UTF_8)
        val str2 = String(p2!!, StandardCharsets.UTF_8)
        val str3 = String(p3!!, StandardCharsets.UTF_8)
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    private external fun ZIDL_CDX(nativeHandler: Long, callbackId: Long,isSuc: Boolean,duration: ByteArray)
    fun onCompressVideoComplete(p0: Long, p1: Boolean, p2: String) {
        ZIDL_CDX(nativeHandler, p0, p1, p2.toByteArray(StandardCharsets.UTF_8))
    }

    fun ZIDL_CEV(p0: Long, p1: Int, p2: ByteArray?, p3: ByteArray?, p4: ByteArray?) {
        val str = String(p2!!, StandardCharsets.UTF_8)
        val str2 = String(p3!!, StandardCharsets.UTF_8)
        val str3 = String(p4!!, StandardCharsets.UTF_8)
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    private external fun ZIDL_CEX(nativeHandler: Long, callbackId: Long)
    fun onOnPerformanceCustomDataComplete(p0: Long) {
        ZIDL_CEX(nativeHandler, p0)
    }

    fun ZIDL_CFV(p0: Long, p1: Int, p2: ByteArray?, p3: ByteArray?) {
        val str = String(p2!!, StandardCharsets.UTF_8)
        val str2 = String(p3!!, StandardCharsets.UTF_8)
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    private external fun ZIDL_CFX(nativeHandler: Long, callbackId: Long, success: Boolean)
    fun onNotifyNavigateBackApplicationComplete(p0: Long, p1: Boolean) {
        ZIDL_CFX(nativeHandler, p0, p1)
    }

    /**
     * The global system config is parsed, which throws on malformed bytes, and is then
     * acknowledged without being stored by this method.
     */
    fun ZIDL_CV(callbackId: Long, system: ByteArray?) {
        ZidlUtil.mmpbUnSerialize(GlobalSysConfigProto.DEFAULT_INSTANCE, system)
        val systemUiDispatcher = stub as SystemUiDispatcher
        BrandSessionRegistry
        systemUiDispatcher.callback.onConfigGlobalSysConfigComplete(callbackId)
    }

    private external fun ZIDL_CX(nativeHandler: Long, callbackId: Long)
    override fun onConfigGlobalSysConfigComplete(p0: Long) {
        ZIDL_CX(nativeHandler, p0)
    }

    /**
     * Dismisses a runtime's UI through its router. p1 is the runtime id used as the registry key,
     * and p2 is passed through to dismiss unchanged.
     */
    fun ZIDL_DBV(p0: Long, p1: Int, p2: Int) {
        val runtimeId = p1
        val runtimeInfoType = p2
        val delegate = stub as SystemUiDispatcher
        // Every registry access in this class locks on the BrandSessionRegistry object, and only
        // for the map read itself. The work that follows runs outside the lock on the looked-up
        // runtime.
        val runtime = synchronized(BrandSessionRegistry) {
            BrandSessionRegistry.runtimes[runtimeId]
        }
        runtime?.let {
            // An unknown runtime id or a runtime without a router skips the dismissal silently.
            it.router?.dismiss(runtimeInfoType)
        }
        // Sent whether or not a runtime was found, so the native side is always released.
        delegate.callback.onDismissRuntimeComplete(p0)
    }

    private external fun ZIDL_DBX(nativeHandler: Long, callbackId: Long)
    override fun onDismissRuntimeComplete(p0: Long) {
        ZIDL_DBX(nativeHandler, p0)
    }

    /**
     * Same pattern as ZIDL_CCV for the did-enter-foreground notice: log by the proto's runtime id,
     * then acknowledge at once.
     */
    fun ZIDL_DCV(callbackId: Long, runtimeInfo: ByteArray?) {
        val runtimeInfoProto = ZidlUtil.mmpbUnSerialize(RuntimeInfoProto.DEFAULT_INSTANCE, runtimeInfo)
        val systemUiDispatchr = stub as SystemUiDispatcher
        Logger.info(
            "WeAppCppToEmbedderImpl",
            "runtime[${runtimeInfoProto.runtimeId}] did enter foreground", null
        )
        systemUiDispatchr.callback.onOnDidEnterForegroundComplete(callbackId)
    }

    private external fun ZIDL_DCX(nativeHandler: Long, callbackId: Long)
    override fun onOnDidEnterForegroundComplete(p0: Long) {
        ZIDL_DCX(nativeHandler, p0)
    }

    fun ZIDL_DDV(
        p0: Long,
        p1: Int,
        p2: ByteArray?
    ) {
        val shareTimelineProto = ZidlUtil.mmpbUnSerialize(ShareTimelineProto.DEFAULT_INSTANCE, p2)
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    private external fun ZIDL_DDX(nativeHandler: Long, callbackId: Long)
    fun onShareTimelineComplete(p0: Long) {
        ZIDL_DDX(nativeHandler, p0)
    }

    fun onConstructJumpingWeAppRelationComplete(p0: Long) {
        ZIDL_HX(nativeHandler, p0)
    }

    fun ZIDL_DEV(p0: Long, p1: Int, p2: Int, p3: ByteArray?) {
        val chatPageProto = ZidlUtil.mmpbUnSerialize(WeAppChatPageProto.DEFAULT_INSTANCE, p3)
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    private external fun ZIDL_DEX(
        nativeHandler: Long,
        callbackId: Long,
        result: Boolean,
        resultStr: ByteArray?
    )

    fun onOpenWeAppChatPageComplete(p0: Long, p1: Boolean, p2: String?) {
        ZIDL_DEX(
            nativeHandler,
            p0,
            p1,
            p2!!.toByteArray(StandardCharsets.UTF_8)
        )
    }

    /**
     * Logs the restart notice only when the runtime id p1 is registered, then acknowledges. The
     * registry entry is read but left unchanged.
     */
    fun ZIDL_DFV(p0: Long, p1: Int) {
        val runtime = synchronized(BrandSessionRegistry) {
            BrandSessionRegistry.runtimes[p1]
        }
        if (runtime != null) {
            Logger.info("WARuntime", "runtime[${runtime.runtimeId}] will restart", null)
        }
        onOnRuntimeWillRestartComplete(p0)
    }

    private external fun ZIDL_DFX(nativeHandler: Long, callbackId: Long)
    fun onOnRuntimeWillRestartComplete(p0: Long) {
        ZIDL_DFX(nativeHandler, p0)
    }

    fun onRequestRecordAudioPermissionComplete(p0: Long, p1: Boolean) {
        ZIDL_WEX(nativeHandler, p0, p1)
    }

    /**
     * Asks the runtime's router to build nav stack p2 with the parsed params. NavStackCallback
     * carries the dispatcher and callback id p0, so completion comes through it rather than from
     * this method.
     */
    fun ZIDL_DV(p0: Long, p1: Int, p2: Int, p3: ByteArray?) {
        val navStackParamsProto =
            ZidlUtil.mmpbUnSerialize(NavStackParamsProto.DEFAULT_INSTANCE, p3)
        val systemUiDispatcher = stub as SystemUiDispatcher
        val runtime = synchronized(BrandSessionRegistry) {
            BrandSessionRegistry.runtimes[p1]
        }
        val navContainer = runtime?.router
        // When the runtime or its router is missing, the safe calls skip routeNavStack and
        // nothing here completes p0.
        navContainer?.routeNavStack(p2, navStackParamsProto, NavStackCallback(systemUiDispatcher, p0))
    }

    private external fun ZIDL_DX(nativeHandler: Long, callbackId: Long)
    override fun onOnCreateNavStackInstanceComplete(p0: Long) {
        ZIDL_DX(nativeHandler, p0)
    }

    /**
     * Tears down a runtime. The entry is removed from the registry, the runtime's resources are
     * released, and then the request is acknowledged. A repeated call for the same id finds
     * nothing and only sends the acknowledgement.
     */
    fun ZIDL_EBV(p0: Long, p1: Int) {
        val runtimeId = p1
        val delegate = stub as SystemUiDispatcher
        val br = BrandSessionRegistry
        // The lookup and the removal share one lock, so no other thread can fetch this runtime
        // between the two steps. Once the lock is released, later registry lookups for this id
        // return null.
        val runtime = synchronized(BrandSessionRegistry) {
            val runtimes = BrandSessionRegistry.runtimes
            val session = runtimes[runtimeId]
            // The removal happens only when an entry exists, and the returned value is the runtime
            // as it was before removal.
            if (session != null) {
                runtimes.remove(runtimeId)
            }
            session
        }
        val prefix = "runtime["
        // All cleanup runs outside the lock and only when a runtime was actually removed.
        runtime?.let {
            val logMsg = StringBuilder().run {
                append(prefix)
                append(it.runtimeId)
                append("] will destroy, appId=")
                append(it.appId)
                toString()
            }
            Logger.info("WARuntime", logMsg, null)
            // Order matters: the registry is told first, then the router's presenterState and
            // trustedAPIController are released, and finally the destroy listener, if any,
            // receives the app id. The router and both of those members must be non-null, or "!!"
            // throws before the acknowledgement below is sent.
            br.onRuntimeRemoved(it.runtimeId)
            val container = it.router!!
            container.presenterState!!.clearCanvases()
            container.trustedAPIController!!.release()
            BrandSession.destroyListener?.onRuntimeDestroyed(it.appId)
        }
        // Acknowledged after cleanup has finished, so the native side sees the channel destroyed
        // only once the resources are released.
        delegate.callback.onOnDestroyChannelComplete(p0)
    }

    private external fun ZIDL_EBX(nativeHandler: Long, callbackId: Long)
    override fun onOnDestroyChannelComplete(p0: Long) {
        ZIDL_EBX(nativeHandler, p0)
    }

    fun ZIDL_ECV(p0: Long, p1: ByteArray?, p2: Int) {
        val runtimeInfoProto = ZidlUtil.mmpbUnSerialize(RuntimeInfoProto.DEFAULT_INSTANCE, p1)
        val systemUiDispatcher = stub as SystemUiDispatcher
        Logger.info(
            "WeAppCppToEmbedderImpl",
            "runtime[${runtimeInfoProto.runtimeId}] will enter background", null
        )
        systemUiDispatcher.callback.onOnWillEnterBackgroundComplete(p0)
    }

    private external fun ZIDL_ECX(nativeHandler: Long, callbackId: Long)
    override fun onOnWillEnterBackgroundComplete(p0: Long) {
        ZIDL_ECX(nativeHandler, p0)
    }

    fun ZIDL_EDV(p0: Long, p1: Int, p2: ByteArray?, p3: Boolean) {
        val str = String(p2!!, StandardCharsets.UTF_8)
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    private external fun ZIDL_EDX(nativeHandler: Long, callbackId: Long, debugModeValue: ByteArray?)
    fun ZIDL_EEV(p0: Long, p1: Boolean) {
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    private external fun ZIDL_EEX(nativeHandler: Long, callbackId: Long)
    fun ZIDL_EFV(p0: Long, p1: ByteArray?, p2: ByteArray?) {
        val runtimeInfoProto = ZidlUtil.mmpbUnSerialize(RuntimeInfoProto.DEFAULT_INSTANCE, p1)
        val str = String(p2!!, StandardCharsets.UTF_8)
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    private external fun ZIDL_EFX(nativeHandler: Long, callbackId: Long)
    fun onOnBizDataPipeComplete(p0: Long) {
        ZIDL_EFX(nativeHandler, p0)
    }

    /**
     * Destroys nav stack p2 of runtime p1 through the router. NavStackInstanceCallback(delegate,
     * p0) is responsible for the completion, which is skipped when the runtime or router is
     * missing.
     */
    fun ZIDL_EV(p0: Long, p1: Int, p2: Int) {
        val runtimeId = p1
        val delegate = stub as SystemUiDispatcher
        val runtime = synchronized(BrandSessionRegistry) {
            BrandSessionRegistry.runtimes[runtimeId]
        }
        runtime?.let { it.router?.destroyNavStack(p2, NavStackInstanceCallback(delegate, p0)) }
    }

    private external fun ZIDL_EX(nativeHandler: Long, callbackId: Long)
    override fun onOnDestroyNavStackInstanceComplete(p0: Long) {
        ZIDL_EX(nativeHandler, p0)
    }

    /**
     * Acknowledges the runtime-mode update through the callback in every case. Mode codes 0 to 7
     * and operation codes 0 to 2 map to the Unknown enum values, and any other code maps to null.
     */
    fun ZIDL_FBV(p0: Long, p1: Int, p2: Int, p3: Int, p4: Int) {
        val runtime = p1
        val newMode = when (p3) {
            0, 1, 2, 3, 4, 5, 6, 7 -> RuntimeMode.WAPBRuntimeMode_Unknown
            else -> null
        }
        val type = when (p4) {
            0, 1, 2 -> RuntimeModeOperationType.WAPBRuntimeModeOperationType_Unknown
            else -> null
        }
        val delegate = stub as SystemUiDispatcher
        val runtimeProto = synchronized(BrandSessionRegistry) {
            BrandSessionRegistry.runtimes[runtime]
        }
        delegate.callback.onOnUpdateRuntimeModeComplete(p0)
    }

    private external fun ZIDL_FBX(
        nativeHandler: Long,
        callbackId: Long
    )

    override fun onOnUpdateRuntimeModeComplete(p0: Long) {
        ZIDL_FBX(nativeHandler, p0)
    }

    /**
     * The did-enter-background counterpart of ZIDL_ECV: the runtime id comes from the proto for
     * the log line only, and the acknowledgement is immediate.
     */
    fun ZIDL_FCV(p0: Long, p1: ByteArray?, p2: Int) {
        val runtimeInfoProto = ZidlUtil.mmpbUnSerialize(RuntimeInfoProto.DEFAULT_INSTANCE, p1)
        val systemUiDispatcher = stub as SystemUiDispatcher
        Logger.info(
            "WeAppCppToEmbedderImpl",
            "runtime[${runtimeInfoProto.runtimeId}] did enter background", null
        )
        systemUiDispatcher.callback.onOnDidEnterBackgroundComplete(p0)
    }

    private external fun ZIDL_FCX(nativeHandler: Long, callbackId: Long)
    override fun onOnDidEnterBackgroundComplete(p0: Long) {
        ZIDL_FCX(nativeHandler, p0)
    }

    fun ZIDL_FDV(p0: Long) {
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    private external fun ZIDL_FDX(nativeHandler: Long, callbackId: Long, succes: Boolean)
    fun onOpenAppAuthorizeSettingComplete(p0: Long, p1: Boolean) {
        ZIDL_FDX(nativeHandler, p0, p1)
    }

    /**
     * Answers synchronously and always reports both flags as false, without consulting the device
     * or the runtime.
     */
    fun ZIDL_FEV(callbackId: Long) {
        val delegate = stub as SystemUiDispatcher
        val isInstalled = false
        val isLegalWxaAppId = false
        // The flags go out through onCheckWechatInstalledStateForSDKComplete, which this bridge
        // overrides to call ZIDL_FEX.
        delegate.callback.onCheckWechatInstalledStateForSDKComplete(
            callbackId,
            isInstalled,
            isLegalWxaAppId
        )
    }

    private external fun ZIDL_FEX(
        nativeHandler: Long,
        callbackId: Long,
        installed: Boolean,
        legalWxaAppId: Boolean
    )

    fun ZIDL_FFV(p0: Long, p1: ByteArray?, p2: ByteArray?) {
        val runtimeInfoProto = ZidlUtil.mmpbUnSerialize(RuntimeInfoProto.DEFAULT_INSTANCE, p1)
        val str = String(p2!!, StandardCharsets.UTF_8)
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    private external fun ZIDL_FFX(nativeHandler: Long, callbackId: Long)
    fun onOnNotifyAppRouteComplete(p0: Long) {
        ZIDL_FFX(nativeHandler, p0)
    }

    /**
     * The params are parsed, the runtime and router are looked up, and the request is always
     * acknowledged. The router is consulted only for logging.
     */
    fun ZIDL_FV(p0: Long, p1: Int, p2: ByteArray?) {
        val navStackParamsProto =
            ZidlUtil.mmpbUnSerialize(NavStackParamsProto.DEFAULT_INSTANCE, p2)
        val systemUiDispatcher = stub as SystemUiDispatcher
        val runtime = synchronized(BrandSessionRegistry) {
            BrandSessionRegistry.runtimes[p1]
        }
        // Logging happens only when both the runtime and its router exist; an unknown runtime
        // still gets the acknowledgement.
        if (runtime != null) {
            val router = runtime.router
            if (router != null) {
                Logger.info("WARouter", "updateCurrentNavStackParams", null)
            }
        }
        systemUiDispatcher.callback.onOnUpdateMainNavStackInstanceWithCurrentLaunchParamsComplete(p0)
    }

    private external fun ZIDL_FX(nativeHandler: Long, callbackId: Long)
    override fun onOnUpdateMainNavStackInstanceWithCurrentLaunchParamsComplete(p0: Long) {
        ZIDL_FX(nativeHandler, p0)
    }

    fun ZIDL_GBV(p0: Long, p1: Int, p2: Int, p3: Boolean, p4: Boolean) {
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    private external fun ZIDL_GBX(nativeHandler: Long, callbackId: Long)
    fun onOnUpdateDefaultModeParamsComplete(p0: Long) {
        ZIDL_GBX(nativeHandler, p0)
    }

    /**
     * Logs the will-enter-suspend notice by the proto's runtime id and acknowledges at once. As
     * with the other lifecycle notices, the registry is untouched.
     */
    fun ZIDL_GCV(p0: Long, p1: ByteArray?) {
        val runtimeInfoProto = ZidlUtil.mmpbUnSerialize(RuntimeInfoProto.DEFAULT_INSTANCE, p1)
        val systemUiDispatcher = stub as SystemUiDispatcher
        Logger.info(
            "WeAppCppToEmbedderImpl",
            "runtime[${runtimeInfoProto.runtimeId}] will enter suspend", null
        )
        systemUiDispatcher.callback.onOnWillEnterSuspendComplete(p0)
    }

    private external fun ZIDL_GCX(nativeHandler: Long, callbackId: Long)
    override fun onOnWillEnterSuspendComplete(p0: Long) {
        ZIDL_GCX(nativeHandler, p0)
    }

    fun ZIDL_GDV(p0: Long, p1: Int, p2: Int) {
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    private external fun ZIDL_GDX(nativeHandler: Long, callbackId: Long)
    fun onHideHomeButtonComplete(p0: Long) {
        ZIDL_GDX(nativeHandler, p0)
    }

    fun ZIDL_GEV(p0: Long, p1: Int, p2: ByteArray?, p3: ByteArray?) {
        val str = String(p2!!, StandardCharsets.UTF_8)
        val str2 = String(p3!!, StandardCharsets.UTF_8)
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    private external fun ZIDL_GEX(nativeHandler: Long, callbackId: Long, result: Int, errMsg: ByteArray?)
    fun onSendOpenSDKTransferRequestComplete(p0: Long, p1: Int, p2: String?) {
        ZIDL_GEX(nativeHandler, p0, p1, p2!!.toByteArray(StandardCharsets.UTF_8))
    }

    private external fun ZIDL_GFX(nativeHandler: Long, callbackId: Long, succ: Boolean)
    fun ZIDL_GFV(p0: Long, p1: Int) {
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    private external fun ZIDL_GX(nativeHandler: Long, callbackId: Long)
    fun onOnUpdateNavStackInstanceScreenModeComplete(p0: Long) {
        ZIDL_GX(nativeHandler, p0)
    }

    fun ZIDL_GV(p0: Long, p1: Int, p2: Int, p3: Int) {
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    /**
     * The contact bytes are parsed, which throws if malformed, and the update is acknowledged. No
     * registry entry is changed.
     */
    fun ZIDL_HBV(p0: Long, p1: ByteArray?) {
        val contactProto = ZidlUtil.mmpbUnSerialize(BrandContact.DEFAULT_INSTANCE, p1)
        val systemUiDispatcher = stub as SystemUiDispatcher
        systemUiDispatcher.callback.onOnContactUpdateComplete(p0)
    }

    private external fun ZIDL_HBX(nativeHandler: Long, callbackId: Long)
    override fun onOnContactUpdateComplete(p0: Long) {
        ZIDL_HBX(nativeHandler, p0)
    }

    /**
     * Logs the did-enter-suspend notice and acknowledges immediately; it mirrors ZIDL_GCV.
     */
    fun ZIDL_HCV(p0: Long, p1: ByteArray?) {
        val runtimeInfoProto = ZidlUtil.mmpbUnSerialize(RuntimeInfoProto.DEFAULT_INSTANCE, p1)
        val systemUiDispatcher = stub as SystemUiDispatcher
        Logger.info(
            "WeAppCppToEmbedderImpl",
            "runtime[${runtimeInfoProto.runtimeId}] did enter suspend", null
        )
        systemUiDispatcher.callback.onOnDidEnterSuspendComplete(p0)
    }

    private external fun ZIDL_HCX(nativeHandler: Long, callbackId: Long)
    override fun onOnDidEnterSuspendComplete(p0: Long) {
        ZIDL_HCX(nativeHandler, p0)
    }

    fun ZIDL_HDV(p0: Long) {
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    private external fun ZIDL_HDX(nativeHandler: Long, callbackId: Long)
    fun onRecordStartLoadingComplete(p0: Long) {
        ZIDL_HDX(nativeHandler, p0)
    }

    fun ZIDL_HEV(p0: Long, p1: Int, p2: Int, p3: ByteArray?, p4: ByteArray?) {
        val str = String(p3!!, StandardCharsets.UTF_8)
        val str2 = String(p4!!, StandardCharsets.UTF_8)
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    private external fun ZIDL_HEX(nativeHandler: Long, callbackId: Long, isCustomItem: Boolean)
    fun ZIDL_HFV(p0: Long, p1: Int) {
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    private external fun ZIDL_HFX(nativeHandler: Long, callbackId: Long, canRestart: Boolean)
    fun onShowRemoteDebugQuitDialogComplete(p0: Long, p1: Boolean) {
        ZIDL_HFX(nativeHandler, p0, p1)
    }

    fun ZIDL_HV(p0: Long, p1: Int, p2: Int, p3: Int, p4: Int) {
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    private external fun ZIDL_HX(nativeHandler: Long, callbackId: Long)
    fun onDestroyJumpingWeAppRelationComplete(p0: Long) {
        ZIDL_IX(nativeHandler, p0)
    }

    /**
     * Logs the reason a runtime is about to be killed and acknowledges. The runtime id comes from
     * the parsed proto rather than from a separate int argument.
     */
    fun ZIDL_ICV(p0: Long, p1: ByteArray?, p2: Int) {

        val runtimeInfoProto = ZidlUtil.mmpbUnSerialize(RuntimeInfoProto.DEFAULT_INSTANCE, p1)
        // Codes 0 through 28 map one-to-one to KillScene values, and any other code yields null.
        // For example, p2 = 17 selects WAPBKillScene_OOM, while p2 = 29 leaves killScene null and
        // the log line ends in "null".
        val killScene = when (p2) {
            0 -> KillScene.WAPBKillScene_Unknown
            1 -> KillScene.WAPBKillScene_RunningTimeOut
            2 -> KillScene.WAPBKillScene_ExitMiniProgram
            3 -> KillScene.WAPBKillScene_LaunchHandleKill
            4 -> KillScene.WAPBKillScene_LaunchAsyncCheck
            5 -> KillScene.WAPBKillScene_DebugVersionUpdated
            6 -> KillScene.WAPBKillScene_NewInstanceWillLaunch
            7 -> KillScene.WAPBKillScene_DebugSwitchChanged
            8 -> KillScene.WAPBKillScene_Debug
            9 -> KillScene.WAPBKillScene_LaunchFailed
            10 -> KillScene.WAPBKillScene_JsApiRestart
            11 -> KillScene.WAPBKillScene_MenuRestart
            12 -> KillScene.WAPBKillScene_Sweep
            13 -> KillScene.WAPBKillScene_WeChatLogOut
            14 -> KillScene.WAPBKillScene_UIAbilityDestroyed
            15 -> KillScene.WAPBKillScene_JsApiUpdateApp
            16 -> KillScene.WAPBKillScene_ExceedMaxConcurrentCount
            17 -> KillScene.WAPBKillScene_OOM
            18 -> KillScene.WAPBKillScene_TeenModeBlocked
            19 -> KillScene.WAPBKillScene_LibUpdated
            20 -> KillScene.WAPBKillScene_PerformanceSwitchChanged
            21 -> KillScene.WAPBKillScene_LoadingBackPressed
            22 -> KillScene.WAPBKillScene_CloseWechatServiceAuth
            23 -> KillScene.WAPBKillScene_WeAppSDK
            24 -> KillScene.WAPBKillScene_MemoryWarning
            25 -> KillScene.WAPBKillScene_OnFontSizeSettingsChanged
            26 -> KillScene.WAPBKillScene_RuntimeModeChanged
            27 -> KillScene.WAPBKillScene_ForceLightModeChanged
            28 -> KillScene.WAPBKillScene_SinglePageSecFlagChanged
            else -> null
        }
        val systemUiDispatcher = stub as SystemUiDispatcher
        // The runtime is looked up only to decide whether to log. An unregistered runtime is not
        // logged but still acknowledged.
        var runtime = synchronized(BrandSessionRegistry) {
            BrandSessionRegistry.runtimes[runtimeInfoProto.runtimeId]
        }
        if (runtime != null) {
            Logger.info(
                "WARuntime",
                "runtime[${runtime.runtimeId}] will be killed for $killScene", null
            )
        }
        // The acknowledgement is unconditional and does not depend on the kill scene value.
        systemUiDispatcher.callback.onOnWillKillComplete(p0)
    }

    private external fun ZIDL_ICX(nativeHandler: Long, callbackId: Long)
    override fun onOnWillKillComplete(p0: Long) {
        ZIDL_ICX(nativeHandler, p0)
    }

    fun ZIDL_IDV(p0: Long, p1: Boolean, p2: Boolean) {
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    private external fun ZIDL_IDX(nativeHandler: Long, callbackId: Long)
    fun onRecordStopLoadingComplete(p0: Long) {
        ZIDL_IDX(nativeHandler, p0)
    }

    /**
     * Answers with an empty list, so the native side receives no embedder-provided JS APIs from
     * this bridge.
     */
    fun ZIDL_IEV(p0: Long, p1: Int, p2: Int) {
        val delegate = stub as SystemUiDispatcher
        val jsApiList = ArrayList<Any>()
        delegate.callback.onGetEmbedderServiceJsApiListComplete(p0, jsApiList)
    }

    private external fun ZIDL_IEX(nativeHandler: Long, callbackId: Long, jsApis: Array<ByteArray>?)
    override fun onGetEmbedderServiceJsApiListComplete(
        p0: Long,
        p1: ArrayList<Any>?
    ) {
        // Serializes the list with ZidlUtil.mmpbListSerializeToBasic before crossing to native
        // code; an empty list produces whatever that helper returns for no elements.
        ZIDL_IEX(nativeHandler, p0, ZidlUtil.mmpbListSerializeToBasic(p1))
    }

    fun ZIDL_IFV(
        p0: Long,
        p1: Int,
        p2: ByteArray?
    ) {
        val str = String(p2!!, StandardCharsets.UTF_8)
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    private external fun ZIDL_IFX(nativeHandler: Long, callbackId: Long, err: Boolean)
    fun onUpdateRemoteDebugViewErrMsgComplete(p0: Long, p1: Boolean) {
        ZIDL_IFX(nativeHandler, p0, p1)
    }

    fun ZIDL_IV(p0: Long, p1: Int, p2: Int, p3: Int, p4: Int) {
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    private external fun ZIDL_IX(nativeHandler: Long, callbackId: Long)
    fun onOnRestorePipPageComplete(p0: Long) {
        ZIDL_MX(nativeHandler, p0)
    }

    /**
     * Logs a pending running-state transition for a registered runtime, then acknowledges. p2 and
     * p3 are decoded with RunningState.fromValue as the old and new states, and p4 with
     * ChangeReason.fromValue.
     */
    fun ZIDL_JCV(p0: Long, p1: ByteArray?, p2: Int, p3: Int, p4: Int) {
        val runtimeInfoProto = ZidlUtil.mmpbUnSerialize(RuntimeInfoProto.DEFAULT_INSTANCE, p1)
        val oldState = RunningState.fromValue(p2)
        val newState = RunningState.fromValue(p3)
        val changeReason = ChangeReason.fromValue(p4)
        val systemUiDispatcher = stub as SystemUiDispatcher
        var runtime = synchronized(BrandSessionRegistry) {
            BrandSessionRegistry.runtimes[runtimeInfoProto.runtimeId]
        }
        // Only registered runtimes are logged; the acknowledgement below goes out either way.
        if (runtime != null) {
            Logger.info(
                "WARuntime",
                "runtime[${runtime.runtimeId}] will change state from $oldState to $newState", null
            )
        }
        systemUiDispatcher.callback.onOnRunningStateWillChangeComplete(p0)
    }

    private external fun ZIDL_JCX(nativeHandler: Long, callbackId: Long)
    override fun onOnRunningStateWillChangeComplete(p0: Long) {
        ZIDL_JCX(nativeHandler, p0)
    }

    fun ZIDL_JDV(p0: Long, p1: Boolean, p2: ByteArray?, p3: Boolean, p4: Int) {
        val str = String(p2!!, StandardCharsets.UTF_8)
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    private external fun ZIDL_JDX(nativeHandler: Long, callbackId: Long)
    fun onFetchNextPageFromServerCallbackComplete(p0: Long) {
        ZIDL_JDX(nativeHandler, p0)
    }

    fun ZIDL_JEV(p0: Long, p1: ByteArray?, p2: Int, p3: ByteArray?) {
        val str = String(p1!!, StandardCharsets.UTF_8)
        val str2 = String(p3!!, StandardCharsets.UTF_8)
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    private external fun ZIDL_JEX(nativeHandler: Long, callbackId: Long)
    fun onBackToCallerWithResultForWeAppSDKComplete(p0: Long) {
        ZIDL_JEX(nativeHandler, p0)
    }

    fun ZIDL_JFV(p0: Long, p1: Int, p2: Int, p3: Int, p4: Int) {
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    private external fun ZIDL_JFX(nativeHandler: Long, callbackId: Long, succ: Boolean)
    fun onUpdateRemoteDebugViewDetailComplete(p0: Long, p1: Boolean) {
        ZIDL_JFX(nativeHandler, p0, p1)
    }

    /**
     * Presents a nav container for the runtime whose id arrives in p1, although the local is named
     * navContainer. The page type p2 is passed through unchanged.
     */
    fun ZIDL_JV(p0: Long, p1: Int, p2: Int, p3: Int) {
        val navContainer = p1
        val presentPageType = p2
        // Animation codes: 0 means no animation, 1 portrait up-down and 2 landscape left-right.
        // Any other value gives null, and presentNavStack receives that null.
        val presentPageAnimationType = when (p3) {
            0 -> NavContainerAnimationType.WAPBNavContainerAnimationType_NoAnimation
            1 -> NavContainerAnimationType.WAPBNavContainerAnimationType_PortraitUpDown
            2 -> NavContainerAnimationType.WAPBNavContainerAnimationType_LandscapeLeftRight
            else -> null
        }
        val delegate = stub as SystemUiDispatcher
        val runtime = synchronized(BrandSessionRegistry) {
            BrandSessionRegistry.runtimes[navContainer]
        }
        // PresentNavContainerComplete carries p0, so the completion comes from the router path. A
        // missing runtime or router means nothing completes p0 here.
        runtime?.let {
            it.router?.presentNavStack(
                presentPageType,
                presentPageAnimationType,
                PresentNavContainerComplete(delegate, p0)
            )
        }
    }

    private external fun ZIDL_JX(nativeHandler: Long, callbackId: Long)
    override fun onPresentNavContainerComplete(p0: Long) {
        ZIDL_JX(nativeHandler, p0)
    }

    /**
     * Passes the parsed ModalProto and the int p1 to the dispatcher's showJsAuthModal. The
     * completion is expected to arrive later through onShowJSAuthModalComplete.
     */
    fun ZIDL_KBV(p0: Long, p1: Int, p2: ByteArray?) {
        val modalProto = ZidlUtil.mmpbUnSerialize(ModalProto.DEFAULT_INSTANCE, p2)
        (stub as SystemUiDispatcher).showJsAuthModal(p0, p1, modalProto)
    }

    /**
     * The did-change counterpart of ZIDL_JCV: it decodes the same three codes, logs only for
     * registered runtimes and always acknowledges.
     */
    fun ZIDL_KCV(p0: Long, p1: ByteArray?, p2: Int, p3: Int, p4: Int) {
        val runtimeInfoProto = ZidlUtil.mmpbUnSerialize(RuntimeInfoProto.DEFAULT_INSTANCE, p1)
        val oldState = RunningState.fromValue(p2)
        val newState = RunningState.fromValue(p3)
        val changeReason = ChangeReason.fromValue(p4)
        val systemUiDispatcher = stub as SystemUiDispatcher
        var runtime = synchronized(BrandSessionRegistry) {
            BrandSessionRegistry.runtimes[runtimeInfoProto.runtimeId]
        }
        if (runtime != null) {
            Logger.info(
                "WARuntime",
                "runtime[${runtime.runtimeId}] did change state from $oldState to $newState", null
            )
        }
        systemUiDispatcher.callback.onOnRunningStateDidChangeComplete(p0)
    }

    /**
     * The record proto is parsed and p2 to p4 are ignored; the update is logged and acknowledged
     * immediately.
     */
    fun ZIDL_KDV(p0: Long, p1: ByteArray?, p2: Int, p3: Int, p4: Int) {
        val recordProto = ZidlUtil.mmpbUnSerialize(RecordProto.DEFAULT_INSTANCE, p1)
        val systemUiDispatcher = stub as SystemUiDispatcher
        Logger.info("WeAppCppToEmbedderImpl", "record update", null)
        systemUiDispatcher.callback.onOnRecordUpdateComplete(p0)
    }

    private external fun ZIDL_KDX(nativeHandler: Long, callbackId: Long)
    override fun onOnRecordUpdateComplete(p0: Long) {
        ZIDL_KDX(nativeHandler, p0)
    }

    fun ZIDL_KEV(p0: Long, p1: Int, p2: Int, p3: ByteArray?) {
        val str = String(p3!!, StandardCharsets.UTF_8)
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    private external fun ZIDL_KEX(nativeHandler: Long, callbackId: Long)
    fun onSetPageNavigationBarTitleComplete(p0: Long) {
        ZIDL_KEX(nativeHandler, p0)
    }

    /**
     * The choose-image result crosses as a success flag, the file paths as UTF-8 byte arrays and
     * the file sizes as an int array built from the Int list.
     */
    fun onShowChooseImageComplete(p0: Long, p1: Boolean, p2: ArrayList<String>, p3: ArrayList<Int>) {
        ZIDL_NCX(nativeHandler, p0 , p1, ZidlUtil.stringListToArrayBytes(p2), ZidlUtil.intListToArray(p3))
    }

    fun ZIDL_KFV(p0: Long, p1: Int, p2: Boolean) {
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    private external fun ZIDL_KFX(nativeHandler: Long, callbackId: Long, visible: Boolean)
    fun onUpdateRemoteDebugViewStatusComplete(p0: Long, p1: Boolean) {
        ZIDL_KFX(nativeHandler, p0, p1)
    }

    /**
     * Both strings are decoded, so p5 and p8 must be non-null or "!!" throws before the
     * acknowledgement. Otherwise the push is acknowledged at once.
     */
    fun ZIDL_KV(p0: Long, p1: Int, p2: Int, p3: Int, p4: Int, p5: ByteArray?, p6: Boolean, p7: Boolean, p8: ByteArray?) {
        val str = String(p5!!, StandardCharsets.UTF_8)
        val str2 = String(p8!!, StandardCharsets.UTF_8)
        (stub as SystemUiDispatcher).callback.onOnPushChildWebViewPageComplete(p0)
    }

    private external fun ZIDL_KX(nativeHandler: Long, callbackId: Long)
    override fun onOnPushChildWebViewPageComplete(p0: Long) {
        ZIDL_KX(nativeHandler, p0)
    }

    fun onOnReloadCommonRecordComplete(p0: Long) {
        ZIDL_LDX(nativeHandler, p0)
    }

    /**
     * Runs an asynchronous JS API call in the runtime's context. p2, p3 and p4 are decoded as the
     * API name and two further strings, and p5 is passed through. JsApiCompleteCallback carries
     * p0, so the real result arrives later through onCallEmbedderJsApiComplete.
     */
    fun ZIDL_LCV(p0: Long, p1: Int, p2: ByteArray?, p3: ByteArray?, p4: ByteArray?, p5: Int, p6: IntArray?) {
        val apiName = String(p2!!, StandardCharsets.UTF_8)
        val data = String(p3!!, StandardCharsets.UTF_8)
        val extra = String(p4!!, StandardCharsets.UTF_8)
        val groupIds = ZidlUtil.intJniToJavaOptional(p6)
        val delegate = stub as SystemUiDispatcher
        val runtime = synchronized(BrandSessionRegistry) {
            BrandSessionRegistry.runtimes[p1]
        }
        // Both the runtime and its runtimeContext value must exist for the call to proceed; either
        // being absent takes the fallback branch below.
        val runtimeContext = runtime?.runtimeContext?.value
        if (runtimeContext != null) {
            runtimeContext.invokeJsApi(
                apiName,
                data,
                extra,
                p5,
                JsApiCompleteCallback(delegate, p0)
            )
        } else {
            // Without a runtime context the request still has to be completed, so a failure result
            // is built and sent right away.
            Logger.error(
                "WeAppCppToEmbedderImpl",
                "async jsapi $apiName not called because of no appbrand component",
                null
            )
            // The failure result carries errCode 100 and the message "fail:jsapi not supported".
            // Each assignment is followed by setting the fieldSet flag that the code pairs with
            // it: index 2 after errCode, index 1 after errMsg.
            val jsApiResult = JsApiResult()
            jsApiResult.errCode = 100
            val fieldSet = jsApiResult.fieldSet
            fieldSet[2] = true
            jsApiResult.errMsg = "fail:jsapi not supported"
            fieldSet[1] = true
            // This ends the request through the same completion path that successful calls use, so
            // the native side sees a single completion shape.
            delegate.callback.onCallEmbedderJsApiComplete(p0, jsApiResult)
        }
    }

    fun ZIDL_LDV(p0: Long, p1: Boolean, p2: Boolean) {
        Logger.info("WeAppCppToEmbedderImpl", "reload common record", null)
        onOnReloadCommonRecordComplete(p0)
    }

    private external fun ZIDL_LDX(nativeHandler: Long, callbackId: Long)
    override fun onOnRunningStateDidChangeComplete(p0: Long) {
        ZIDL_KCX(nativeHandler, p0)
    }

    fun ZIDL_LEV(p0: Long, p1: Int) {
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    private external fun ZIDL_LEX(nativeHandler: Long, callbackId: Long)
    fun onSetLogConsoleOutputEnabledComplete(p0: Long) {
        ZIDL_EEX(nativeHandler, p0)
    }

    fun ZIDL_LFV(callbackId: Long) {
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    private external fun ZIDL_LFX(nativeHandler: Long, callbackId: Long, networkStatus: ByteArray?)
    fun onGetNetWorkStatusComplete(p0: Long, p1: String?) {
        ZIDL_LFX(nativeHandler, p0, p1!!.toByteArray(StandardCharsets.UTF_8))
    }

    fun ZIDL_LV(p0: Long, p1: Int, p2: Int, p3: Int) {
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    private external fun ZIDL_LX(nativeHandler: Long, callbackId: Long)
    fun onOnRestorePipCachedPageComplete(p0: Long) {
        ZIDL_LX(nativeHandler, p0)
    }

    /**
     * Synchronous JS API call that returns the serialized JsApiResult directly instead of using a
     * callback id. p0 is the runtime id.
     */
    fun ZIDL_MC(p0: Int, p1: ByteArray?, p2: ByteArray?, p3: ByteArray?, p4: Int, p5: IntArray?): ByteArray? {
        val apiName = String(p1!!, StandardCharsets.UTF_8)
        val data = String(p2!!, StandardCharsets.UTF_8)
        val extra = String(p3!!, StandardCharsets.UTF_8)
        val groupIds = ZidlUtil.intJniToJavaOptional(p5)
        // ResultRefSetter writes into this holder. The holder is read right after invokeJsApi
        // returns, so only a result delivered synchronously, during that call, is returned.
        val resultRef = Ref.ObjectRef<JsApiResult?>()
        val runtime = synchronized(BrandSessionRegistry) {
            BrandSessionRegistry.runtimes[p0]
        }
        if (runtime != null) {
            val runtimeContext = runtime.runtimeContext.value
            // A missing runtime or context skips the call entirely and leaves the holder empty.
            runtimeContext?.invokeJsApi(apiName, data, extra, p4, ResultRefSetter(resultRef))
        }
        var result = resultRef.element
        // An empty holder means the API did not answer in time, or no runtime or context existed.
        // For example, an API that posts its result to another thread leaves the holder null here,
        // and the caller gets errCode 4 with "fail:internal error".
        if (result == null) {
            Logger.error("WeAppCppToEmbedderImpl", "sync jsapi $apiName not callback", null)
            result = JsApiResult()
            result.errCode = 4
            val fieldSet = result.fieldSet
            fieldSet[2] = true
            result.errMsg = "fail:internal error"
            fieldSet[1] = true
        }
        // The same presence-flag convention as ZIDL_LCV applies: index 2 marks errCode and index 1
        // marks errMsg before serialization.
        return result.toByteArray()
    }

    fun ZIDL_MDV(p0: Long, p1: Int, p2: ByteArray?) {
        val wxaMessageProto = ZidlUtil.mmpbUnSerialize(WxaMessageProto.DEFAULT_INSTANCE, p2)
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    fun onShareWxaImageMessageComplete(
        p0: Long,
        p1: ShareMessageResult?
    ) {
        throw NullPointerException()
    }

    private external fun ZIDL_MDX(nativeHandler: Long, callbackId: Long, appId: ByteArray?, shareTicket: Int)
    fun onShareWxaAppMessageComplete(p0: Long, p1: String?, p2: Int) {
        ZIDL_MDX(nativeHandler, p0, p1!!.toByteArray(StandardCharsets.UTF_8), p2)
    }

    private external fun ZIDL_MEX(nativeHandler: Long, callbackId: Long, exportResult: Boolean)
    fun onExportJsApiListComplete(p0: Long, p1: Boolean) {
        ZIDL_MEX(nativeHandler, p0, p1)
    }

    fun ZIDL_MEV(p0: Long) {
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    fun ZIDL_MFV(p0: Long, p1: ByteArray?) {
        val miscProto = ZidlUtil.mmpbUnSerialize(MiscProto.DEFAULT_INSTANCE, p1)
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    private external fun ZIDL_MFX(nativeHandler: Long, callbackId: Long, result: ByteArray?)
    fun onOpenLiteAppComplete(p0: Long, p1: String) {
        ZIDL_MFX(nativeHandler, p0, p1.toByteArray(StandardCharsets.UTF_8))
    }

    fun ZIDL_MV(p0: Long, p1: Int, p2: Int, p3: Int, p4: Int) {
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    private external fun ZIDL_MX(nativeHandler: Long, callbackId: Long)
    fun ZIDL_NCV(p0: Long, p1: Int, p2: Int, p3: Array<ByteArray?>?, p4: ByteArray?) {
        val maxCounts = ZidlUtil.stringArrayToList(p3)
        val objectId = String(p4!!, StandardCharsets.UTF_8)
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    private external fun ZIDL_NCX(nativeHandler: Long, callbackId: Long, succes: Boolean, tempFilePaths: Array<ByteArray>?, fileSizes: IntArray?)

    fun onShareWxaFileMesssageComplete(
        p0: Long,
        p1: ShareMessageResult?
    ) {
        throw NullPointerException()
    }

    fun onShareWxaVideoMessageComplete(
        p0: Long,
        p1: ShareMessageResult?
    ) {
        throw NullPointerException()
    }

    fun ZIDL_NDV(p0: Long, p1: Int, p2: ByteArray?, p3: ByteArray?) {
        val str = String(p2!!, StandardCharsets.UTF_8)
        val str2 = String(p3!!, StandardCharsets.UTF_8)
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    private external fun ZIDL_NDX(nativeHandler: Long, callbackId: Long, mediaId: ByteArray?)
    /**
     * Always reports the service as authorized, regardless of runtimeId.
     */
    fun ZIDL_NEV(callbackId: Long, runtimeId: Int) {
        (stub as SystemUiDispatcher).callback.onCheckIfWechatServiceAuthComplete(
            callbackId,
            true
        )
    }

    fun ZIDL_NV(p0: Long, p1: Int, p2: Int) {
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    private external fun ZIDL_NX(nativeHandler: Long, callbackId: Long)
    fun onOnDismissPipPageComplete(p0: Long) {
        ZIDL_NX(nativeHandler, p0)
    }

    fun ZIDL_OBV(p0: Long, p1: Int, p2: ByteArray?) {
        val str = String(p2!!, StandardCharsets.UTF_8)
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    private external fun ZIDL_OBX(nativeHandler: Long, callbackId: Long)
    fun onReportWxaAppExposeFinishComplete(p0: Long) {
        ZIDL_OBX(nativeHandler, p0)
    }

    /**
     * Sends the int result and the string through ZIDL_PBX, whose declaration names them res and
     * scene. A null string throws before the native call.
     */
    fun onMakePhoneCallComplete(
        p0: Long, p1: Int, p2: String?
    ) {

        ZIDL_PBX(
            nativeHandler,
            p0,
            p1,
            p2!!.toByteArray(StandardCharsets.UTF_8)
        )
    }

    private external fun ZIDL_OCX(nativeHandler: Long, callbackId: Long, succ: Boolean, tempFilePath: ByteArray?, duration: Int, size: Int, height: Int, width: Int, thumbTempFilePath: ByteArray?)

    fun ZIDL_OCV(p0: Long, p1: Int, p2: Boolean, p3: Int, p4: ByteArray?, p5: ByteArray?) {
        val str = String(p4!!, StandardCharsets.UTF_8)
        val str2 = String(p5!!, StandardCharsets.UTF_8)
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    fun ZIDL_ODV(p0: Long, p1: Int, p2: ByteArray?, p3: ByteArray?) {
        val str = String(p2!!, StandardCharsets.UTF_8)
        val str2 = String(p3!!, StandardCharsets.UTF_8)
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    private external fun ZIDL_ODX(nativeHandler: Long, callbackId: Long, canShare: ByteArray?)
    fun onShouldInterceptJsApiInvokeForWmpfCustomItemComplete(p0: Long, p1: Boolean) {
        ZIDL_HEX(nativeHandler, p0, p1)
    }

    fun ZIDL_OEV(p0: Long, p1: Int, p2: ByteArray?, p3: Int, p4: ByteArray?) {
        val str = String(p2!!, StandardCharsets.UTF_8)
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    private external fun ZIDL_OEX(nativeHandler: Long, callbackId: Long)
    fun onOnCgiRequestComplete(p0: Long) {
        ZIDL_OEX(nativeHandler, p0)
    }

    /**
     * Acknowledges the navigate-back request at once; both ints are ignored.
     */
    fun ZIDL_OV(p0: Long, p1: Int, p2: Int) {
        (stub as SystemUiDispatcher).callback.onOnNavigateBackWebViewPageComplete(p0)
    }

    private external fun ZIDL_OX(nativeHandler: Long, callbackId: Long)
    override fun onOnNavigateBackWebViewPageComplete(p0: Long) {
        ZIDL_OX(nativeHandler, p0)
    }

    fun onOnNavigateBackCrossNavStackComplete(p0: Long) {
        ZIDL_PX(nativeHandler, p0)
    }

    fun ZIDL_PBV(p0: Long, p1: ByteArray?) {
        val str = String(p1!!, StandardCharsets.UTF_8)
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    private external fun ZIDL_PBX(nativeHandler: Long, callbackId: Long, res: Int, scene: ByteArray?)
    fun ZIDL_PCV(p0: Long, p1: Int, p2: Array<ByteArray?>?, p3: Int, p4: Int, p5: ByteArray?, p6: ByteArray?, p7: ByteArray?) {
        val sourceType = ZidlUtil.stringArrayToList(p2)
        val str = String(p5!!, StandardCharsets.UTF_8)
        val str2 = String(p6!!, StandardCharsets.UTF_8)
        val str3 = String(p7!!, StandardCharsets.UTF_8)
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    private external fun ZIDL_PCX(nativeHandler: Long, callbackId: Long, succ: Boolean, tempFilePaths: Array<ByteArray>?, durations: IntArray?, heights: IntArray?, widths: IntArray?, sizes: IntArray?, fileTypes: Array<ByteArray>?, thumbTempFilePaths: Array<ByteArray>?, type: ByteArray?)
    /**
     * Every list is converted separately. The String lists become arrays of UTF-8 byte arrays, the
     * Int lists become int arrays, and the final type string is encoded directly. The argument
     * order must match the ZIDL_PCX declaration.
     */
    fun onShowChooseMediaComplete(p0: Long, p1: Boolean, p2: ArrayList<String>, p3: ArrayList<Int>, p4: ArrayList<Int>, p5: ArrayList<Int>, p6: ArrayList<Int>, p7: ArrayList<String>, p8: ArrayList<String>, p9: String) {
        ZIDL_PCX(
            nativeHandler, p0, p1, ZidlUtil.stringListToArrayBytes(p2), ZidlUtil.intListToArray(p3),
            ZidlUtil.intListToArray(p4), ZidlUtil.intListToArray(p5), ZidlUtil.intListToArray(p6),
            ZidlUtil.stringListToArrayBytes(p7), ZidlUtil.stringListToArrayBytes(p8),
            p9.toByteArray(StandardCharsets.UTF_8)
        )
    }

    fun onInsertRemoteDebugViewComplete(p0: Long, p1: Boolean) {
        ZIDL_GFX(nativeHandler, p0, p1)
    }
    fun ZIDL_PDV(p0: Long, p1: Int, p2: ByteArray?) {
        val str = String(p2!!, StandardCharsets.UTF_8)
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    private external fun ZIDL_PDX(nativeHandler: Long, callbackId: Long, result: ByteArray?)

    fun ZIDL_PEV(p0: Long, p1: Int, p2: ByteArray?, p3: Int, p4: Int, p5: ByteArray?, p6: ByteArray?) {
        val str = String(p2!!, StandardCharsets.UTF_8)
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    private external fun ZIDL_PEX(nativeHandler: Long, callbackId: Long)
    fun onOnCgiResponseComplete(p0: Long) {
        ZIDL_PEX(nativeHandler, p0)
    }

    fun ZIDL_PV(p0: Long, p1: Int, p2: Int, p3: Int) {
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    private external fun ZIDL_PX(nativeHandler: Long, callbackId: Long)

    fun ZIDL_QBV(p0: Long, p1: ByteArray?) {
        val str = String(p1!!, StandardCharsets.UTF_8)
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    private external fun ZIDL_QBX(nativeHandler: Long, callbackId: Long)
    fun onVibrateShortComplete(p0: Long) {
        ZIDL_QBX(nativeHandler, p0)
    }

    fun ZIDL_QCV(p0: Long, p1: Int, p2: ByteArray?, p3: ByteArray?, p4: ByteArray?) {
        val str = String(p2!!, StandardCharsets.UTF_8)
        val str2 = String(p3!!, StandardCharsets.UTF_8)
        val str3 = String(p4!!, StandardCharsets.UTF_8)
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    private external fun ZIDL_QCX(nativeHandler: Long, callbackId: Long)
    fun onOperateSnapshotWebViewComplete(p0: Long) {
        ZIDL_QCX(nativeHandler, p0)
    }

    fun ZIDL_QDV(p0: Long, p1: Int, p2: ByteArray?) {
        val str = String(p2!!, StandardCharsets.UTF_8)
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    private external fun ZIDL_QDX(nativeHandler: Long, callbackId: Long, ret: ByteArray?)

    /**
     * The string is decoded, so a null p2 throws, and the invalid launch handle is acknowledged
     * without any registry change.
     */
    fun ZIDL_QEV(p0: Long, p1: Int, p2: ByteArray?) {
        val str = String(p2!!, StandardCharsets.UTF_8)
        (stub as SystemUiDispatcher).callback.onOnRuntimeLaunchHandleDidInvalidComplete(p0)
    }

    private external fun ZIDL_QEX(nativeHandler: Long, callbackId: Long)
    override fun onOnRuntimeLaunchHandleDidInvalidComplete(p0: Long) {
        ZIDL_QEX(nativeHandler, p0)
    }

    /**
     * Shows the loading page for a registered runtime and acknowledges. The acknowledgement is
     * sent even when the runtime, router or loading page is missing. isLanding is not used.
     */
    fun ZIDL_QV(callbackId: Long, runtimeId: Int, isLanding: Boolean) {
        val systemUiDispatcher = stub as SystemUiDispatcher
        Logger.info("WeAppCppToEmbedderImpl", "runtime[${runtimeId}] push loading", null)
        val runtime = synchronized(BrandSessionRegistry) {
            BrandSessionRegistry.runtimes[runtimeId]
        }
        // The chain of safe calls means show() runs only when the runtime, its router and its
        // loadingPage all exist.
        runtime?.let {
            val router = it.router
            router?.let {
                it.loadingPage?.show()
            }
        }
        systemUiDispatcher.callback.onOnPushLoadingPageComplete(callbackId)
    }

    private external fun ZIDL_QX(nativeHandler: Long, callbackId: Long)
    override fun onOnPushLoadingPageComplete(p0: Long) {
        ZIDL_QX(nativeHandler, p0)
    }

    /**
     * Passes the installed flag and the app-id flag to ZIDL_FEX in that order, matching what
     * ZIDL_FEV produced.
     */
    override fun onCheckWechatInstalledStateForSDKComplete(
        p0: Long,
        p1: Boolean,
        p2: Boolean
    ) {
        ZIDL_FEX(nativeHandler, p0, p1, p2)
    }

    /**
     * The action sheet parameters are parsed and handed to the dispatcher with p0. The tap index
     * comes back later through onShowActionSheetComplete.
     */
    fun ZIDL_RBV(p0: Long, p1: Int, p2: ByteArray?) {
        val callbackParamsProto = ZidlUtil.mmpbUnSerialize(CallbackParamsProto.DEFAULT_INSTANCE, p2)
        (stub as SystemUiDispatcher).showActionSheet(p0, p1, callbackParamsProto)
    }

    /**
     * Width and height cross as floats in that order, matching the pair computed in ZIDL_RDV.
     */
    override fun onMeasureTextStringComplete(p0: Long, p1: Float, p2: Float) {
        ZIDL_RDX(nativeHandler, p0, p1, p2)
    }

    fun ZIDL_RCV(p0: Long, p1: Int, p2: Int, p3: Int, p4: Int, p5: Int, p6: Int, p7: Int, p8: Int) {
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    private external fun ZIDL_RCX(nativeHandler: Long, callbackId: Long, imgWidth: Int, imgHeight: Int, arrByteBuffer: ByteBuffer)
    /**
     * The ByteBuffer is handed to the native function as it is, with no copying or conversion in
     * this method.
     */
    fun onTakeSnapshotWebViewComplete(p0: Long, p1: Int, p2: Int, p3: ByteBuffer) {
        ZIDL_RCX(nativeHandler, p0, p1, p2, p3)
    }

    /**
     * Measures a text label described by JSON and replies with a width and height. The JSON needs
     * a "size" object and a "label" object; if either is missing or the string is not valid JSON,
     * the reply is (0, 0).
     */
    fun ZIDL_RDV(p0: Long, p1: ByteArray?) {
        val json = String(p1!!, StandardCharsets.UTF_8)
        val systemUiDispatcher = stub as SystemUiDispatcher
        // The labelled run block lets the catch branch return its fallback pair as the block's
        // value rather than returning from the whole method.
        val pair: Pair<Float, Float> = run measure@{
            val label: JSONObject
            var width: Int
            var height: Int
            try {
                val root = JSONObject(json)
                val size = root.getJSONObject("size")
                label = root.getJSONObject("label")
                // optInt returns 0 for a missing or non-numeric field, so such a dimension also
                // ends up unbounded once converted.
                width = SizeUtil.dpToPx(size.optInt("width"))
                height = SizeUtil.dpToPx(size.optInt("height"))
                // A non-positive size leaves that dimension unbounded
                if (width <= 0) {
                    width = Int.MAX_VALUE
                }
                if (height <= 0) {
                    height = Int.MAX_VALUE
                }
            } catch (e: JSONException) {
                // getJSONObject throws JSONException when a key is absent, so this fallback covers
                // missing "size" or "label" as well as malformed text.
                return@measure Pair(0f, 0f)
            }
            // The converted width serves as the layout width, so line wrapping happens at that
            // pixel width; an unbounded width effectively keeps each line from wrapping for width.
            val textLayoutHelper = TextLayoutHelper(AppEnv.resources, width)
            TextLayoutHelperBinder.applyLabel(textLayoutHelper, label)
            // The label's style and text are applied before the layout is obtained, so the
            // measurement reflects the applied font and text.
            val staticLayout = textLayoutHelper.layoutHolder.obtain().staticLayout
            val lineCount = staticLayout.lineCount
            var maxLineWidth = 0f
            // The reported width is the widest single line. For example, line widths 120.0 and
            // 75.5 give 120.0, and a layout with zero lines gives 0.
            for (line in 0 until lineCount) {
                maxLineWidth = Math.max(maxLineWidth, staticLayout.getLineWidth(line))
            }
            // The height is the layout's total height capped at the converted height limit. With
            // the limit unbounded, the full layout height is returned.
            Pair(maxLineWidth, Math.min(staticLayout.height, height).toFloat())
        }
        // Answered synchronously; the fallback pair also goes through this same completion.
        systemUiDispatcher.callback.onMeasureTextStringComplete(p0, pair.first, pair.second)
    }

    private external fun ZIDL_RDX(nativeHandler: Long, callbackId: Long, width: Float, height: Float)
    /**
     * Builds a WifiInfo from WifiUtil and replies at once; no runtime is involved.
     */
    fun ZIDL_REV(p0: Long) {
        // Without Wi-Fi data both values fall back to zero
        val pair = WifiUtil.getCurrentWifi() ?: Pair(0, 0)
        val wifiInfo = WifiInfo()
        // The pair's elements are cast to Int, so a pair holding other types throws
        // ClassCastException. The first element becomes the signal strength.
        wifiInfo.signalStrength = pair.first as Int
        wifiInfo.fieldSet[1] = true;
        // Security is always 0, whatever the network actually uses.
        wifiInfo.security = 0
        wifiInfo.fieldSet[2] = true;
        // The second pair element becomes the frequency. Each value assigned here is followed by
        // setting its presence flag, indices 1 to 3 in assignment order.
        wifiInfo.frequency = pair.second as Int
        wifiInfo.fieldSet[3] = true;
        (stub as SystemUiDispatcher).callback.onGetCurrentWifiInfoComplete(p0, wifiInfo)
    }

    /**
     * Hides the loading page for runtime p1 and acknowledges whether or not it was shown. It
     * mirrors ZIDL_QV, and p2 is not used.
     */
    fun ZIDL_RV(p0: Long, p1: Int, p2: Boolean) {
        val runtimeInfoType = p1
        val systemUiDispatcher = stub as SystemUiDispatcher
        Logger.info("WeAppCppToEmbedderImpl", "runtime[${runtimeInfoType}] pop loading", null)
        val runtime = synchronized(BrandSessionRegistry) {
            BrandSessionRegistry.runtimes[runtimeInfoType]
        }
        runtime?.let {
            val router = it.router
            router?.let {
                // hide() runs only when the runtime, router and loadingPage are all present.
                it.loadingPage?.hide()
            }
        }
        systemUiDispatcher.callback.onOnPopLoadingPageComplete(p0)
    }

    private external fun ZIDL_RX(nativeHandler: Long, callbackId: Long)
    override fun onOnPopLoadingPageComplete(p0: Long) {
        ZIDL_RX(nativeHandler, p0)
    }

    /**
     * The update parameters are parsed and passed to the dispatcher with p0. Completion arrives
     * later through onUpdateActionSheetComplete.
     */
    fun ZIDL_SBV(p0: Long, p1: Int, p2: ByteArray?) {
        val callbackParamsProto = ZidlUtil.mmpbUnSerialize(CallbackParamsProto.DEFAULT_INSTANCE, p2)
        (stub as SystemUiDispatcher).updateActionSheet(p0, p1, callbackParamsProto)
    }

    override fun onUpdateActionSheetComplete(p0: Long) {
        ZIDL_SBX(nativeHandler, p0)
    }

    /**
     * Saves one media file asynchronously. p1 is decoded as fileID and p2 as filePath, and both
     * must be non-null.
     */
    fun ZIDL_SCV(p0: Long, p1: ByteArray?, p2: ByteArray?) {
        val fileID = String(p1!!, StandardCharsets.UTF_8)
        val filePath = String(p2!!, StandardCharsets.UTF_8)
        val systemUiDispatcher = stub as SystemUiDispatcher
        // The coroutine holds the dispatcher and callback id. This method returns before the save
        // finishes and leaves completion to the coroutine.
        GlobalScope.launch { SaveSingleMediaToAlbumCoroutine(fileID, filePath, systemUiDispatcher, p0).run() }
    }

    fun ZIDL_SDV(p0: Long, p1: Int, p2: Int, p3: Int, p4: Int, p5: ByteArray?) {
        val str = String(p5!!, StandardCharsets.UTF_8)
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    fun onOnWebViewCheckApiPermissionAsyncReturnComplete(p0: Long) {
        ZIDL_SDX(nativeHandler, p0)
    }

    private external fun ZIDL_SDX(nativeHandler: Long, callbackId: Long)
    /**
     * Always reports the launch as not intercepted; the runtime id is ignored.
     */
    fun ZIDL_SEV(p0: Long, p1: Int) {
        (stub as SystemUiDispatcher).callback.onCheckIfLaunchInterceptedComplete(p0, false)
    }

    fun ZIDL_SV(p0: Long, p1: Int, p2: Int) {
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    fun onSwitchTabComplete(p0: Long) {
        ZIDL_SX(nativeHandler, p0)
    }

    fun ZIDL_TBV(p0: Long, p1: Int, p2: ByteArray?, p3: ByteArray?, p4: ByteArray?) {
        val str = String(p2!!, StandardCharsets.UTF_8)
        val str2 = String(p3!!, StandardCharsets.UTF_8)
        val str3 = String(p4!!, StandardCharsets.UTF_8)
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    /**
     * The batch variant of ZIDL_SCV. Parallel lists of temporary paths and file types are
     * converted with ZidlUtil.stringArrayToList, whose null handling lives in that helper.
     */
    fun ZIDL_TCV(p0: Long, p1: Array<ByteArray?>?, p2: Array<ByteArray?>?) {
        val tempFilePaths = ZidlUtil.stringArrayToList(p1)
        val fileTypes = ZidlUtil.stringArrayToList(p2)
        val systemUiDispatcher = stub as SystemUiDispatcher
        // Like the single-file save, this runs on GlobalScope and leaves the completion to
        // SaveMediaToAlbumCoroutine.
        GlobalScope.launch(block = SaveMediaToAlbumCoroutine(tempFilePaths, fileTypes, systemUiDispatcher, p0))
    }

    fun ZIDL_TDV(p0: Long, p1: Int, p2: ByteArray?) {
        val subscribeSheetProto = ZidlUtil.mmpbUnSerialize(SubscribeSheetProto.DEFAULT_INSTANCE, p2)
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    private external fun ZIDL_TDX(nativeHandler: Long, callbackId: Long, ret: ByteArray?)
    /**
     * Sends the returned proto as serialized bytes; a null proto throws before the native call.
     */
    fun onShowSubscribeMessageAuthorizeSheetComplete(p0: Long, p1: SubscribeSheetProto?) {
        ZIDL_TDX(nativeHandler, p0, p1!!.toByteArray())
    }

    fun ZIDL_TEV(p0: Long, p1: Int, p2: ByteArray?) {
        val str = String(p2!!, StandardCharsets.UTF_8)
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    fun onCallNFCTransceiveJsApiComplete(p0: Long, p1: JsApiResult) {
        ZIDL_TEX(nativeHandler, p0, p1.toByteArray())
    }

    /**
     * Applies refreshed runtime info, taken from the contact proto, the version code and the debug
     * flag, to a registered runtime and its router, then acknowledges. An unregistered runtime id
     * only gets the acknowledgement.
     */
    fun ZIDL_TV(p0: Long, p1: Int, versionType: Int, p3: ByteArray?, p4: Int, p5: Boolean, p6: Boolean, p7: ByteArray?, p8: Boolean) {
        // Version codes: 0 is release, 1 debug and 2 demo; any other code passes null to
        // appVersionInfo.update.
        val runtimeVersion = when (versionType) {
            0 -> VersionType.WAPBVersionType_Release
            1 -> VersionType.WAPBVersionType_Debug
            2 -> VersionType.WAPBVersionType_Demo
            else -> null
        }
        val t = ZidlUtil.mmpbUnSerialize(BrandContact.DEFAULT_INSTANCE, p3)
        val pagePath = String(p7!!, StandardCharsets.UTF_8)

        val systemUiDispatcher = stub as SystemUiDispatcher
        val runtime = synchronized(BrandSessionRegistry) {
            BrandSessionRegistry.runtimes[p1]
        }
        runtime?.let {
            Logger.info("WARuntime", "[perf] did update runtime info async", null)
            // A contact field is used only when its fieldSet flag is set, otherwise an empty
            // string is used. Here flag 2 guards appId, and below flag 4 guards iconUrl and flag 3
            // guards nickname.
            runtime.appId = if (t.fieldSet[2]) t.appId else ""
            runtime.contact = t
            runtime.debugMode = p5
            // The router, its loadingPage, its appVersionInfo and its trustedAPIController must
            // all be non-null, or "!!" throws before the acknowledgement is sent.
            runtime.router!!.apply {
                appId = if (t.fieldSet[2]) t.appId else ""
                // The loading page receives the icon URL first and the nickname second, each
                // falling back to an empty string when absent.
                loadingPage!!.updateBrandInfo(if (t.fieldSet[4]) t.iconUrl else "", if (t.fieldSet[3]) t.nickname else "")
                val gameAppId = if (t.fieldSet[2]) t.appId else ""
                appVersionInfo!!.update(gameAppId, runtimeVersion)
            }
            // The debug flag p5 is stored on the runtime above and pushed to the trusted API
            // controller here, so both stay in agreement.
            runtime.router!!.trustedAPIController!!.setDebugMode(p5)
        }
        // Sent only when nothing above threw.
        systemUiDispatcher.callback.onOnDidUpdateRuntimeInfoComplete(p0)
    }

    private external fun ZIDL_TX(nativeHandler: Long, callbackId: Long)
    override fun onOnDidUpdateRuntimeInfoComplete(p0: Long) {
        ZIDL_TX(nativeHandler, p0)
    }

    fun ZIDL_UBV(p0: Long, p1: Int, p2: ByteArray?, p3: ByteArray?, p4: ByteArray?) {
        val str = String(p2!!, StandardCharsets.UTF_8)
        val str2 = String(p3!!, StandardCharsets.UTF_8)
        val str3 = String(p4!!, StandardCharsets.UTF_8)
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    private external fun ZIDL_UBX(nativeHandler: Long, callbackId: Long, result: ByteArray?)
    fun onSameLayerUpdateNodeComplete(p0: Long, p1: JsApiResult) {
        ZIDL_UBX(nativeHandler, p0, p1.toByteArray())
    }

    /**
     * Compresses an image from src to dest on GlobalScope. The three ints go to compressImageTask
     * in order, and the task also receives the dispatcher and p0 for completion.
     */
    fun ZIDL_UCV(p0: Long, p1: ByteArray?, p2: ByteArray?, p3: Int, p4: Int, p5: Int) {
        val src = String(p1!!, StandardCharsets.UTF_8)
        val dest = String(p2!!, StandardCharsets.UTF_8)
        val systemUiDispatcher = stub as SystemUiDispatcher
        GlobalScope.launch {
            compressImageTask(
                src, dest, p3, p4, p5, systemUiDispatcher, p0
            )
        }
    }

    fun ZIDL_UDV(p0: Long, p1: Int, p2: ByteArray?, p3: ByteArray?, p4: ByteArray?) {
        val str = String(p2!!, StandardCharsets.UTF_8)
        val str2 = String(p3!!, StandardCharsets.UTF_8)
        val str3 = String(p4!!, StandardCharsets.UTF_8)
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    private external fun ZIDL_UDX(nativeHandler: Long, callbackId: Long, result: Boolean)
    fun onNotifyBusinessCompleteComplete(p0: Long, p1: Boolean) {
        ZIDL_UDX(nativeHandler, p0, p1)
    }

    /**
     * Decodes the optional string with ZidlUtil.stringJniToJavaOptional, so p3 is not asserted
     * non-null here. The orientation change is then launched on GlobalScope. enterForeground is
     * not used.
     */
    fun ZIDL_UEV(p0: Long, deviceForGameType: Int, enterForeground: Boolean, p3: ByteArray?) {
        val ret = ZidlUtil.stringJniToJavaOptional(p3)
        val systemUiDispatcher = stub as SystemUiDispatcher
        GlobalScope.launch(
            block = ConfigOrientationCoroutine(ret, deviceForGameType, systemUiDispatcher, p0)
        )
    }

    override fun onConfigDeviceOrientationForGameComplete(p0: Long) {
        ZIDL_UEX(nativeHandler, p0)
    }

    private external fun ZIDL_UEX(nativeHandler: Long, callbackId: Long)

    /**
     * The session info is parsed and the runtime looked up, and the update is always acknowledged.
     * Neither value is stored by this method.
     */
    fun ZIDL_UV(p0: Long, p1: Int, p2: ByteArray?) {
        val sessionInfoProto = ZidlUtil.mmpbUnSerialize(SessionInfoProto.DEFAULT_INSTANCE, p2)
        val systemUiDispatcher = stub as SystemUiDispatcher
        val appBrandRuntime = synchronized(BrandSessionRegistry) {
            BrandSessionRegistry.runtimes[p1]
        }
        systemUiDispatcher.callback.onOnDidUpdateSessionInfoComplete(p0)
    }

    override fun onOnDidUpdateSessionInfoComplete(p0: Long) {
        ZIDL_UX(nativeHandler, p0)
    }

    private external fun ZIDL_UX(nativeHandler: Long, callbackId: Long)
    fun ZIDL_VBV(p0: Long, p1: Int, p2: ByteArray?, p3: ByteArray?, p4: ByteArray?, p5: ByteArray?) {
        val str = String(p2!!, StandardCharsets.UTF_8)
        val str2 = String(p3!!, StandardCharsets.UTF_8)
        val str3 = String(p4!!, StandardCharsets.UTF_8)
        val str4 = String(p5!!, StandardCharsets.UTF_8)
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    private external fun ZIDL_VBX(nativeHandler: Long, callbackId: Long, result: ByteArray?)
    fun onSameLayerOperateNodeComplete(p0: Long, p1: JsApiResult) {
        ZIDL_VBX(nativeHandler, p0, p1.toByteArray())
    }

    fun ZIDL_VCV(p0: Long, p1: Int, p2: Array<ByteArray?>?, p3: Array<ByteArray?>?, p4: Array<ByteArray?>?, p5: Int, p6: Boolean, p7: ByteArray?) {
        val urls = ZidlUtil.stringArrayToList(p2)
        val types = ZidlUtil.stringArrayToList(p3)
        val posters = ZidlUtil.stringArrayToList(p4)
        val str = String(p7!!, StandardCharsets.UTF_8)
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    private external fun ZIDL_VCX(nativeHandler: Long, callbackId: Long, result: Boolean)
    fun onShowPreviewMediaComplete(p0: Long, p1: Boolean) {
        ZIDL_VCX(nativeHandler, p0, p1)
    }

    /**
     * Passes vConsole data to the runtime's trusted API controller and always acknowledges. Only
     * the data's length is logged, not its content.
     */
    fun ZIDL_VDV(p0: Long, p1: Int, p2: ByteArray?) {
        val gameDebugData = String(p2!!, StandardCharsets.UTF_8)
        val runtimeInfoType = p1
        var systemUiDispatcher = stub as SystemUiDispatcher
        Logger.info(
            "WeAppCppToEmbedderImpl",
            "runtime[$runtimeInfoType] vConsole load data, len=${gameDebugData.length}", null
        )
        val runtime = synchronized(BrandSessionRegistry) {
            BrandSessionRegistry.runtimes[runtimeInfoType]
        }
        runtime?.let {
            val router = it.router
            router?.let {
                // loadData runs only when the runtime, router and controller all exist.
                it.trustedAPIController?.loadData(gameDebugData)
            }
        }
        systemUiDispatcher.callback.onOnGameVConsoleLoadDataComplete(p0)
    }

    private external fun ZIDL_VDX(nativeHandler: Long, callbackId: Long)
    override fun onOnGameVConsoleLoadDataComplete(p0: Long) {
        ZIDL_VDX(nativeHandler, p0)
    }

    fun onOnFetchUserAuthorizeScopeListCallbackComplete(p0: Long) {
        ZIDL_AEX(nativeHandler, p0)
    }

    fun ZIDL_VEV(p0: Long, p1: Int, corpId: Int, p3: ByteArray?) {
        val groupId = p1
        val canvasProto = ZidlUtil.mmpbUnSerialize(CanvasProto.DEFAULT_INSTANCE, p3)
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    fun onOpenKeFuChatComplete(p0: Long, p1: Boolean) {
        ZIDL_VEX(nativeHandler, p0, p1)
    }

    /**
     * Records the service group id on a registered runtime and on its runtime context, then
     * acknowledges.
     */
    fun ZIDL_VV(p0: Long, p1: Int, p2: Int) {
        val runtimeId = p1
        val groupId = p2
        val systemUiDispatcher = stub as SystemUiDispatcher
        val runtime = synchronized(BrandSessionRegistry) {
            BrandSessionRegistry.runtimes[runtimeId]
        }
        runtime?.let {
            Logger.info("WARuntime", "runtime[${runtime.runtimeId}] did setup service", null)
            // Both copies are updated one after the other, so readers of either see the same group
            // id. runtimeContext.value must be non-null, or "!!" throws before the
            // acknowledgement.
            runtime.groupId = groupId
            val runtimeContext = runtime.runtimeContext.value!!
            runtimeContext.groupId = groupId
        }
        systemUiDispatcher.callback.onOnRuntimeDidSetupServiceComplete(p0)
    }

    private external fun ZIDL_VX(nativeHandler: Long, callbackId: Long)
    override fun onOnRuntimeDidSetupServiceComplete(p0: Long) {
        ZIDL_VX(nativeHandler, p0)
    }

    fun ZIDL_WBV(p0: Long, p1: Int, p2: ByteArray?, p3: ByteArray?, p4: ByteArray?) {
        val str = String(p2!!, StandardCharsets.UTF_8)
        val str2 = String(p3!!, StandardCharsets.UTF_8)
        val str3 = String(p4!!, StandardCharsets.UTF_8)
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    private external fun ZIDL_WBX(nativeHandler: Long, callbackId: Long)
    fun onSameLayerInsertNodeComplete(p0: Long) {
        ZIDL_TBX(nativeHandler, p0)
    }

    fun onSameLayerRemoveNodeComplete(p0: Long) {
        ZIDL_WBX(nativeHandler, p0)
    }

    fun ZIDL_WCV(p0: Long, p1: Int, p2: Array<ByteArray?>?, p3: Int, p4: Boolean, p5: ByteArray?) {
        val green = ZidlUtil.stringArrayToList(p2)
        val radius = String(p5!!, StandardCharsets.UTF_8)
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    fun onShowPreviewImageComplete(p0: Long, p1: Boolean) {
        ZIDL_WCX(nativeHandler, p0, p1)
    }

    /**
     * Like ZIDL_VDV but forwards a log line through the controller's log() rather than loading
     * data. It always acknowledges.
     */
    fun ZIDL_WDV(p0: Long, p1: Int, p2: ByteArray?) {
        val gameDebugData = String(p2!!, StandardCharsets.UTF_8)
        val runtimeId = p1
        val systemUiDispatcher = stub as SystemUiDispatcher
        val runtime = synchronized(BrandSessionRegistry) {
            BrandSessionRegistry.runtimes[runtimeId]
        }
        runtime?.let {
            val router = runtime.router
            router?.let {
                it.trustedAPIController?.log(gameDebugData)
            }
        }
        systemUiDispatcher.callback.onOnGameVConsoleLogComplete(p0)
    }

    private external fun ZIDL_WDX(nativeHandler: Long, callbackId: Long)
    override fun onOnGameVConsoleLogComplete(p0: Long) {
        ZIDL_WDX(nativeHandler, p0)
    }

    fun ZIDL_WEV(p0: Long) {
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    /**
     * Delivers the parsed launch result to the runtime named in the proto, then acknowledges.
     */
    fun ZIDL_WV(p0: Long, p1: ByteArray?, p2: ByteArray?) {
        val runtimeInfoProto = ZidlUtil.mmpbUnSerialize(RuntimeInfoProto.DEFAULT_INSTANCE, p1)
        val nativeResult =
            ZidlUtil.mmpbUnSerialize(NativeResult.DEFAULT_INSTANCE, p2)
        val systemUiDispatchr = stub as SystemUiDispatcher
        var runtime = synchronized(BrandSessionRegistry) {
            BrandSessionRegistry.runtimes[runtimeInfoProto.runtimeId]
        }
        // A registered runtime receives the NativeResult through onLaunchResult. For an
        // unregistered id, a LaunchFailureLogger is constructed with that id instead.
        runtime?.let {
            it.onLaunchResult(nativeResult)
        } ?: run {
            LaunchFailureLogger(runtimeInfoProto.runtimeId)
        }
        systemUiDispatchr.callback.onOnLaunchResultComplete(p0)
    }

    private external fun ZIDL_WX(nativeHandler: Long, callbackId: Long)
    override fun onOnLaunchResultComplete(p0: Long) {
        ZIDL_WX(nativeHandler, p0)
    }

    /**
     * All five strings are decoded, so each byte array must be non-null. Only the first one is
     * logged, and the request is acknowledged via onOpenUrlComplete; p2 is not used.
     */
    fun ZIDL_XBV(p0: Long, p1: ByteArray?, p2: Int, p3: ByteArray?, p4: ByteArray?, p5: ByteArray?, p6: ByteArray?) {
        val appSandbox = String(p1!!, StandardCharsets.UTF_8)
        val url = String(p3!!, StandardCharsets.UTF_8)
        val header = String(p4!!, StandardCharsets.UTF_8)
        val data = String(p5!!, StandardCharsets.UTF_8)
        val result = String(p6!!, StandardCharsets.UTF_8)
        val systemUiDispatcher = stub as SystemUiDispatcher
        Logger.info(
            "WeAppCppToEmbedderImpl",
            "openUrl $appSandbox", null
        )
        systemUiDispatcher.callback.onOpenUrlComplete(p0)
    }

    fun ZIDL_XCV(p0: Long, p1: ByteArray?, p2: ByteArray?, p3: Boolean) {
        val embed = String(p1!!, StandardCharsets.UTF_8)
        val cpid = String(p2!!, StandardCharsets.UTF_8)
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    fun onOpenDocumentComplete(p0: Long, p1: Boolean) {
        ZIDL_XCX(nativeHandler, p0, p1)
    }

    /**
     * Asks the presenter state to create screen canvas p2 for runtime p1. CanvasCreatedCallback
     * carries p0, so completion comes from that path. The string in p3 is decoded but not passed
     * on.
     */
    fun ZIDL_XDV(p0: Long, p1: Int, p2: Int, p3: ByteArray?) {
        val str = String(p3!!, StandardCharsets.UTF_8)
        val runtimeId = p1
        val groupId = p2
        val systemUiDispatcher = stub as SystemUiDispatcher
        Logger.info(
            "WeAppCppToEmbedderImpl",
            "runtime[$runtimeId] screen canvas $groupId created async", null
        )
        val runtime = synchronized(BrandSessionRegistry) {
            BrandSessionRegistry.runtimes[runtimeId]
        }
        runtime?.let {
            val router = runtime.router
            router?.let {
                // When the runtime, router or presenterState is missing, createCanvas is skipped
                // and nothing here completes p0.
                it.presenterState?.createCanvas(
                    groupId,
                    CanvasCreatedCallback(systemUiDispatcher, p0)
                )
            }
        }
    }

    private external fun ZIDL_XDX(nativeHandler: Long, callbackId: Long)
    override fun onOnGameScreenCanvasCreatedComplete(p0: Long) {
        ZIDL_XDX(nativeHandler, p0)
    }

    /**
     * The error message is logged together with the runtime id, and the failure is acknowledged
     * without changing any runtime.
     */
    fun ZIDL_XEV(p0: Long, p1: Int, p2: ByteArray?) {
        val errMsg = String(p2!!, StandardCharsets.UTF_8)
        val systemUiDispatcher = stub as SystemUiDispatcher
        Logger.info(
            "WeAppCppToEmbedderImpl",
            "runtime[$p1] onColdLaunchGetContactFailed ${p1}, err = $errMsg", null
        )
        systemUiDispatcher.callback.onOnColdLaunchGetContactFailedComplete(p0)
    }

    private external fun ZIDL_XEX(nativeHandler: Long, callbackId: Long)
    override fun onOnColdLaunchGetContactFailedComplete(p0: Long) {
        ZIDL_XEX(nativeHandler, p0)
    }

    fun ZIDL_XV(p0: Long, p1: Int, p2: Int, p3: ByteArray?) {
        val str = String(p3!!, StandardCharsets.UTF_8)
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    private external fun ZIDL_XX(nativeHandler: Long, callbackId: Long, result: ByteArray?)
    fun onOnRequestWebViewRunScriptComplete(p0: Long, p1: String) {
        ZIDL_XX(nativeHandler, p0, p1.toByteArray(StandardCharsets.UTF_8))
    }

    fun onShowWxaUpdatableMsgSubscribeButtonComplete(p0: Long, p1: ShareMessageResult?) {
        throw NullPointerException()
    }

    fun onOpenSettingComplete(p0: Long, p1: OpenSettingProto?) {
        throw NullPointerException()
    }

    /**
     * Forwards its arguments to ZIDL_OCX by position: the Long, the Boolean, the first string
     * encoded as UTF-8, four ints, then the last string encoded as UTF-8. ZIDL_OCX's own parameter
     * names describe each slot.
     */
    fun onShowChooseVideoComplete(
        result: Long,
        callbackId: Boolean,
        sourceType: String,
        maxDuration: Int,
        maxFileSize: Int,
        camera: Int,
        mediaType: Int,
        compressed: String
    ) {
        ZIDL_OCX(
            nativeHandler, result, callbackId, sourceType.toByteArray(StandardCharsets.UTF_8),
            maxDuration, maxFileSize, camera, mediaType,
            compressed.toByteArray(StandardCharsets.UTF_8)
        )
    }

    /**
     * Shows a system toast for runtime p1 with the decoded text and the flag p4. Completion is
     * expected later through onShowSystemUIToastComplete.
     */
    fun ZIDL_YBV(p0: Long, p1: Int, p2: Int, p3: ByteArray?, p4: Boolean) {
        // Toast codes: 0 is default, 1 loading and 2 warning; any other code shows a default toast.
        val toastType = when (p2) {
            0 -> ToastType.WAPBToastType_Default
            1 -> ToastType.WAPBToastType_Loading
            2 -> ToastType.WAPBToastType_Warning
            else -> null
        }
        val text = String(p3!!, StandardCharsets.UTF_8)
        (stub as SystemUiDispatcher).showSystemUiToast(p0, p1, toastType ?: ToastType.WAPBToastType_Default, text, p4)
    }

    override fun onShowToastComplete(p0: Long) {
        ZIDL_LBX(nativeHandler, p0)
    }

    /**
     * Each of the fourteen strings is UTF-8 encoded and passed in order, so p1 lands in ZIDL_YCX's
     * result slot and p14 in its jsonStr slot.
     */
    fun onOpenAddressComplete(p0: Long, p1: String, p2: String, p3: String, p4: String, p5: String, p6: String, p7: String, p8: String, p9: String, p10: String, p11: String, p12: String, p13: String, p14: String) {
        ZIDL_YCX(
            nativeHandler, p0, p1.toByteArray(StandardCharsets.UTF_8), p2.toByteArray(StandardCharsets.UTF_8),
            p3.toByteArray(StandardCharsets.UTF_8), p4.toByteArray(StandardCharsets.UTF_8),
            p5.toByteArray(StandardCharsets.UTF_8), p6.toByteArray(StandardCharsets.UTF_8),
            p7.toByteArray(StandardCharsets.UTF_8), p8.toByteArray(StandardCharsets.UTF_8),
            p9.toByteArray(StandardCharsets.UTF_8), p10.toByteArray(StandardCharsets.UTF_8),
            p11.toByteArray(StandardCharsets.UTF_8), p12.toByteArray(StandardCharsets.UTF_8),
            p13.toByteArray(StandardCharsets.UTF_8), p14.toByteArray(StandardCharsets.UTF_8)
        )
    }

    fun ZIDL_YCV(p0: Long, p1: Boolean, p2: Boolean, p3: ByteArray?) {
        val b = String(p3!!, StandardCharsets.UTF_8)
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    /**
     * The remove counterpart of ZIDL_XDV: it removes canvas p2 of runtime p1, and
     * CanvasRemoveDispatcher carries p0 for completion.
     */
    fun ZIDL_YDV(p0: Long, p1: Int, p2: Int) {
        val groupId = p2
        val runtimeId = p1
        val systemUiDispatcher = stub as SystemUiDispatcher
        Logger.info(
            "WeAppCppToEmbedderImpl",
            "runtime[$runtimeId] screen canvas $groupId remove async", null
        )
        val runtime = synchronized(BrandSessionRegistry) {
            BrandSessionRegistry.runtimes[runtimeId]
        }
        runtime?.let {
            val router = runtime.router
            router?.let {
                it.presenterState?.destroyCanvas(
                    groupId,
                    CanvasRemoveDispatcher(systemUiDispatcher, p0)
                )
            }
        }
    }

    fun ZIDL_YEV(p0: Long, p1: ByteArray?, p2: Long, p3: Boolean, p4: ByteArray?) {
        val downloadUrl = String(p1!!, StandardCharsets.UTF_8)
        val fileParam = String(p4!!, StandardCharsets.UTF_8)
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    private external fun ZIDL_YEX(nativeHandler: Long, callbackId: Long)
    fun onOnVoIPJoinRoomCallbackComplete(p0: Long) {
        ZIDL_YEX(nativeHandler, p0)
    }

    fun ZIDL_YV(p0: Long, p1: Int, p2: Int, p3: ByteArray?) {
        val str = String(p3!!, StandardCharsets.UTF_8)
        throw NotImplementedError("An operation is not implemented: Not yet implemented")
    }
    private external fun ZIDL_YX(nativeHandler: Long, callbackId: Long)
    fun onRequestPageOrientationComplete(p0: Long) {
        ZIDL_YX(nativeHandler, p0)
    }

    fun onRunEmbedderAutoTestCaseComplete(p0: Long) {
        ZIDL_LEX(nativeHandler, p0)
    }

    fun ZIDL_ZCV(p0: Long, p1: ByteArray?, p2: ByteArray?) {
        val videoPath = String(p1!!, StandardCharsets.UTF_8)
        val thumbnailPath = String(p2!!, StandardCharsets.UTF_8)
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    fun onGetVideoMetaDataInfoComplete(p0: Long, p1: Int) {
        ZIDL_ZCX(nativeHandler, p0, p1)
    }

    private external fun ZIDL_ZCX(nativeHandler: Long, callbackId: Long, bRet: Int)

    /**
     * Lays out canvas p2 of runtime p1. The four floats and the final int go to layoutCanvas in
     * order, and CanvasStyleDispatcher(p0) handles completion.
     */
    fun ZIDL_ZDV(p0: Long, p1: Int, p2: Int, p3: Float, p4: Float, p5: Float, p6: Float, p7: Int) {
        val runtimeId = p1
        val groupId = p2
        val systemUiDispatcher = stub as SystemUiDispatcher
        Logger.info(
            "WeAppCppToEmbedderImpl",
            "runtime[$runtimeId] screen canvas $groupId layout async", null
        )
        val runtime = synchronized(BrandSessionRegistry) {
            BrandSessionRegistry.runtimes[runtimeId]
        }
        runtime?.let {
            val router = runtime.router
            router?.let {
                // Skipped when the runtime, router or presenterState is missing, in which case
                // this method completes nothing.
                it.presenterState?.layoutCanvas(
                    groupId,
                    p3,
                    p4,
                    p5,
                    p6,
                    p7,
                    CanvasStyleDispatcher(systemUiDispatcher, p0)
                )
            }
        }
    }

    override fun onOnGameScreenCanvasStyleChangeComplete(p0: Long) {
        ZIDL_ZDX(nativeHandler, p0)
    }

    private external fun ZIDL_ZDX(nativeHandler: Long, callbackId: Long)
    fun ZIDL_ZEV(p0: Long, p1: ByteArray?, p2: ByteArray?, p3: Boolean, p4: ByteArray?, p5: Boolean) {
        val uid = String(p1!!, StandardCharsets.UTF_8)
        val sdNonce = String(p2!!, StandardCharsets.UTF_8)
        val strRoomInfo = String(p4!!, StandardCharsets.UTF_8)
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    fun onOnVoIPSessionKeyCallbackComplete(p0: Long) {
        ZIDL_ZEX(nativeHandler, p0)
    }

    private external fun ZIDL_ZEX(nativeHandler: Long, callbackId: Long)
    fun ZIDL_ZV(p0: Long, p1: Int, p2: Int) {
        throw SdkErrors.notImplemented(stub as SystemUiDispatcher, "An operation is not implemented: Not yet implemented")
    }

    fun onSkylineNavigateBackComplete(p0: Long) {
        ZIDL_ABX(nativeHandler, p0)
    }

    private external fun ZIDL_ABX(nativeHandler: Long, callbackId: Long)
    fun onSkylineUpdateMapCustomCalloutComplete(p0: Long) {
        ZIDL_BBX(nativeHandler, p0)
    }

    fun onSkylineWindowDisposeComplete(p0: Long) {
        ZIDL_ZX(nativeHandler, p0)
    }

    private external fun ZIDL_ZX(nativeHandler: Long, callbackId: Long)

    /**
     * The modal proto is parsed with the AuthModalProto prototype and shown for the given runtime.
     * The outcome arrives later through onShowModalComplete.
     */
    fun ZIDL_IBV(callbackId: Long, runtime: Int, groupModal: ByteArray?) {
        val modalProto = ZidlUtil.mmpbUnSerialize(AuthModalProto.DEFAULT_INSTANCE, groupModal)
        (stub as SystemUiDispatcher).showModal(callbackId, runtime, modalProto)
    }

    /**
     * Same parsing as ZIDL_IBV, but the dispatcher updates a modal already on screen. Completion
     * comes later via onUpdateModalComplete.
     */
    fun ZIDL_JBV(callbackId: Long, runtime: Int, groupModal: ByteArray?) {
        val modalProto = ZidlUtil.mmpbUnSerialize(AuthModalProto.DEFAULT_INSTANCE, groupModal)
        (stub as SystemUiDispatcher).updateModal(callbackId, runtime, modalProto)
    }

    /**
     * Parses the toast proto and shows it for runtime p1; p2 is not used. Completion is expected
     * via onShowToastComplete.
     */
    fun ZIDL_LBV(p0: Long, p1: Int, p2: Int, p3: ByteArray?) {
        val toastProto = ZidlUtil.mmpbUnSerialize(ToastProto.DEFAULT_INSTANCE, p3)
        (stub as SystemUiDispatcher).showToast(p0, p1, toastProto)
    }

    /**
     * Hides the toast for the runtime; the result comes back later through onHideToastComplete.
     */
    fun ZIDL_MBV(callbackId: Long, runtimeId: Int) {
        (stub as SystemUiDispatcher).hideToast(callbackId, runtimeId)
    }

    /**
     * Updates a shown toast with the parsed proto. showSource is not used, and completion is
     * expected via onUpdateToastComplete.
     */
    fun ZIDL_NBV(groupUser: Long, p1: Int, showSource: Int, group: ByteArray?) {
        val showProto = ZidlUtil.mmpbUnSerialize(ToastUpdateProto.DEFAULT_INSTANCE, group)
        (stub as SystemUiDispatcher).updateToast(groupUser, p1, showProto)
    }

    /**
     * Hides the system UI toast for runtime p1. The completion returns through
     * onHideSystemUIToastComplete and ends in ZIDL_ZBX.
     */
    fun ZIDL_ZBV(p0: Long, p1: Int) {
        (stub as SystemUiDispatcher).hideSystemUIToast(p0, p1)
    }
}
