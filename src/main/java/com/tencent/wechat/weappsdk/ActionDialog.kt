/*
 * A confirm dialog hosted in a DialogHostView: ActionClickListener confirms it (action 1 for its
 * target, with its check box state) and tells its listener it is finished; ClickDelegate lets a tap
 * on the host outside the dialog close it.
 */
package com.tencent.wechat.weappsdk

import android.content.Context
import android.widget.FrameLayout

/** A dialog's check box: when required, the dialog confirms only once it is checked. */
class CheckState(val isRequired: Boolean) {
    var isChecked = false
    val isSatisfied: Boolean
        get() = isChecked
}

interface DialogListener {
    fun onDialogFinished(dialog: BaseDialog)
}

open class BaseDialog(@JvmField val checkState: CheckState) {
    @JvmField var listener: DialogListener? = null
}

class TargetInfo(@JvmField val id: String)

/** The last action taken on targets: its code, the target ids, its value and the check box state. */
class ActionTargetImpl {
    var action = 0
    var targetIds: List<String> = emptyList()
    var value = 0
    var checked = false

    fun setAction(action: Int, targetIds: List<String>, value: Int, checked: Boolean) {
        this.action = action
        this.targetIds = targetIds
        this.value = value
        this.checked = checked
    }
}

class ActionDialog(checkState: CheckState, @JvmField val actionTarget: ActionTargetImpl, @JvmField val targetInfo: TargetInfo) : BaseDialog(checkState)

/** The view a dialog is shown in over the page; it goes away when the dialog is finished or tapped outside. */
class DialogHostView(context: Context) : FrameLayout(context), DialogListener {
    override fun onDialogFinished(dialog: BaseDialog) = ViewUtils.release(this)

    companion object {
        @JvmStatic
        fun handleClick(view: DialogHostView) = ViewUtils.release(view)
    }
}
