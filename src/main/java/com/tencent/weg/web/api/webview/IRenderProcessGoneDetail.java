package com.tencent.weg.web.api.webview;

/**
 * Why the renderer of a web view went away.
 */
public interface IRenderProcessGoneDetail {
    /** Null when the engine gave no detail. */
    Boolean didCrash();

    Integer rendererPriorityAtExit();
}
