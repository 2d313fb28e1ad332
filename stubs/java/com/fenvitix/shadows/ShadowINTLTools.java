/*
 * Stand-in for the account SDK's native core (its .so is absent), as a Robolectric shadow of INTLTools' native
 * getChannelVersion: the version of a channel's SDK is what com.fenvitix.common.<channel>Util.getSDKVersion gives.
 */
package com.fenvitix.shadows;

import com.fenvitix.foundation.INTLLog;
import com.fenvitix.tools.IT;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.fenvitix.api.tool.INTLTools")
public class ShadowINTLTools {
    @Implementation
    protected static String getChannelVersion(String channel) {
        try {
            return (String) Class.forName("com.fenvitix.common." + channel + "Util")
                    .getMethod("getSDKVersion", String.class).invoke(null, IT.createSequenceId());
        } catch (ReflectiveOperationException e) {
            INTLLog.w("no SDK version for channel " + channel + " : " + e);
            return "";
        }
    }
}
