package com.example.voiceroomdemoSdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.widget.Toolbar;

import com.interfaces.IVoiceRoomCallBack;
import com.manager.VoiceRoomMgr;
import com.tencent.ui.demo.demoVoiceRoom.service.VoiceRoomService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Start run of the voice-room demo, not a test (its name matches no surefire include): opens its MainActivity under
 * Robolectric, where the other app's voice-room service (the stand-in) can be bound as the OS would bind it; taps
 * fab1 (join) then fab2 (leave) and prints the answers that come back. Run with: mvn -q test -Pstart-voiceroom
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceRoomStartApp {

    @Test
    public void start() {
        installVoiceRoomService();
        List<String> answers = answers();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        System.out.println("START activity: " + activity.getClass().getName() + " title=\"" + activity.getTitle()
                + "\", action bar on the toolbar: " + (activity.getSupportActionBar() != null)
                + ", menu: " + toolbar.getMenu().findItem(R.id.action_settings).getTitle());

        activity.findViewById(R.id.fab1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("START fab1 tapped, bound: " + (VoiceRoomMgr.Companion.getInstance().getAidlInterface() != null));
        activity.findViewById(R.id.fab2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("START fab2 tapped");
        for (String answer : answers) {
            System.out.println("START answer: " + answer);
        }
    }

    /** What the OS does for a bind to the other app's voice-room service: creates it and hands over its binder. */
    static void installVoiceRoomService() {
        ComponentName name = new ComponentName("com.tencent.gamehelper.zalvetra",
                "com.tencent.ui.demo.demoVoiceRoom.service.VoiceRoomService");
        Intent intent = new Intent().setComponent(name);
        VoiceRoomService service = Robolectric.buildService(VoiceRoomService.class, intent).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(name, service.onBind(intent));
    }

    /** The answers that reach VoiceRoomMgr's callback, as "join CODE" and "leave CODE". */
    static List<String> answers() {
        List<String> answers = new ArrayList<>();
        VoiceRoomMgr.Companion.getInstance().setCallBack(new IVoiceRoomCallBack() {
            public void onJoinCallBack(int reason) {
                answers.add("join " + reason);
            }

            public void onLeaveCallBack(int reason) {
                answers.add("leave " + reason);
            }
        });
        return answers;
    }
}
