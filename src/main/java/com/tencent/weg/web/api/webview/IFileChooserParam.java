package com.tencent.weg.web.api.webview;

import android.content.Intent;

/**
 * What a page's file input asks for.
 */
public interface IFileChooserParam {
    String[] getAcceptTypes();

    boolean isCaptureEnabled();

    Intent createIntent();
}
