package com.tencent.wechat.weappsdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

public class MenuItemImpl implements MenuItem {

    public boolean disabled = false;

    public int textColor;

    public CharSequence titleText;

    public TextUtils.TruncateAt ellipsize;

    public String iconUrl;

    public final Context context;
    public final int itemId;
    public final Boolean falseValue = Boolean.FALSE;
    public Intent intent;
    public ContextMenu.ContextMenuInfo menuInfo;
    public CharSequence title;
    public int titleRes;
    public Drawable icon;
    public int iconRes;

    @Override
    public final boolean hasSubMenu() {
        return false;
    }

    @Override
    public final SubMenu getSubMenu() {
        return null;
    }

    @Override
    public final boolean isVisible() {
        return true;
    }

    @Override
    public final MenuItem setActionProvider(ActionProvider actionProvider) {
        return null;
    }

    @Override
    public final boolean isChecked() {
        return false;
    }

    @Override
    public final void setShowAsAction(int i) {
    }

    @Override
    public final MenuItem setShowAsActionFlags(int i) {
        return null;
    }

    @Override
    public final boolean isCheckable() {
        return false;
    }

    @Override
    public final char getNumericShortcut() {
        return '\u0000';
    }

    @Override
    public final Intent getIntent() {
        return this.intent;
    }

    @Override
    public final boolean collapseActionView() {
        return false;
    }

    @Override
    public final char getAlphabeticShortcut() {
        return '\u0000';
    }

    @Override
    public final ContextMenu.ContextMenuInfo getMenuInfo() {
        return this.menuInfo;
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final View getActionView() {
        return null;
    }

    @Override
    public final int getOrder() {
        return 0;
    }

    @Override
    public final boolean isActionViewExpanded() {
        return false;
    }

    @Override
    public final MenuItem setNumericShortcut(char c) {
        return this;
    }

    @Override
    public final CharSequence getTitleCondensed() {
        return null;
    }

    @Override
    public final ActionProvider getActionProvider() {
        return null;
    }

    @Override
    public final CharSequence getTitle() {
        CharSequence title = this.title;
        if (title == null) {
            int titleRes = this.titleRes;
            if (titleRes != 0) {
                Context context = this.context;
                if (context != null) {
                    return context.getString(titleRes);
                }
            }
            title = null;
        }
        return title;
    }

    @Override
    public final MenuItem setAlphabeticShortcut(char c) {
        return this;
    }

    @Override
    public final MenuItem setEnabled(boolean flag) {
        return this;
    }

    @Override
    public final Drawable getIcon() {
        Drawable icon = this.icon;
        if (icon == null) {
            if (iconRes != 0) {
                Context context = this.context;
                if (context != null) {
                    return context.getResources().getDrawable(iconRes);
                }
            }
            icon = null;
        }
        return icon;
    }

    @Override
    public final int getGroupId() {
        return this.groupId;
    }

    @Override
    public final int getItemId() {
        return this.itemId;
    }

    @Override
    public final MenuItem setChecked(boolean flag) {
        return this;
    }

    @Override
    public final MenuItem setShortcut(char c, char c2) {
        return this;
    }

    @Override
    public final MenuItem setCheckable(boolean flag) {
        return this;
    }

    @Override
    public final MenuItem setIntent(Intent intent) {
        this.intent = intent;
        return this;
    }

    @Override
    public final MenuItem setVisible(boolean flag) {
        return this;
    }

    @Override
    public final MenuItem setActionView(int i) {
        return null;
    }

    @Override
    public final MenuItem setOnActionExpandListener(MenuItem.OnActionExpandListener onActionExpandListener) {
        return null;
    }

    public OnMenuItemClickListener clickListener;
    public final int groupId;

    @Override
    public final MenuItem setTitleCondensed(CharSequence charSequence) {
        return this;
    }

    @Override
    public final MenuItem setActionView(View view) {
        return null;
    }

    @Override
    public final MenuItem setTitle(int i) {
        titleRes = i;
        return this;
    }

    @Override
    public final MenuItem setIcon(int i) {
        iconRes = i;
        return this;
    }

    @Override
    public final boolean expandActionView() {
        return false;
    }

    public MenuItemImpl(Context context, int itemId, int groupId) {
        this.context = context;
        this.itemId = itemId;
        this.groupId = groupId;
        textColor = context.getResources().getColor(R.color.FG_0);
    }

    @Override
    public final MenuItem setIcon(Drawable icon) {
        this.icon = icon;
        return this;
    }

    @Override
    public final MenuItem setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.clickListener = onMenuItemClickListener;
        return this;
    }

    @Override
    public final MenuItem setTitle(CharSequence charSequence) {
        this.title = charSequence;
        return this;
    }
}
