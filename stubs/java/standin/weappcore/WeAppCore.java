/*
 * Stand-in for the native mini-game core (libzidl2 + libfeat_weapp, a renderer and JS runtime that
 * is not rebuilt). It does what the core does toward Java, through the project's own glue:
 * - init (WeAppManager.initPlatform): creates the CppToEmbedderBridge and attaches it through
 *   ZIDL__rcr, as the core's loader does;
 * - a launch (WeAppEmbedderCaller.launch): a blank app id names no game and is answered with
 *   code 1 at once; else it asks the embedder for the runtime (CBV), waits for that
 *   request to complete, then drives the runtime through the bridge in the core's order: runtime
 *   info with the contact (TV), service set up (VV), main nav stack (DV), loading page pushed
 *   (QV), nav container presented (JV), screen canvas (XDV), loading page popped (RV), launch
 *   result (WV); it then answers the launch with code 0 if the embedder completed every request,
 *   else code 1;
 * - back or close of a runtime (notifyBackPressed, the kill call): will-kill notice (ICV), dismiss
 *   (DBV) and channel destroyed (EBV);
 * - login (ILinkJNIHelper) signs the account in, logout signs it out, log uploads succeed;
 * - the other calls: answered through their callbacks.
 * Every request it makes carries a new callback id; completions are recorded and settle it, so
 * pending() shows what the embedder has not answered. The runtime id of a launch is the one the
 * embedder's registry opened for the app id (the core reads it back from the runtime it asked for).
 * Messages cross encoded with the glue's own codec.
 */
package standin.weappcore;

import android.os.Handler;
import android.os.Looper;

import com.tencent.wechat.weapp.core.CppToEmbedderBridge;
import com.tencent.wechat.weappsdk.AsyncCallResult;
import com.tencent.wechat.weappsdk.BrandContact;
import com.tencent.wechat.weappsdk.BrandSession;
import com.tencent.wechat.weappsdk.BrandSessionRegistry;
import com.tencent.wechat.weappsdk.ContinuationState;
import com.tencent.wechat.weappsdk.NavStackParamsProto;
import com.tencent.wechat.weappsdk.ParamK30;
import com.tencent.wechat.weappsdk.RuntimeInfoProto;
import com.tencent.wechat.weappsdk.VersionType;
import com.tencent.wechat.zidl2.ZidlUtil;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.LongConsumer;

public final class WeAppCore {
    /** A call the embedder made (id 0), or a completion it sent for request id. */
    public static final class Record {
        public final String name;
        public final long id;
        public final Object[] values;

        Record(String name, long id, Object[] values) {
            this.name = name;
            this.id = id;
            this.values = values;
        }

        @Override
        public String toString() {
            return name + "#" + id + Arrays.deepToString(values);
        }
    }

    /** Kill scenes the core reports: exit by back, and a kill asked by the SDK. */
    static final int KILL_EXIT = 2;
    static final int KILL_SDK = 23;

    private static long nextHandle = 1;
    private static long nextRequest = 1;
    private static int nextNavStack = 1;
    private static int nextCanvas = 1;
    private static CppToEmbedderBridge bridge;
    private static String account = "";
    private static Object eventDispatcher;
    private static final List<Record> calls = new ArrayList<>();
    private static final List<Record> completions = new ArrayList<>();
    private static final Map<Long, String> pending = new LinkedHashMap<>();
    private static final Map<Long, Runnable> continuations = new LinkedHashMap<>();

    private WeAppCore() {
    }

    public static synchronized void reset() {
        bridge = null;
        account = "";
        calls.clear();
        completions.clear();
        pending.clear();
        continuations.clear();
    }

    /** The signed-in account: its name, and a uin the core gives it (0 when signed out). */
    static synchronized void signIn(String name) {
        account = name;
    }

    static synchronized long uin() {
        return account.isEmpty() ? 0 : 10000L + (account.hashCode() & 0xFFFFF);
    }

    static synchronized String username() {
        return account;
    }

    public static synchronized CppToEmbedderBridge bridge() {
        return bridge;
    }

    public static synchronized List<Record> calls(String name) {
        List<Record> out = new ArrayList<>();
        for (Record record : calls) {
            if (record.name.equals(name)) out.add(record);
        }
        return out;
    }

    public static synchronized List<Record> completions() {
        return new ArrayList<>(completions);
    }

    /** Requests of the core not completed yet, by callback id. */
    public static synchronized Map<Long, String> pending() {
        return new LinkedHashMap<>(pending);
    }

    /** The dispatcher of chat-message events the caller handed the core when it was bound. */
    public static synchronized Object eventDispatcher() {
        return eventDispatcher;
    }

    /** The core received a chat message: it goes to the event dispatcher's subscriber. */
    public static void sendChatMessage(String message) throws Exception {
        Method method = eventDispatcher.getClass().getDeclaredMethod("ZIDL_FEI", byte[].class, boolean.class);
        method.setAccessible(true);
        method.invoke(eventDispatcher, message.getBytes(StandardCharsets.UTF_8), false);
    }

    static synchronized long bind(Object dispatcher) {
        eventDispatcher = dispatcher;
        return nextHandle++;
    }

    static synchronized void called(String name, Object... values) {
        calls.add(new Record(name, 0, values));
    }

