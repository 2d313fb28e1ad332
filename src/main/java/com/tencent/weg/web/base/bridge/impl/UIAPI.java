/*
 * Lets page JavaScript control the native chrome around a WebView and the WebView's own look. Most
 * methods take the calling WebView and a callback, get the WebView's UI presenter, then its title
 * bar or tab bar, and show, hide, retitle, fade or recolor that bar. A missing presenter or bar is
 * silently skipped and still reported as success; addOptionMenu is the one method that reports it
 * as an error. Hex colors go through Color.parseColor, and a parse failure is logged and sent back
 * as an error. The menu id returned by addOptionMenu is what removeOptionMenu later expects.
 */
package com.tencent.weg.web.base.bridge.impl;

import android.graphics.Color;

import com.tencent.weg.web.api.bridge.APIScope;
import com.tencent.weg.web.api.bridge.BindingCallback;
import com.tencent.weg.web.api.bridge.BindingParam;
import com.tencent.weg.web.api.bridge.BindingWebView;
import com.tencent.weg.web.api.bridge.BridgeCallback;
import com.tencent.weg.web.api.bridge.BridgeDoc;
import com.tencent.weg.web.api.bridge.JSAPI;
import com.tencent.weg.web.api.bridge.JSAPIModule;
import com.tencent.weg.web.api.bridge.JSAPIScene;
import com.tencent.weg.web.api.bridge.JSAPIScope;
import com.tencent.weg.web.api.component.bridge.IWebBridge;
import com.tencent.weg.web.api.page.IWebUIPresenter;
import com.tencent.weg.web.api.ui.ITabBar;
import com.tencent.weg.web.api.ui.ITitleBar;
import com.tencent.weg.web.api.ui.OptionMenu;
import com.tencent.weg.web.api.util.WebLog;
import com.tencent.weg.web.api.webview.BaseWEGWebView;
import com.tencent.weg.web.base.WEGWebSDK;

import org.json.JSONObject;

/**
 * Each public method carries JSAPI and JSAPIScope(MAIN) annotations, and its arguments are marked
 * as the bound WebView, named parameters or the reply callback, so the method signatures define
 * what JavaScript can call.
 */
@JSAPIModule(name = "UI模块")
public class UIAPI implements IWebBridge {
    /**
     * Log tag used only when a color string fails to parse.
     */
    private static final String TAG = "UIAPI";

    @JSAPI(desc = "控制TitleBar/TabBar显示隐藏", scene = JSAPIScene.SCENE_PAGE)
    @JSAPIScope(scope = APIScope.MAIN)
    public void toggleBarStyle(
            @BindingWebView BaseWEGWebView webView,
            @BindingParam(value = "barStyle", desc = "0-全显示，1-全隐藏，2-只显示TabBar，3-只显示TitleBar")
                    int barStyle,
            @BindingCallback BridgeCallback callback) {
        // Only 1, 2 and 3 get their own branch; 0 and any out-of-range value such as 7 or -1 fall
        // to the final else and show both bars. For example, barStyle 2 hides the title bar and
        // shows the tab bar.
        IWebUIPresenter presenter = webView.getUIPresenter();
        if (presenter != null) {
            ITitleBar titleBar = presenter.getTitleBar();
            ITabBar tabBar = presenter.getTabBar();
            // Each branch null-checks both bars separately, so a page with only one bar still gets
            // that bar updated.
            if (barStyle == 3) {
                if (titleBar != null) {
                    titleBar.show();
                }
                if (tabBar != null) {
                    tabBar.hide();
                }
            } else if (barStyle == 2) {
                if (titleBar != null) {
                    titleBar.hide();
                }
                if (tabBar != null) {
                    tabBar.show();
                }
            } else if (barStyle == 1) {
                if (titleBar != null) {
                    titleBar.hide();
                }
                if (tabBar != null) {
                    tabBar.hide();
                }
            } else {
                if (titleBar != null) {
                    titleBar.show();
                }
                if (tabBar != null) {
                    tabBar.show();
                }
            }
        }
        // Sent even when the presenter is null, so callers cannot tell a no-op from a real change.
        callback.success();
    }

