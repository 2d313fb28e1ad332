/*
 * Top title bar with a title, a row of option menu items and a spacer that clears the status bar
 * or notch. attach inflates it, applies the page's colour, alpha and default title, fits the
 * spacer and title padding, and subscribes to page lifecycle events. Orientation changes, show and
 * hide post a 200 ms delayed refit on a main-looper handler. The orientation case runs this
 * object's run, which redoes both spacer height and title padding. optionMenuMap pairs each added
 * OptionMenu with its view so it can be removed by object or by id.
 */
package com.tencent.weg.web.ui.hok.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tencent.weg.web.api.component.event.WebEventManager;
import com.tencent.weg.web.api.event.WebPageLifecycleEvent;
import com.tencent.weg.web.api.event.impl.DefaultWebPageLifecycleEvent;
import com.tencent.weg.web.api.page.IWebUIPresenter;
import com.tencent.weg.web.api.startup.AbsStartupParams;
import com.tencent.weg.web.api.startup.PageStartupParams;
import com.tencent.weg.web.api.ui.OptionMenu;
import com.tencent.weg.web.api.util.UIUtil;
import com.tencent.weg.web.api.webview.BaseWEGWebView;
import com.tencent.weg.web.base.util.immersionbar.ImmersionBar;
import com.tencent.weg.web.game.bridge.R;
import com.tencent.weg.web.ui.hok.api.IGameTitleBar;
import com.tencent.weg.web.ui.hok.util.GameUIUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class WebTitleBarImpl implements IGameTitleBar, DefaultWebPageLifecycleEvent, Runnable {
    private View root;
    private View space;
    private TextView titleView;
    private LinearLayout optionMenuList;
    /**
     * Keyed by the OptionMenu object; adding the same menu twice adds two views, but the map keeps
     * only the latest one.
     */
    private final HashMap<OptionMenu, View> optionMenuMap = new HashMap<>();
    /**
     * Bound to the main looper, so the delayed refits touch views on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Held for building option menu views and because title bar alpha is applied to the whole
     * container, not root.
     */
    private ViewGroup container;

    @Override
    public void setBackButtonVisible(boolean visible) {
        // 当前UI不需要设置此隐藏或者显示按钮
    }

    /**
     * Posts this object itself, so run refits both the spacer and the title padding after the
     * delay.
     */
    @Override
    public void onScreenOrientationChanged(int orientation, Activity activity, int alreadyScreenOrientation) {
        // 适配横竖屏切换适配刘海屏，异步等待200ms再去处理刘海屏幕适配
        this.mHandler.postDelayed(this, 200);
    }

    @Override
    public void attach(ViewGroup container, BaseWEGWebView webView, AbsStartupParams startupParams) {
        this.container = container;
        // Inflated directly into the container, so the title and menu list lookups go through the
        // container.
        LayoutInflater.from(container.getContext()).inflate(R.layout.weg_web_game_layout_title_bar, container, true);

        root = container.findViewById(R.id.title_bar_root);
        space = root.findViewById(R.id.space);

        titleView = container.findViewById(R.id.tv_title);
        optionMenuList = container.findViewById(R.id.option_menu_list);

        if (startupParams instanceof PageStartupParams) {
            final PageStartupParams pageStartupParams = (PageStartupParams) startupParams;
            if (!TextUtils.isEmpty(pageStartupParams.getTitleBarBackgroundColor())) {
                this.root.setBackgroundColor(GameUIUtil.parseColor(pageStartupParams.getTitleBarBackgroundColor(), ContextCompat.getColor(getView().getContext(), R.color.weg_web_background_color)));
            }
            // Alpha goes on the container, as in setTitleBarAlpha, so the whole bar fades
            // together.
            container.setAlpha(pageStartupParams.getTitleBarAlpha());

            this.titleView.setText(pageStartupParams.getDefaultTitle());

            IWebUIPresenter webUIPresenter = webView.getUIPresenter();

            if (webUIPresenter != null) {
                webUIPresenter.setTitleBarOverWebView(pageStartupParams.isTitleBarOverWebView());
            }
        }

        // Spacer and padding are fitted once at attach; later changes rely on the delayed refits.
        this.fitStatusBar();
        WebEventManager.registerEventWithLifecycle(webView, WebPageLifecycleEvent.class, this);
        this.fixTitle();
    }

    @Override
    public void detach() {
        // Cancels a pending orientation refit before the views are cleared.
        this.mHandler.removeCallbacks(this);
        this.root = null;
        this.space = null;
        this.container = null;
        this.titleView = null;
        this.optionMenuList = null;
        this.optionMenuMap.clear();
    }

    @Override
    public View getView() {
        return root;
    }

    @Override
    public void setTitle(String title) {
        // A blank page URL given as the title shows as empty text.
        titleView.setText(title.equals("about:blank") ? "" : title);
    }

    @Override
    public void addOptionMenu(OptionMenu menu) {
        // Every item type gets 10dp horizontal padding, wraps its width and fills the bar's
        // height.
        int padding = UIUtil.dpToPx(10);

        // Only these three types build a view; any other type adds nothing and is not recorded in
        // the map.
        if (menu.getType() == OptionMenu.OptionMenuType.TEXT) {
            final TextView optionMenu = new TextView(container.getContext());
            optionMenu.setText(menu.getTextContent());
            optionMenu.setGravity(Gravity.CENTER);
            optionMenu.setTextColor(ContextCompat.getColor(container.getContext(), R.color.weg_web_text_color));
            optionMenu.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

            optionMenu.setPadding(padding, 0, padding, 0);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            optionMenu.setLayoutParams(params);
            optionMenu.setOnClickListener(menu.getClickListener());

            this.optionMenuList.addView(optionMenu);
            this.optionMenuMap.put(menu, optionMenu);
        } else if (menu.getType() == OptionMenu.OptionMenuType.ICON) {
            final ImageView optionMenu = new ImageView(container.getContext());
            optionMenu.setImageResource(menu.getIconResource());
            optionMenu.setPadding(padding, 0, padding, 0);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            optionMenu.setLayoutParams(params);
            optionMenu.setOnClickListener(menu.getClickListener());

            this.optionMenuList.addView(optionMenu);
            this.optionMenuMap.put(menu, optionMenu);
        } else if (menu.getType() == OptionMenu.OptionMenuType.BASE64_ICON) {
            final ImageView optionMenu = new ImageView(container.getContext());
            // The icon bitmap is decoded from the menu's base64 string by GameUIUtil.
            optionMenu.setImageBitmap(GameUIUtil.base64ToBitmap(menu.getBase64Icon()));
            optionMenu.setPadding(padding, 0, padding, 0);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            optionMenu.setLayoutParams(params);
            optionMenu.setOnClickListener(menu.getClickListener());

            this.optionMenuList.addView(optionMenu);
            this.optionMenuMap.put(menu, optionMenu);
        }
    }

    @Override
    public void removeOptionMenu(OptionMenu optionMenu) {
        // An OptionMenu not in the map is ignored.
        View view = this.optionMenuMap.get(optionMenu);
        if (view != null) {
            this.optionMenuList.removeView(view);
            this.optionMenuMap.remove(optionMenu);
        }
    }

    @Override
    public void removeOptionMenu(int optionMenuId) {
        // 遍历副本，避免边遍历边删除
        for (OptionMenu optionMenu : new ArrayList<>(this.optionMenuMap.keySet())) {
            // Every menu with a matching id is removed, so several menus sharing an id all go.
            if (optionMenu.getId() == optionMenuId) {
                this.removeOptionMenu(optionMenu);
            }
        }
    }

    @Override
    public void setTitleBarAlpha(float alpha) {
        this.container.setAlpha(alpha);
    }

    @Override
    public void setTitleBarBackground(int color) {
        this.root.setBackgroundColor(color);
    }

    @Override
    public void fitStatusBar() {

        // In landscape, the spacer gets the status bar height only when the bar is visible and not
        // fitting system windows, else 0. In portrait without fitting system windows, it gets the
        // status bar height when visible and the notch height when hidden; with fitting it is 0.
        Activity activity = UIUtil.getActivityFromView(this.space);
        if (activity == null || this.space == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = this.space.getLayoutParams();

        // 刘海屏判断，能刘海状态栏不占位设置时
        if (ImmersionBar.isLandscape(activity)) {
            // 横屏适配
            if (!ImmersionBar.isStatusBarVisible(activity) || ImmersionBar.isStatusBarFitsSystemWindows()) {
                layoutParams.height = 0;
            } else {
                layoutParams.height = ImmersionBar.getStatusBarHeight(activity);
            }
        } else {
            // 竖屏适配
            if (!ImmersionBar.isStatusBarFitsSystemWindows()) {
                layoutParams.height = ImmersionBar.isStatusBarVisible(activity) ? ImmersionBar.getStatusBarHeight(activity) : ImmersionBar.getNotchHeight(activity);
            } else {
                layoutParams.height = 0;
            }
        }
        // The layout params object is changed in place, and requestLayout makes the new height
        // take effect.
        this.space.requestLayout();
    }

    @Override
    public void hide() {
        if (this.root.getVisibility() == View.GONE) {
            return;
        }
        Activity activity = UIUtil.getActivityFromView(this.root);
        if (activity != null) {
            // Hiding the title bar also hides the system status bar, then refits the spacer after
            // 200 ms.
            ImmersionBar.hideStatusBar(activity.getWindow());
        }
        this.root.setVisibility(View.GONE);
        this.mHandler.postDelayed(this::fitStatusBar, 200);
    }

    @Override
    public void show() {
        if (this.root.getVisibility() == View.VISIBLE) {
            return;
        }
        Activity activity = UIUtil.getActivityFromView(this.root);
        if (activity != null) {
            // Showing the title bar also shows the system status bar, then refits the spacer after
            // 200 ms.
            ImmersionBar.showStatusBar(activity.getWindow());
        }
        this.root.setVisibility(View.VISIBLE);
        this.mHandler.postDelayed(this::fitStatusBar, 200);
    }

    @Override
    public boolean isVisible() {
        return this.root.getVisibility() == View.VISIBLE;
    }

    @Override
    public void run() {
        this.fitStatusBar();
        this.fixTitle();
    }

    /**
     * In landscape the title padding grows to clear the notch and a side navigation bar. Each side
     * starts at 16dp; the notch height goes on the side the landscape-left check picks, and a side
     * bar's height goes on the other side. Landscape left with notch 80 and side bar 100 gives
     * 16dp+80 left and 16dp+100 right; portrait keeps 16dp.
     */
    private void fixTitle() {
        Activity activity = UIUtil.getActivityFromView(this.root);
        if (activity == null) {
            return;
        }
        boolean isLand = ImmersionBar.isLandscape(this.root.getContext());
        int paddingLeft = UIUtil.dpToPx(16);
        int paddingRight = UIUtil.dpToPx(16);

        if (isLand) {
            // 横屏适配
            if (ImmersionBar.isLandscapeLeft(activity)) {
                if (!ImmersionBar.isStatusBarFitsSystemWindows()) {
                    paddingLeft += ImmersionBar.getNotchHeight(activity);
                }
                if (!ImmersionBar.isNavigationBarFitsSystemWindows() && !ImmersionBar.isNavigationAtBottom(activity)) {
                    paddingRight += ImmersionBar.getNavigationBarHeight(activity);
                }
            } else {
                if (!ImmersionBar.isStatusBarFitsSystemWindows()) {
                    paddingRight += ImmersionBar.getNotchHeight(activity);
                }
                if (!ImmersionBar.isNavigationBarFitsSystemWindows() && !ImmersionBar.isNavigationAtBottom(activity)) {
                    paddingLeft += ImmersionBar.getNavigationBarHeight(activity);
                }
            }
        }

        this.titleView.setPadding(paddingLeft, 0, paddingRight, 0);
    }

    @Override
    public void showBack(boolean show) {

    }
}
