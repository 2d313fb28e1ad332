/*
 * Click handler for an ActionDialog. When its check state is not required, or is required and
 * satisfied, it records action 1 for the dialog's target id along with whether the state is
 * checked. It then tells the dialog's listener, if one is set, that the dialog has finished.
 */
package com.tencent.wechat.weappsdk;

import android.view.View;

import kotlin.collections.CollectionsKt;

public final class ActionClickListener implements View.OnClickListener {
    public final ActionDialog host;

    public ActionClickListener(ActionDialog host) {
        this.host = host;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        BaseDialog dialog = this.host;
        // If the check is required but not satisfied, the click does nothing.
        if (!dialog.checkState.isRequired() || dialog.checkState.isSatisfied()) {
            ((ActionTargetImpl) this.host.actionTarget).setAction(1, CollectionsKt.listOf(((TargetInfo) this.host.targetInfo).id), 0, this.host.checkState.isChecked());
            BaseDialog owner = this.host;
            DialogListener listener = owner.listener;
            if (listener != null) {
                ((DialogHostView) listener).onDialogFinished(owner);
            }
        }
    }
}
