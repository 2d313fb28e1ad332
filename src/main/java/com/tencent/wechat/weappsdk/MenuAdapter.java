/*
 * Feeds the action sheet's menu items into a RecyclerView. Each row shows the item's title and
 * icon, is greyed out and unclickable when disabled, and on tap reports the item and its position
 * to the sheet's listener before dismissing the sheet. Row views come from the sheet's own layout
 * factory, and the item list is read from the sheet on every count and bind.
 */
package com.tencent.wechat.weappsdk;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function2;

public final class MenuAdapter extends RecyclerView.Adapter {
    public final ActionSheetDialog popupMenu;

    @Override
    public final int getItemCount() {
        return this.popupMenu.getMenu().getItems().size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MenuViewHolder(ActionSheetDialog.createLayout(this.popupMenu));
    }

    public final void bindItem(final MenuViewHolder holder, final int position) {
        int size = this.popupMenu.getMenu().getItems().size();
        // Positions at or past the current list size leave the row untouched.
        if (position < size) {
            MenuItem item = (MenuItem) this.popupMenu.getMenu().getItems().get(position);
            // Only MenuItemImpl carries the title text, icon URL and disabled flag used below, so
            // other MenuItem types are not bound.
            if (item instanceof MenuItemImpl) {
                final MenuItemImpl impl = (MenuItemImpl) item;
                // titleText wins when non-empty; otherwise getTitle falls back to title, then to
                // the string resource.
                if (!TextUtils.isEmpty(impl.titleText)) {
                    holder.title.setText(impl.titleText);
                } else {
                    holder.title.setText(impl.getTitle());
                }
                // A remote icon URL takes priority over a drawable; with neither, the icon view is
                // removed from the layout.
                if (!TextUtils.isEmpty(impl.iconUrl)) {
                    holder.icon.setVisibility(View.VISIBLE);
                    ImageOptions imageConfig = Util.defaultOptions;
                    ImageLoaderHolder.instance.load(holder.icon, impl.iconUrl, null, null);
                } else {
                    if (impl.getIcon() != null) {
                        holder.icon.setVisibility(View.VISIBLE);
                        holder.icon.setImageDrawable(impl.getIcon());
                    } else {
                        holder.icon.setVisibility(View.GONE);
                    }
                }
                holder.badge.setVisibility(View.GONE);
                // Disabled rows use a lower-alpha black and refuse clicks; the click handler
                // checks disabled again before acting.
                if (impl.disabled) {
                    holder.title.setTextColor(Color.parseColor("#40000000"));
                    holder.itemView.setClickable(false);
                } else {
                    holder.title.setTextColor(Color.parseColor("#E6000000"));
                    holder.itemView.setClickable(true);
                }
                final ActionSheetDialog popupMenu = this.popupMenu;
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // position is the value captured when this row was bound.
                        handleItemClick(impl, popupMenu, position, view);
                    }
                });
            }
        }
    }

    public MenuAdapter(ActionSheetDialog actionSheetDialog) {
        this.popupMenu = actionSheetDialog;
    }

    public static final void handleItemClick(MenuItemImpl impl, ActionSheetDialog actionSheetDialog, int i, View view) {
        if (!impl.disabled) {
            // Set before the listener and dismiss run, so anything reading itemClicked during
            // those calls already sees true.
            actionSheetDialog.setItemClicked(true);
            Function2 listener = actionSheetDialog.getConfig().getMenuItemConsumer();
            if (listener != null) {
                listener.invoke(impl, Integer.valueOf(i));
            }
            actionSheetDialog.dismiss();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((MenuViewHolder) viewHolder, i);
    }
}
