/* Stand-in for MediaTek's game performance SDK (a device vendor's, not served). */
package com.mediatek.gpps;

import android.util.Log;
import java.util.HashMap;

/** Game scene hints to the chip's performance service; there is no such chip here, so nothing is applied. */
public class GPPS {
    public static int gameSDKControl(int scene, HashMap<String, Object> params) {
        Log.i("GPPS", "gameSDKControl scene=" + scene + " " + params);
        return 0;
    }
}
