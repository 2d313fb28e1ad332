package com.tencent.ui.demo.demoVoiceRoom.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.tencent.ui.demo.demoVoiceRoom.aidl.IVoiceRoomAidlCallBack;
import com.tencent.ui.demo.demoVoiceRoom.aidl.IVoiceRoomAidlInterface;

/**
 * Stand-in for the voice-room service of another app (com.tencent.gamehelper.zalvetra), which
 * com.manager.VoiceRoomMgr binds: it keeps the room that is joined. Join answers 0 when no other room is
 * joined, leave answers 0 for the room joined, else -1; each answer is returned and sent to the callback.
 * There is no voice engine behind it: the audio switches are only kept.
 */
public class VoiceRoomService extends Service {
    private final IVoiceRoomAidlInterface.Stub binder = new IVoiceRoomAidlInterface.Stub() {
        private IVoiceRoomAidlCallBack callBack;
        private String joinedRoomId;
        private boolean globalAudio, localAudio, localSpeaker;

        public synchronized int joinVoiceRoom(String userId, String roomId) throws RemoteException {
            int code = joinedRoomId == null || joinedRoomId.equals(roomId) ? 0 : -1;
            if (code == 0) joinedRoomId = roomId;
            if (callBack != null) callBack.joinCallBack(code);
            return code;
        }

        public synchronized int leaveVoiceRoom(String roomId) throws RemoteException {
            int code = roomId != null && roomId.equals(joinedRoomId) ? 0 : -1;
            if (code == 0) joinedRoomId = null;
            if (callBack != null) callBack.leaveCallBack(code);
            return code;
        }

        public synchronized void setCallBack(IVoiceRoomAidlCallBack cb) {
            callBack = cb;
        }

        public synchronized int enableGlobalAudio(boolean enable) {
            globalAudio = enable;
            return 0;
        }

        public synchronized int enableLocalAudio(boolean enable) {
            localAudio = enable;
            return 0;
        }

        public synchronized int enableLocalSpeaker(boolean enable) {
            localSpeaker = enable;
            return 0;
        }

        public synchronized boolean checkLocalSpeaker() {
            return localSpeaker;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
