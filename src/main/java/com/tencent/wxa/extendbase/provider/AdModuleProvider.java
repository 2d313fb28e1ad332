/*
 * The optional ad module of the extension layer (loaded by class name): its JS APIs, the set-up of
 * its ad channel for the host's ad app, per-game clean-up, and what it tells games of its channel.
 */
package com.tencent.wxa.extendbase.provider;

import com.tencent.minigame.wrapper.extendcommon.AdChannelType;
import com.tencent.wxa.extendbase.ad.AdInitListener;

public interface AdModuleProvider extends BaseModuleProvider {
    void initAdManager(String appId, String appKey, AdChannelType adChannel, AdInitListener listener);

    /** Drops what the module keeps for a game whose runtime ended. */
    void clear(String appId);

    String getAdChannelName();

    String getAdAppId();

    String getAdChannelVersion();
}
