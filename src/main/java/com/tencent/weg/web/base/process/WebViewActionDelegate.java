/*
 * Serves as the cross-process control surface for web views: each call names a view by id, looks
 * it up in the WebViewPoolService pool through findWebView, and acts on it. Most calls post their
 * work to the UI thread and return at once; a few read state on the calling thread, and
 * getScreenshot blocks until the UI thread answers. A web view started with ViewStartupParams is
 * handled as a bare view. Any other view lives inside a WebViewFragmentContainer, which is found
 * in the hosting activity under the same id and is then the view that gets shown, hidden, resized,
 * moved or removed.
 */
package com.tencent.weg.web.base.process;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.tencent.weg.web.api.IJSCallback;
import com.tencent.weg.web.api.IWebProcessAidlInterface;
import com.tencent.weg.web.api.component.event.WebEventManager;
import com.tencent.weg.web.api.component.service.WebServiceManager;
import com.tencent.weg.web.api.event.WebPageCloseInvokeEvent;
import com.tencent.weg.web.api.event.WebViewLifecycleEvent;
import com.tencent.weg.web.api.service.WebActionService;
import com.tencent.weg.web.api.service.WebConfigService;
import com.tencent.weg.web.api.service.WebMonitorService;
import com.tencent.weg.web.api.service.WebMultiLanguageService;
import com.tencent.weg.web.api.service.WebViewPoolService;
import com.tencent.weg.web.api.startup.AbsStartupParams;
import com.tencent.weg.web.api.startup.InitParams;
import com.tencent.weg.web.api.startup.PageStartupParams;
import com.tencent.weg.web.api.startup.ViewStartupParams;
import com.tencent.weg.web.api.util.AppUtil;
import com.tencent.weg.web.api.util.FloatViewManager;
import com.tencent.weg.web.api.util.MonitorUtil;
import com.tencent.weg.web.api.util.UIUtil;
import com.tencent.weg.web.api.util.WebLog;
import com.tencent.weg.web.api.webview.BaseWEGWebView;
import com.tencent.weg.web.api.webview.WebViewFragmentContainer;
import com.tencent.weg.web.base.bridge.PreloadDataInjector;
import com.tencent.weg.web.base.ui.WebFragment;

