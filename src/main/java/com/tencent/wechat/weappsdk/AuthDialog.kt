/*
 * The JS authorization dialog PageViewBinder fills: texts, the app's avatar, the scope or profile
 * options, an optional notice and detail button, and Allow/Deny. Allow answers JS_AUTH_OK with the
 * chosen scopes (and profile id), Deny or cancel answers JS_AUTH_CANCELED.
 */
package com.tencent.wechat.weappsdk

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.bumptech.glide.Glide
import java.lang.ref.WeakReference
import java.util.ArrayList

/**
 * Receives an outcome: of a JS authorization (invoke), or of a task sent to a process (onResult).
 * An implementation takes the one it is handed for.
 */
interface AuthResultCallback {
    fun invoke(result: AuthModalAction, scopes: ArrayList<String>, colors: ArrayList<String>, successful: Boolean, complete: Int, avatar: AuthModalButton) {}

    fun onResult(result: android.os.Parcelable?) {}
}

/** Answers the core's JS auth request with the dialog's outcome. */
class JsAuthCallback(private val holder: SystemUiDispatcher, private val taskId: Long) : AuthResultCallback {
    override fun invoke(result: AuthModalAction, scopes: ArrayList<String>, colors: ArrayList<String>, successful: Boolean, complete: Int, avatar: AuthModalButton) =
        holder.callback.onShowJSAuthModalComplete(taskId, result, scopes, colors, successful, complete, avatar, "")
}

/** The dialog's buttons: accept with the chosen scopes and profile id, or cancel. */
class AuthDialogListener(private val callback: AuthResultCallback, val page: AuthPageData, private val cancel: () -> Unit) {
    fun onAccept(scopes: List<String>, profileId: Int) =
        callback.invoke(AuthModalAction.JS_AUTH_OK, ArrayList(scopes), ArrayList(), true, profileId, AuthModalButton.JS_AUTH_CREATE_AVATAR_NO_ACTION)

    fun onReject() = cancel()
}

interface AuthDialogHandle

/** A runtime component that builds the host's own auth dialog. */
interface CustomAuthDialogFactory

/** A runtime component that shows the host's agreement sheet. */
class AgreementActionSheetHolder

interface AuthDialogFactory {
    fun createHandler(state: RuntimeContext, listener: AuthDialogListener, scopes: ArrayList<ScopeInfo>): AuthDialog
}

object DefaultAuthDialogFactory : AuthDialogFactory {
    override fun createHandler(state: RuntimeContext, listener: AuthDialogListener, scopes: ArrayList<ScopeInfo>): AuthDialog {
        val context = state.runtime.router.viewRoot?.context ?: GameActivityTracker.currentActivity() ?: HostAppInfo.context
        return AuthDialog(context, listener, scopes)
    }
}

/** A scope or profile the user can pick. */
class AuthOptionItem(
    val kind: Int,
    val title: String?,
    val desc: String?,
    val scope: String?,
    var selected: Boolean,
    val extra: String,
    val id: Int,
)

class NoticeView(val context: Context) {
    val container = LinearLayout(context).apply { visibility = View.GONE }
    val textView = TextView(context).also { container.addView(it) }
    var shown = false
}

