/*
 * Serves web resource requests from an offline package when the web view's value store sets
 * use_offline_package. Otherwise it returns null, as it also does when no package name is stored
 * or the package has no matching resource.
 */
package com.tencent.weg.web.game.bridge;

import com.tencent.weg.web.api.interceptor.WebResourceLoadInterceptor;
import com.tencent.weg.web.api.util.UrlUtil;
import com.tencent.weg.web.api.webview.IWebResourceResponse;
import com.tencent.weg.web.api.webview.IWebView;
import com.tencent.weg.web.offlinepackage.OfflinePackageSDK;
import com.tencent.weg.web.offlinepackage.entities.OfflinePackageResponse;

public class GameResourceLoadInterceptor implements WebResourceLoadInterceptor {

    @Override
    public IWebResourceResponse onLoad(IWebView webView, String url) {
        if (webView != null && webView.getValueStore().get("use_offline_package", Boolean.class, false)) {
            String packageName = webView.getValueStore().get("offline_resource_package_name", String.class, null);
            if (packageName == null) {
                return null;
            }
            // The lookup takes the package name, the page's original URL stripped by
            // UrlUtil.getPureUrl (empty when unset), and the requested URL.
            OfflinePackageResponse resp = OfflinePackageSDK.tryGetResource(packageName,
                    UrlUtil.getPureUrl(webView.getValueStore().get("original_url", String.class, "")), url);
            if (resp == null) {
                return null;
            }
            return new IWebResourceResponse(resp.getMimeType(), resp.getEncoding(), resp.getData(), resp.getResponseHeaders());
        } else {
            return null;
        }
    }


}
