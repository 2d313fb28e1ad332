/*
 * Passes a click to the static DialogHostView.handleClick only when the clicked view is the
 * DialogHostView given at construction. Clicks on any other view are ignored.
 */
package com.tencent.wechat.weappsdk;

import android.view.View;

public final class ClickDelegate implements View.OnClickListener {
    public final DialogHostView clickTarget;

    public ClickDelegate(DialogHostView clickTarget) {
        this.clickTarget = clickTarget;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        DialogHostView target = this.clickTarget;
        if (v == target) {
            DialogHostView.handleClick(target);
        }
    }
}
