package com.fenvitix.core.friend;

import com.fenvitix.api.INTLBaseParams;
import com.fenvitix.api.friend.INTLFriendReqInfo;

/** A share and friends plug-in; the core creates it by class name from INTLConfig.ini. */
public interface FriendInterface {
    void queryFriends(INTLBaseParams params, int page, int count, boolean isInGame);

    void sendMessage(INTLBaseParams params, INTLFriendReqInfo reqInfo);

    void share(INTLBaseParams params, INTLFriendReqInfo reqInfo);

    boolean needChannelUid(INTLBaseParams params, INTLFriendReqInfo reqInfo);

    boolean isBackendSupported(INTLBaseParams params, int methodId);
}
