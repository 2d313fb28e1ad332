package com.fenvitix.api;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.fenvitix.api.auth.INTLAuthPluginResult;
import com.fenvitix.api.auth.INTLAuthResult;
import com.fenvitix.api.config.INTLConfig;
import com.fenvitix.core.auth.AuthInterface;
import com.fenvitix.core.interfaces.ILifeCycle;
import com.fenvitix.core.interfaces.IWakeup;
import com.fenvitix.foundation.INTLLog;
import com.fenvitix.tools.IT;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The account SDK's core. initialize(Activity) reads assets/INTLConfig.ini and creates, by class name, the plug-in of
 * each channel of its sections AUTH, FRIEND, PUSH and QRCODE (a constructor taking a sequence id, else a no-arg one) and the
 * observers of its LIFECYCLE section; the main activity's events go to the observers. Each result a plug-in reports
 * through IT.onPluginRetCallback goes to the observers registered with addObserver.
 */
public class INTLSDK {
    /** Gets each result of the plug-ins: observerId says what it is (101 sign-in error, 105 logout, 106 sign-in). */
    public interface Observer {
        void onResult(int observerId, INTLResult result, String seqId);
    }

    private static Activity sActivity;
    private static Activity sActivityCur;
    private static Application sCallbacksApp;
    private static final Map<String, Object> plugins = new HashMap<>();
    private static final List<ILifeCycle> lifeCycles = new CopyOnWriteArrayList<>();
    private static final List<IWakeup> wakeups = new CopyOnWriteArrayList<>();
    private static final List<Observer> observers = new CopyOnWriteArrayList<>();

    public static synchronized void initialize(Activity activity) {
        if (activity == null) {
            INTLLog.e("initialize with a null activity");
            return;
        }
        sActivity = activity;
        INTLConfig.init(activity);
        plugins.clear();
        lifeCycles.clear();
        wakeups.clear();
        for (String section : new String[] {"LIFECYCLE", "AUTH", "FRIEND", "PUSH", "QRCODE"}) {
            for (Map.Entry<String, String> entry : INTLConfig.getSection(section).entrySet()) {
                Object plugin = create(entry.getValue());
                if (plugin == null) {
                    continue;
                }
                plugins.put(section + "/" + entry.getKey(), plugin);
                if (plugin instanceof ILifeCycle) {
                    lifeCycles.add((ILifeCycle) plugin);
                }
                if (plugin instanceof IWakeup) {
                    wakeups.add((IWakeup) plugin);
                }
            }
        }
        registerLifecycleCallbacks(activity.getApplication());
        for (ILifeCycle lifeCycle : lifeCycles) {
            lifeCycle.onCreate(null);
        }
        INTLLog.i("initialize done, plug-ins : " + plugins.keySet());
    }

    private static Object create(String className) {
        try {
            Class<?> clazz = Class.forName(className);
            try {
                return clazz.getConstructor(String.class).newInstance(IT.createSequenceId());
            } catch (NoSuchMethodException e) {
                return clazz.getConstructor().newInstance();
            }
        } catch (Throwable e) {
            INTLLog.e("can't create plug-in " + className + " : " + e);
            return null;
        }
    }

    /** The plug-in that initialize created for a channel of a section of INTLConfig.ini, or null. */
    public static Object getPlugin(String section, String channel) {
        return plugins.get(section + "/" + channel);
    }

