/*
 * Watches a view's layout and, when its height passes the host's threshold, posts a resize task
 * for that host to the host's handler.
 */
package com.tencent.wechat.weappsdk;

import android.view.View;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final ResizeHost host;

    public LayoutChangeListener(ResizeHost host) {
        this.host = host;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int height = Math.abs(bottom - top);
        ResizeHost resizeHost = this.host;
        int threshold = resizeHost.getMaxHeight();
        // Example: with threshold 300 and minSize 100, height 301 posts and height 300 does not;
        // no height posts while threshold is below minSize.
        if (height > threshold && threshold >= resizeHost.minSize) {
            this.host.handler.post(new ResizeRunnable(this.host));
        }
    }
}
