/*
 * Lays out a text label the way the game draws it, to measure it: a StaticLayout of the label's
 * text at its font size and weight, wrapped at the given width.
 */
package com.tencent.wechat.weappsdk

import android.content.res.Resources
import android.graphics.Paint
import android.graphics.Typeface
import android.text.StaticLayout
import android.text.TextPaint
import org.json.JSONObject

class TextLayoutHelper(val resources: Resources, val width: Int) {
    val paint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    var text: CharSequence = ""
    var lineSpacingExtra = 0f
    val layoutHolder = LayoutHolder()

    inner class LayoutHolder {
        fun obtain(): TextLayout = TextLayout(
            StaticLayout.Builder.obtain(text, 0, text.length, paint, width)
                .setLineSpacing(lineSpacingExtra, 1f)
                .setIncludePad(false)
                .build()
        )
    }
}

class TextLayout(val staticLayout: StaticLayout)

/** Applies a label ({"text", "fontSize" in dp, "fontWeight", "lineHeight" in dp}) to a helper. */
object TextLayoutHelperBinder {
    fun applyLabel(helper: TextLayoutHelper, label: JSONObject) {
        val density = helper.resources.displayMetrics.density
        helper.text = label.optString("text")
        helper.paint.textSize = label.optDouble("fontSize", 16.0).toFloat() * density
        helper.paint.typeface = if (label.optString("fontWeight") == "bold") Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        val lineHeight = label.optDouble("lineHeight", 0.0).toFloat() * density
        if (lineHeight > 0) {
            val fm = helper.paint.fontMetrics
            helper.lineSpacingExtra = lineHeight - (fm.descent - fm.ascent)
        }
    }
}
