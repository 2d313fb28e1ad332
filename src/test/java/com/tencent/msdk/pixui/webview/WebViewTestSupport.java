package com.tencent.msdk.pixui.webview;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import com.tencent.msdk.pixui.webview.common.MSDKPlatform;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The game's side for the web view tests: its activity, as ZalvetraEx hands it on, and a page's prompts. */
public final class WebViewTestSupport {
    private WebViewTestSupport() {
    }

    /** Stands for the game's activity (ZalvetraEx's subclass): lifecycle capture follows its class. */
    public static class GameActivity extends Activity {
    }

    /** The game activity, handed to MSDKPlatform as ZalvetraEx does once the engine runs. */
    public static ActivityController<GameActivity> startGame() {
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        MSDKPlatform.setActivityCur(game.get());
        MSDKPlatform.initialize(game.get());
        return game;
    }

    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A page's window.prompt(message), as the browser hands it to the web view; true when handled. */
    public static boolean prompt(WebView page, String message) {
        JsPromptResult result = new JsPromptResult(r -> { });
        return shadowOf(page).getWebChromeClient().onJsPrompt(page, page.getUrl(), message, "", result);
    }

    public static String lastUrl(WebView page) {
        return shadowOf(page).getLastLoadedUrl();
    }
}
