package com.fenvitix.api.reward;

/** Observer handed to the native network tools of INTLTools, which have no Java body. */
public interface INTLBindRewardObserver {
}
