package com.fenvitix.api.detect_network;

/** Observer handed to the native network tools of INTLTools, which have no Java body. */
public interface INTLDetectNetworkObserver {
}
