/*
 * Stand-in for the AppLog analytics core (ByteDance's, not served) that the TikTok game SDK ships obfuscated: the header, and the fields set
 * before it exists.
 */
package com.bytedance.tiktok.game.applog.impl._obf;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class HeaderManager {
    public volatile DeviceHeader deviceHeader;
    public final Map<String, Object> pendingHeaders = new HashMap<>();

    void create(Context context, InitConfig config) {
        try {
            DeviceHeader header = new DeviceHeader(config.headerProvider == null
                    ? new HeaderProvider().provide(context, config) : config.headerProvider.provide(context, config));
            header.mergeHeader(pendingHeaders);
            pendingHeaders.clear();
            deviceHeader = header;
        } catch (Exception e) {
            Logger.getInstance().log(6, "AppLog", "header: {}", new Object[] {e});
        }
    }
}