class AuthDialog(context: Context, private val listener: AuthDialogListener, val scopes: ArrayList<ScopeInfo>) : Dialog(context), AuthDialogHandle {
    val avatarView = ImageView(context)
    val titleView = TextView(context)
    val subTitleView = TextView(context)
    val requestDescView = TextView(context)
    val scopeDescView = TextView(context)
    val scopeDetailView = TextView(context)
    val tipView = TextView(context)
    val detailButton = TextView(context)
    val noticeView = NoticeView(context)
    private val optionsLayout = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    val contentView = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(Color.WHITE)
    }
    var selectedScope: String? = null
    var options: List<AuthOptionItem> = emptyList()
    /** Closes the dialog when its detail sheet is done. */
    val sheetCallback: () -> Unit = { }
    private var answered = false

    init {
        for (view in listOf(avatarView, titleView, subTitleView, requestDescView, scopeDescView, scopeDetailView, optionsLayout, tipView, noticeView.container, detailButton)) {
            contentView.addView(view)
        }
        val buttons = LinearLayout(context)
        buttons.addView(Button(context).apply {
            text = "Deny"
            setOnClickListener { answer { listener.onReject() } }
        })
        buttons.addView(Button(context).apply {
            text = "Allow"
            setOnClickListener { answer { accept() } }
        })
        contentView.addView(buttons)
        setContentView(contentView)
        setOnCancelListener { answer { listener.onReject() } }
    }

    fun setOptions(items: ArrayList<AuthOptionItem>) {
        options = items
        optionsLayout.removeAllViews()
        items.forEach { item ->
            optionsLayout.addView(TextView(context).apply {
                text = listOfNotNull(item.title, item.desc).joinToString(" ")
                isSelected = item.selected
                setOnClickListener {
                    item.selected = !item.selected
                    isSelected = item.selected
                }
            })
        }
    }

    fun show(state: RuntimeContext) {
        Logger.info("AuthDialog", "show for runtime[${state.runtime.runtimeId}]", null)
        show()
    }

    private fun accept() {
        val chosen = options.filter { it.selected }
        val scopes = if (chosen.isEmpty()) listOfNotNull(selectedScope) else chosen.mapNotNull { it.scope }.distinct()
        listener.onAccept(scopes, chosen.firstOrNull { it.kind == 0 }?.id ?: 0)
    }

    private fun answer(block: () -> Unit) {
        if (answered) return
        answered = true
        block()
        dismiss()
    }
}

/** A sheet with the detail text of an auth page, over the dialog that opened it. */
class ResizeHost(text: String?, context: Context, val maxHeight: Int, val env: PageEnv) : Dialog(context) {
    private val callbacks = ArrayList<() -> Unit>()
    /** A max height of 0 (the dialog not measured yet) caps nothing. */
    @JvmField val minSize = 1
    @JvmField val handler = Handler(Looper.getMainLooper())
    val defaultCallback: () -> Unit = { dismiss() }

    init {
        setContentView(TextView(context).apply {
            this.text = text
            maxHeight = this@ResizeHost.maxHeight
        })
        setOnDismissListener { callbacks.toList().forEach { it() } }
    }

    fun addCallback(callback: () -> Unit) {
        callbacks.add(callback)
    }
}

/** Caps the sheet's window at its max height (LayoutChangeListener posts it when the content grows past it). */
class ResizeRunnable(private val host: ResizeHost) : Runnable {
    override fun run() {
        host.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, host.maxHeight)
    }
}

/** Loads images by URL into views, showing the placeholder until (or unless) one arrives. */
class ImageLoaderHolder {
    fun load(view: ImageView, url: String?, placeholder: Drawable?, option: Any?) {
        if (url.isNullOrEmpty()) {
            view.setImageDrawable(placeholder)
        } else {
            Glide.with(view).load(url).placeholder(placeholder).into(view)
        }
    }

    companion object {
        @JvmField
        val instance = ImageLoaderHolder()
    }
}

/** Options of an image load (none are set yet). */
class ImageOptions

object Util {
    /** The options a menu row's icon is loaded with. */
    @JvmField
    val defaultOptions = ImageOptions()
}

/** Avatars load round, over the default avatar. */
object AvatarLoadOption

object DefaultAvatar {
    var cachedBitmap: WeakReference<android.graphics.Bitmap>? = null
}

/** Turns the links of a notice (HTML anchors) into spans that call the handler with their URL. */
object LinkSpanBuilder {
    fun build(handler: (String) -> Unit, text: String): CharSequence {
        val spanned = SpannableStringBuilder(HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY))
        for (span in spanned.getSpans(0, spanned.length, URLSpan::class.java)) {
            val start = spanned.getSpanStart(span)
            val end = spanned.getSpanEnd(span)
            spanned.removeSpan(span)
            spanned.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = handler(span.url)
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spanned
    }
}

/** Opens a notice link in the browser. */
class NoticeLinkClickHandler(private val noticeView: NoticeView) : (String) -> Unit {
    override fun invoke(url: String) {
        noticeView.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
