/*
 * Holds constants for a market module: two function ids offset from one base value, string keys
 * for call arguments and results, and integer codes for download states.
 */
package com.tencent.tmsecurelite.moduleconst;

public class SDKMarketConst {

	private static final int BASE_FUNCTION_ID = 917504;

	public interface FunctionId {
		/**
		 * Each id is the base plus a small offset, so this one is 917505 and the next is 917506;
		 * changing the base moves both.
		 */
		public static final int QUERY_DOWNLOAD_INFO = BASE_FUNCTION_ID + 1;
		public static final int INSTALL_OR_DOWNLAOD = BASE_FUNCTION_ID + 2;
	}

	public interface ArgKey {
		public static final String KEY_APK_SIZE = "key_apk_size";
		public static final String KEY_PKG_NAME = "key_pkg_name";
		public static final String KEY_PROGRESS = "key_progress";
		public static final String KEY_DOWNLOAD_STATE = "key_download_state";
		public static final String KEY_VER_NAME = "key_ver_name";
		public static final String KEY_VER_CODE = "key_ver_code";
		public static final String KEY_CURRENT_SIZE = "key_current_size";
		
		public static final String RET_RESULT = "ret_result";
		public static final String KEY_TRANS_VALUE = "key_trans_value";
		
		
		public static final String KEY_IS_DOWNLOAD = "KEY_IS_DOWNLOAD";
	}

	public interface STATE {
		public static final int STATE_NULL = 0;
		public static final int STATE_PRE = 1;
		public static final int STATE_FINISH = 2;
		/**
		 * The codes jump from 2 to 4, so no state uses 3; compare against these constants rather
		 * than assuming a contiguous range.
		 */
		public static final int STATE_DOWNLOADING = 4;
		public static final int STATE_PAUSE = 5;
		public static final int STATE_FAILED = 6;
		public static final int STATE_INSTALL=7;
	}

}
