/*
 * Keeps chat-message receive callbacks keyed by event name in a concurrent map, so subscribe,
 * unsubscribe and the private dispatch method can touch it from different threads without extra
 * locking.
 */
package com.tencent.wechat.weapp.core;

import com.tencent.wechat.weappsdk.ChatMessageReceiveCallback;
import com.tencent.wechat.weappsdk.ResourceUtil;
import com.tencent.wechat.zlog.Zlog;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class ChatMessageEventDispatcher {
    private static final String TAG = "WeAppEmbedderToCppKE";

    private final ConcurrentHashMap<String, ChatMessageReceiveCallback> weAppChatMessageReceiveChangedEventMap = new ConcurrentHashMap<>();

    public void subscribeWeAppChatMessageReceiveChangedEvent(String eventName, ChatMessageReceiveCallback callback) {
        // Subscribing again under the same name replaces the earlier callback. A null name or a
        // null callback throws NullPointerException.
        weAppChatMessageReceiveChangedEventMap.put(eventName, callback);
    }

    public void unsubscribeWeAppChatMessageReceiveChangedEvent(String eventName) {
        // Removing a name that was never subscribed leaves the map unchanged and raises no error.
        weAppChatMessageReceiveChangedEventMap.remove(eventName);
    }

    private void ZIDL_FEI(byte[] message, boolean air) {
        Zlog.d(TAG, "onWeAppChatMessageReceiveChangedEvent size: " + weAppChatMessageReceiveChangedEventMap.size());
        Iterator<Map.Entry<String, ChatMessageReceiveCallback>> iterator = weAppChatMessageReceiveChangedEventMap.entrySet().iterator();
        // When there are no subscribers, the message is dropped before any callback lookup.
        if (!iterator.hasNext()) {
            return;
        }
        // Every entry the iterator yields is handled. ConcurrentHashMap does not iterate
        // in subscription order, so callbacks are not invoked in the order they subscribed.
        while (iterator.hasNext()) {
            Map.Entry<String, ChatMessageReceiveCallback> entry = iterator.next();
            Zlog.d(TAG, "onWeAppChatMessageReceiveChangedEven name: " + entry.getKey());
            ResourceUtil.handle(entry.getValue()).onChatMessageReceived(new String(message, StandardCharsets.UTF_8), air);
        }
    }
}
