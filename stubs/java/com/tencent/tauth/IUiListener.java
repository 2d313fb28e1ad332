/* Stand-in for the QQ open SDK (the maker's, not served): the listener of a QQ request. */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
