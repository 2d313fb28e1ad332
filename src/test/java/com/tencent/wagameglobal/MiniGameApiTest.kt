package com.tencent.wagameglobal

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.util.Base64
import com.luggage.mmkv.MMKV
import com.tencent.minigame.wrapper.extendcommon.MiniGameWrapper
import com.tencent.minigame.wrapper.extendcommon.report.ReportConfig
import com.tencent.wechat.weapp.core.CoreBridgeTest
import com.tencent.wechat.weappsdk.ActivityBindingRegistry
import com.tencent.wechat.weappsdk.AuthContext
import com.tencent.wechat.weappsdk.BrandSession
import com.tencent.wechat.weappsdk.BrandSessionRegistry
import com.tencent.wechat.weappsdk.GameMenuItemParser
import com.tencent.wechat.weappsdk.jni.ExtendApiJSBridgeImpl
import com.tencent.wxa.extendbase.ad.AdTransparentActivity
import com.unity3d.player.UnityPlayer
import java.io.File
import java.security.MessageDigest
import java.time.Duration
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.weappcore.WeAppCore

@RunWith(RobolectricTestRunner::class)
class MiniGameApiTest {
    private lateinit var app: Application
    private var seen = 0
    private var callbackId = 100

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        WeAppCore.reset()
        BrandSessionRegistry.runtimes.clear()
        ActivityBindingRegistry.bindings.clear()
        ActivityBindingRegistry.freeSlots.clear()
        ActivityBindingRegistry.installed = false
        AuthContext.apiInstance = null
        GameClientManager.clear()
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity::class.java).setup().get()
        seen = UnityPlayer.sentMessages().size
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** What the module sent the engine since the test began. */
    private fun events(name: String) =
        UnityPlayer.sentMessages().drop(seen).filter { it[0] == "MG" && it[1] == "OnEvent" }.map { JSONObject(it[2]) }.filter { it.getString("event") == name }

    private fun await(name: String, count: Int = 1): JSONObject {
        CoreBridgeTest.await { events(name).size >= count }
        return events(name)[count - 1]
    }

    /** The engine starts the module, launches a game and signs in with the host's auth code when asked. */
    private fun startGame(appId: String = "wxgameA", authCode: String = "code-1", ratio: Float = 1f): BrandSession {
        MiniGameWrapper.init("""{"hostAppId":"wxhost","iLinkAppId":"ilink","isHostTestEnv":true,"adAppId":"adapp","gameObject":"MG","method":"OnEvent"}""")
        assertTrue(await("init").getBoolean("success"))
        MiniGameWrapper.launchGame(appId, """{"from":"engine"}""", ratio)
        await("getAuthCode")
        MiniGameWrapper.setAuthCode(authCode)
        assertEquals(0, await("launchGame").getInt("code"))
        return BrandSessionRegistry.findByAppId(appId)!!
    }

    /** A game's call of a host JS API through the runtime's bridge; the answer the game gets. */
    private fun js(session: BrandSession, api: String, data: String = "{}"): JSONObject {
        val id = ++callbackId
        ExtendApiJSBridgeImpl.onSDKInvokeThirdHandler(session.runtimeId, session.serviceId, api, data, id)
        CoreBridgeTest.await { WeAppCore.calls("invokeThirdCallback").any { it.values[2] == id } }
        return JSONObject(WeAppCore.calls("invokeThirdCallback").single { it.values[2] == id }.values[3] as String)
    }

    /** Events the game's JS got, as (name, data). */
    private fun gameEvents() = WeAppCore.calls("subscribeThird").map { it.values[2] as String to JSONObject(it.values[3] as String) }

    @Test
    fun engineStartsTheModuleSignsInLaunchesAndControlsGames() {
        val session = startGame(ratio = 0.75f)
        // the login carried the host's auth code for its iLink app, in the host's test environment
        val login = WeAppCore.calls("login").single().values[0] as String
        val buffer = JSONObject(String(Base64.decode(login, Base64.NO_WRAP)))
        assertEquals("ilink", buffer.getString("ilinkAppId"))
        assertEquals(JSONObject().put("auth_code", "code-1").put("platform_env_type", 1).toString(), buffer.getString("authCode"))
        assertEquals(login, MiniGameWrapper.getTdiUserId())
        val screen = shadowOf(app).nextStartedActivity
        assertEquals(0.75f, screen.getFloatExtra("displayAreaPercent", 0f), 0f)
        assertEquals("{\"from\":\"engine\"}", session.launchParams.extStartParams)

        // signed in, the next launch asks for no code; an invalid ratio keeps the full screen
        MiniGameWrapper.launchGame("wxgameB", "", 0f)
        assertEquals("wxgameB", await("launchGame", 2).getString("appId"))
        assertEquals(1, events("getAuthCode").size)
        assertEquals(1f, shadowOf(app).nextStartedActivity.getFloatExtra("displayAreaPercent", 0f), 0f)

        MiniGameWrapper.reloadGame("wxgameA")
        CoreBridgeTest.await { WeAppCore.calls("launch").size == 3 && BrandSessionRegistry.findByAppId("wxgameA") != null }
        MiniGameWrapper.closeGame("wxgameB", false)
        idle()
        assertNull(BrandSessionRegistry.findByAppId("wxgameB"))

        MiniGameWrapper.requestUploadLogFiles(100, 200)
        MiniGameWrapper.requestUploadLogFiles(200, 100)
        assertEquals(listOf(true, false), (1..2).map { await("uploadLog", it).getBoolean("success") })
        MiniGameWrapper.clearAuth()
        assertTrue(await("clearAuth").getBoolean("success"))
        assertEquals("1.1.1", MiniGameWrapper.getSDKVersion())
        assertEquals("5.0.6", MiniGameWrapper.getMiniGameCoreVersion())
    }

    @Test
    fun anEmptyAuthCodeFailsTheLaunchWithoutALogin() {
        MiniGameWrapper.init("""{"hostAppId":"wxhost","iLinkAppId":"ilink","gameObject":"MG","method":"OnEvent"}""")
        MiniGameWrapper.launchGame("wxgameA", "", 1f)
        await("getAuthCode")
        MiniGameWrapper.setAuthCode("")
        val result = await("launchGame")
        assertEquals(-1, result.getInt("code"))
        assertEquals("Unsupported auth state: authCode is empty", result.getString("msg"))
        assertTrue(WeAppCore.calls("login").isEmpty())
        // the next login is let through (the lock was released)
        MiniGameWrapper.checkAndLogin()
        await("getAuthCode", 2)
        MiniGameWrapper.setAuthCode("code-2")
        assertTrue(await("checkAndLogin").getBoolean("success"))
    }

    @Test
    fun aBlankGameIdIsRefusedWithoutAScreen() {
        startGame()
        shadowOf(app).nextStartedActivity
        MiniGameWrapper.launchGame(" ", "", 1f)
        val result = await("launchGame", 2)
        assertEquals(1, result.getInt("code"))
        assertTrue(result.getString("msg").startsWith("launch failed: Fail"))
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aSwitchedOffMiniGameFeatureRefusesLaunchAndLogin() {
        System.setProperty("minigame.switch.enabled", "false")
        try {
            MiniGameWrapper.init("""{"hostAppId":"wxhost","iLinkAppId":"ilink","gameObject":"MG","method":"OnEvent"}""")
            await("init")
            MiniGameWrapper.launchGame("wxgameA", "", 1f)
            assertEquals(-101, await("launchGame").getInt("code"))
            MiniGameWrapper.checkAndLogin()
            assertFalse(await("checkAndLogin").getBoolean("success"))
            assertTrue(events("getAuthCode").isEmpty())
            assertEquals("Mini games are not available", ShadowToast.getTextOfLatestToast())
        } finally {
            System.clearProperty("minigame.switch.enabled")
        }
    }

    @Test
    fun hostJsApisAnswerTheGame() {
        val session = startGame()
        val info = js(session, "getHostInfo")
        assertEquals("getHostInfo:ok getHostInfo ok.", info.getString("errMsg"))
        assertEquals(app.packageName, info.getString("hostPackageName"))
        assertEquals(app.packageManager.getPackageInfo(app.packageName, 0).versionName, info.getString("appVersion"))
        assertEquals("1.1.1", info.getString("WGameKitVersion"))

        val asset = app.assets.open("INTLConfig.ini").use { it.readBytes() }
        val assets = js(session, "getBackupAssets", """{"assetList":["INTLConfig.ini","missing.bin"]}""")
        assertEquals(Base64.encodeToString(asset, Base64.NO_WRAP), assets.getString("INTLConfig.ini"))
        assertEquals("", assets.getString("missing.bin"))
        assertEquals("getBackupAssets:fail assetList is empty or null", js(session, "getBackupAssets", """{"assetList":[]}""").getString("errMsg"))

        // the game's menu items: a click sends the item's event to the game
        assertEquals("setGameActionSheetMenu:ok setGameActionSheetMenu ok",
            js(session, "setGameActionSheetMenu", """{"menuItems":[{"title":"Rank","clickEvent":"onRank"},"x",{"title":"Help"}]}""").getString("errMsg"))
        val menu = GameMenuItemParser.parse("wxgameA").filterNotNull().single { it.menuItems.any { item -> item.title == "Rank" } }
        assertEquals(listOf("Rank 1", "Help 2"), menu.menuItems.map { "${it.title} ${it.cmdId}" })
        menu.onMenuItemClick(1)
        assertEquals("onRank", gameEvents().last().first)
        assertEquals("setGameActionSheetMenu:fail menuItems can not be null or empty", js(session, "setGameActionSheetMenu").getString("errMsg"))

        assertEquals("showMinigameDebugActivity:ok Failed to jump to mini debug activity", js(session, "showMinigameDebugActivity").getString("errMsg"))
        assertEquals("noSuchApi:fail not found api", js(session, "noSuchApi").getString("errMsg"))
    }

    @Test
    fun aGameThatAsksForCloseEventsDecidesItsCloseOrTimesOut() {
        val session = startGame()
        assertEquals("setGameClientBehaviour:ok setGameClientBehaviour ok", js(session, "setGameClientBehaviour", """{"key":"GB_CLOSE_AS_EVENT","value":true}""").getString("errMsg"))
        MiniGameWrapper.closeGame("wxgameA", false)
        idle()
        val (name, call) = gameEvents().last()
        assertEquals("functionCall", name)
        assertEquals("onUserClose", call.getString("functionName"))
        assertEquals("[]", call.getString("args"))
        // the game keeps running
        val answer = JSONObject().put("requestId", call.getString("requestId")).put("success", true).put("result", false)
        assertEquals("setFunctionCallResult:ok", js(session, "setFunctionCallResult", answer.toString()).getString("errMsg"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(BrandSessionRegistry.findByAppId("wxgameA") != null)
        assertEquals("setFunctionCallResult:fail requestId not found", js(session, "setFunctionCallResult", answer.toString()).getString("errMsg"))

        // no answer within a second closes it
        MiniGameWrapper.closeGame("wxgameA", false)
        idle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999))
        assertTrue(BrandSessionRegistry.findByAppId("wxgameA") != null)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        assertNull(BrandSessionRegistry.findByAppId("wxgameA"))
    }

    private fun md5(text: String) = MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    @Test
    fun globalStorageIsKeptPerAccountUnderTheRuntimesDataDirectory() {
        val session = startGame(authCode = "storage-1")
        val store = "game_globle_" + md5(MiniGameWrapper.getTdiUserId() + "_wmpf_salt_")
        // an older build's store of this account moves to the runtime's root on first use
        val root = MMKV.getRootDir()
        assertEquals(File(app.filesDir, "mmkv").path, root)
        MMKV.initialize(File(app.filesDir, "game_wmpf_storage").path)
        MMKV.mmkvWithID(store, 2)!!.encode("old", "kept")
        MMKV.initialize(root)

        assertEquals("setGlobalStorage:ok setGlobalStorage ok", js(session, "setGlobalStorage", """{"key":"level","value":"7"}""").getString("errMsg"))
        assertEquals("7", js(session, "getGlobalStorage", """{"key":"level"}""").getString("value"))
        assertEquals("kept", js(session, "getGlobalStorage", """{"key":"old"}""").getString("value"))
        assertFalse(File(app.filesDir, "game_wmpf_storage/$store").exists())
        assertTrue(File(root, "$store.crc").exists())
        assertEquals("7", MMKV.mmkvWithID(store, 2)!!.getString("level", null))
        // an empty value deletes the key
        js(session, "setGlobalStorage", """{"key":"old","value":""}""")
        assertNull(MMKV.mmkvWithID(store, 2)!!.getString("old", null))
        assertEquals("getGlobalStorage:fail getGlobalStorage failed，key can not be null", js(session, "getGlobalStorage").getString("errMsg"))

        // another account has its own store
        MiniGameWrapper.clearAuth()
        await("clearAuth")
        MiniGameWrapper.checkAndLogin()
        await("getAuthCode", 2)
        MiniGameWrapper.setAuthCode("storage-2")
        await("checkAndLogin")
        // an older store without its checksum is not moved, and stays where it was
        val unchecked = File(app.filesDir, "game_wmpf_storage/game_globle_" + md5(MiniGameWrapper.getTdiUserId() + "_wmpf_salt_"))
        unchecked.writeText("{}")
        assertEquals("", js(session, "getGlobalStorage", """{"key":"level"}""").getString("value"))
        assertTrue(unchecked.exists())
    }

    @Test
    fun adApiShowsTheChannelsAdOnTheTransparentScreen() {
        val session = startGame()
        shadowOf(app).nextStartedActivity
        val mediation = js(session, "getHostInfo").getJSONArray("adMediationList").getJSONObject(0)
        assertEquals("standin adapp 1.0", listOf("adMediationName", "adMediationAppId", "version").joinToString(" ") { mediation.getString(it) })

        val id = ++callbackId
        ExtendApiJSBridgeImpl.onSDKInvokeThirdHandler(session.runtimeId, session.serviceId, "showRewardAd", """{"adPositionId":"pos-1"}""", id)
        val screen = shadowOf(app).nextStartedActivity
        assertEquals(AdTransparentActivity::class.java.name, screen.component!!.className)
        val ad = Robolectric.buildActivity(AdTransparentActivity::class.java, screen).setup()
        idle()
        val answer = JSONObject(WeAppCore.calls("invokeThirdCallback").single { it.values[2] == id }.values[3] as String)
        assertEquals("showRewardAd:ok pos-1", answer.getString("errMsg") + " " + answer.getString("adPositionId"))
        assertEquals(listOf("onAdShow", "onAdClose"), gameEvents().map { it.first })
        assertEquals("REWARD pos-1 true", gameEvents().last().second.let { "${it["adType"]} ${it["adPositionId"]} ${it["isEnded"]}" })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(ad.get().isFinishing)

        val refused = js(session, "showInterstitialAd")
        assertEquals(-3, refused.getInt("errCode"))
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun launchLoadingScreenReportsItsShowAndCloseOnce() {
        MiniGameWrapper.init("""{"hostAppId":"wxhost","iLinkAppId":"ilink","gameObject":"MG","method":"OnEvent"}""")
        await("init")
        ReportConfig.pendingReports.clear()
        val reports = { ReportConfig.pendingReports.map { String(Base64.decode(it.second, Base64.NO_WRAP)).split(",") } }
        var resumed = 0
        var closed = 0
        LaunchLoadingActivity.start(app, { resumed++ }, { closed++ })
        val screen = Robolectric.buildActivity(LaunchLoadingActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        assertEquals(1, resumed)
        assertEquals(37973, ReportConfig.pendingReports.single().first)
        assertEquals(listOf("1", ""), reports().single().subList(11, 13))
        assertEquals(18, reports().single().size)

        // nothing closes it: after five seconds it gives up, with a toast
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals("Loading timed out", ShadowToast.getTextOfLatestToast())
        assertTrue(screen.get().isFinishing)
        screen.pause().stop().destroy()
        assertEquals("4", reports().last()[11])
        assertEquals(2, reports().size)
        assertEquals(1, closed)

        // the closer it returns closes the page it opened
        val close = LaunchLoadingActivity.start(app, {}, { closed++ })
        val second = Robolectric.buildActivity(LaunchLoadingActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        close()
        idle()
        assertTrue(second.get().isFinishing)
        assertEquals("5", reports().last()[11])
    }
}
