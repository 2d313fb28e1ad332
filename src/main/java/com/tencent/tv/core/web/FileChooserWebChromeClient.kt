/*
 * Routes WebView file-upload requests to FileChooseHelper's image picker and passes the picked
 * URIs back to the page. Both onShowFileChooser and the older openFileChooser hook go through
 * openFileChooserInner. That method adapts the helper's callback to the lambda each caller
 * supplies.
 */
package com.tencent.tv.core.web

import android.content.Context
import android.net.Uri
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.tv.core.log.TVLog

open class FileChooserWebChromeClient(private val context: Context?):WebChromeClient() {

    private val mTAG = "FileChooserTAG"

    override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?
    ):Boolean {
        // Selection is always single, and fileChooserParams, including its accept types, is not
        // consulted.
        openFileChooserInner(false){ uris ->
            @Suppress("UNCHECKED_CAST")
            filePathCallback?.onReceiveValue(uris as Array<Uri>?)
        }
        // Returning true tells the WebView that the callback will be answered later.
        return true
    }

    override fun openFileChooser(uploadFile: ValueCallback<Uri>?, acceptType: String, capture: String?) {
        TVLog.e(mTAG, "openFileChooser")
        openFileChooserInner(false) { uris ->
            val uri = uris?.getOrNull(0)
            // When nothing was picked, uploadFile is answered with null.
            uploadFile?.onReceiveValue(uri)
        }
    }


    private fun openFileChooserInner(multiple: Boolean = false,callback: (Array<out Uri>?) -> Unit) {
        TVLog.e(mTAG, "openFileChooserInner multiple = $multiple")
        // With a null context no chooser opens and callback is invoked with null.
        if (context == null) {
            callback(null)
            return
        }
        context.run {
            FileChooseHelper.open(this, multiple, object : FileChooseHelper.OnFileChooseCallback {
                override fun onFileChosen(uris: Array<out Uri>?) {
                    uris?.forEach {
                        TVLog.e(mTAG, "onFileChosen uri = $it")
                    }
                    // Exceptions thrown while answering the WebView callback are logged and not
                    // rethrown.
                    runCatching {
                        callback(uris)
                    }.getOrElse {
                        TVLog.e(mTAG, "open exception", it)
                    }
                }
            })
        }

    }

}
