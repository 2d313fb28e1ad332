/*
 * Callbacks for voice-room join and leave results, each carrying an int reason code.
 */
package com.interfaces;

public interface IVoiceRoomCallBack {
    void onJoinCallBack(int reason);
    void onLeaveCallBack(int reason);
}
