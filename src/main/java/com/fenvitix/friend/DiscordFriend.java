package com.fenvitix.friend;

import com.fenvitix.api.INTLBaseParams;
import com.fenvitix.api.INTLResult;
import com.fenvitix.api.friend.INTLFriendReqInfo;
import com.fenvitix.common.DiscordUtil;
import com.fenvitix.core.friend.FriendInterface;
import com.fenvitix.tools.IT;

/**
 * Discord channel for the friend interface: the party invite or refresh (share type 10003) and the friend list go
 * through DiscordWrapper, on the Discord connection of the signed-in user.
 */
public class DiscordFriend implements FriendInterface {
    public DiscordFriend(String seqId) {
        DiscordUtil.initialize(seqId);
    }

    @Override
    public void queryFriends(INTLBaseParams params, int page, int count, boolean isInGame) {
        DiscordUtil.getWrapper().getRelationships(params);
    }

    @Override
    public void sendMessage(INTLBaseParams params, INTLFriendReqInfo reqInfo) {
        IT.onPluginRetCallback(201, new INTLResult(202, 7), params.seq_id_);
    }

    @Override
    public void share(INTLBaseParams params, INTLFriendReqInfo reqInfo) {
        DiscordUtil.getWrapper().share(params, reqInfo);
    }

    @Override
    public boolean needChannelUid(INTLBaseParams params, INTLFriendReqInfo reqInfo) {
        return false;
    }

    @Override
    public boolean isBackendSupported(INTLBaseParams params, int methodId) {
        return false;
    }
}
