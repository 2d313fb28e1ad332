/*
 * Routes system UI requests (toasts, modals, action sheets, JS auth) to posted tasks and reports
 * each outcome on callback, keyed by taskId. Every override only hands its work to
 * ThreadHelper.post and returns at once. The matching companion function runs later, looks the
 * runtime up in BrandSessionRegistry under its lock, and drives the router's container, first-slot
 * or second-slot state. Requests that need no runtime use the current game activity instead, or,
 * when there is none, queue the request in ToastHelper and start a toast activity. callback must
 * be assigned before the first posted task runs.
 */
package com.tencent.wechat.weappsdk

import android.content.Intent
import com.tencent.wechat.weapp.view.dialog.WeAppToastActivity
import com.tencent.wechat.weapp.view.dialog.WeAppToastActivityInWxaProcess

class SystemUiDispatcher : SystemUiCallbacks
{
    // This is lateinit, so reading it before assignment throws
    // UninitializedPropertyAccessException, and every completion call in the companion depends on
    // it. One instance serves all requests, and only taskId tells their results apart.
    lateinit var callback : CanvasCallback
    override fun hideSystemUIToast(taskId : Long, runtimeId : Int)
    {
        // Posting means the caller gets no result from this call; the completion arrives later on
        // callback with the same taskId.
        ThreadHelper.post {
            Companion.hideSystemUIToast(runtimeId, this, taskId)
        }
    }

    override fun hideToast(taskId : Long, runtimeId : Int)
    {
        ThreadHelper.post {
            Companion.hideToast(runtimeId, this, taskId)
        }
    }

    override fun showActionSheet(taskId : Long, runtimeId : Int, req : ActionSheetRequest)
    {
        ThreadHelper.post {
            Companion.showActionSheet(runtimeId, req, this, taskId)
        }
    }

    override fun updateActionSheet(taskId : Long, runtimeId : Int, req : ActionSheetRequest)
    {
        ThreadHelper.post {
            Companion.updateActionSheet(runtimeId, req, this, taskId)
        }
    }

    override fun showJsAuthModal(taskId : Long, runtimeId : Int, req : JsAuthModalRequest)
    {
        ThreadHelper.post {
            Companion.showJsAuthModal(runtimeId, req, this, taskId)
        }
    }

    override fun updateModal(taskId : Long, runtimeId : Int, req : ModalRequest)
    {
        ThreadHelper.post {
            Companion.updateModal(runtimeId, req, this, taskId)
        }
    }

    override fun showModal(taskId : Long, runtimeId : Int, req : ModalRequest)
    {
        ThreadHelper.post {
            Companion.showModal(runtimeId, req, this, taskId)
        }
    }

    override fun showSystemUiModal(taskId : Long, req : ModalRequest)
    {
        ThreadHelper.post {
            Companion.showSystemUiModal(req, this, taskId)
        }
    }

    override fun showSystemUiToast(
        taskId : Long,
        runtimeId : Int,
        type : ToastType,
        text : String,
        durationMs : Boolean
    )
    {
        ThreadHelper.post {
            Companion.showSystemUiToast(runtimeId, type, text, durationMs, this, taskId)
        }
    }

    override fun showToast(taskId : Long, runtimeId : Int, req : ToastParams)
    {
        ThreadHelper.post {
            Companion.showToast(runtimeId, req, this, taskId)
        }
    }

    override fun updateToast(taskId : Long, runtimeId : Int, req : UpdateToastParams)
    {
        ThreadHelper.post {
            Companion.updateToast(runtimeId, req, this, taskId)
        }
    }