    static void completed(String name, long id, Object... values) {
        Runnable next;
        synchronized (WeAppCore.class) {
            completions.add(new Record(name, id, values));
            pending.remove(id);
            next = continuations.remove(id);
        }
        if (next != null) post(next);
    }

    /** Makes a request of the embedder under a new callback id; then runs when it completes. */
    static long request(String name, LongConsumer send, Runnable then) {
        long id;
        synchronized (WeAppCore.class) {
            id = nextRequest++;
            pending.put(id, name);
            if (then != null) continuations.put(id, then);
        }
        send.accept(id);
        return id;
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** initPlatform: the core's loader creates the bridge and attaches the embedder's stub to it. */
    static void initPlatform() throws Exception {
        CppToEmbedderBridge created = new CppToEmbedderBridge();
        synchronized (WeAppCore.class) {
            created.nativeHandler = nextHandle++;
            bridge = created;
        }
        Method attach = Class.forName("com.tencent.wechat.weapp.core.ZIDL__rcr").getDeclaredMethod("ZIDL__rcrJbbm", Object.class);
        attach.setAccessible(true);
        attach.invoke(null, created);
    }

    static void launch(byte[] launchParams, ParamK30 onResult) {
        ContinuationState state = ZidlUtil.mmpbUnSerialize(ContinuationState.DEFAULT_INSTANCE, launchParams);
        if (state.appId.trim().isEmpty()) {
            post(() -> onResult.onResult(result(1, "no game of app id '" + state.appId + "'")));
            return;
        }
        post(() -> request("CBV", id -> bridge.ZIDL_CBV(id, launchParams, 0), () -> driveLaunch(state, onResult)));
    }

    private static void driveLaunch(ContinuationState state, ParamK30 onResult) {
        BrandSession session = BrandSessionRegistry.INSTANCE.findByAppId(state.appId);
        if (session == null) {
            onResult.onResult(result(1, "runtime of " + state.appId + " not created"));
            return;
        }
        int runtimeId = session.getRuntimeId();
        int navStackId;
        int canvasId;
        synchronized (WeAppCore.class) {
            navStackId = nextNavStack++;
            canvasId = nextCanvas++;
        }
        VersionType version = state.gameActionSheetHost;
        BrandContact contact = new BrandContact();
        contact.appId = state.appId;
        contact.fieldSet[2] = true;
        contact.nickname = state.appId;
        contact.fieldSet[3] = true;
        NavStackParamsProto navStack = new NavStackParamsProto();
        RuntimeInfoProto info = runtimeInfo(runtimeId);
        AsyncCallResult launched = new AsyncCallResult();
        launched.code = 0;
        launched.whichFieldFlags[1] = true;
        launched.msg = "ok";
        launched.whichFieldFlags[2] = true;
        byte[] path = state.startPagePath.getBytes(StandardCharsets.UTF_8);
        boolean debug = version != VersionType.WAPBVersionType_Release;

        List<Long> steps = new ArrayList<>();
        steps.add(request("TV", id -> bridge.ZIDL_TV(id, runtimeId, version.value, contact.toByteArray(), 0, debug, false, path, false), null));
        steps.add(request("VV", id -> bridge.ZIDL_VV(id, runtimeId, 1), null));
        steps.add(request("DV", id -> bridge.ZIDL_DV(id, runtimeId, navStackId, navStack.toByteArray()), null));
        steps.add(request("QV", id -> bridge.ZIDL_QV(id, runtimeId, true), null));
        steps.add(request("JV", id -> bridge.ZIDL_JV(id, runtimeId, navStackId, 0), null));
        steps.add(request("XDV", id -> bridge.ZIDL_XDV(id, runtimeId, canvasId, new byte[0]), null));
        steps.add(request("RV", id -> bridge.ZIDL_RV(id, runtimeId, true), null));
        steps.add(request("WV", id -> bridge.ZIDL_WV(id, info.toByteArray(), launched.toByteArray()), null));
        post(() -> {
            List<String> open = new ArrayList<>();
            synchronized (WeAppCore.class) {
                for (long id : steps) {
                    if (pending.containsKey(id)) open.add(pending.get(id));
                }
            }
            onResult.onResult(open.isEmpty() ? result(0, "") : result(1, "not completed: " + open));
        });
    }

    /** The core kills a runtime: will-kill notice, dismiss, channel destroyed. */
    static void kill(int runtimeId, int killScene) {
        byte[] info = runtimeInfo(runtimeId).toByteArray();
        request("ICV", id -> bridge.ZIDL_ICV(id, info, killScene), null);
        request("DBV", id -> bridge.ZIDL_DBV(id, runtimeId, 0), null);
        request("EBV", id -> bridge.ZIDL_EBV(id, runtimeId), null);
    }

    private static RuntimeInfoProto runtimeInfo(int runtimeId) {
        RuntimeInfoProto info = new RuntimeInfoProto();
        info.runtimeId = runtimeId;
        info.fieldSet[1] = true;
        return info;
    }

    static AsyncCallResult result(int code, String msg) {
        AsyncCallResult result = new AsyncCallResult();
        result.code = code;
        result.whichFieldFlags[1] = true;
        result.msg = msg;
        result.whichFieldFlags[2] = true;
        return result;
    }
}
