/*
 * Shows centered toast popups, and replays toasts and dialogs that were queued before a
 * WeAppToastActivity was available. showToast builds a ToastView, styles it by type and anchors it
 * to the host activity resolved from the view's context. Non-loading toasts also get a timed
 * dismissal on a shared main-thread handler. flushPendingToast drains the static queues onto the
 * activity and raises its pendingCount once per item. The dismiss and cancel callbacks lower that
 * count through a weak reference and finish the activity when it reaches zero.
 */
package com.tencent.wechat.weappsdk;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.tencent.wechat.weapp.view.dialog.WeAppToastActivity;

import java.lang.ref.WeakReference;
import java.util.HashSet;

public abstract class ToastHelper {

    /**
     * Queued toasts keyed by id. SparseArray iterates keys in ascending order, so
     * flushPendingToast shows them by id, not by the order they were queued.
     */
    public static final SparseArray pendingToasts = new SparseArray<>();
    /**
     * Only loading toasts are stored here, and they are the only type that showToast leaves
     * without a timed dismissal.
     */
    public static final SparseArray<ToastView> loadingToasts = new SparseArray<>();
    /**
     * Queued dialog requests; a HashSet gives them no fixed show order.
     */
    public static final HashSet pendingDialogs = new HashSet<>();

    /**
     * If no host activity resolves, the toast is returned unshown, and for non-loading types no
     * dismissal is scheduled.
     */
    public static ToastView showToast(Activity activity, int toastId, boolean showIcon, CharSequence text, ToastType toastType) {
        Logger.log("SystemUIToastHelper", "build toast " + toastId, (Throwable) null);
        ToastView toast = new ToastView(activity, showIcon);
        toast.setText(text);
        if (toastType == ToastType.WAPBToastType_Loading) {
            loadingToasts.put(toastId, toast);
            View viewById = toast.getContentView().findViewById(R.id.progress);
            if (viewById != null) {
                viewById.setVisibility(View.VISIBLE);
            }
            ImageView iconView = toast.iconView;
            if (iconView != null) {
                iconView.setVisibility(View.GONE);
            }
            Activity host = ActivityResolver.resolve(toast.getContentView().getContext());
            if (host != null) {
                toast.showAtLocation(host.findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
                toast.focusTarget.requestFocus();
            }
        } else {
            if (toastType == ToastType.WAPBToastType_Warning) {
                // mutate() gives this drawable its own state, so the white tint does not reach
                // other uses of the same resource. Types other than loading and warning get no
                // icon.
                Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.app_brand_show_toast_error);
                if (drawable != null) {
                    drawable.mutate().setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP));
                }
                toast.setIcon(drawable);
            }
            Activity host = ActivityResolver.resolve(toast.getContentView().getContext());
            if (host != null) {
                toast.showAtLocation(host.findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
                toast.focusTarget.requestFocus();

                // Non-loading toasts dismiss themselves after 1.5 seconds
                ToastDismissTask dismissTask = new ToastDismissTask(toast);
                // Created on first use, then shared by all later toasts.
                if (ToastHandlerHolder.handler == null) {
                    ToastHandlerHolder.handler = new ToastMainHandler(Looper.getMainLooper());
                }
                ToastHandlerHolder.handler.handler.postDelayed(1500L, dismissTask);
            }
        }
        return toast;
    }

    /**
     * Same countdown as onToastDismissed, wired as the cancel listener of each flushed dialog.
     */
    public static final void onCancelFinish(WeakReference weakReference, DialogInterface dialogInterface) {
        WeAppToastActivity activity = (WeAppToastActivity) weakReference.get();
        if (activity != null) {
            activity.pendingCount--;
            if (activity.pendingCount <= 0) {
                Logger.log("WeAppToastActivity", "finish self", (Throwable) null);
                activity.finish();
            }
        }
    }

    public static void flushPendingToast(WeAppToastActivity activity) {
        Logger.log("SystemUIToastHelper", "flushPendingToast", (Throwable) null);
        // Each shown toast or dialog keeps the activity alive until it is dismissed
        WeakReference weakReference = new WeakReference<>(activity);
        int size = pendingToasts.size();
        for (int index = 0; index < size; index++) {
            int toastId = pendingToasts.keyAt(index);
            PendingToast data = (PendingToast) pendingToasts.valueAt(index);
            // Counted before showing, so the count already includes this toast when its dismissal
            // arrives.
            activity.pendingCount++;
            ToastView toast = showToast(activity, toastId, data.showIcon, data.text, data.toastType);
            toast.setOnDismissListener(() -> onToastDismissed(toastId, weakReference));
        }
        // Clearing after the loop shows each queued toast once; a repeat flush with no new
        // requests shows nothing.
        pendingToasts.clear();
        for (ToastRequest request : (HashSet<ToastRequest>) pendingDialogs) {
            activity.pendingCount++;
            DialogInterface.OnDismissListener dismissListener = dialogInterface -> onDialogDismissed(weakReference, dialogInterface);
            // The listeners are stored in config before the dialog exists, because setConfig hands
            // them over below.
            request.config.dismissListener = dismissListener;
            DialogInterface.OnCancelListener cancelListener = dialogInterface -> onCancelFinish(weakReference, dialogInterface);
            request.config.cancelListener = cancelListener;
            request.context = activity;
            ToastDialog dialog = new ToastDialog(request.context);
            dialog.setConfig(request.config);
            request.dialog = dialog;
            ToastDialog shownDialog = request.dialog;
            if (shownDialog != null) {
                shownDialog.show();
            }
        }
        pendingDialogs.clear();
    }

    /**
     * Example: after flushing two toasts and one dialog, pendingCount has risen by 3, and the
     * third callback finishes the activity. A collected activity is ignored.
     */
    public static final void onToastDismissed(int toastN, WeakReference weakReference) {
        Logger.log("SystemUIToastHelper", "toast " + toastN + " dismiss", (Throwable) null);
        WeAppToastActivity weakReferenceActivity = (WeAppToastActivity) weakReference.get();
        if (weakReferenceActivity != null) {
            weakReferenceActivity.pendingCount--;
            if (weakReferenceActivity.pendingCount <= 0) {
                Logger.log("WeAppToastActivity", "finish self", (Throwable) null);
                weakReferenceActivity.finish();
            }
        }
    }

    /**
     * Dismiss-listener counterpart of onCancelFinish; the dialog argument is not read.
     */
    public static final void onDialogDismissed(WeakReference weakReference, DialogInterface dialog) {
        WeAppToastActivity weakReferenceActivity = (WeAppToastActivity) weakReference.get();
        if (weakReferenceActivity != null) {
            weakReferenceActivity.pendingCount--;
            if (weakReferenceActivity.pendingCount <= 0) {
                Logger.log("WeAppToastActivity", "finish self", (Throwable) null);
                weakReferenceActivity.finish();
            }
        }
    }
}