    @JSAPI(desc = "全屏", scene = JSAPIScene.SCENE_PAGE)
    @JSAPIScope(scope = APIScope.MAIN)
    public void fullScreen(
            @BindingWebView BaseWEGWebView webView,
            @BindingParam(value = "isFullScreen", desc = "是否全屏")
                    boolean isFullScreen,
            @BindingCallback BridgeCallback callback) {
        // true hides both bars and false shows both, the same effect as toggleBarStyle with 1 and
        // 0.
        IWebUIPresenter presenter = webView.getUIPresenter();
        if (presenter != null) {
            ITitleBar titleBar = presenter.getTitleBar();
            if (titleBar != null) {
                if (isFullScreen) {
                    titleBar.hide();
                } else {
                    titleBar.show();
                }
            }
            // The tab bar is fetched after the title bar has been handled, so a missing title bar
            // does not stop the tab bar change.
            ITabBar tabBar = presenter.getTabBar();
            if (tabBar != null) {
                if (isFullScreen) {
                    tabBar.hide();
                } else {
                    tabBar.show();
                }
            }
        }
        callback.success();
    }


    @JSAPI(desc = "隐藏顶部导航栏", scene = JSAPIScene.SCENE_PAGE)
    @JSAPIScope(scope = APIScope.MAIN)
    public void hideTitleBar(
            @BindingWebView BaseWEGWebView webView,
            @BindingCallback BridgeCallback callback) {
        // With no presenter or no title bar this does nothing but still reports success.
        IWebUIPresenter presenter = webView.getUIPresenter();
        if (presenter != null) {
            ITitleBar titleBar = presenter.getTitleBar();
            if (titleBar != null) {
                titleBar.hide();
            }
        }
        callback.success();
    }

    @JSAPI(desc = "显示顶部导航栏", scene = JSAPIScene.SCENE_PAGE)
    @JSAPIScope(scope = APIScope.MAIN)
    public void showTitleBar(
            @BindingWebView BaseWEGWebView webView,
            @BindingCallback BridgeCallback callback) {
        IWebUIPresenter presenter = webView.getUIPresenter();
        if (presenter != null) {
            ITitleBar titleBar = presenter.getTitleBar();
            if (titleBar != null) {
                titleBar.show();
            }
        }
        callback.success();
    }

    @JSAPI(desc = "设置标题", scene = JSAPIScene.SCENE_PAGE)
    @JSAPIScope(scope = APIScope.MAIN)
    public void setTitle(
            @BindingWebView BaseWEGWebView webView,
            @BindingParam(value = "title", desc = "标题") String title,
            @BindingCallback BridgeCallback callback) {
        IWebUIPresenter presenter = webView.getUIPresenter();
        if (presenter != null) {
            ITitleBar titleBar = presenter.getTitleBar();
            if (titleBar != null) {
                // The title is forwarded as received; this method does no null or empty check.
                titleBar.setTitle(title);
            }
        }
        callback.success();
    }

    @JSAPI(desc = "设置顶部导航栏透明度", scene = JSAPIScene.SCENE_PAGE)
    @JSAPIScope(scope = APIScope.MAIN)
    public void setTitleBarAlpha(
            @BindingWebView BaseWEGWebView webView,
            @BindingParam(value = "alpha", desc = "顶部导航栏透明度，区间0～1") float alpha,
            @BindingCallback BridgeCallback callback) {
        IWebUIPresenter presenter = webView.getUIPresenter();
        if (presenter != null) {
            ITitleBar titleBar = presenter.getTitleBar();
            if (titleBar != null) {
                // The alpha is forwarded unclamped; the 0 to 1 range in the parameter description
                // is not enforced here.
                titleBar.setTitleBarAlpha(alpha);
            }
        }
        callback.success();
    }

