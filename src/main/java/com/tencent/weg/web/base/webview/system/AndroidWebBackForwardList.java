package com.tencent.weg.web.base.webview.system;

import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;

import com.tencent.weg.web.api.webview.IWebBackForwardList;
import com.tencent.weg.web.api.webview.IWebHistoryItem;

/**
 * The history of a system web view.
 */
public class AndroidWebBackForwardList implements IWebBackForwardList {
    private final WebBackForwardList mList;

    public AndroidWebBackForwardList(WebBackForwardList list) {
        mList = list;
    }

    private static IWebHistoryItem item(WebHistoryItem item) {
        if (item == null) {
            return null;
        }
        return new IWebHistoryItem() {
            @Override
            public String getUrl() {
                return item.getUrl();
            }

            @Override
            public String getTitle() {
                return item.getTitle();
            }
        };
    }

    @Override
    public IWebHistoryItem getCurrentItem() {
        return mList == null ? null : item(mList.getCurrentItem());
    }

    @Override
    public int getCurrentIndex() {
        return mList == null ? -1 : mList.getCurrentIndex();
    }

    @Override
    public IWebHistoryItem getItemAtIndex(int index) {
        return mList == null ? null : item(mList.getItemAtIndex(index));
    }

    @Override
    public int getSize() {
        return mList == null ? 0 : mList.getSize();
    }
}
