/*
 * A bottom sheet of menu items: an optional header (contentLayout), one row per item the config's
 * menuBuilder adds, and a cancel row. A tap on an enabled item passes it and its index to the
 * config's menuItemConsumer, then dismisses.
 */
package com.tencent.wechat.weappsdk

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class ActionSheetConfig(val context: Context) {
    var menuBuilder: ((ActionSheetMenu) -> Unit)? = null
    var menuItemConsumer: ((MenuItemImpl, Int) -> Unit)? = null
    var showCallback: (() -> Unit)? = null
    var closeCallback: (() -> Unit)? = null
    var showTitle = false
    var showCancelButton = true
    var cancelText: String? = null
    /** Called with true when the sheet closes without an item tapped. */
    var cancelCallback: (() -> Unit)? = null
}

class ActionSheetMenu(val context: Context) {
    val items = ArrayList<MenuItemImpl>()

    fun addItem(id: Int, title: String, iconRes: Int, color: Int): MenuItemImpl =
        MenuItemImpl(context, id, 0).also {
            it.title = title
            it.iconRes = iconRes
            it.textColor = if (color == Color.TRANSPARENT) it.textColor else color
            items.add(it)
        }
}

class ActionSheetDialog(context: Context, val config: ActionSheetConfig) : Dialog(context) {
    val menu = ActionSheetMenu(context)
    var itemClicked = false
    val contentLayout: LinearLayout? = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        visibility = View.GONE
    }
    val headerIcon: View? = ImageView(context).apply { visibility = View.GONE }
    private val itemsLayout = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

    init {
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            addView(headerIcon)
            addView(contentLayout)
            addView(itemsLayout)
        }
        config.menuBuilder?.invoke(menu)
        menu.items.forEachIndexed { index, item -> itemsLayout.addView(row(item.getTitle(), item.textColor) { onItem(item, index) }) }
        if (config.showCancelButton) {
            root.addView(row(config.cancelText ?: "", Color.BLACK) { dismiss() })
        }
        setContentView(root)
        setOnShowListener { config.showCallback?.invoke() }
        setOnDismissListener {
            config.closeCallback?.invoke()
            if (!itemClicked) config.cancelCallback?.invoke()
        }
        window?.let {
            it.setGravity(Gravity.BOTTOM)
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    private fun onItem(item: MenuItemImpl, index: Int) {
        if (item.disabled) return
        itemClicked = true
        config.menuItemConsumer?.invoke(item, index)
        dismiss()
    }

    private fun row(text: CharSequence?, color: Int, onClick: () -> Unit) = TextView(context).apply {
        this.text = text
        setTextColor(color)
        gravity = Gravity.CENTER
        val pad = DensityUtil.dpToPx(16)
        setPadding(pad, pad, pad, pad)
        setOnClickListener { onClick() }
    }

    companion object {
        /** A row for MenuAdapter: icon, title and badge side by side, as MenuViewHolder reads them. */
        @JvmStatic
        fun createLayout(dialog: ActionSheetDialog): ViewGroup = LinearLayout(dialog.context).apply {
            gravity = Gravity.CENTER_VERTICAL
            val pad = DensityUtil.dpToPx(16)
            setPadding(pad, pad, pad, pad)
            addView(ImageView(context))
            addView(TextView(context))
            addView(View(context))
        }
    }
}

class MenuViewHolder(row: ViewGroup) : RecyclerView.ViewHolder(row) {
    @JvmField val icon = row.getChildAt(0) as ImageView
    @JvmField val title = row.getChildAt(1) as TextView
    @JvmField val badge: View = row.getChildAt(2)
}
