package com.tencent.ui.demo.demoVoiceRoom.aidl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VoiceRoomAidlTest {
    /** The voice room service of the other app, as its binder answers. */
    static class Room extends IVoiceRoomAidlInterface.Stub {
        final List<String> calls = new ArrayList<>();
        IVoiceRoomAidlCallBack callBack;
        boolean speaker;

        public int joinVoiceRoom(String appId, String accountId) throws RemoteException {
            calls.add("join " + appId + " " + accountId);
            callBack.joinCallBack(0);
            return 0;
        }

        public int leaveVoiceRoom(String appId) throws RemoteException {
            calls.add("leave " + appId);
            callBack.leaveCallBack(2);
            return 2;
        }

        public void setCallBack(IVoiceRoomAidlCallBack cb) {
            callBack = cb;
        }

        public int enableGlobalAudio(boolean enable) {
            return enable ? 1 : 0;
        }

        public int enableLocalAudio(boolean enable) {
            return enable ? 1 : 0;
        }

        public int enableLocalSpeaker(boolean enable) {
            speaker = enable;
            return 0;
        }

        public boolean checkLocalSpeaker() {
            return speaker;
        }
    }

    @Test
    public void clientCallsReachTheRemoteRoomAndItsAnswersComeBack() throws Exception {
        Room room = new Room();
        // a binder of another process: no local interface, so the client gets the proxy
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return room.onTransact(code, data, reply, flags);
            }
        };
        IVoiceRoomAidlInterface client = IVoiceRoomAidlInterface.Stub.asInterface(remote);
        List<String> answers = new ArrayList<>();
        client.setCallBack(new IVoiceRoomAidlCallBack.Stub() {
            public void joinCallBack(int roomCode) {
                answers.add("joined " + roomCode);
            }

            public void leaveCallBack(int roomCode) {
                answers.add("left " + roomCode);
            }
        });

        assertEquals(0, client.joinVoiceRoom("app1", "user1"));
        assertEquals(2, client.leaveVoiceRoom("app1"));
        assertEquals(List.of("join app1 user1", "leave app1"), room.calls);
        assertEquals(List.of("joined 0", "left 2"), answers);
        assertEquals(1, client.enableGlobalAudio(true));
        assertEquals(0, client.enableLocalAudio(false));
        assertFalse(client.checkLocalSpeaker());
        client.enableLocalSpeaker(true);
        assertTrue(client.checkLocalSpeaker());
    }
}
