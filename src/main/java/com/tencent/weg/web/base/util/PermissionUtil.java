package com.tencent.weg.web.base.util;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.weg.web.api.component.event.WebEventManager;
import com.tencent.weg.web.api.event.WebPageLifecycleEvent;
import com.tencent.weg.web.api.util.UIUtil;
import com.tencent.weg.web.api.util.WebLog;
import com.tencent.weg.web.base.util.permission.PermissionRequestCallback;

import java.util.ArrayList;
import java.util.function.Consumer;

/**
 * Runtime permissions for the bridge modules. Requests go through a headless fragment, so they
 * work in the page Activity and in the game's Activity that hosts floating web views alike.
 */
public class PermissionUtil {
    private static final String TAG = "PermissionUtil";
    private static final int REQUEST_CODE = 0x7e6;

    /**
     * True when the app holds every permission.
     */
    public static boolean checkPermissions(String... permissions) {
        Context context = UIUtil.getGlobalContext();
        if (context == null) {
            return false;
        }
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the permissions the app does not hold yet, then answers the callback. The page's
     * lifecycle listeners hear of the request first.
     */
    public static void runWithPermissions(int pageId, Activity activity, String[] permissions, PermissionRequestCallback callback) {
        if (checkPermissions(permissions)) {
            callback.onAllGranted();
            return;
        }
        WebEventManager.get(WebPageLifecycleEvent.class).onRequestPermission(pageId, activity, permissions);
        ResultFragment fragment = new ResultFragment();
        fragment.mStart = f -> f.requestPermissions(permissions, REQUEST_CODE);
        fragment.mPermissionCallback = callback;
        ResultFragment.add(activity, fragment);
    }

    /**
     * Starts an Activity for its result and hands the result on (resultCode, data).
     */
    static void startForResult(Activity activity, Intent intent, ResultCallback callback) {
        ResultFragment fragment = new ResultFragment();
        fragment.mStart = f -> f.startActivityForResult(intent, REQUEST_CODE);
        fragment.mResultCallback = callback;
        ResultFragment.add(activity, fragment);
    }

    interface ResultCallback {
        void onResult(int resultCode, Intent data);
    }

    /**
     * Headless fragment that makes one request and removes itself when the answer comes.
     */
    public static class ResultFragment extends Fragment {
        private Consumer<ResultFragment> mStart;
        private PermissionRequestCallback mPermissionCallback;
        private ResultCallback mResultCallback;

        static void add(Activity activity, ResultFragment fragment) {
            activity.getFragmentManager().beginTransaction().add(fragment, TAG + fragment.hashCode()).commitAllowingStateLoss();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment recreated by the system has lost its request, so it only goes away.
            if (mStart == null) {
                remove();
                return;
            }
            try {
                mStart.accept(this);
            } catch (Throwable e) {
                WebLog.e(TAG, "request failed", e);
                remove();
                if (mResultCallback != null) {
                    mResultCallback.onResult(Activity.RESULT_CANCELED, null);
                }
            }
        }

        private void remove() {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            remove();
            ArrayList<String> denied = new ArrayList<>();
            ArrayList<String> deniedForever = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                    if (!shouldShowRequestPermissionRationale(permissions[i])) {
                        deniedForever.add(permissions[i]);
                    }
                }
            }
            if (mPermissionCallback == null) {
                return;
            }
            if (denied.isEmpty() && permissions.length > 0) {
                mPermissionCallback.onAllGranted();
            } else if (!deniedForever.isEmpty()) {
                mPermissionCallback.onDeniedForever(deniedForever);
            } else {
                mPermissionCallback.onDenied(denied);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            remove();
            if (mResultCallback != null) {
                mResultCallback.onResult(resultCode, data);
            }
        }
    }
}