import java.util.HashMap;
import java.util.Set;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActionDelegate extends IWebProcessAidlInterface.Stub implements WebActionService {

    private static final String TAG = "WebViewActionDelegate";

    @Override
    public int open(Activity activity, AbsStartupParams params) {
        // Opens nothing here and only returns the id carried by the params, which callers then
        // pass as viewId to every other method.
        return params.getId();
    }

    @Override
    public void show(int viewId) {
        UIUtil.runOnUiThread(() -> {
            BaseWEGWebView webView = findWebView(viewId);
            if (webView == null) {
                return;
            }

            // A view started with ViewStartupParams is toggled directly; otherwise the fragment
            // container is toggled, and if no container is found the method returns before
            // onResume and the show event.
            if (webView.getStartParams() instanceof ViewStartupParams) {
                webView.setVisibility(View.VISIBLE);
                webView.requestLayout();
            } else {
                WebViewFragmentContainer webViewFragmentContainer = findFragmentContainer(viewId);
                if (webViewFragmentContainer == null) {
                    return;
                }
                webViewFragmentContainer.setVisibility(View.VISIBLE);
                webViewFragmentContainer.requestLayout();
            }
            // The page is resumed and listeners are told only after the view is visible.
            webView.onResume();
            WebEventManager.get(WebViewLifecycleEvent.class).onShow(webView);
        });
    }

    @Override
    public void hide(int viewId) {
        UIUtil.runOnUiThread(() -> {
            BaseWEGWebView webView = findWebView(viewId);
            if (webView == null) {
                return;
            }
            // Mirrors show: hides the bare view or its container, then pauses the page and fires
            // the hide event, skipping both when a container is expected but not found.
            if (webView.getStartParams() instanceof ViewStartupParams) {
                webView.setVisibility(View.GONE);
                webView.requestLayout();
            } else {
                WebViewFragmentContainer webViewFragmentContainer = findFragmentContainer(viewId);
                if (webViewFragmentContainer == null) {
                    return;
                }
                webViewFragmentContainer.setVisibility(View.GONE);
                webViewFragmentContainer.requestLayout();
            }
            webView.onPause();
            WebEventManager.get(WebViewLifecycleEvent.class).onHide(webView);
        });
    }

    @Override
    public void remove(int viewId) {
        UIUtil.runOnUiThread(() -> {
            BaseWEGWebView webView = findWebView(viewId);
            if (webView == null) {
                return;
            }

            // The monitor event and the activity lookup run before anything is detached, so both
            // still see the web view in its hierarchy.
            HashMap<String ,Object> params = MonitorUtil.buildCommonParams(webView);
            WebServiceManager.get(WebMonitorService.class).event(webView, "remove_web", params);
            Activity activity = UIUtil.getActivityFromView(webView);
            WebViewFragmentContainer webViewFragmentContainer = findFragmentContainer(viewId);
            // For a fragment-hosted view, the fragment whose id equals the container id is removed
            // with commitAllowingStateLoss, so removal does not throw after the activity has saved
            // its state; the container is then taken off the activity.
            if (webViewFragmentContainer != null) {
                Fragment fragment = activity.getFragmentManager().findFragmentById(webViewFragmentContainer.getId());
                if (fragment != null) {
                    activity.getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                }
                FloatViewManager.removeView(activity, webViewFragmentContainer);
            } else {
                // A bare view is simply detached from its parent ViewGroup.
                ViewParent viewParent = webView.getParent();
                if (viewParent instanceof ViewGroup) {
                    ((ViewGroup) viewParent).removeView(webView);
                }
            }
        });
    }

    @Override
    public void resize(int viewId, int width, int height) {
        UIUtil.runOnUiThread(() -> {
            View webView = findWebView(viewId);
            if (webView == null) {
                return;
            }
            // When a container exists it is sized instead of the web view, since the container is
            // what holds a place in the layout; resize(7, 300, 200) sets the container's layout
            // params to 300 by 200 pixels.
            View fragmentContainer = findFragmentContainer(viewId);
            if (fragmentContainer != null) {
                webView = fragmentContainer;
            }
            ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;

            webView.setLayoutParams(layoutParams);
            webView.requestLayout();
        });
    }

    @Override
    public void move(int viewId, int x, int y) {
        UIUtil.runOnUiThread(() -> {
            View webView = findWebView(viewId);
            if (webView == null) {
                return;
            }

            View fragmentContainer = findFragmentContainer(viewId);
            if (fragmentContainer != null) {
                webView = fragmentContainer;
            }

            // Moving works only with FrameLayout params: x and y become the left and top margins,
            // and right and bottom are reset to 0, so move(7, 40, 120) places the view 40 px from
            // the left and 120 px from the top; other layout types are left unchanged.
            ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
            if (layoutParams instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) layoutParams;
                frameLayoutParams.setMargins(x, y, 0, 0);
                webView.setLayoutParams(frameLayoutParams);
                webView.requestLayout();
            }
        });
    }

    @Override
    public void reload(int viewId) {
        UIUtil.runOnUiThread(() -> {
            BaseWEGWebView webView = findWebView(viewId);
            if (webView != null) {
                webView.reload();
            }
        });
    }

    @Override
    public void loadUrl(int viewId, String url) {
        UIUtil.runOnUiThread(() -> {
            BaseWEGWebView webView = findWebView(viewId);
            if (webView != null) {
                webView.loadUrl(url);
            }
        });

    }

    @Override
    public void prepareWebView(int viewId, String url) {
        UIUtil.runOnUiThread(() -> {
            // Asks the pool to set up a web view for this id and url ahead of use.
            WebServiceManager.get(WebViewPoolService.class).prepare(viewId, url);
        });
    }

    @Override
    public void toggleDebugEntryVisible(int viewId, boolean visible) {
        UIUtil.runOnUiThread(() -> {
            BaseWEGWebView webView = findWebView(viewId);
            if (webView != null) {
                webView.toggleDebugEntryVisible(visible);
            }
        });
    }

    @Override
    public void preCreate(PageStartupParams pageStartupParams) {
        UIUtil.runOnUiThread(() -> {
            WebServiceManager.get(WebViewPoolService.class).preCreate(pageStartupParams);
        });
    }

    @Override
    public void clearPreparedWebView() {
        // Unlike most calls here, the pool reset runs on the calling thread.
        WebServiceManager.get(WebViewPoolService.class).reset();
    }

    @Override
    public void init(InitParams params) {
    }

    @Override
    public void sendEventToAllWebView(String eventName, String param) {
        UIUtil.runOnUiThread(() -> {
            // The JSON is parsed inside the loop, so invalid param text logs one error per
            // attached web view and no view gets the event.
            Set<BaseWEGWebView> list = WebServiceManager.get(WebViewPoolService.class).getAllAttachedWebView();
            for (BaseWEGWebView webView : list) {
                try {
                    JSONObject jsonObject = new JSONObject(param);
                    webView.sendEventToH5(eventName, jsonObject);
                } catch (JSONException e) {
                    WebLog.e(TAG, "sendEventToH5 invalid json", e);
                }
            }
        });
    }

    @Override
    public void executeJavaScript(int viewId, String javascript, IJSCallback callback) {
        // The lookup runs on the calling thread and only the evaluation is posted; with no view
        // the callback is never called.
        BaseWEGWebView webView = findWebView(viewId);
        if (webView == null) {
            return;
        }
        UIUtil.runOnUiThread(() ->
                webView.evaluateJavascript(javascript, (value) -> {
                    // The result crosses back to the calling process; with a null callback it is
                    // dropped, and a RemoteException from the remote side is ignored.
                    if (callback != null) {
                        try {
                            callback.onCallback(value);
                        } catch (RemoteException e) {
                            //ignore
                        }
                    }
                }));
    }

    @Override
    public void sendEventToTargetWebView(int viewId, String eventName, String param) {
        UIUtil.runOnUiThread(() -> {
            BaseWEGWebView webView = findWebView(viewId);
            if (webView != null) {
                try {
                    // param must be JSON object text; if it does not parse, the error is logged
                    // and the event is not sent.
                    JSONObject jsonObject = new JSONObject(param);
                    webView.sendEventToH5(eventName, jsonObject);
                } catch (JSONException e) {
                    WebLog.e(TAG, "sendEventToH5 invalid json", e);
                }
            }
        });
    }

    @Override
    public Bitmap getScreenshot(int viewId) {
        // Only fragment-hosted views can be captured; for a view started with ViewStartupParams
        // this returns null.
        WebViewFragmentContainer webViewFragmentContainer = findFragmentContainer(viewId);
        if (webViewFragmentContainer == null) {
            return null;
        }

        // The latch with count 1 holds the caller until the UI thread has stored the bitmap, and
        // the AtomicReference hands that bitmap across threads; an interrupt while waiting returns
        // null.
        AtomicReference<Bitmap> screenshot = new AtomicReference<>();
        CountDownLatch countDownLatch = new CountDownLatch(1);
        UIUtil.runOnUiThread(() -> {
            screenshot.set(webViewFragmentContainer.getScreenShot());
            countDownLatch.countDown();
        });

        try {
            countDownLatch.await();
            return screenshot.get();
        } catch (InterruptedException e) {
            return null;
        }
    }

    @Override
    public BaseWEGWebView createWebView(Context context, ViewStartupParams params) {
        // Web view creation is left to the pool, which supplies a view for this context and
        // params.
        return WebServiceManager.get(WebViewPoolService.class).offerWebView(context,params);
    }

    @Override
    public Fragment createFragment(AbsStartupParams params, Bundle bundle) {
        // The params are put into the caller's bundle under "startup_params", and that same bundle
        // becomes the fragment's arguments, so bundle must not be null.
        WebFragment webFragment = new WebFragment();
        bundle.putParcelable("startup_params", params);
        webFragment.setArguments(bundle);
        return webFragment;
    }

    @Override
    public int[] getWebPositionAndSize(int viewId) {
        // Prefers the container and falls back to the bare web view; the result is {screenX,
        // screenY, width, height}, e.g. a container at screen point (0, 200) sized 1080 by 600
        // gives {0, 200, 1080, 600}, and null when neither view exists.
        View fragmentContainer = findFragmentContainer(viewId);
        if (fragmentContainer == null) {
            fragmentContainer = findWebView(viewId);
        }

        if (fragmentContainer == null) {
            return null;
        }

        int[] position = new int[4];

        int[] location = new int[2];
        fragmentContainer.getLocationOnScreen(location);

        position[0] = location[0];
        position[1] = location[1];
        position[2] = fragmentContainer.getWidth();
        position[3] = fragmentContainer.getHeight();
        return position;
    }

    @Override
    public void enableInnerLog(boolean enable) {
        WebServiceManager.get(WebConfigService.class).enableInnerLog(enable);
    }

    @Override
    public void setWebContentsDebuggingEnabled(boolean enable) {
        UIUtil.runOnUiThread(() -> {
            // The init params choose the engine: the X5 WebView's static switch when X5 is in use,
            // else the platform WebView's, each covering every web view of that engine.
            if (WebServiceManager.get(WebConfigService.class).getInitParams().isUseX5()) {
                com.tencent.smtt.sdk.WebView.setWebContentsDebuggingEnabled(enable);
            } else {
                android.webkit.WebView.setWebContentsDebuggingEnabled(enable);
            }
        });
    }

    @Override
    public boolean isDebugEntryVisible(int viewId) {
        // Read on the calling thread; an unknown id reports false.
        BaseWEGWebView webView = findWebView(viewId);
        if (webView == null) {
            return false;
        }
        return webView.isDebugEntryVisible();
    }

    @Override
    public void setWebBackgroundColor(int viewId, String color) {
        UIUtil.runOnUiThread(() -> {
            View webView = findWebView(viewId);
            if (webView == null) {
                return;
            }

            // The colour string is turned into a colour int by UIUtil.parseColor before it is
            // applied.
            webView.setBackgroundColor(UIUtil.parseColor(color));
        });
    }

    @Override
    public void setWebBackgroundAlpha(int viewId, float alpha) {
        UIUtil.runOnUiThread(() -> {
            BaseWEGWebView webView = findWebView(viewId);
            if (webView != null) {
                webView.setWebBackgroundAlpha(alpha);
            }
        });
    }

    @Override
    public void setMultiLanguageConfig(Map languageConfig) {
        WebServiceManager.get(WebMultiLanguageService.class).init(languageConfig);
    }

    @Override
    public void injectData(String data) {
        // The data is handed to PreloadDataInjector and kept there for later injection.
        PreloadDataInjector.setData(data);
    }

    @Override
    public void closePage(int viewId) {
        UIUtil.runOnUiThread(() -> {
            // Closing is not done here; the id is passed to WebPageCloseInvokeEvent listeners on
            // the UI thread.
            WebEventManager.get(WebPageCloseInvokeEvent.class).closePage(viewId);
        });
    }

    @Override
    public void release() {
        // Ends the current process when it is not the main process; in the main process the call
        // does nothing.
        if (!AppUtil.isInMainProcess()) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    public BaseWEGWebView findWebView(int viewId) {
        // Every lookup in this class ends here, and an id the pool does not know gives null.
        return WebServiceManager.get(WebViewPoolService.class).getWebView(viewId);
    }

    /**
     * Needs the web view to exist and to resolve to an activity; the view in that activity whose
     * view id equals viewId is taken as the container, and null comes back when any step finds
     * nothing.
     */
    private WebViewFragmentContainer findFragmentContainer(int viewId) {
        BaseWEGWebView baseWeb = findWebView(viewId);
        if (baseWeb == null) {
            return null;
        }
        Activity activity = UIUtil.getActivityFromView(baseWeb);
        if (activity == null) {
            return null;
        }
        WebViewFragmentContainer webViewFragmentContainer = (WebViewFragmentContainer) activity.findViewById(viewId);
        return webViewFragmentContainer;
    }
}
