/*
 * Opens the system image picker from a blank, bar-less Activity and passes the picked URIs to one
 * static callback. open stores the callback and starts the Activity. onCreate checks the
 * permission to read external storage, requesting it first on API 23 and later, and then launches
 * the picker. The result is delivered once, or an empty array on denial or cancellation, and then
 * the callback is cleared and the Activity finishes. The callback lives in the companion and is
 * shared, so a second open before the first result replaces the first caller's callback.
 */
package com.tencent.tv.core.web

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.tencent.tv.core.log.TVLog
import com.tencent.tv.core.utils.ActivityUtils
import com.tencent.tv.core.utils.ScreenUtils

class FileChooseHelper: Activity() {

    interface OnFileChooseCallback{
        fun onFileChosen(uris: Array<out Uri>?)
    }

    private val mTAG = "FileChooserTAG"

    private val mFileRequestCode = 10000

    private val mPermissionRequestCode = 10001

    private var mIsMultiple = false

    private fun hasPermission(grantResult: Int?):Boolean {
        return grantResult == PackageManager.PERMISSION_GRANTED
    }

    private fun chooseImage() {
        // The flag arrives as the string "true" or "false", and a missing extra means single
        // selection.
        mIsMultiple = intent.getStringExtra(EXTRA_ALLOW_MULTIPLE)?.toBoolean() ?: false
        val mimeType = "image/*"
        val intent = Intent(Intent.ACTION_PICK)
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mimeType)
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mIsMultiple)
        startActivityForResult(Intent.createChooser(intent, "选择图片"), mFileRequestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        var results: ArrayList<Uri> = ArrayList()
        // A cancelled pick or a null intent still reaches the callback below, with an empty array.
        if (intent != null&&resultCode == RESULT_OK) {
            if (requestCode == mFileRequestCode) {
                // A single URI in data takes priority over clipData, which carries multiple
                // selections. dataString is the last resort, and a failure to parse it is ignored.
                if (intent.data != null) {
                    intent.data?.let { results.add(it) }
                } else if (intent.clipData != null) {
                    val count: Int = (intent.clipData?.itemCount ?: 0)
                    for (i in 0 until count) {
                        intent.clipData?.getItemAt(i)?.uri?.let { results.add(it) }
                    }
                } else if (!TextUtils.isEmpty(intent.dataString)) {
                    runCatching {
                        results.add(Uri.parse(intent.dataString))
                    }.getOrElse {  }
                }
            }
        }

        mOnFileChooseCallback?.onFileChosen(results.toTypedArray())
        mOnFileChooseCallback = null
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ScreenUtils.setHideBottomBar(this, window)

        // An empty View gives the Activity blank content behind the picker.
        setContentView(View(this))

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
            if (!hasPermission(ContextCompat.checkSelfPermission(this, permissions[0]))) {
                TVLog.e(mTAG, "chooseImage 申请权限")
                ActivityCompat.requestPermissions(this, permissions, mPermissionRequestCode)
            } else {
                TVLog.e(mTAG, "chooseImage 有权限")
                chooseImage()
            }
            return
        }

        TVLog.e(mTAG, "chooseImage 不需要权限")
        chooseImage()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == mPermissionRequestCode) {
            // An empty grantResults, as when the request is interrupted, counts as denied because
            // getOrNull returns null.
            if (!hasPermission(grantResults.getOrNull(0))) {
                TVLog.e(mTAG, "chooseImage 权限获取失败")
                mOnFileChooseCallback?.onFileChosen(arrayOf())
                mOnFileChooseCallback = null
                finish()
            } else {
                TVLog.e(mTAG, "chooseImage 权限获取成功")
                chooseImage()
            }
            return
        }
    }

    companion object {

        private const val EXTRA_ALLOW_MULTIPLE = "extra_allow_multiple"

        /**
         * open sets this before the Activity starts, and it is cleared after each delivery so the
         * same caller is not answered twice.
         */
        internal var mOnFileChooseCallback: OnFileChooseCallback?= null

        @JvmStatic
        fun open(context: Context, allowMultiple: Boolean,callback: OnFileChooseCallback){

            mOnFileChooseCallback = callback
            runCatching {
                ActivityUtils.startActivity(context, FileChooseHelper::class.java, mapOf(EXTRA_ALLOW_MULTIPLE to allowMultiple.toString()))
            }.getOrElse {
                // If the launch throws, the callback is dropped and never invoked.
                mOnFileChooseCallback = null
            }
        }

    }
}
