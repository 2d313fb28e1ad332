/*
 * Detects a blank page three seconds after being triggered. It samples the view's snapshot on a
 * 10-pixel grid and counts pure white pixels. When more than 95 percent are white, it reports
 * native_white_screen right away, then asks the page whether its body has content and reports
 * h5_white_screen with the answer.
 */
package com.tencent.weg.web.base.monitor;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.tencent.weg.web.api.component.service.WebServiceManager;
import com.tencent.weg.web.api.monitor.IDetector;
import com.tencent.weg.web.api.service.WebMonitorService;
import com.tencent.weg.web.api.util.MonitorUtil;
import com.tencent.weg.web.api.util.UIUtil;
import com.tencent.weg.web.api.webview.IWebView;

import java.util.HashMap;
import java.util.Map;

public class WhiteScreenDetector implements IDetector {

    @Override
    public void detector(IWebView webView, String scene) {
        // 检测白屏
        webView.runOnUIThreadDelayed(() -> {
            // A view with zero measured width or height cannot be snapshotted meaningfully, so
            // detection stops without reporting.
            if (webView.getView().getMeasuredWidth() == 0 || webView.getView().getMeasuredHeight() == 0) {
                // 控件异常不检测，可能是GONE了
                return;
            }
            Bitmap bitmap = UIUtil.viewToBitmap(webView.getView());
            if (bitmap == null) {
                return;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int whiteCount = 0;
            // Sampling every tenth pixel in both directions cuts the work about a hundredfold.
            for (int x = 0; x < width; x += 10) {
                for (int y = 0; y < height; y += 10) {
                    int color = bitmap.getPixel(x, y);
                    // Only opaque white counts, so near-white or translucent pixels are not counted.
                    if (color == Color.WHITE) {
                        whiteCount++;
                    }
                }
            }
            // The bitmap is recycled before reporting because only whiteCount is needed
            // afterwards.
            bitmap.recycle();

            Map<String, Object> params = MonitorUtil.buildCommonParams(webView);
            // 以10个像素作为一次检测，一定程度上也是可以反应白屏的
            float count = (width / 10f) * (height / 10f);
            float whiteScreenRatio = whiteCount * 100f / count;
            if (whiteScreenRatio > 95) {
                // 屏幕mostly白色，需继续检测是否真的是白屏（宣传页可能是全白）
                webView.evaluateJavascript("(function() { return document.body.innerHTML.length > 0; })();", value -> {
                    Map<String, Object> params2 = MonitorUtil.buildCommonParams(webView);
                    // The script result arrives as a string; only "false" marks a white screen,
                    // and any other value, including null, records false.
                    if ("false".equals(value)) {
                        // body中的内容是空
                        params2.put("is_white_screen", true);
                    } else {
                        params2.put("is_white_screen", false);
                    }
                    WebServiceManager.get(WebMonitorService.class).event(webView, "h5_white_screen", params2);
                });
                // This event is sent without waiting for the script, so it usually precedes the
                // h5_white_screen report.
                WebServiceManager.get(WebMonitorService.class).event(webView, "native_white_screen", params);
            }
        }, 3000);
    }
}
