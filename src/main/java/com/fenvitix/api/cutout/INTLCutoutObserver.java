package com.fenvitix.api.cutout;

/** Handed in by the game (the engine implements it) to get the display cutout. */
public interface INTLCutoutObserver {
    void onCutoutNotify(String cutoutJson);
}
