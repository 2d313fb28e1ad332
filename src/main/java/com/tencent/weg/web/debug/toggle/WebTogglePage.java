/*
 * Builds a debug settings panel with four sections: WebView pool preheating, offline packages, URL
 * and scheme interception, and Chrome remote debugging. The constructor calls init, which sets up
 * each section in turn by finding its views under root. Each switch gets its starting state from a
 * WebStorageService boolean key and writes the new value back when toggled. The offline package
 * cards are rebuilt from OfflinePackageSDK.getPackageList after every successful cleanup, so the
 * panel shows what the SDK reports rather than patching single rows.
 */
package com.tencent.weg.web.debug.toggle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.tencent.weg.web.api.component.service.WebServiceManager;
import com.tencent.weg.web.api.service.WebConfigService;
import com.tencent.weg.web.api.service.WebStorageService;
import com.tencent.weg.web.api.service.WebViewPoolService;
import com.tencent.weg.web.api.startup.InitParams;
import com.tencent.weg.web.api.webview.IWebView;
import com.tencent.weg.web.debug.panel.DebugSwitch;
import com.tencent.weg.web.game.bridge.R;
import com.tencent.weg.web.offlinepackage.OfflinePackageSDK;
import com.tencent.weg.web.offlinepackage.entities.PackageInfo;

import java.util.List;

import org.json.JSONObject;

/**
 * 网页相关的设置
 */
@SuppressLint("SetTextI18n")
public class WebTogglePage extends FrameLayout {

	/**
	 * Inflating with this view as parent attaches the layout to it, and inflate then returns this
	 * view, so root.findViewById searches the inflated children. Field initializers run after
	 * super(context) and before the constructor body, so root exists by the time init runs.
	 */
	private final View                    root = LayoutInflater.from(getContext()).inflate(R.layout.weg_web_layout_toggle, this);
	/**
	 * Web view whose cache the clear-cache button empties; it is read when the button is clicked,
	 * not when the listener is set.
	 */
	private       IWebView                mWebView;


	/**
	 * Builds the panel without a web view reference; mWebView keeps its default value.
	 */
	private WebTogglePage(@NonNull Context context) {
		super(context);
		init();
	}

