/*
 * Wraps a native-backed service behind plain Java calls. Building the class loads the native
 * library and binds one bridge object to a create name. After that, every public method forwards
 * to exactly one bridge entry, passing the inherited nativeHandler plus its arguments. Strings
 * cross as UTF-8 byte arrays and parameter objects cross through toByteArray, so a null String or
 * param throws NullPointerException before the bridge is reached.
 */
package com.tencent.wechat.weapp.core;

import com.tencent.wechat.weappsdk.CallbackC70;
import com.tencent.wechat.weappsdk.CallbackD70;
import com.tencent.wechat.weappsdk.CallbackE70;
import com.tencent.wechat.weappsdk.CallbackF70;
import com.tencent.wechat.weappsdk.CallbackG70;
import com.tencent.wechat.weappsdk.CallbackH70;
import com.tencent.wechat.weappsdk.CallbackI70;
import com.tencent.wechat.weappsdk.CallbackJ70;
import com.tencent.wechat.weappsdk.CallbackK70;
import com.tencent.wechat.weappsdk.CallbackL70;
import com.tencent.wechat.weappsdk.CallbackN70;
import com.tencent.wechat.weappsdk.CallbackO70;
import com.tencent.wechat.weappsdk.CallbackP70;
import com.tencent.wechat.weappsdk.CallbackQ70;
import com.tencent.wechat.weappsdk.CallbackR70;
import com.tencent.wechat.weappsdk.CallbackS70;
import com.tencent.wechat.weappsdk.CallbackT70;
import com.tencent.wechat.weappsdk.CallbackTask;
import com.tencent.wechat.weappsdk.CallbackV70;
import com.tencent.wechat.weappsdk.ContinuationState;
import com.tencent.wechat.weappsdk.CoreTask;
import com.tencent.wechat.weappsdk.ParamD30;
import com.tencent.wechat.weappsdk.ParamK30;
import com.tencent.wechat.weappsdk.ParamL10;
import com.tencent.wechat.weappsdk.ResultCallbackA70;
import com.tencent.wechat.weappsdk.RequestE20;
import com.tencent.wechat.weappsdk.SimpleCallback;
import com.tencent.wechat.weappsdk.TaskCallback;
import com.tencent.wechat.zidl2.ZidlBaseCaller;
import com.tencent.wechat.zidl2.ZidlLibraryLoader;

import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;

