/*
 * Supplies a no-argument show() that reports a generic load failure.
 */
package com.tencent.weg.web.api.ui;

import com.tencent.weg.web.api.webview.LoadErrorReason;

public interface IErrorView extends IUI {
    default void show() {
        show(LoadErrorReason.LOAD_FAILED);
    }
    void show(LoadErrorReason error);
}
