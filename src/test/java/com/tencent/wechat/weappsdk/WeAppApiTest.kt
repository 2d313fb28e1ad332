package com.tencent.wechat.weappsdk

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.wechat.weapp.activity.FullscreenGameActivityHostMode
import com.tencent.wechat.weapp.activity.FullscreenGameActivitySlot0
import com.tencent.wechat.weapp.activity.FullscreenGameActivitySlot1
import com.tencent.wechat.weapp.api.GameActionSheetDelegate
import com.tencent.wechat.weapp.api.WeAppBackInterceptor
import com.tencent.wechat.weapp.api.WeAppCloseInterceptor
import com.tencent.wechat.weapp.api.WeAppRuntimeDestroyListener
import com.tencent.wechat.weapp.api.WeAppTaskMode
import com.tencent.wechat.weapp.core.CoreBridgeTest
import com.tencent.wechat.weapp.view.dialog.WeAppToastActivity
import com.tencent.wechat.weappsdk.api.CapsuleViewProvider
import com.tencent.wechat.weappsdk.api.LaunchWeAppResult
import com.tencent.wechat.weappsdk.crash.WeAppCrashUploaderService
import com.tencent.wechat.weappsdk.api.TdiAuthCode
import com.tencent.wechat.weappsdk.api.TdiAuthState
import com.tencent.wechat.weappsdk.api.WeAppApi
import com.tencent.wechat.weappsdk.api.WeAppApiResult
import com.tencent.wechat.weappsdk.api.WeAppExtendApiJSBridge
import com.tencent.wechat.weappsdk.api.WeAppVersionType
import com.tencent.wechat.weappsdk.internal.WeAppInternalApiFactory
import com.tencent.wechat.weappsdk.ipc.ExtendApiForwarder
import com.tencent.wechat.weappsdk.jni.ExtendApiJSBridgeImpl
import com.tencent.wxa.extendbase.ad.AdTransparentActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.InetAddress
import java.time.Duration
import java.util.zip.InflaterInputStream
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import standin.weappcore.WeAppCore

@RunWith(RobolectricTestRunner::class)
class WeAppApiTest {
    private lateinit var app: Application
    private val internal = WeAppInternalApiFactory.getInternalApi()

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        WeAppCore.reset()
        BrandSessionRegistry.runtimes.clear()
        ActivityBindingRegistry.bindings.clear()
        ActivityBindingRegistry.freeSlots.clear()
        ActivityBindingRegistry.installed = false
        AuthContext.apiInstance = null
        internal.setBackInterceptor(null)
        internal.setCloseInterceptor(null)
        internal.setOnRuntimeDestroyListener(null)
        ExtendApiJSBridgeImpl.setInvokeHandler(null)
        AuthContext.capsuleViewFactory = null
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun init(taskMode: WeAppTaskMode = WeAppTaskMode.HOST_TASK): AuthContext {
        val api = WeAppApi.createWeAppApi("wxhost", true)
        var ready = false
        api.initApi(WeAppApi.WeAppInitConfig(app, taskMode = taskMode)) { ready = it }
        assertTrue(ready)
        return api as AuthContext
    }

    private fun signIn(api: WeAppApi, buffer: String = "player-1"): WeAppApiResult<TdiAuthCode> {
        var result: WeAppApiResult<TdiAuthCode>? = null
        api.sendCustomAuth(buffer, "biz") { result = it }
        CoreBridgeTest.await { result != null }
        return result!!
    }

    private fun launch(api: WeAppApi, appId: String, ratio: Float = 1f, version: WeAppVersionType = WeAppVersionType.Release): Intent {
        var result: WeAppApiResult<LaunchWeAppResult>? = null
        api.launchWeApp(appId, version, "", mapOf("from" to "test"), ratio) { result = it }
        CoreBridgeTest.await { result != null }
        assertEquals(result!!.errMsg, LaunchWeAppResult.OK, result!!.errCode)
        return shadowOf(app).nextStartedActivity
    }