    private static void registerLifecycleCallbacks(Application app) {
        if (app == null || app == sCallbacksApp) {
            return;
        }
        sCallbacksApp = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            public void onActivityStarted(Activity activity) {
                for (ILifeCycle lifeCycle : main(activity)) lifeCycle.onStart();
            }

            public void onActivityResumed(Activity activity) {
                for (ILifeCycle lifeCycle : main(activity)) lifeCycle.onResume();
            }

            public void onActivityPaused(Activity activity) {
                for (ILifeCycle lifeCycle : main(activity)) lifeCycle.onPause();
            }

            public void onActivityStopped(Activity activity) {
                for (ILifeCycle lifeCycle : main(activity)) lifeCycle.onStop();
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                for (ILifeCycle lifeCycle : main(activity)) lifeCycle.onSaveInstanceState(outState);
            }

            public void onActivityDestroyed(Activity activity) {
                for (ILifeCycle lifeCycle : main(activity)) lifeCycle.onDestroy();
            }
        });
    }

    /** The observers, for the events of the main activity only. */
    private static List<ILifeCycle> main(Activity activity) {
        return activity == sActivity ? lifeCycles : new ArrayList<ILifeCycle>();
    }

    /** The activity given to initialize: the game's main activity. */
    public static Activity getActivity() {
        return sActivity;
    }

    /** The SDK's activity on top (such as the WeChat callback page), else the main activity. */
    public static Activity getActivityCur() {
        return sActivityCur != null ? sActivityCur : sActivity;
    }

    public static void setActivityCur(Activity activity) {
        sActivityCur = activity;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ILifeCycle lifeCycle : lifeCycles) {
            lifeCycle.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void onNewIntent(Intent intent) {
        for (ILifeCycle lifeCycle : lifeCycles) {
            lifeCycle.onNewIntent(intent);
        }
        for (IWakeup wakeup : wakeups) {
            wakeup.notifyReceiveIntent(intent);
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (ILifeCycle lifeCycle : lifeCycles) {
            lifeCycle.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public static void addObserver(Observer observer) {
        observers.add(observer);
    }

    public static void removeObserver(Observer observer) {
        observers.remove(observer);
    }

    /** Where IT.onPluginRetCallback hands each plug-in result: it keeps the sign-in state, then tells the observers. */
    public static void dispatchResult(int observerId, INTLResult result, String seqId) {
        INTLLog.i("[ " + seqId + " ] result for observer " + observerId + ", code " + (result == null ? "-" : result.ret_code_));
        Auth.update(observerId, result);
        for (Observer observer : observers) {
            observer.onResult(observerId, result, seqId);
        }
    }

    public static class Config {
        public static String getString(String key, String defaultValue) {
            return INTLConfig.getConfig(key, defaultValue);
        }
    }

    /** Sign-in through the channels of INTLConfig.ini's AUTH section. */
    public static class Auth {
        public static final int METHOD_LOGIN = 101;
        public static final int METHOD_LOGOUT = 107;
        private static INTLAuthResult authResult = new INTLAuthResult(METHOD_LOGIN, 10);

        /** Starts a sign-in; its results come to the observers with the sequence id returned. */
        public static String login(String channel, String permissions, String extraJson) {
            return call(channel, METHOD_LOGIN, permissions, extraJson);
        }

        public static String logout(String channel) {
            return call(channel, METHOD_LOGOUT, null, "");
        }

        private static String call(String channel, int methodId, String permissions, String extraJson) {
            INTLBaseParams params = new INTLBaseParams(IT.createSequenceId(), methodId, channel, extraJson);
            Object plugin = getPlugin("AUTH", channel);
            if (!(plugin instanceof AuthInterface)) {
                IT.onPluginRetCallback(101, new INTLAuthResult(methodId, 9), params.seq_id_);
            } else if (methodId == METHOD_LOGIN) {
                ((AuthInterface) plugin).login(params, permissions);
            } else {
                ((AuthInterface) plugin).logout(params);
            }
            return params.seq_id_;
        }

        /** The last sign-in: token_ is the channel's token and channel_info_ its data; code 10 when signed out. */
        public static synchronized INTLAuthResult getAuthResult() {
            return authResult;
        }

        private static synchronized void update(int observerId, INTLResult result) {
            if (observerId == 106 && result instanceof INTLAuthPluginResult) {
                String data = ((INTLAuthPluginResult) result).plugin_data_;
                INTLAuthResult signedIn = new INTLAuthResult(result.method_id_, 0);
                signedIn.channel_info_ = data == null ? "" : data;
                for (String key : new String[] {"access_token", "token", "code"}) {
                    if (signedIn.token_.isEmpty()) {
                        signedIn.token_ = IT.getJsonString(signedIn.channel_info_, key);
                    }
                }
                authResult = signedIn;
            } else if (observerId == 105 && result != null && result.ret_code_ == 0) {
                authResult = new INTLAuthResult(METHOD_LOGOUT, 10);
            }
        }
    }

    /** Deep links that reach the game: each goes to the wake-up observers as a VIEW intent, its query as extras. */
    public static class Deeplink {
        public static void receive(String url) {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (uri.isHierarchical()) {
                for (String name : uri.getQueryParameterNames()) {
                    intent.putExtra(name, uri.getQueryParameter(name));
                }
            }
            INTLLog.i("deeplink received : " + uri.getScheme() + "://" + uri.getHost());
            for (IWakeup wakeup : wakeups) {
                wakeup.notifyReceiveIntent(intent);
            }
        }
    }
}
