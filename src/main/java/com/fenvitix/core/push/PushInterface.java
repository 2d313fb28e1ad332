package com.fenvitix.core.push;

import com.fenvitix.api.INTLBaseParams;
import com.fenvitix.api.push.INTLLocalNotification;

/** A push plug-in; the core creates it by class name from INTLConfig.ini. */
public interface PushInterface {
    void registerPush(INTLBaseParams params, String account);

    void unregisterPush(INTLBaseParams params);

    void setTag(INTLBaseParams params, String tag);

    void deleteTag(INTLBaseParams params, String tag);

    void addLocalNotification(INTLBaseParams params, INTLLocalNotification localNotification);

    void clearLocalNotifications(INTLBaseParams params);
}
