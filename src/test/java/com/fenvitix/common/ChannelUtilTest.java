package com.fenvitix.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.facebook.FacebookSdk;
import com.fenvitix.IntlTestSupport;
import com.fenvitix.api.tool.INTLTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelUtilTest extends IntlTestSupport {
    @Test
    public void theChannelHelpersInitializeTheirSdkAndTellItsVersion() throws Exception {
        startMain("LINE_CHANNEL_ID = 1650000000");
        LineUtil.initialize("seq-line");
        assertNotNull(LineUtil.lineApiClient);
        TwitterUtil.initialize("seq-twitter");

        assertEquals("5.6.2", INTLTools.getChannelVersion("Line"));
        assertEquals("android 6.8.0", INTLTools.getChannelVersion("WeChat"));
        assertEquals("the app's version", "10.4.1.8", INTLTools.getChannelVersion("Twitter"));
        assertEquals(FacebookSdk.getSdkVersion(), INTLTools.getChannelVersion("Facebook"));
        assertEquals("", INTLTools.getChannelVersion("NoSuchChannel"));
    }
}
