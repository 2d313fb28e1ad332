/*
 * Click handler for a dialog button that reports a negative-button click to the dialog listener
 * and can then cancel the dialog.
 */
package com.tencent.wechat.weappsdk;

import android.content.DialogInterface;
import android.view.View;

public final class DialogButtonClickListener implements View.OnClickListener {
    public final ToastDialog dialog;
    public final DialogInterface.OnClickListener listener;
    public final boolean cancelOnClick;

    public DialogButtonClickListener(ToastDialog dialog, DialogInterface.OnClickListener listener, boolean cancel) {
        this.dialog = dialog;
        this.listener = listener;
        this.cancelOnClick = cancel;
    }

    @Override
    public final void onClick(View v) {
        DialogInterface.OnClickListener listener = this.listener;
        if (listener != null) {
            // -2 is DialogInterface.BUTTON_NEGATIVE; the listener always runs before the cancel.
            listener.onClick(this.dialog, -2);
        }

        if (this.cancelOnClick) {
            this.dialog.cancel();
        }
    }
}
