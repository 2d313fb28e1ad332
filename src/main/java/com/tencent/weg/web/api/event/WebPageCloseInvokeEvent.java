package com.tencent.weg.web.api.event;

import com.tencent.weg.web.api.component.event.IWebEvent;

/**
 * Asks the page with this id to close.
 */
public interface WebPageCloseInvokeEvent extends IWebEvent {
    void closePage(int pageId);
}
