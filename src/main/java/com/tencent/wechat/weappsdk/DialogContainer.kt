/*
 * A dialog slot of a runtime's screen: modals and action sheets the core asks for are shown over
 * the screen root it is attached to, and answered through their callbacks. Without a root nothing
 * is shown: showActionSheet returns null and showModal answers at once.
 */
package com.tencent.wechat.weappsdk

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Color
import android.view.ViewGroup

class DialogContainer {
    var root: ViewGroup? = null
    var modal: AlertDialog? = null
    var actionSheet: ActionSheetDialog? = null
    private var nextSheetId = 1

    fun attachViewGroup(group: ViewGroup) {
        root = group
    }

    fun detachViewGroup() {
        modal?.cancel()
        actionSheet?.dismiss()
        root = null
    }

    fun showModal(req: ModalRequest, callback: (Boolean, String?) -> Unit) {
        val context = root?.context ?: return callback(false, "")
        var answered = false
        val answer = { cancel: Boolean ->
            if (!answered) {
                answered = true
                callback(cancel, "")
            }
        }
        val builder = AlertDialog.Builder(context)
            .setTitle(if (req.whichFieldFlags[2]) req.title else "")
            .setMessage(if (req.whichFieldFlags[3]) req.content else "")
            .setPositiveButton(if (req.whichFieldFlags[6]) req.confirmText else context.getString(R.string.weapp_system_modal_default_confirm)) { _, _ -> answer(false) }
            .setOnCancelListener { answer(true) }
        if (req.showCancel) {
            builder.setNegativeButton(if (req.whichFieldFlags[7]) req.cancelText else context.getString(R.string.weapp_system_modal_default_cancel)) { _, _ -> answer(true) }
        }
        modal = builder.show()
    }

    fun updateModal(req: ModalRequest) {
        val dialog = modal?.takeIf { it.isShowing } ?: return
        if (req.whichFieldFlags[2]) dialog.setTitle(req.title)
        if (req.whichFieldFlags[3]) dialog.setMessage(req.content)
        if (req.whichFieldFlags[6]) dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.text = req.confirmText
    }

    /** Shows the items; the callback gets the tapped index, or -1 when the sheet is cancelled. */
    fun showActionSheet(req: ActionSheetRequest, callback: (Int) -> Unit): Int? {
        val context = root?.context ?: return null
        val config = ActionSheetConfig(context)
        config.menuBuilder = { menu -> fillMenu(menu, req) }
        config.menuItemConsumer = { _, index -> callback(index) }
        config.cancelCallback = { callback(-1) }
        config.cancelText = context.getString(R.string.weapp_menu_cancel)
        actionSheet = ActionSheetDialog(context, config).also { it.show() }
        return nextSheetId++
    }

    fun updateActionSheet(req: ActionSheetRequest) {
        val sheet = actionSheet?.takeIf { it.isShowing } ?: return
        val config = sheet.config
        // The old sheet closes as replaced, not cancelled: the request stays open on the new one.
        sheet.itemClicked = true
        sheet.dismiss()
        config.menuBuilder = { menu -> fillMenu(menu, req) }
        actionSheet = ActionSheetDialog(sheet.context, config).also { it.show() }
    }

    private fun fillMenu(menu: ActionSheetMenu, req: ActionSheetRequest) {
        val color = if (req.fieldSet[2]) runCatching { Color.parseColor(req.itemColor) }.getOrDefault(Color.TRANSPARENT) else Color.TRANSPARENT
        req.itemList.forEachIndexed { index, item -> menu.addItem(index, item, 0, color) }
    }
}

/** Completions of the slot requests, keyed by the core's task id. */
class ModalCallback(private val holder: SystemUiDispatcher, private val taskId: Long) : (Boolean, String?) -> Unit {
    override fun invoke(cancel: Boolean, content: String?) = holder.callback.onShowModalComplete(taskId, cancel, content)
}

class ActionSheetCallback(private val holder: SystemUiDispatcher, private val taskId: Long) : (Int) -> Unit {
    override fun invoke(tapIndex: Int) = holder.callback.onShowActionSheetComplete(taskId, tapIndex)
}
