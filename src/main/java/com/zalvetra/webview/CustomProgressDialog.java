/*
 * Returns null for any context and message, so callers get no dialog.
 */
package com.zalvetra.webview;

import android.app.Dialog;
import android.content.Context;

public class CustomProgressDialog {
    public static Dialog createLoadingDialog(Context context, String msg) {
        return null;
    }
}
