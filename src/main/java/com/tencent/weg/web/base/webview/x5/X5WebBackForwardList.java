package com.tencent.weg.web.base.webview.x5;

import android.webkit.WebBackForwardList;

import com.tencent.weg.web.base.webview.system.AndroidWebBackForwardList;

/**
 * The history of an X5 web view, which the X5 WebView hands on as the system list.
 */
public class X5WebBackForwardList extends AndroidWebBackForwardList {
    public X5WebBackForwardList(WebBackForwardList list) {
        super(list);
    }
}