    @JSAPI(desc = "设置顶部导航栏背景色", scene = JSAPIScene.SCENE_PAGE)
    @JSAPIScope(scope = APIScope.MAIN)
    public void setTitleBarBackground(
            @BindingWebView BaseWEGWebView webView,
            @BindingParam(value = "background", desc = "顶部导航栏背景色，16进制，如#FFFFFF") String hexColor,
            @BindingCallback BridgeCallback callback) {
        IWebUIPresenter presenter = webView.getUIPresenter();
        if (presenter != null) {
            ITitleBar titleBar = presenter.getTitleBar();
            if (titleBar != null) {
                // Color.parseColor accepts forms such as #RRGGBB and #AARRGGBB, so "#FFFFFF"
                // becomes opaque white, while "FFFFFF" without the hash throws and lands in the
                // catch.
                try {
                    titleBar.setTitleBarBackground(Color.parseColor(hexColor));
                    callback.success();
                } catch (Throwable t) {
                    WebLog.e(TAG, "setTitleBarBackground: 无效的背景色，color=" + hexColor);
                    callback.error("无效的背景色，color=" + hexColor);
                }
                // Returning here keeps the success or error above as the only reply; otherwise the
                // fall-through success below would answer the call a second time.
                return;
            }
        }
        // Reached only when the presenter or the title bar is missing.
        callback.success();
    }

    @JSAPI(desc = "显示底部导航栏", scene = JSAPIScene.SCENE_PAGE)
    @JSAPIScope(scope = APIScope.MAIN)
    public void showTabBar(
            @BindingWebView BaseWEGWebView webView,
            @BindingCallback BridgeCallback callback) {
        // Mirrors showTitleBar for the bottom bar, with the same silent success when there is
        // nothing to show.
        IWebUIPresenter presenter = webView.getUIPresenter();
        if (presenter != null) {
            ITabBar tabBar = presenter.getTabBar();
            if (tabBar != null) {
                tabBar.show();
            }
        }
        callback.success();
    }

    @JSAPI(desc = "隐藏底部导航栏", scene = JSAPIScene.SCENE_PAGE)
    @JSAPIScope(scope = APIScope.MAIN)
    public void hideTabBar(
            @BindingWebView BaseWEGWebView webView,
            @BindingCallback BridgeCallback callback) {
        // Mirrors hideTitleBar for the bottom bar.
        IWebUIPresenter presenter = webView.getUIPresenter();
        if (presenter != null) {
            ITabBar tabBar = presenter.getTabBar();
            if (tabBar != null) {
                tabBar.hide();
            }
        }
        callback.success();
    }

    @JSAPI(desc = "设置底部导航栏透明度", scene = JSAPIScene.SCENE_PAGE)
    @JSAPIScope(scope = APIScope.MAIN)
    public void setTabBarAlpha(
            @BindingWebView BaseWEGWebView webView,
            @BindingParam(value = "alpha", desc = "底部导航栏透明度，区间0～1") float alpha,
            @BindingCallback BridgeCallback callback) {
        IWebUIPresenter presenter = webView.getUIPresenter();
        if (presenter != null) {
            ITabBar tabBar = presenter.getTabBar();
            if (tabBar != null) {
                // Passed through without range checks, like the title bar alpha.
                tabBar.setTabBarAlpha(alpha);
            }
        }
        callback.success();
    }

    @JSAPI(desc = "设置底部导航栏背景色", scene = JSAPIScene.SCENE_PAGE)
    @JSAPIScope(scope = APIScope.MAIN)
    public void setTabBarBackground(
            @BindingWebView BaseWEGWebView webView,
            @BindingParam(value = "background", desc = "底部导航栏背景色，16进制，如#FFFFFF") String hexColor,
            @BindingCallback BridgeCallback callback) {
        IWebUIPresenter presenter = webView.getUIPresenter();
        if (presenter != null) {
            ITabBar tabBar = presenter.getTabBar();
            if (tabBar != null) {
                // Same parsing and error path as setTitleBarBackground, applied to the bottom bar.
                try {
                    tabBar.setTabBarBackground(Color.parseColor(hexColor));
                    callback.success();
                } catch (Throwable t) {
                    WebLog.e(TAG, "setTabBarBackground 无效的背景色，color=" + hexColor);
                    callback.error("无效的背景色，color=" + hexColor);
                }
                // Prevents a second callback after the success or error just sent.
                return;
            }
        }
        // Only reached when the presenter or tab bar is absent.
        callback.success();
    }