	/**
	 * Inflates one card for a package and appends it to parent. attachToRoot is false, so the
	 * explicit addView at the end is what adds the card. The card's cleanup button deletes that
	 * package and then rebuilds every card in parent.
	 */
	private void addOfflinePackageInfo(LinearLayout parent, PackageInfo info) {
		View itemView = LayoutInflater.from(getContext()).inflate(R.layout.weg_web_item_offline_package, parent, false);
		TextView tvInfo = itemView.findViewById(R.id.tv_info);
		StringBuilder builder = new StringBuilder();
		builder.append("包名：").append(info.getPkgName()).append("\n");
		builder.append("版本：").append(info.getPkgVersion()).append("\n");
		builder.append("是否启用：").append(info.enabled).append("\n");
		builder.append("env：").append(info.getPkgEnv()).append("\n");
		builder.append("hash：").append(info.getPkgKey()).append("\n");
		builder.append("文件个数：").append(info.pkgFileCount).append("\n");
		builder.append("包大小：").append(formatSize(info.pkgSize)).append("\n");
		tvInfo.setText(builder.toString());
		itemView.findViewById(R.id.btn_clean_package).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// cleanPackage reports success as a boolean; on false the cards and the clean-all
				// button stay as they are.
				boolean b = OfflinePackageSDK.cleanPackage(info.getPkgName());
				Toast.makeText(getContext(), b ? "清理成功" : "清理失败", Toast.LENGTH_LONG).show();
				if (b) {
					// Rebuilds the whole list from the SDK instead of removing only this card, and
					// hides clean-all once no package remains.
					parent.removeAllViews();
					List<PackageInfo> pkgInfoList = OfflinePackageSDK.getPackageList();
					root.findViewById(R.id.btn_clean_all_package).setVisibility(pkgInfoList.isEmpty() ? GONE : VISIBLE);
					// This loop variable shadows the captured info parameter inside the anonymous
					// listener; each rebuilt card is bound to its own package.
					for (PackageInfo info : pkgInfoList) {
						addOfflinePackageInfo(parent, info);
					}
				}
			}
		});
		parent.addView(itemView);
	}


	/**
	 * Picks the unit as floor(log base 1024 of size). For example, 1536 gives about 1.058, so
	 * group 1, and 1536 / 1024 prints "1.50 KB". 1023 gives group 0 and prints "1023.00 B". Zero
	 * and negative sizes return early because log10 of them is not finite.
	 */
	@SuppressLint("DefaultLocale")
    public static String formatSize(long size) {
        if (size <= 0) return "0 B";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return String.format("%.2f %s", size / Math.pow(1024, digitGroups), units[digitGroups]);
    }

	/**
	 * Sections are independent. Each one reads its own storage keys and SDK state.
	 */
	private void init() {
		initPreload();
		initOfflinePackage();
		initInterceptor();
		initDebug();
	}

	/**
	 * "open_chrome_debug" defaults to false. At build time the stored value only sets the switch.
	 * Toggling it both saves the value and calls WebView.setWebContentsDebuggingEnabled, which
	 * applies to every WebView in the process.
	 */
	private void initDebug() {
		DebugSwitch openDebugSwitch = root.findViewById(R.id.switch_open_debug);
		openDebugSwitch.setChecked(WebServiceManager.get(WebStorageService.class).getBooleanOrDefault("open_chrome_debug", false));
		openDebugSwitch.setOnCheckedListener(checked -> {
			WebServiceManager.get(WebStorageService.class).putBoolean("open_chrome_debug", checked);
			WebView.setWebContentsDebuggingEnabled(checked);
		});

	}

	/**
	 * Both interception keys default to true when never stored. Toggling only writes storage and
	 * changes nothing else here.
	 */
	private void initInterceptor() {
		boolean interceptorByLinkGlobalSwitch = WebServiceManager.get(WebStorageService.class).getBooleanOrDefault("global_intercept_url", true);
		boolean interceptorByShemeGlobalSwitch = WebServiceManager.get(WebStorageService.class).getBooleanOrDefault("global_intercept_scheme", true);
		DebugSwitch interceptorByUrlSwitch = root.findViewById(R.id.switch_url_interceptor);
		DebugSwitch interceptorByScheme = root.findViewById(R.id.switch_scheme_interceptor);
		interceptorByUrlSwitch.setChecked(interceptorByLinkGlobalSwitch);
		interceptorByScheme.setChecked(interceptorByShemeGlobalSwitch);
		interceptorByUrlSwitch.setOnCheckedListener(checked -> WebServiceManager.get(WebStorageService.class).putBoolean("global_intercept_url", checked));
		interceptorByScheme.setOnCheckedListener(checked -> WebServiceManager.get(WebStorageService.class).putBoolean("global_intercept_scheme", checked));
	}

	private void initOfflinePackage() {
		DebugSwitch ds = root.findViewById(R.id.switch_use_offline_pacakge);
		// Defaults to true when the key is missing. A toggle also calls
		// OfflinePackageSDK.setEnable so the SDK picks up the change immediately.
		ds.setChecked(WebServiceManager.get(WebStorageService.class).getBooleanOrDefault("global_use_offline_res", true));
		ds.setOnCheckedListener(checked -> {
			WebServiceManager.get(WebStorageService.class).putBoolean("global_use_offline_res", checked);
			OfflinePackageSDK.setEnable(checked);
		});
		LinearLayout parent = root.findViewById(R.id.offline_package_container);
		List<PackageInfo> pkgInfoList = OfflinePackageSDK.getPackageList();
		for (PackageInfo info : pkgInfoList) {
			addOfflinePackageInfo(parent, info);
		}
		// Asks for a layout pass after the cards have been appended.
		parent.requestLayout();
		TextView tvConfig = root.findViewById(R.id.tv_offline_package_config);
		// Starts with the raw config text. If it parses as a JSON object it is replaced by a
		// four-space indented version; otherwise the raw text is shown.
		String json = OfflinePackageSDK.getConfig();
		try {
			json = new JSONObject(OfflinePackageSDK.getConfig()).toString(4);
		} catch (Throwable e) {
		}
		root.findViewById(R.id.btn_update_offline_config).setOnClickListener(v -> {
			// Sends whatever text tvConfig holds at click time to the SDK.
			OfflinePackageSDK.setConfig(tvConfig.getText().toString());
			Toast.makeText(getContext(), "更新成功", Toast.LENGTH_LONG).show();
		});
		tvConfig.setText(json);


		// Clean-all is shown only when at least one package is listed.
		root.findViewById(R.id.btn_clean_all_package).setVisibility(pkgInfoList.isEmpty() ? GONE : VISIBLE);
		root.findViewById(R.id.btn_clean_all_package).setOnClickListener(v -> {
			// On success this uses the same rebuild-and-hide steps as a single card's cleanup.
			boolean b = OfflinePackageSDK.cleanAllPackage();
			Toast.makeText(getContext(), b ? "清理成功" : "清理失败", Toast.LENGTH_LONG).show();
			if (b) {
				parent.removeAllViews();
				List<PackageInfo> pkgInfoList1 = OfflinePackageSDK.getPackageList();
				root.findViewById(R.id.btn_clean_all_package).setVisibility(pkgInfoList1.isEmpty() ? GONE : VISIBLE);
				for (PackageInfo info : pkgInfoList1) {
					addOfflinePackageInfo(parent, info);
				}
			}
		});
	}

	/**
	 * Sets up the WebView cache button, the pool reset and prepare buttons, and the two preload
	 * switches. Exactly one of the prepare and reset buttons is visible: a pool count of 0 shows
	 * prepare, and any count above 0 shows reset.
	 */
	private void initPreload() {
		TextView tvPreloadCount = root.findViewById(R.id.tv_preload_count);
		View cleanPoolWebView = root.findViewById(R.id.btn_clean_pool_web_view);
		View initPoolWebView = root.findViewById(R.id.btn_init_pool_web_view);
		root.findViewById(R.id.btn_clean_webview_cache).setOnClickListener((v) -> {
			// clearCache(true) clears disk files as well as the memory cache.
			mWebView.clearCache(true);
			Toast.makeText(getContext(), "清除成功", Toast.LENGTH_SHORT).show();
		});
		cleanPoolWebView.setOnClickListener((v) -> {
			// Resets the pool, then reads its size again to refresh the label and the button pair.
			WebServiceManager.get(WebViewPoolService.class).reset();
			int count = WebServiceManager.get(WebViewPoolService.class).getAllPoolWebView().size();
			tvPreloadCount.setText("当前预热容器个数：" + count);
			initPoolWebView.setVisibility(!(count > 0) ? View.VISIBLE : View.GONE);
			cleanPoolWebView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		});


		// Init params are read once here, and the prepare listener reuses them on every click.
		InitParams params = WebServiceManager.get(WebConfigService.class).getInitParams();
		initPoolWebView.setOnClickListener((v) -> {
			WebServiceManager.get(WebViewPoolService.class).prepare(params.getPrepareWebViewSize(), params.getPrepareWebViewLoadLink());
			// The pool count is read again one second after prepare rather than right away, then
			// the label and buttons are updated.
			root.postDelayed(() -> {
				int count = WebServiceManager.get(WebViewPoolService.class).getAllPoolWebView().size();
				tvPreloadCount.setText("当前预热容器个数：" + count);
				initPoolWebView.setVisibility(!(count > 0) ? View.VISIBLE : View.GONE);
				cleanPoolWebView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);

			}, 1000);
		});
		int count = WebServiceManager.get(WebViewPoolService.class).getAllPoolWebView().size();
		initPoolWebView.setVisibility(!(count > 0) ? View.VISIBLE : View.GONE);
		cleanPoolWebView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);

		tvPreloadCount.setText("当前预热容器个数：" + count);
		DebugSwitch ds = root.findViewById(R.id.switch_use_preload);
		DebugSwitch use_pre_create = root.findViewById(R.id.switch_use_pre_create);
		// Both preload keys default to true and are only persisted on toggle.
		ds.setChecked(WebServiceManager.get(WebStorageService.class).getBooleanOrDefault("global_use_preload", true));
		use_pre_create.setChecked(WebServiceManager.get(WebStorageService.class).getBooleanOrDefault("global_use_pre_create", true));
		ds.setOnCheckedListener(checked -> WebServiceManager.get(WebStorageService.class).putBoolean("global_use_preload", checked));
		use_pre_create.setOnCheckedListener(checked -> WebServiceManager.get(WebStorageService.class).putBoolean("global_use_pre_create", checked));
	}


	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	/**
	 * Keeps the given web view for the clear-cache button.
	 */
	public WebTogglePage(@NonNull Context context, IWebView webView) {
		super(context);
		this.mWebView = webView;
		init();
	}
}
