package com.fenvitix.zxing.camera;

/** When the scan screen's torch is on: always, by the light around, or never. */
public enum FrontLightMode {
    ON,
    AUTO,
    OFF
}
