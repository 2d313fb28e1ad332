/*
 * Loads the optional ad and pay module providers by reflection, each on first access and at most
 * once, and exposes them as nullable properties. getAllJsApis joins their JS API descriptors, ad
 * first, which JsBridgeManager then registers. setUp hands initialization to the ad provider.
 * Whether that init succeeds or fails, a SplitCompat install on the application context is posted
 * to the main thread. Without an ad module, setUp does nothing.
 */
package com.tencent.wagameglobal.module

import android.content.Context
import android.util.Log
import com.google.android.play.core.splitcompat.SplitCompat
import com.tencent.minigame.wrapper.extendcommon.AdChannelType
import com.tencent.wagameglobal.BuildConfig
import com.tencent.wxa.extendbase.MainHandler
import com.tencent.wxa.extendbase.WxaExtendBaseContxt
import com.tencent.wxa.extendbase.ad.AdInitListener
import com.tencent.wxa.extendbase.annotation.SplitCompatInject
import com.tencent.wxa.extendbase.provider.AdModuleProvider
import com.tencent.wxa.extendbase.provider.BaseModuleProvider
import com.tencent.wxa.extendbase.provider.JsApiDescriptor

object ModuleManager {

    private const val TAG = "ModuleManager"

    private const val AD_MODULE_IMPL_CLASS = "com.tencent.wxa.extendad.AdModuleProviderImpl"
    private const val PAY_MODULE_IMPL_CLASS = "com.tencent.wxa.extendpay.PayModuleProviderImpl"

    /**
     * Kotlin lazy is synchronized by default, so the reflective load runs only once even under
     * concurrent access. A null result is cached as well and is never retried.
     */
    private val adProviderLazy by lazy { loadAdModule() }
    private val payProviderLazy by lazy { loadPayModule() }

    val adProvider: AdModuleProvider?
        get() = adProviderLazy
    val payProvider: BaseModuleProvider?
        get() = payProviderLazy

    // 模块为可选依赖，加载失败时返回 null
    private fun loadAdModule(): AdModuleProvider? {
        var ret: AdModuleProvider? = null
        try {
            val clazz = Class.forName(AD_MODULE_IMPL_CLASS)
            // This needs a public no-argument constructor. A missing class, a failing constructor
            // or a wrong type all end in the empty catch and give null.
            ret = clazz.getConstructor().newInstance() as AdModuleProvider

        } catch (e: Exception) {
        }
        return ret
    }

    private fun loadPayModule(): BaseModuleProvider? {
        var ret: BaseModuleProvider? = null
        try {
            val clazz = Class.forName(PAY_MODULE_IMPL_CLASS)
            ret = clazz.getConstructor().newInstance() as BaseModuleProvider

        } catch (e: Exception) {
        }
        return ret
    }


    @SplitCompatInject(contextParamIndex = 0)
    internal fun splitCompatInstallIfNecessary(context: Context) {
        // Catching Throwable means a failed install is only logged and never breaks the task
        // posted to the main thread.
        try {
            SplitCompat.install(context)
        } catch (e: Throwable) {
            Log.e("SplitCompat", "install failed in com/tencent/wagameglobal/module/ModuleManager.splitCompatInstallIfNecessary", e)
        }
        val isDynamicAAR = BuildConfig.isDynamicAAR
        Log.d(TAG, "splitCompatInstallIfNecessary. isDynamic: $isDynamicAAR")
    }

    fun getAllJsApis(): List<JsApiDescriptor> {
        val ret = mutableListOf<JsApiDescriptor>()
        adProvider?.apply { ret.addAll(jsApis) }
        payProvider?.apply { ret.addAll(jsApis) }
        return ret
    }

    fun setUp(appId: String, appKey: String?, adChannel: AdChannelType) {
        val adInitListener = object : AdInitListener {
            override fun onInitSuccess() {
                MainHandler.postInMainThread {
                    splitCompatInstallIfNecessary(WxaExtendBaseContxt.getApplication())
                }
            }

            override fun onInitFailed(errorMsg: String?, errorCode: Int) {
                MainHandler.postInMainThread {
                    splitCompatInstallIfNecessary(WxaExtendBaseContxt.getApplication())
                }
            }

        }
        // If the ad module failed to load this call is skipped, so the listener never fires and no
        // SplitCompat install is triggered from here.
        adProvider?.initAdManager(appId, appKey, adChannel, adInitListener)
    }

}
