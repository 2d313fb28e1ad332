package com.tencent.weg.web.api.event;

import com.tencent.weg.web.api.component.event.IWebEvent;

/**
 * Receives the events a page sends with call_type "event".
 */
public interface WebEventReceiver extends IWebEvent {
    void onReceiveEvent(int webId, String eventName, String params);
}
