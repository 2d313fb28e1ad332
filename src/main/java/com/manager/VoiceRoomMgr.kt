/*
 * Process-wide client for a voice room service in another app, reached through AIDL. Callers set a
 * context first. joinRoom then either calls the remote interface directly or, when none is held
 * yet, records the ids and binds. The connection object stores the interface, registers the
 * callback stub and replays the pending join. Remote join and leave result codes come back through
 * the stub and are forwarded to whichever callBack is assigned.
 */
package com.manager

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.interfaces.IVoiceRoomCallBack
import com.tencent.ui.demo.demoVoiceRoom.aidl.IVoiceRoomAidlCallBack
import com.tencent.ui.demo.demoVoiceRoom.aidl.IVoiceRoomAidlInterface

class VoiceRoomMgr private constructor() {
    private val connection = RoomServiceConnection()
    var aidlInterface: IVoiceRoomAidlInterface? = null
    private lateinit var context: Context
    private val serviceClassName = "com.tencent.ui.demo.demoVoiceRoom.service.VoiceRoomService"
    private val servicePackageName = "com.tencent.gamehelper.zalvetra"
    /**
     * With no callBack assigned, the result codes from the remote service are dropped.
     */
    private val aidlCallBack = object : IVoiceRoomAidlCallBack.Stub() {
        override fun joinCallBack(code: Int) {
            callBack?.onJoinCallBack(code)
        }

        override fun leaveCallBack(code: Int) {
            callBack?.onLeaveCallBack(code)
        }
    }

    private var userId: String? = null
    private var roomId: String? = null
    var callBack: IVoiceRoomCallBack? = null

    companion object {

        /**
         * Created eagerly when the companion is initialised, so every getInstance call returns the
         * same manager.
         */
        private var instance = VoiceRoomMgr()
        fun getInstance(): VoiceRoomMgr {
            return instance
        }

    }

    fun setContext(context: Context) {
        this.context = context
    }

    private fun bindVoiceRoomService() {
        val intent = Intent()
        intent.setClassName(servicePackageName, serviceClassName)
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
    }

    fun joinRoom(userId: String, roomId: String) {
        this.userId = userId
        this.roomId = roomId
        // A null interface means the service is not bound yet or has disconnected. The ids stored
        // above are kept for onServiceConnected to replay.
        if (aidlInterface == null) {
            bindVoiceRoomService()
        } else {
            aidlInterface?.joinVoiceRoom(userId, roomId)
        }
    }

    /**
     * Clears the stored ids; the remote leave is skipped until the service is bound.
     */
    fun leaveRoom(roomId: String) {
        // Clearing the ids also stops onServiceConnected from replaying a join if binding
        // completes after this leave.
        this.userId = null
        this.roomId = null
        aidlInterface?.leaveVoiceRoom(roomId)
    }

    inner class RoomServiceConnection : ServiceConnection {

        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            aidlInterface = IVoiceRoomAidlInterface.Stub.asInterface(binder)
            aidlInterface?.setCallBack(aidlCallBack)
            // Join the room requested before the service was bound
            userId?.apply {
                if (!isBlank()) {
                    roomId?.apply {
                        if (!isBlank()) {
                            aidlInterface?.joinVoiceRoom(userId, roomId)
                        }
                    }
                }
            }

        }

        override fun onServiceDisconnected(name: ComponentName?) {
            // Dropping the interface makes the next joinRoom bind again instead of calling a dead
            // binder.
            aidlInterface = null
        }
    }

}
