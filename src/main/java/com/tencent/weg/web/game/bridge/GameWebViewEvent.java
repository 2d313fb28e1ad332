/*
 * Decides, for each loaded http link, whether the web view should serve resources from an offline
 * package. It reads the usePkg, pkgName and preloadPkg query parameters and writes the decision
 * into the web view's value store. All other callbacks defer to the interface defaults.
 */
package com.tencent.weg.web.game.bridge;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.weg.web.api.event.impl.DefaultWebViewEvent;
import com.tencent.weg.web.api.webview.IWebView;
import com.tencent.weg.web.offlinepackage.OfflinePackageSDK;
import com.tencent.weg.web.offlinepackage.util.Util;

public class GameWebViewEvent implements DefaultWebViewEvent {

	/**
	 * Query parameter names read from the loaded link.
	 */
	private static final String KEY_USE_PKG = "usePkg";
	private static final String KEY_PKG_NAME = "pkgName";
	private static final String KEY_PRELOAD_PKG = "preloadPkg";

	@Override
	public void onLoadUrl(IWebView iWebView, String link) {
		// Links that do not start with "http", such as custom scheme links, return without
		// touching the value store.
		if (!link.startsWith("http")) {
			return;
		}

		String isUsePkg = Util.getUrlParameter(link, KEY_USE_PKG);
		String pkgName = Util.getUrlParameter(link, KEY_PKG_NAME);
		String isPreload = Util.getUrlParameter(link, KEY_PRELOAD_PKG);
		// 是否使用离线包
		if (null == isUsePkg || TextUtils.isEmpty(isUsePkg) || null == pkgName || TextUtils.isEmpty(pkgName)
		) {
			// A missing or empty usePkg or pkgName turns offline resources off for this load.
			iWebView.getValueStore().put("use_offline_package", false);
			return;
		}

		// usePkg = 1 -> 使用本地离线包资源
		if (isUsePkg.equals("1")) {
			// 尝试用本地离线包
			iWebView.getValueStore().put("use_offline_package", OfflinePackageSDK.isPackageExist(pkgName));
			// The package name is stored even when the package is absent locally, while the use
			// flag is true only if it already exists. A download is then tried either way.
			iWebView.getValueStore().put("offline_resource_package_name", pkgName);
			// 尝试更新离线包，
			OfflinePackageSDK.tryDownloadPackage(pkgName);
			// 预加载
			if (null == isPreload || isPreload.equals("1")) {
				// Preloads when preloadPkg is absent or "1". For example, "usePkg=1&pkgName=game"
				// preloads, while adding "preloadPkg=0" skips it.
				OfflinePackageSDK.preloadPackage(pkgName);
			}
		} else {
			// Any usePkg other than "1", for example "0" or "true", disables offline resources.
			iWebView.getValueStore().put("use_offline_package", false);
		}
	}

	@Override
	public void onLoadFinish(IWebView iWebView, String url) {
		DefaultWebViewEvent.super.onLoadFinish(iWebView, url);
	}

	@Override
	public void onLoadStart(IWebView iWebView, String url) {
		DefaultWebViewEvent.super.onLoadStart(iWebView, url);
	}

	@Override
	public void onScroll(IWebView iWebView, int l, int t) {
		DefaultWebViewEvent.super.onScroll(iWebView, l, t);
	}

	@Override
	public void onOverScrolled(IWebView iWebView, int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		DefaultWebViewEvent.super.onOverScrolled(iWebView, scrollX, scrollY, clampedX, clampedY);
	}

	@Override
	public void onForward(IWebView iWebView) {
		DefaultWebViewEvent.super.onForward(iWebView);
	}

	@Override
	public void onBack(IWebView iWebView) {
		DefaultWebViewEvent.super.onBack(iWebView);
	}

	@Override
	public void onReceivedError(IWebView iWebView, int errorCode, String url) {
		DefaultWebViewEvent.super.onReceivedError(iWebView, errorCode, url);
	}

	@Override
	public void onProgressChanged(IWebView iWebView, int progress) {
		DefaultWebViewEvent.super.onProgressChanged(iWebView, progress);
	}

	@Override
	public void onBridgeReady(IWebView iWebView) {
		DefaultWebViewEvent.super.onBridgeReady(iWebView);
	}

	@Override
	public void onReceiveTitle(IWebView iWebView, String title) {
		DefaultWebViewEvent.super.onReceiveTitle(iWebView, title);
	}

	@Override
	public void onReceiveFavicon(IWebView iWebView, Bitmap icon) {
		DefaultWebViewEvent.super.onReceiveFavicon(iWebView, icon);
	}

	@Override
	public void onImageLongClick(IWebView iWebView, String link) {
		DefaultWebViewEvent.super.onImageLongClick(iWebView, link);
	}

}