    @JSAPI(desc = "设置WebView背景色")
    @JSAPIScope(scope = APIScope.MAIN)
    public void setWebViewBackground(
            @BindingWebView BaseWEGWebView webView,
            @BindingParam(value = "background", desc = "Webview背景色，16进制，如#FFFFFF") String hexColor,
            @BindingCallback BridgeCallback callback) {
        // Needs no presenter; the color goes straight onto the WebView, and any Throwable from
        // parsing becomes an error reply.
        try {
            webView.setBackgroundColor(Color.parseColor(hexColor));
            callback.success();
        } catch (Throwable t) {
            WebLog.e(TAG, "setWebViewBackground: 无效的背景色，color=" + hexColor);
            callback.error("无效的背景色，color=" + hexColor);
        }
    }

    @JSAPI(desc = "设置WebView透明度")
    @JSAPIScope(scope = APIScope.MAIN)
    public void setWebViewAlpha(
            @BindingWebView BaseWEGWebView webView,
            @BindingParam(value = "alpha", desc = "WebView透明度") float alpha,
            @BindingCallback BridgeCallback callback) {
        // The value is handed to the WebView with no range check and success is always reported.
        webView.setWebBackgroundAlpha(alpha);
        callback.success();
    }

    @JSAPI(desc = "设置WebView宽高", scene = JSAPIScene.SCENE_FLOAT)
    @JSAPIScope(scope = APIScope.MAIN)
    public void setWebViewSize(@BindingWebView BaseWEGWebView webView,
                               @BindingParam(value = "width", desc = "WebView宽度") int width,
                               @BindingParam(value = "height", desc = "WebView高度") int height,
                               @BindingCallback BridgeCallback callback) {
        // The floating window is found by the id in the WebView's start parameters; width and
        // height are passed through unchanged.
        WEGWebSDK.resizeWeb(webView.getStartParams().getId(), width, height);
        callback.success();
    }

    @JSAPI(desc = "设置WebView位置", scene = JSAPIScene.SCENE_FLOAT)
    @JSAPIScope(scope = APIScope.MAIN)
    public void setWebViewPosition(@BindingWebView BaseWEGWebView webView,
                                   @BindingParam(value = "x", desc = "WebView离屏幕左上角X轴距离") int x,
                                   @BindingParam(value = "y", desc = "WebView离屏幕左上角Y轴距离") int y,
                                   @BindingCallback BridgeCallback callback) {
        // Same id lookup as setWebViewSize; x and y are passed through as screen offsets.
        WEGWebSDK.moveWeb(webView.getStartParams().getId(), x, y);
        callback.success();
    }

    @JSAPI(desc = "设置WebView扩展到顶部导航栏", scene = JSAPIScene.SCENE_PAGE)
    @JSAPIScope(scope = APIScope.MAIN)
    public void setTitleBarOverWebView(
            @BindingWebView BaseWEGWebView webView,
            @BindingParam(value = "isOver", desc = "WebView是否扩展到顶部导航栏") boolean isOver,
            @BindingCallback BridgeCallback callback) {
        IWebUIPresenter presenter = webView.getUIPresenter();
        if (presenter != null) {
            // The layout change is delegated entirely to the presenter; without one the call is a
            // no-op reported as success.
            presenter.setTitleBarOverWebView(isOver);
        }
        callback.success();
    }

