package com.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Looper;
import androidx.test.core.app.ApplicationProvider;
import com.interfaces.IVoiceRoomCallBack;
import com.tencent.ui.demo.demoVoiceRoom.aidl.IVoiceRoomAidlCallBack;
import com.tencent.ui.demo.demoVoiceRoom.aidl.IVoiceRoomAidlInterface;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VoiceRoomMgrTest {
    /** The other app's voice room service: records the calls and answers each through the callback. */
    static class Room extends IVoiceRoomAidlInterface.Stub {
        final List<String> calls = new ArrayList<>();
        IVoiceRoomAidlCallBack callBack;

        public int joinVoiceRoom(String userId, String roomId) throws android.os.RemoteException {
            calls.add("join " + userId + " " + roomId);
            callBack.joinCallBack(calls.size());
            return 0;
        }

        public int leaveVoiceRoom(String roomId) throws android.os.RemoteException {
            calls.add("leave " + roomId);
            callBack.leaveCallBack(7);
            return 0;
        }

        public void setCallBack(IVoiceRoomAidlCallBack cb) {
            callBack = cb;
        }

        public int enableGlobalAudio(boolean enable) {
            return 0;
        }

        public int enableLocalAudio(boolean enable) {
            return 0;
        }

        public int enableLocalSpeaker(boolean enable) {
            return 0;
        }

        public boolean checkLocalSpeaker() {
            return false;
        }
    }

    @Before
    public void startUnbound() {
        VoiceRoomMgr.Companion.getInstance().setAidlInterface(null); // the manager is process-wide
    }

    @Test
    public void joinBindsTheServiceThenJoinsAndTheAnswersReachTheCallBack() {
        Application app = ApplicationProvider.getApplicationContext();
        Room room = new Room();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("com.tencent.gamehelper.zalvetra",
                "com.tencent.ui.demo.demoVoiceRoom.service.VoiceRoomService"), room);
        List<String> answers = new ArrayList<>();
        VoiceRoomMgr mgr = VoiceRoomMgr.Companion.getInstance();
        mgr.setCallBack(new IVoiceRoomCallBack() {
            public void onJoinCallBack(int reason) {
                answers.add("joined " + reason);
            }

            public void onLeaveCallBack(int reason) {
                answers.add("left " + reason);
            }
        });
        mgr.setContext(app);

        mgr.leaveRoom("room1"); // not bound yet: nothing happens
        mgr.joinRoom("user1", "room1");
        assertEquals(List.of(), room.calls);
        shadowOf(Looper.getMainLooper()).idle(); // connected: the join asked before is replayed
        mgr.joinRoom("user2", "room2");
        mgr.leaveRoom("room2");

        assertEquals(List.of("join user1 room1", "join user2 room2", "leave room2"), room.calls);
        assertEquals(List.of("joined 1", "joined 2", "left 7"), answers);
    }

    @Test
    public void aRoomLeftIsNotJoinedAgainWhenTheServiceRestarts() {
        Application app = ApplicationProvider.getApplicationContext();
        Room room = new Room();
        ComponentName service = new ComponentName("com.tencent.gamehelper.zalvetra",
                "com.tencent.ui.demo.demoVoiceRoom.service.VoiceRoomService");
        shadowOf(app).setComponentNameAndServiceForBindService(service, room);
        VoiceRoomMgr mgr = VoiceRoomMgr.Companion.getInstance();
        mgr.setContext(app);
        mgr.joinRoom("user1", "room1");
        shadowOf(Looper.getMainLooper()).idle();
        mgr.leaveRoom("room1");

        // the other app's service process dies and the system starts it again
        ServiceConnection connection = shadowOf(app).getBoundServiceConnections().get(0);
        connection.onServiceDisconnected(service);
        connection.onServiceConnected(service, room);

        assertEquals(List.of("join user1 room1", "leave room1"), room.calls);
    }
}
