package com.tencent.weg.web.api.ui;

/**
 * The page's loading indicator.
 */
public interface ILoadingView extends IUI {
    /** progress is 0 to 100. */
    void setProgress(int progress);
}
