package com.fenvitix;

import android.app.Activity;
import android.os.Bundle;

import com.fenvitix.foundation.INTLLog;
import com.fenvitix.tools.IT;

/**
 * Takes a sign-in URI handed in from outside (the cloud package's auto-login) and passes it on to the game's main
 * activity, whose new intent goes to INTLSDK.Deeplink.receive.
 */
public class SchemeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        INTLLog.i("SchemeActivity hands on " + (getIntent().getData() == null ? "no uri" : "a uri"));
        IT.goBackToMainActivity(this, getIntent());
    }
}