    companion object
    {
        fun hideSystemUIToast(runtimeId : Int, dispatcher: SystemUiDispatcher, taskId: Long)
        {
            Logger.info("SystemUIToastHelper", "hideSystemUIToast $runtimeId", null)
            // Clears both ways a system toast can exist for this runtime. A toast queued while no
            // activity existed is dropped so it is never shown later, and a loading toast on
            // screen is dismissed and forgotten. Completion is reported either way.
            ToastHelper.pendingToasts.remove(runtimeId)
            ToastHelper.loadingToasts[runtimeId]?.let {
                it.dismiss()
                ToastHelper.loadingToasts.remove(runtimeId)
            }
            dispatcher.callback.onHideSystemUIToastComplete(taskId)
        }

        fun hideToast(
            runtimeId : Int,
            dispatcher : SystemUiDispatcher,
            taskId : Long
        )
        {
            // The registry lock is held only for the map read, and the router calls run outside
            // it. An unknown runtimeId gives null, and every step after that becomes a no-op.
            val r = synchronized(BrandSessionRegistry) { BrandSessionRegistry.runtimes.get(runtimeId) }
            var result = false
            r?.router?.containerState?.let {
                result = true
                it.hide()
            }
            // result is true only when a container state existed and was told to hide; it does not
            // say whether any toast was visible.
            dispatcher.callback.onHideToastComplete(taskId, result)
        }

        fun showActionSheet(runtimeId: Int, req: ActionSheetRequest, dispatcher: SystemUiDispatcher, taskId: Long)
        {
            val r = synchronized(BrandSessionRegistry) { BrandSessionRegistry.runtimes.get(runtimeId) }
            val requestId = r?.router?.secondSlotState?.showActionSheet(req, ActionSheetCallback(dispatcher, taskId))
            // A null id means there was no runtime, router or second slot, or showActionSheet
            // returned null, and only then is -1 reported here. Otherwise completion is left to
            // the ActionSheetCallback handed to the slot.
            if (requestId == null)
            {
                dispatcher.callback.onShowActionSheetComplete(taskId, -1)
            }
        }

        fun updateActionSheet(runtimeId: Int, req: ActionSheetRequest, dispatcher: SystemUiDispatcher, taskId: Long)
        {
            val r = synchronized(BrandSessionRegistry) { BrandSessionRegistry.runtimes.get(runtimeId) }
            r?.router?.secondSlotState?.updateActionSheet(req)
            // Completion is reported even when no runtime or slot was found, so the caller cannot
            // tell whether the update was applied.
            dispatcher.callback.onUpdateActionSheetComplete(taskId)
        }

        fun showJsAuthModal(runtimeId : Int, req : JsAuthModalRequest, dispatcher : SystemUiDispatcher, taskId : Long)
        {
            val r : RuntimeContext? = synchronized(BrandSessionRegistry) { BrandSessionRegistry.runtimes.get(runtimeId) }?.runtimeApi
            r?.let {
                // Without a runtime the request is answered at once as JS_AUTH_CANCELED, with
                // empty lists, false, 0, no avatar action and empty text. Otherwise the page
                // rendered here reports through JsAuthCallback.
                PageViewBinder.renderPage(r, req, JsAuthCallback(dispatcher, taskId))
            } ?: dispatcher.callback.onShowJSAuthModalComplete(taskId, JsAuthResult.JS_AUTH_CANCELED, ArrayList(), ArrayList(), false, 0, JsAuthAvatarAction.JS_AUTH_CREATE_AVATAR_NO_ACTION, "")
        }

        fun updateModal(runtimeId : Int, req : ModalRequest, dispatcher : SystemUiDispatcher, taskId : Long)
        {
            val r = synchronized(BrandSessionRegistry) { BrandSessionRegistry.runtimes.get(runtimeId) }
            r?.router?.let {
                // useFirstSlot picks which slot's modal gets updated, and a missing slot is
                // skipped without notice.
                if (req.useFirstSlot) it.firstSlotState?.updateModal(req) else it.secondSlotState?.updateModal(req)
            }
            dispatcher.callback.onUpdateModalComplete(taskId)
        }

        fun showModal(runtimeId : Int, req : ModalRequest, dispatcher : SystemUiDispatcher, taskId : Long)
        {
            val r = synchronized(BrandSessionRegistry) { BrandSessionRegistry.runtimes.get(runtimeId) }
            val slot = r?.router?.let {
                if (req.useFirstSlot) {
                    it.firstSlotState
                } else {
                    it.secondSlotState
                }
            }
            // Uses the same slot choice as updateModal. If no slot exists, the result is reported
            // at once as false with empty text; otherwise ModalCallback carries the result.
            if (slot != null) {
                slot.showModal(req, ModalCallback(dispatcher, taskId))
            } else {
                dispatcher.callback.onShowModalComplete(taskId, false, "")
            }
        }

        fun showSystemUiModal(req : ModalRequest, dispatcher : SystemUiDispatcher, taskId : Long)
        {
            Logger.info("SystemUIToastHelper", "showModal ${req.tag}", null)
            val activity = GameActivityTracker.currentActivity()
            // The request starts on the current activity when there is one, otherwise on the
            // application context, which then serves only to resolve the default strings before
            // the request is queued.
            val request = ToastRequest(activity ?: HostAppInfo.context)
            // Cancel text is set only when showCancel is true. Each text takes the formatted
            // request value only when its whichFieldFlags bit is set (7 cancel, 6 confirm, 2
            // title) and the value is non-empty; otherwise it takes the default string resource.
            if (req.showCancel)
            {
                request.config.cancelText =
                    if (req.whichFieldFlags[7] && !req.cancelText.isNullOrEmpty()) TextFormatter.format(req.cancelText).toString() else request.context.resources.getString(
                        R.string.weapp_system_modal_default_cancel)
            }
            request.config.confirmText =
                if (req.whichFieldFlags[6] && !req.confirmText.isNullOrEmpty()) TextFormatter.format(req.confirmText).toString() else request.context.resources.getString(
                    R.string.weapp_system_modal_default_confirm)
            request.config.title =
                if (req.whichFieldFlags[2] && !req.title.isNullOrEmpty()) TextFormatter.format(req.title)
                else request.context.resources.getString(R.string.weapp_system_modal_default_title)
            // Content has no default: with bit 3 unset, an empty string is formatted.
            request.config.content =
                TextFormatter.format(if (req.whichFieldFlags[3]) req.content else "").toString()
            // With no activity, the request is queued in ToastHelper.pendingDialogs and a toast
            // activity is started from the app context, the container process's own class there. NEW_TASK is required to start an activity from a non-activity context,
            // and CLEAR_TOP brings an existing instance forward by clearing whatever sits above
            // it.
            if (activity == null)
            {
                Logger.error("SystemUIToastHelper", "activity not found, pull up WeAppToastActivity to show modal", null)
                ToastHelper.pendingDialogs.add(request)
                HostAppInfo.context.let {
                    val intent = Intent(it, WeAppToastActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                    val wxaProcessIntent = Intent(it, WeAppToastActivityInWxaProcess::class.java)
                    wxaProcessIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK

                    it.startActivity(if ( HostAppInfo.isWxaProcess() ) wxaProcessIntent else intent)
                }
            }
            else
            {
                // The context is switched to the activity before the dialog is built, because a
                // dialog needs an activity window.
                request.context = activity
                request.dialog = ToastDialog(request.context)
                request.dialog?.setConfig(request.config)
                request.dialog?.show()
            }

            // Completion is reported right after the dialog is shown or queued, not when the user
            // responds.
            dispatcher.callback.onShowSystemUIModalComplete(taskId)
        }

        fun showSystemUiToast(
            runtimeId : Int,
            type : ToastType,
            text : String,
            durationMs : Boolean,
            dispatcher : SystemUiDispatcher,
            taskId : Long
        )
        {
            Logger.info("SystemUIToastHelper", "showSystemUIToast $runtimeId $type $text $durationMs", null)
            val content = TextFormatter.format(text)
            // Text that formats to empty is rejected with a warning, but completion is still
            // reported below.
            if (content.isEmpty())
            {
                Logger.warn("SystemUIToastHelper", "show empty toast, reject!", null)
            }
            else
            {
                GameActivityTracker.currentActivity().let {
                    if (it == null)
                    {
                        Logger.error("SystemUIToastHelper", "activity not found, pull up WeAppToastActivity to show toast", null)
                        // The queue is keyed by runtimeId, so a newer pending toast for the same
                        // runtime replaces the older one, and hideSystemUIToast removes it.
                        ToastHelper.pendingToasts.put(runtimeId, PendingToast(type, content, durationMs))
                        HostAppInfo.context.let {
                            val intent = Intent(it, WeAppToastActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                            val wxaProcessIntent = Intent(it, WeAppToastActivityInWxaProcess::class.java)
                            wxaProcessIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK

                            it.startActivity(if ( HostAppInfo.isWxaProcess() ) wxaProcessIntent else intent)
                        }
                    }
                    else
                    {
                        ToastHelper.showToast(it, runtimeId, durationMs, content, type)
                    }
                }
            }
            dispatcher.callback.onShowSystemUIToastComplete(taskId)
        }

        fun showToast(runtimeId: Int, params: ToastParams, dispatcher: SystemUiDispatcher, taskId: Long)
        {
            val r = synchronized(BrandSessionRegistry) { BrandSessionRegistry.runtimes.get(runtimeId) }
            // The toast is shown only through the runtime's container state, and completion is
            // reported whether or not one existed.
            r?.router?.containerState?.showToast(params)
            dispatcher.callback.onShowToastComplete(taskId)
        }

        fun updateToast(runtimeId: Int, params: UpdateToastParams, dispatcher: SystemUiDispatcher, taskId: Long)
        {
            val r = synchronized(BrandSessionRegistry) { BrandSessionRegistry.runtimes.get(runtimeId) }
            r?.router?.containerState?.updateToast(params)
            dispatcher.callback.onUpdateToastComplete(taskId)
        }
    }
}
