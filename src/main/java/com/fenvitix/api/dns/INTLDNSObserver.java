package com.fenvitix.api.dns;

/** Observer handed to the native network tools of INTLTools, which have no Java body. */
public interface INTLDNSObserver {
}
