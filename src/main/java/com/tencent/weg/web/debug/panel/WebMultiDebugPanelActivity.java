package com.tencent.weg.web.debug.panel;

/**
 * The debug panel in the web process, for pages that run there.
 */
public class WebMultiDebugPanelActivity extends WebDebugPanelActivity {
}
