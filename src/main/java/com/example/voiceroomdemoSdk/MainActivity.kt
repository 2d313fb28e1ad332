/*
 * Demo screen whose two floating buttons drive the voice room manager. The first button joins a
 * fixed user into a fixed room, and the second leaves that room. The options menu's only handled
 * item consumes the click and does nothing else.
 */
package com.example.voiceroomdemoSdk

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.manager.VoiceRoomMgr

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_cal)
        setSupportActionBar(findViewById(R.id.toolbar))

        val fab1: FloatingActionButton = findViewById(R.id.fab1)
        fab1.setOnClickListener { joinVoiceRoom("123", "roomId123") }
        val fab2: FloatingActionButton = findViewById(R.id.fab2)
        fab2.setOnClickListener { leaveVoiceRoom("roomId123") }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle action bar item clicks here.
        return when (item.itemId) {
            R.id.action_settings -> true
            else -> super.onOptionsItemSelected(item)
        }
    }

    fun joinVoiceRoom(userId: String, roomId: String) {
        // The application context is set before every join because the manager binds its service
        // through that context. Binding fails if no context was ever set.
        VoiceRoomMgr.getInstance().setContext(application)
        VoiceRoomMgr.getInstance().joinRoom(userId, roomId)
    }

    fun leaveVoiceRoom(roomId: String) {
        VoiceRoomMgr.getInstance().leaveRoom(roomId)
    }
}
