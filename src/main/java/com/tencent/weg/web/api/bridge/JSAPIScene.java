package com.tencent.weg.web.api.bridge;

/**
 * Where a bridge method may be called: every container, full pages only, or floating views only.
 */
public enum JSAPIScene {
    SCENE_ALL,
    SCENE_PAGE,
    SCENE_FLOAT
}
