package com.fenvitix.core.interfaces;

import android.content.Intent;

/** An observer that handles the intents that wake the game up: new intents and deep links. */
public interface IWakeup {
    void notifyReceiveIntent(Intent intent);
}
