package com.tencent.weg.web.api.component.event;

/**
 * An event interface dispatched through {@link WebEventManager}.
 */
public interface IWebEvent {
}
