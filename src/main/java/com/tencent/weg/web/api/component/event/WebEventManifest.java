/*
 * Immutable holder binding an event interface class to a listener that implements it. The T2
 * extends T1 bound lets the compiler reject a listener of the wrong type.
 */
package com.tencent.weg.web.api.component.event;

/**
 * Pairs a Web event interface with its implementation.
 */
public class WebEventManifest<T1 extends IWebEvent, T2 extends T1> {

    private final Class<T1> eventClass;
    private final T2 event;

    public T2 getEvent() {
        return event;
    }

    public Class<T1> getEventClass() {
        return eventClass;
    }

    public WebEventManifest(Class<T1> eventClass, T2 event) {
        this.eventClass = eventClass;
        this.event = event;
    }
}
