package com.tencent.wechat.weapp.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.tencent.wechat.weapp.WeAppManager;
import com.tencent.wechat.weappsdk.ActivityBindingRegistry;
import com.tencent.wechat.weappsdk.AsyncCallResult;
import com.tencent.wechat.weappsdk.BrandSession;
import com.tencent.wechat.weappsdk.BrandSessionRegistry;
import com.tencent.wechat.weappsdk.ContinuationState;
import com.tencent.wechat.weappsdk.HostAppInfo;
import com.tencent.wechat.weappsdk.RuntimeInfoProto;
import com.tencent.wechat.weappsdk.VersionType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import kotlin.Unit;
import standin.weappcore.WeAppCore;

@RunWith(RobolectricTestRunner.class)
public class CoreBridgeTest {
    private Application app;

    /** Runs the main looper until the condition holds (the core's launch request completes on a worker thread). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The runtime's init as the API runs it: the core attaches its bridge to a new dispatcher. */
    public static Application initRuntime() {
        Application app = RuntimeEnvironment.getApplication();
        HostAppInfo.INSTANCE.setContext(app);
        WeAppCore.reset();
        BrandSessionRegistry.INSTANCE.getRuntimes().clear();
        WeAppManager.INSTANCE.init(app, "{\"debug\":true}", "{}", "device-1");
        return app;
    }

    /** Launches appId as WeAppManager.launchRuntime does and waits for the core's result. */
    public static BrandSession launch(String appId) throws InterruptedException {
        ContinuationState state = new ContinuationState();
        state.appId = appId;
        state.hasField[2] = true;
        state.startPagePath = "game.js";
        state.hasField[3] = true;
        state.gameActionSheetHost = VersionType.WAPBVersionType_Release;
        state.hasField[5] = true;
        BrandSession session = BrandSessionRegistry.INSTANCE.launch(state, 0);
        AtomicReference<AsyncCallResult> result = new AtomicReference<>();
        session.start(true, 1168, r -> {
            result.set(r);
            return Unit.INSTANCE;
        });
        await(() -> result.get() != null);
        assertEquals(result.get().msg, 0, result.get().code);
        return session;
    }

    @Before
    public void setUp() {
        app = initRuntime();
        ActivityBindingRegistry.INSTANCE.getBindings().clear();
        ActivityBindingRegistry.INSTANCE.getFreeSlots().clear();
    }

    @After
    public void tearDown() {
        BrandSession.Companion.setDestroyListener(null);
    }