    private fun screen(intent: Intent) = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<out Activity>, intent).setup()

    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    private fun click(root: View, text: String) {
        views(root).first { it is TextView && it.text.toString() == text }.performClick()
        idle()
    }

    private fun menuItem(title: String, cmdId: Int, clicks: MutableList<String>) = object : GameActionSheetDelegate {
        override fun getMenuItems() = listOf(GameActionSheetDelegate.GameMenuItem().also { it.title = title; it.cmdId = cmdId })

        override fun onMenuItemClick(cmdId: Int) {
            clicks.add("$title $cmdId")
        }
    }

    @Test
    fun initThenAuthMovesThroughItsStates() {
        val api = init()
        val state = api.stateHolder.state
        val states = ArrayList<TdiAuthState>()
        api.checkAuth { states.add(it.errCode) }

        var login: WeAppApiResult<TdiAuthCode>? = null
        api.sendCustomAuth("player-1", "biz") { login = it }
        assertEquals(AuthState.LOGGING_IN, state.get())
        assertEquals(TdiAuthCode.AuthInProgress, signIn(api, "player-2").errCode)
        CoreBridgeTest.await { login != null }
        assertEquals(TdiAuthCode.OK, login!!.errCode)
        assertEquals(AuthState.READY, state.get())
        assertEquals("player-1", api.tdiUserId)
        api.checkAuth { states.add(it.errCode) }
        assertEquals(TdiAuthCode.AlreadyAuthed, signIn(api).errCode)

        var logout: WeAppApiResult<TdiAuthCode>? = null
        api.clearAuth { logout = it }
        assertEquals(AuthState.LOGGING_OUT, state.get())
        assertEquals(WeAppApiResult(TdiAuthCode.AuthInProgress, "logout in progress"), signIn(api))
        CoreBridgeTest.await { logout != null }
        assertEquals(TdiAuthCode.OK, logout!!.errCode)
        assertEquals(AuthState.NO_AUTH, state.get())
        api.checkAuth { states.add(it.errCode) }
        assertEquals(listOf(TdiAuthState.NoAuth, TdiAuthState.OK, TdiAuthState.NoAuth), states)
        api.clearAuth { logout = it }
        assertEquals(TdiAuthCode.NotAuthed, logout!!.errCode)
        // a refused login returns the state to NO_AUTH, so a later one can start
        assertEquals(TdiAuthCode.NormalErr, signIn(api, "").errCode)
        assertEquals(AuthState.NO_AUTH, state.get())
    }

    @Test
    fun callsBeforeInitAreRefusedAndOneHostAppIdServes() {
        val api = WeAppApi.createWeAppApi("wxhost", true)
        assertSame(api, WeAppApi.createWeAppApi("wxhost", false))
        assertThrows(IllegalArgumentException::class.java) { WeAppApi.createWeAppApi("other", true) }
        val results = ArrayList<Any>()
        api.checkAuth { results.add(it.errCode) }
        api.clearAuth { results.add(it.errCode) }
        api.sendCustomAuth("a", "b") { results.add(it.errCode) }
        api.launchWeApp("wxgame", WeAppVersionType.Release) { results.add(it.errCode) }
        assertEquals(listOf(TdiAuthState.SdkNotInit, TdiAuthCode.SdkNotInit, TdiAuthCode.SdkNotInit, LaunchWeAppResult.Fail), results)
        assertTrue(WeAppCore.calls("launch").isEmpty())
    }

    @Test
    fun launchStartsASlotScreenWithTheRuntimeAndReusesFreedSlots() {
        val api = init(WeAppTaskMode.MULTI_SLOT)
        signIn(api)
        val first = launch(api, "wxgameA", 0.75f)
        val session = BrandSessionRegistry.findByAppId("wxgameA")!!
        assertEquals(FullscreenGameActivitySlot0::class.java.name, first.component!!.className)
        assertEquals(session.runtimeId, first.getIntExtra("runtimeId", 0))
        assertEquals(0.75f, first.getFloatExtra("displayAreaPercent", 0f), 0f)
        assertEquals("{\"from\":\"test\"}", session.launchParams.extStartParams)

        // the game takes the lower three quarters, its capsule on top of the runtime's view
        val screenA = screen(first)
        val content = screenA.get().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as LinearLayout
        val height = app.resources.displayMetrics.heightPixels
        assertEquals((0.25f * height).toInt(), content.getChildAt(0).layoutParams.height)
        assertTrue(views(content.getChildAt(1)).any { it is GameCapsuleView })
        assertSame(screenA.get(), ActivityBindingRegistry.findActivity(session.runtimeId))

        assertEquals(FullscreenGameActivitySlot1::class.java.name, launch(api, "wxgameB").component!!.className)
        // the first screen's slot is freed, and the next game gets it rather than taking the second's
        screenA.pause().stop().destroy()
        assertEquals(FullscreenGameActivitySlot0::class.java.name, launch(api, "wxgameC").component!!.className)
        // a running game launched again takes the new launch's display share
        assertEquals(0.5f, launch(api, "wxgameB", 0.5f).getFloatExtra("displayAreaPercent", 0f), 0f)
    }

    @Test
    fun closeReloadAndBackGoThroughInterceptorsAndTheRouter() {
        val api = init()
        signIn(api)
        val destroyed = ArrayList<String>()
        val closes = ArrayList<String>()
        internal.setOnRuntimeDestroyListener(object : WeAppRuntimeDestroyListener {
            override fun onRuntimeDestroyed(appId: String) {
                destroyed.add(appId)
            }
        })
        internal.setCloseInterceptor(object : WeAppCloseInterceptor {
            override fun onWeAppWillClose(appId: String, allowBackgroundRunning: Boolean) {
                closes.add("$appId $allowBackgroundRunning")
                internal.realCloseWxaApp(appId, allowBackgroundRunning)
            }
        })
        launch(api, "wxgameA")
        api.reload("wxgameA")
        CoreBridgeTest.await { WeAppCore.calls("launch").size == 2 && BrandSessionRegistry.findByAppId("wxgameA") != null }
        assertEquals(listOf("wxgameA"), destroyed)

        api.close("wxgameA", false)
        idle()
        assertEquals(listOf("wxgameA false"), closes)
        assertEquals(listOf("wxgameA", "wxgameA"), destroyed)
        assertNull(BrandSessionRegistry.findByAppId("wxgameA"))

        val screen = screen(launch(api, "wxgameB")).get()
        assertTrue(screen is FullscreenGameActivityHostMode)
        val backs = ArrayList<String>()
        internal.setBackInterceptor(object : WeAppBackInterceptor {
            override fun onWeAppBeforeClose(appId: String) {
                backs.add(appId)
            }
        })
        screen.onBackPressed()
        assertEquals(listOf("wxgameB"), backs)
        assertTrue(WeAppCore.calls("notifyBackPressed").isEmpty())
        internal.setBackInterceptor(null)
        screen.onBackPressed()
        idle()
        assertEquals(1, WeAppCore.calls("notifyBackPressed").size)
        assertEquals("wxgameB", destroyed.last())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun capsuleMenuShowsRefreshDebugHostAndJsItemsAndClicksReachTheirDelegates() {
        val api = init()
        signIn(api)
        val clicks = ArrayList<String>()
        internal.addGameActionSheetDelegate("001", "HOST_MENU", menuItem("Host item", 7, clicks))
        val intent = launch(api, "wxgameA", version = WeAppVersionType.Develop)
        internal.addGameActionSheetDelegate("wxgameA", "JS_MENU", menuItem("JS item", 1, clicks))
        internal.addGameActionSheetDelegate("wxgameOther", "JS_MENU", menuItem("Other game", 1, clicks))
        launch(api, "wxgameOther")
        val capsule = views(screen(intent).get().window.decorView).first { it is GameCapsuleView } as GameCapsuleView
        val runtimeId = BrandSessionRegistry.findByAppId("wxgameA")!!.runtimeId

        fun openMenu(): ActionSheetDialog {
            capsule.getChildAt(0).performClick()
            return ShadowDialog.getLatestDialog() as ActionSheetDialog
        }
        assertEquals(listOf("Refresh", "Host item", "JS item", "Disable debug"), openMenu().menu.items.map { it.title.toString() })
        click(ShadowDialog.getLatestDialog().window!!.decorView, "JS item")
        click(openMenu().window!!.decorView, "Host item")
        assertEquals(listOf("JS item 1", "Host item 7"), clicks)
        click(openMenu().window!!.decorView, "Disable debug")
        assertEquals(listOf<Any>(runtimeId), WeAppCore.calls("toggleDebug").single().values.toList())
        click(openMenu().window!!.decorView, "Refresh")
        assertEquals(runtimeId, WeAppCore.calls("kill").single().values[0])
    }

    @Test
    fun hostCapsuleViewTakesThePlaceOfTheDefaultOne() {
        val api = init()
        signIn(api)
        api.setViewProvider(object : CapsuleViewProvider {
            override fun getView(context: Context, extra: HashMap<String, Any>) = View(context).apply { tag = "host capsule ${extra["appId"]}" }
        })
        val views = views(screen(launch(api, "wxgameA")).get().window.decorView)
        assertTrue(views.any { it.tag == "host capsule wxgameA" })
        assertFalse(views.any { it is GameCapsuleView })
    }

    @Test
    fun toastAndModalWithNoScreenShowOnTheToastActivity() {
        init()
        Robolectric.buildActivity(Activity::class.java).setup().pause()
        val bridge = WeAppCore.bridge()
        bridge.ZIDL_YBV(101, 1, 2, "Saved".toByteArray(), false)
        val modal = AuthModalProto().apply {
            content = "Quit?"
            whichFieldFlags[3] = true
        }
        bridge.ZIDL_ACV(102, modal.toByteArray())
        idle()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(WeAppToastActivity::class.java.name, started.component!!.className)

        val toastScreen = screen(started)
        idle()
        assertEquals(0, ToastHelper.pendingToasts.size())
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Quit?", shadowOf(dialog).message.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(toastScreen.get().isFinishing)
        // the toast goes after 1.5 s, and with it the activity
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertTrue(toastScreen.get().isFinishing)
    }

    @Test
    fun hostJsApiAnswersTheGameAndEventsReachIt() {
        val api = init()
        signIn(api)
        launch(api, "wxgameA")
        val session = BrandSessionRegistry.findByAppId("wxgameA")!!
        val calls = ArrayList<String>()
        api.extendApiJSBridge.setInvokeHandler(object : WeAppExtendApiJSBridge.InvokeHandler {
            override fun invoke(weAppId: String, apiName: String, data: JSONObject?, callback: WeAppExtendApiJSBridge.InvokeCallback): Boolean {
                calls.add("$weAppId $apiName ${data?.optString("k")}")
                if (apiName == "mainOnly") return false
                callback.callback(WeAppExtendApiJSBridge.ErrMsg.OK, "", JSONObject().put("hostPackageName", "host"))
                return true
            }
        })
        // the core hands over a game's call; the answer goes back to its service and callback
        ExtendApiJSBridgeImpl.onSDKInvokeThirdHandler(session.runtimeId, session.serviceId, "getHostInfo", "{\"k\":\"v\"}", 9)
        ExtendApiJSBridgeImpl.onSDKInvokeThirdHandler(999, 1, "getHostInfo", "{}", 10)
        assertEquals(listOf("wxgameA getHostInfo v"), calls)
        val answer = WeAppCore.calls("invokeThirdCallback").single().values
        assertEquals(listOf<Any>(session.runtimeId, 1, 9), answer.take(3))
        assertEquals("getHostInfo:ok", JSONObject(answer[3] as String).getString("errMsg"))
        assertEquals("host", JSONObject(answer[3] as String).getString("hostPackageName"))

        // a call forwarded from a sub-process is answered by this (main) process's handler
        ExtendApiForwarder.forward("wxgameA", session.runtimeId, 1, 11, "mainOnly", "")
        ExtendApiForwarder.forward("wxgameA", session.runtimeId, 1, 12, "getHostInfo", "")
        assertEquals(listOf("wxgameA mainOnly null", "wxgameA getHostInfo null"), calls.drop(1))
        assertEquals(12, WeAppCore.calls("invokeThirdCallback").last().values[2])

        api.extendApiJSBridge.sendJSEvent("wxgameA", "functionCall", null)
        api.extendApiJSBridge.sendJSEvent("wxgameUnknown", "functionCall", null)
        assertEquals(listOf<Any>(session.runtimeId, 1, "functionCall", "{}"), WeAppCore.calls("subscribeThird").single().values.toList())
    }

    @Test
    fun logUploadKvReportAndDebugMessagesNeedTheSignedInAccount() {
        val api = init()
        val codes = ArrayList<String>()
        val listener = object : WeAppApi.UploadLogResultListener {
            override fun onUploadComplete(errCode: Int, errMsg: String?) {
                codes.add("$errCode $errMsg")
            }
        }
        api.requestUploadLogFiles(100, 200, listener)
        internal.reportData(12, "before")
        signIn(api)
        api.requestUploadLogFiles(100, 200, listener)
        api.requestUploadLogFiles(200, 100, listener)
        idle()
        assertEquals(listOf("-1 SDK not ready: NO_AUTH", "0 ", "-2 Upload failed with code -2"), codes)
        internal.reportData(12, "v=1")
        internal.sendDebugMsg("<msg/>")
        assertEquals(listOf<Any>(12, "v=1"), WeAppCore.calls("reportKvData").single().values.toList())
        assertEquals("<msg/>", WeAppCore.calls("debugMsg").single().values[0])
    }

    @Test
    fun crashLogIsPostedToTheReportUrlAndDeletedOnlyOn200() {
        val server = MockWebServer()
        server.enqueue(MockResponse().setResponseCode(500))
        server.enqueue(MockResponse().setResponseCode(200))
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        System.setProperty("weapp.crash.report.url", server.url("/report").toString())
        try {
            val log = File(app.cacheDir, "crash_12345.log").apply { writeText("native stack") }
            val service = Robolectric.buildService(WeAppCrashUploaderService::class.java).create().get()
            val intent = Intent().putExtra("KEY_CRASH_LOG_PATH", log.path)
            service.onHandleIntent(intent)
            assertTrue(log.exists())
            service.onHandleIntent(intent)
            assertFalse(log.exists())
            server.takeRequest()
            val request = server.takeRequest()
            assertEquals("POST", request.method)
            assertEquals("12345", request.requestUrl!!.queryParameter("uin"))
            // the body is the log, compressed, then DES-encrypted with the request's checksum as key
            val key = SecretKeyFactory.getInstance("DES").generateSecret(DESKeySpec(request.requestUrl!!.queryParameter("sum")!!.toByteArray()))
            val body = Cipher.getInstance("DES/ECB/PKCS5Padding").apply { init(Cipher.DECRYPT_MODE, key) }.doFinal(request.body.readByteArray())
            assertEquals("native stack", InflaterInputStream(body.inputStream()).readBytes().toString(Charsets.UTF_8))
        } finally {
            System.clearProperty("weapp.crash.report.url")
            server.shutdown()
        }
    }

    @Test
    fun adActivityRunsItsActionOnFirstResumeAndFinishesAfterTheAd() {
        val ran = ArrayList<Activity>()
        AdTransparentActivity.launch(app) { ran.add(it) }
        val controller = Robolectric.buildActivity(AdTransparentActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        controller.pause().resume()
        assertEquals(listOf<Activity>(controller.get()), ran)
        controller.get().onAdShow()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999))
        assertFalse(controller.get().isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        assertTrue(controller.get().isFinishing)
        // launched with no action, it finishes at once
        assertTrue(Robolectric.buildActivity(AdTransparentActivity::class.java).setup().get().isFinishing)
    }
}
