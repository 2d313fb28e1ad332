package com.example.voiceroomdemoSdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.manager.VoiceRoomMgr;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** VoiceRoomMgr is one per process: each test starts with it unbound and leaves it so. */
    @Before
    @After
    public void unbind() {
        VoiceRoomMgr.Companion.getInstance().setAidlInterface(null);
        VoiceRoomMgr.Companion.getInstance().setCallBack(null);
    }

    @Test
    public void fab1JoinsTheRoomThroughTheBoundServiceAndFab2LeavesIt() {
        VoiceRoomStartApp.installVoiceRoomService();
        List<String> answers = VoiceRoomStartApp.answers();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.findViewById(R.id.fab1).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // bound: the join asked before is sent
        activity.findViewById(R.id.fab2).performClick();

        assertEquals(List.of("join 0", "leave 0"), answers);
    }
}