public final class WeAppEmbedderCaller extends ZidlBaseCaller {
	/**
	 * Field initializers run before the constructor body, so this bridge already exists when the
	 * constructor binds it.
	 */
	public final ZIDL_UvVzgghYK bridge = new ZIDL_UvVzgghYK();
	/**
	 * Created during class initialization, so the first use of the class also pays for loading the
	 * native library.
	 */
	public static final WeAppEmbedderCaller instance = new WeAppEmbedderCaller();
	public WeAppEmbedderCaller() {
	super();
	// No field keeps the dispatcher; the bridge call below receives the only reference this class
	// creates.
	ChatMessageEventDispatcher chatMessageEventDispatcher = new ChatMessageEventDispatcher();
	// Must be set before the bind call, which passes it together with the inherited
	// zidlSvrIdentity.
	zidlCreateName = "weapp_core.WeAppEmbedderToCpp@Get"; 
	// Loaded before the bridge is bound, so the bind call runs with the library already in place.
	ZidlLibraryLoader.getInstance().loadLibrary("feat_weapp", "feat_weapp");
	bridge.ZIDL_UvVzgghYC(this, chatMessageEventDispatcher, zidlCreateName, zidlSvrIdentity);
	}
	/**
	 * The three lifecycle calls pass only nativeHandler, except stop, which also sends a fixed
	 * UTF-8 string.
	 */
	public final void start(){ bridge.ZIDL_KB(nativeHandler); }
	public final void stop(){ bridge.ZIDL_B(nativeHandler, "Mozilla/5.0".getBytes(StandardCharsets.UTF_8)); }
	public final void release(){ bridge.ZIDL_LB(nativeHandler); }
	/**
	 * The param is serialized with toByteArray, and a fixed 0 always sits between the id and those
	 * bytes.
	 */
	public final void invokeWithL10(
		int id, 
		ParamL10 param, 
		TaskCallback callback){
		bridge.ZIDL_ABV(
			nativeHandler, 
			callback, 
			id, 
			0, 
			param.toByteArray());
	}
	/**
	 * Only retcode varies between calls; the trailing 23 is fixed.
	 */
	public final void invokeWithIntE70(
		int retcode, 
		CallbackE70 callback){
		bridge.ZIDL_OV(
			nativeHandler, 
			callback, 
			retcode, 
			23);
	}
	public final void invokeWithFlagF70(
		int retcode, 
		boolean android, 
		CallbackF70 callback){
		bridge.ZIDL_MV(
			nativeHandler, 
			callback, 
			retcode, 
			android);
	}
	/**
	 * domain and path are encoded to UTF-8 separately, and a fixed 0 closes the argument list.
	 */
	public final void invokeWithStringsG70(
		int retcode, 
		int errcode, 
		String domain, 
		String path, 
		CallbackG70 callback){
		bridge.ZIDL_RCV(
			nativeHandler, 
			callback, 
			retcode, 
			errcode, 
			domain.getBytes(StandardCharsets.UTF_8), 
			path.getBytes(StandardCharsets.UTF_8), 
			0);
	}
	public final void invokeWithH70(CallbackH70 callback){
		bridge.ZIDL_GV(
			nativeHandler, 
			callback);
	}
	public final void invokeWithI70(CallbackI70 callback){
		bridge.ZIDL_HV(
			nativeHandler, 
			callback);
	}
	public final void invokeWithIntsJ70(
		int bits, 
		int flags, 
		CallbackJ70 callback){
		bridge.ZIDL_BBV(
			nativeHandler, 
			callback, 
			bits, 
			flags);
	}
	public final void invokeWithFlagsK70(
		int business, 
		int penetrate, 
		boolean complete, 
		boolean temp, 
		CallbackK70 callback){
		bridge.ZIDL_JBV(
			nativeHandler, 
			callback, 
			business, 
			penetrate, 
			complete, 
			temp);
	}
	/**
	 * ParamD30 is serialized with toByteArray right before the bridge call.
	 */
	public final void invokeWithD30(
		int id, 
		ParamD30 param, 
		CallbackL70 callback){
		bridge.ZIDL_TV(
			nativeHandler, 
			callback, 
			id, 
			param.toByteArray());
	}
	public final void invokeWithStringP70(
		int retcode, 
		String text, 
		CallbackP70 callback){
		bridge.ZIDL_UCV(
			nativeHandler, 
			callback, 
			retcode, 
			text.getBytes(StandardCharsets.UTF_8));
	}
	/**
	 * Only feedback comes from the caller. The four slots around it are fixed values that never
	 * change between calls.
	 */
	public final void invokeWithBytesR70(byte[] feedback, CallbackR70 callback){
		bridge.ZIDL_VEV(
			nativeHandler, 
			callback, 
			0, 
			"".getBytes(StandardCharsets.UTF_8), 
			0, 
			feedback, 
			"".getBytes(StandardCharsets.UTF_8));
	}
	public final void invokeWithFlagO70(
		boolean flag, 
		CallbackO70 callback){
		bridge.ZIDL_RDV(
			nativeHandler, 
			callback, 
			flag);
	}
	/**
	 * The three caller strings come first, followed by fixed values that do not depend on the
	 * arguments.
	 */
	public final void invokeWithStringsV70(
		String first, 
		String second, 
		String third, 
		CallbackV70 callback){
		bridge.ZIDL_MEV(
			nativeHandler, 
			callback, 
			first.getBytes(StandardCharsets.UTF_8), 
			second.getBytes(StandardCharsets.UTF_8), 
			third.getBytes(StandardCharsets.UTF_8), 
			2, 
			"".getBytes(StandardCharsets.UTF_8), 
			"".getBytes(StandardCharsets.UTF_8), 
			"".getBytes(StandardCharsets.UTF_8), 
			"waagme-oversea".getBytes(StandardCharsets.UTF_8), 
			"1.0.0".getBytes(StandardCharsets.UTF_8));
	}
	/**
	 * All thirteen values are passed in the order declared, and only k is converted to UTF-8
	 * bytes.
	 */
	public final void invokeWithManyIntsQ70(
		int a, 
		int b, 
		int c, 
		int d, 
		int e, 
		int f, 
		int g, 
		int h, 
		int i, 
		int j, 
		String k, 
		int l, 
		int m, 
		CallbackQ70 callback){
		bridge.ZIDL_XBV(
			nativeHandler, 
			callback, 
			a, 
			b, 
			c, 
			d, 
			e, 
			f, 
			g, 
			h, 
			i, 
			j, 
			k.getBytes(StandardCharsets.UTF_8), 
			l, 
			m);
	}
	public final void invokeWithThreeIntsN70(
		int id, 
		int type, 
		int errScene, 
		CallbackN70 callback){
		// errScene must be nonzero: 0 is rejected before any bridge call. Other values are passed
		// one lower, so errScene 3 arrives as 2, and Integer.MIN_VALUE wraps around to
		// Integer.MAX_VALUE.
		if (errScene == 0) {
			throw new NullPointerException();
		}
		bridge.ZIDL_CBV(
			nativeHandler, 
			callback, 
			id, 
			type, 
			errScene - 1);
	}
	public final void invokeWithD70(CallbackD70 callback){
		bridge.ZIDL_PEV(
			nativeHandler, 
			callback);
	}
	public final void invokeWithStringT70(
		String info, 
		CallbackT70 callback){
		// info is encoded as UTF-8 bytes, so a null info throws NullPointerException.
		bridge.ZIDL_EFV(
			nativeHandler, 
			callback, 
			info.getBytes(StandardCharsets.UTF_8));
	}
	public final void invokeWithIntS70(
		int id, 
		CallbackS70 callback){
		bridge.ZIDL_TCV(
			nativeHandler, 
			callback, 
			id);
	}
	public final void invokeWithC70(CallbackC70 callback){
		bridge.ZIDL_OEV(
			nativeHandler, 
			callback);
	}
	/**
	 * Unlike most calls here, this one takes no callback.
	 */
	public final void invokeWithDeviceInfo(
		String appId,
		int envType,
		String roomId,
		String playerId,
		float loss,
		int bitrateInInternal,
		int bitrateInExternal,
		float memory,
		String extra){
		// Only appId, envType, roomId, playerId, loss, the two bitrates, memory and extra come
		// from the caller; every other slot is a constant, interleaved in the fixed order the
		// bridge expects.
		bridge.ZIDL_A(
			nativeHandler, 
			"android".getBytes(StandardCharsets.UTF_8),
			appId.getBytes(StandardCharsets.UTF_8),
			envType,
			roomId.getBytes(StandardCharsets.UTF_8),
			playerId.getBytes(StandardCharsets.UTF_8),
			"".getBytes(StandardCharsets.UTF_8),
			loss,
			bitrateInInternal,
			bitrateInExternal,
			2,
			"".getBytes(StandardCharsets.UTF_8),
			671104000,
			"8.0.60".getBytes(StandardCharsets.UTF_8),
			"8.0.60.0".getBytes(StandardCharsets.UTF_8),
			"".getBytes(StandardCharsets.UTF_8),
			memory,
			1.0f,
			"".getBytes(StandardCharsets.UTF_8),
			extra.getBytes(StandardCharsets.UTF_8));
	}
	/**
	 * Here the second bridge argument is the param object itself rather than a callback. The
	 * ContinuationState is the value that gets serialized.
	 */
	public final void invokeWithContext(ContinuationState context, ParamK30 param){
		bridge.ZIDL_KV(
			nativeHandler, 
			param, 
			context.toByteArray());
	}
	public final void invokeWithResult(
		int id,
		RequestE20 request, 
		ResultCallbackA70 callback){
		// The request crosses as its value field, not through toByteArray like the other parameter
		// objects.
		bridge.ZIDL_NV(
			nativeHandler, 
			callback, 
			id, 
			request.value);
	}
	/**
	 * The names the callers use for the calls above, each handing its arguments on unchanged.
	 */
	public final void update_device_info(String system_version, int system_version_code, String device_brand,
		String device_model, float screen_scale, int screen_width, int screen_height, float font_size, String language){
		invokeWithDeviceInfo(system_version, system_version_code, device_brand, device_model, screen_scale,
			screen_width, screen_height, font_size, language);
	}
	public final void update_basic_info(String configJson, String implJson, String deviceId, CallbackV70 callback){
		invokeWithStringsV70(configJson, implJson, deviceId, callback);
	}
	public final void api_search_feedback(byte[] feedback, CallbackR70 callback){
		invokeWithBytesR70(feedback, callback);
	}
	public final void notifyScreenLayout(int runtimeId, int screenWidth, int screenHeight, int width, int height,
		int left, int top, int right, int bottom, int safeTop, String orientation, int windowWidth, int windowHeight,
		CallbackQ70 callback){
		invokeWithManyIntsQ70(runtimeId, screenWidth, screenHeight, width, height, left, top, right, bottom, safeTop,
			orientation, windowWidth, windowHeight, callback);
	}
	public final void notifyNavContainerLifecycle(int runtimeId, int navStackId, int lifecycle, CallbackN70 callback){
		invokeWithThreeIntsN70(runtimeId, navStackId, lifecycle, callback);
	}
	public final void notifyNavStackRoutedState(int runtimeId, int navStackId, boolean routedIn, boolean presented,
		CallbackK70 callback){
		invokeWithFlagsK70(runtimeId, navStackId, routedIn, presented, callback);
	}
	public final void notifyBackPressed(int runtimeId, int navStackId, CallbackJ70 callback){
		invokeWithIntsJ70(runtimeId, navStackId, callback);
	}
	public final void toggleDebug(int runtimeId, SimpleCallback callback){
		invokeWithIntS70(runtimeId, callback);
	}
	public final void update_language(String language, CallbackT70 callback){
		invokeWithStringT70(language, callback);
	}
	public final void request_del_other_notify_listener(CallbackC70 callback){
		invokeWithC70(callback);
	}
	public final void api_get_bid_packages_transfer(CallbackD70 callback){
		invokeWithD70(callback);
	}
	public final void launch(ContinuationState launchParams, ParamK30 onResult){
		invokeWithContext(launchParams, onResult);
	}
	/**
	 * Tasks and callbacks of the core run on the main thread, after the current work.
	 */
	public final void execute(CoreTask task){
		dispatcher.dispatch(task::run);
	}
	public final void runCallback(CallbackTask task){
		dispatcher.dispatch(task::run);
	}
	public static final Dispatcher dispatcher = new Dispatcher();
	public static final class Dispatcher {
		public void dispatch(Runnable block){
			new Handler(Looper.getMainLooper()).post(block);
		}
	}
}