    @JSAPI(desc = "设置WebView扩展到底部导航栏", scene = JSAPIScene.SCENE_PAGE)
    @JSAPIScope(scope = APIScope.MAIN)
    public void setTabBarOverWebView(
            @BindingWebView BaseWEGWebView webView,
            @BindingParam(value = "isOver", desc = "WebView是否扩展到底部导航栏") boolean isOver,
            @BindingCallback BridgeCallback callback) {
        IWebUIPresenter presenter = webView.getUIPresenter();
        if (presenter != null) {
            // Bottom-bar counterpart of setTitleBarOverWebView.
            presenter.setTabBarOverWebView(isOver);
        }
        callback.success();
    }

    @JSAPI(desc = "顶部导航栏添加右上角自定义按钮", scene = JSAPIScene.SCENE_PAGE)
    @JSAPIScope(scope = APIScope.MAIN)
    public void addOptionMenu(
            @BindingWebView BaseWEGWebView webView,
            @BindingParam(value = "type", desc = "0-文字按钮，1-图片按钮, 默认值0", defaultValue = "0")
                    int type,
            @BindingParam(value = "text", desc = "按钮文字", required = false)
                    String text,
            @BindingParam(value = "base64Icon", desc = "图标base64编码", required = false, defaultValue = "")
                    String base64Icon,
            @BindingParam(value = "clickScript", desc = "点击按钮时执行的JS代码", defaultValue = "")
                    String clickScript,
            @BindingCallback(desc = @BridgeDoc(key = "menuId", type = "number", desc = "按钮的id，后续根据这个id隐藏按钮"))
            BridgeCallback callback
    ) {
        // The outer catch turns any failure, including menu setup or JSON building, into an error
        // reply, so every path ends with exactly one callback.
        try {
            IWebUIPresenter uiPresenter = webView.getUIPresenter();
            // Unlike the other methods, a missing presenter or title bar is reported as an error
            // here, because the caller expects a menu id back.
            if (uiPresenter != null) {
                ITitleBar titleBar = uiPresenter.getTitleBar();
                if (titleBar != null) {
                    OptionMenu menu = new OptionMenu();
                    // Only type 0 builds a text button; 1 and any other value, such as 5, build an
                    // icon button from base64Icon.
                    if (type == 0) {
                        menu.setType(OptionMenu.OptionMenuType.TEXT);
                        menu.setTextContent(text);
                    } else {
                        menu.setType(OptionMenu.OptionMenuType.BASE64_ICON);
                        menu.setBase64Icon(base64Icon);
                    }
                    // The listener holds the WebView and script, running clickScript on every
                    // click and ignoring its result.
                    menu.setClickListener((view) -> {
                        webView.evaluateJavascript(clickScript, null);
                    });
                    // The menu is added before its id is read for the reply.
                    titleBar.addOptionMenu(menu);

                    // The JSON is built by string concatenation, so an id of 3 gives {"menuId":3};
                    // the page passes that number to removeOptionMenu.
                    JSONObject jsonObject = new JSONObject("{\"menuId\":" + menu.getId() + "}");
                    callback.success(jsonObject);
                } else {
                    callback.error("addOptionMenu failed, title bar is null");
                }
            } else {
                // Reported when getUIPresenter returns null.
                callback.error("WebView doesn't attached to window");
            }
        } catch (Throwable throwable) {
            callback.error("addOptionMenu failed, cause=" + throwable);
        }
    }

    @JSAPI(desc = "顶部导航栏移除右上角自定义按钮", scene = JSAPIScene.SCENE_PAGE)
    @JSAPIScope(scope = APIScope.MAIN)
    public void removeOptionMenu(
            @BindingWebView BaseWEGWebView webView,
            @BindingParam(value = "menuId", desc = "添加按钮时返回的按钮id")
                    int menuId,
            @BindingCallback BridgeCallback callback
    ) {
        // The id is passed to the title bar as given; success is reported whether or not a
        // matching menu existed or a title bar was found.
        IWebUIPresenter uiPresenter = webView.getUIPresenter();
        if (uiPresenter != null) {
            ITitleBar titleBar = uiPresenter.getTitleBar();
            if (titleBar != null) {
                titleBar.removeOptionMenu(menuId);
            }
        }
        callback.success();
    }
}
