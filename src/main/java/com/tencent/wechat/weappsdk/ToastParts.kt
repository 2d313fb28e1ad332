/*
 * The pieces of a system toast and dialog: the toast popup (text, an icon or a loading spinner),
 * its timed dismissal on a shared main-thread handler, a queued toast, and the modal dialog built
 * from a request's config.
 */
package com.tencent.wechat.weappsdk

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

class ToastView(activity: Activity, showIcon: Boolean) {
    val contentView: View = LayoutInflater.from(activity).inflate(R.layout.app_brand_show_toast, null)
    val popup = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    @JvmField
    val iconView: ImageView? = contentView.findViewById(R.id.toast_icon)
    private val textView: TextView = contentView.findViewById(R.id.toast_text)
    @JvmField
    val focusTarget: View = textView

    init {
        iconView?.visibility = if (showIcon) View.VISIBLE else View.GONE
    }

    fun setText(text: CharSequence?) {
        textView.text = text
    }

    fun showAtLocation(parent: View, gravity: Int, x: Int, y: Int) = popup.showAtLocation(parent, gravity, x, y)

    fun setOnDismissListener(listener: PopupWindow.OnDismissListener) = popup.setOnDismissListener(listener)

    fun dismiss() = popup.dismiss()

    fun setIcon(drawable: Drawable?) {
        iconView?.setImageDrawable(drawable)
        iconView?.visibility = if (drawable == null) View.GONE else View.VISIBLE
    }
}

class ToastDismissTask(private val toast: ToastView) : Runnable {
    override fun run() = toast.dismiss()
}

object ToastHandlerHolder {
    @JvmField
    var handler: ToastMainHandler? = null
}

/** A main-thread handler whose poster takes the delay first. */
class ToastMainHandler(looper: Looper) {
    @JvmField
    val handler = Poster(Handler(looper))

    class Poster(private val target: Handler) {
        fun postDelayed(delayMs: Long, task: Runnable) = target.postDelayed(task, delayMs)
    }
}

object ActivityResolver {
    /** The activity a context belongs to, unwrapping context wrappers; null when there is none. */
    @JvmStatic
    fun resolve(context: Context?): Activity? {
        var current = context
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }
}

/** A toast queued while no activity could show it. */
class PendingToast(
    @JvmField val toastType: ToastType,
    @JvmField val text: CharSequence,
    @JvmField val showIcon: Boolean,
)

/** Texts and listeners of a system modal. */
class ToastConfig {
    @JvmField var title: CharSequence = ""
    @JvmField var content: String = ""
    @JvmField var confirmText: String = ""
    @JvmField var cancelText: String? = null
    @JvmField var dismissListener: DialogInterface.OnDismissListener? = null
    @JvmField var cancelListener: DialogInterface.OnCancelListener? = null
}

/** A system modal to show, on an activity when there is one; queued with its dialog once shown. */
class ToastRequest(@JvmField var context: Context) {
    @JvmField val config = ToastConfig()
    @JvmField var dialog: ToastDialog? = null
}

class ToastDialog(context: Context) : AlertDialog(context) {
    fun setConfig(config: ToastConfig) {
        setTitle(config.title)
        setMessage(config.content)
        setButton(BUTTON_POSITIVE, config.confirmText) { dialog, _ -> dialog.dismiss() }
        config.cancelText?.let { text -> setButton(BUTTON_NEGATIVE, text) { dialog, _ -> dialog.cancel() } }
        setOnDismissListener(config.dismissListener)
        setOnCancelListener(config.cancelListener)
    }
}