    @Test
    public void coreDrivesLaunchThenBackDestroysTheRuntime() throws Exception {
        assertNotNull(WeAppCore.bridge());
        assertEquals("android", WeAppCore.calls("update_device_info").get(0).values[0]);
        assertEquals(1, com.tencent.wechat.weappsdk.Logger.getLevel());
        ActivityBindingRegistry.INSTANCE.install(List.of(Activity.class));

        BrandSession session = launch("wxgame1");

        // the router started the slot activity with the runtime's id and display share
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(session.getRuntimeId(), started.getIntExtra("runtimeId", 0));
        assertEquals(1.0f, started.getFloatExtra("displayAreaPercent", 0f), 0f);
        // contact, service group, nav stack and launch result reached the runtime and its router
        assertEquals("wxgame1", session.getContact().getDisplayName());
        assertEquals(1, session.getGroupId());
        assertEquals(1, session.getRuntimeContext().getValue().getGroupId());
        assertTrue(session.getRouter().getNavStackId() > 0);
        assertFalse(session.getRouter().getLoadingPage().getShown());
        assertEquals(0, session.getLaunchResult().code);
        assertTrue(WeAppCore.pending().toString(), WeAppCore.pending().isEmpty());

        List<String> destroyed = new ArrayList<>();
        BrandSession.Companion.setDestroyListener(destroyed::add);
        session.getRouter().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("wxgame1"), destroyed);
        assertNull(BrandSessionRegistry.INSTANCE.find(session.getRuntimeId()));
        List<String> done = new ArrayList<>();
        for (WeAppCore.Record record : WeAppCore.completions()) done.add(record.name);
        assertTrue(done.toString(), done.containsAll(List.of("CBX", "TX", "VX", "DX", "QX", "JX", "XDX", "RX", "WX", "ICX", "DBX", "EBX")));
        assertTrue(WeAppCore.pending().toString(), WeAppCore.pending().isEmpty());
    }

    @Test
    public void everyHandlerThatCompletesSendsItsCompletion() {
        CppToEmbedderBridge bridge = WeAppCore.bridge();
        RuntimeInfoProto info = new RuntimeInfoProto();
        info.runtimeId = 4242;
        info.fieldSet[1] = true;
        byte[] runtime = info.toByteArray();
        byte[] empty = new byte[0];
        bridge.ZIDL_DFV(7001, 4242);
        bridge.ZIDL_LDV(7002, true, false);
        bridge.ZIDL_CCV(7003, runtime);
        bridge.ZIDL_DCV(7004, runtime);
        bridge.ZIDL_ECV(7005, runtime, 0);
        bridge.ZIDL_FCV(7006, runtime, 0);
        bridge.ZIDL_GCV(7007, runtime);
        bridge.ZIDL_HCV(7008, runtime);
        bridge.ZIDL_JCV(7009, runtime, 1, 2, 0);
        bridge.ZIDL_KCV(7010, runtime, 2, 3, 0);
        bridge.ZIDL_ICV(7011, runtime, 29);
        bridge.ZIDL_HBV(7012, empty);
        bridge.ZIDL_CV(7013, empty);
        bridge.ZIDL_BV(7014, 0, empty);
        bridge.ZIDL_KDV(7015, empty, 0, 0, 0);
        bridge.ZIDL_QEV(7016, 4242, "handle".getBytes());
        bridge.ZIDL_XEV(7017, 4242, "no contact".getBytes());
        bridge.ZIDL_SEV(7018, 4242);
        bridge.ZIDL_NEV(7019, 4242);
        bridge.ZIDL_FEV(7020);
        bridge.ZIDL_IEV(7021, 4242, 0);
        bridge.ZIDL_AV(7022, 4242, true);
        bridge.ZIDL_KV(7023, 4242, 1, 0, 0, "page".getBytes(), false, false, "{}".getBytes());
        bridge.ZIDL_OV(7024, 4242, 0);
        bridge.ZIDL_XBV(7025, "sandbox".getBytes(), 0, "https://a".getBytes(), empty, empty, empty);
        bridge.ZIDL_UV(7026, 4242, empty);
        bridge.ZIDL_FV(7027, 4242, empty);
        bridge.ZIDL_VDV(7028, 4242, "data".getBytes());
        bridge.ZIDL_WDV(7029, 4242, "log".getBytes());
        bridge.ZIDL_FBV(7030, 4242, 0, 9, 9);
        bridge.ZIDL_DBV(7031, 4242, 0);
        bridge.ZIDL_EBV(7032, 4242);
        bridge.ZIDL_WV(7033, runtime, empty);
        bridge.ZIDL_QV(7034, 4242, true);
        bridge.ZIDL_RV(7035, 4242, true);
        bridge.ZIDL_MBV(7036, 4242);
        bridge.ZIDL_NBV(7037, 4242, 0, empty);
        bridge.ZIDL_SBV(7038, 4242, empty);
        bridge.ZIDL_JBV(7039, 4242, empty);
        bridge.ZIDL_LBV(7040, 4242, 0, empty);
        shadowOf(Looper.getMainLooper()).idle();

        List<Long> answered = new ArrayList<>();
        for (WeAppCore.Record record : WeAppCore.completions()) answered.add(record.id);
        for (long id = 7001; id <= 7040; id++) assertTrue("no completion for " + id, answered.contains(id));
    }

    @Test
    public void chatMessagesReachTheSubscriber() throws Exception {
        ChatMessageEventDispatcher events = (ChatMessageEventDispatcher) WeAppCore.eventDispatcher();
        List<String> received = new ArrayList<>();
        events.subscribeWeAppChatMessageReceiveChangedEvent("room", (message, air) -> received.add(message));
        WeAppCore.sendChatMessage("hello");
        events.unsubscribeWeAppChatMessageReceiveChangedEvent("room");
        WeAppCore.sendChatMessage("nobody listens");
        assertEquals(List.of("hello"), received);
    }

    @Test
    public void chatMessagesReachEverySubscriber() throws Exception {
        ChatMessageEventDispatcher events = (ChatMessageEventDispatcher) WeAppCore.eventDispatcher();
        List<String> received = new ArrayList<>();
        events.subscribeWeAppChatMessageReceiveChangedEvent("room", (message, air) -> received.add("room " + message));
        events.subscribeWeAppChatMessageReceiveChangedEvent("lobby", (message, air) -> received.add("lobby " + message));
        WeAppCore.sendChatMessage("hello");
        events.unsubscribeWeAppChatMessageReceiveChangedEvent("room");
        events.unsubscribeWeAppChatMessageReceiveChangedEvent("lobby");
        assertEquals(2, received.size());
        assertTrue(received.containsAll(List.of("room hello", "lobby hello")));
    }
}
