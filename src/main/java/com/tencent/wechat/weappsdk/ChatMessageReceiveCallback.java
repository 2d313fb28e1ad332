/*
 * Receives the chat messages the core passes on to a subscriber.
 */
package com.tencent.wechat.weappsdk;

public interface ChatMessageReceiveCallback {
    void onChatMessageReceived(String message, boolean air);
}
