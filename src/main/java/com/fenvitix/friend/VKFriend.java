package com.fenvitix.friend;

import com.fenvitix.api.INTLBaseParams;
import com.fenvitix.api.INTLResult;
import com.fenvitix.api.config.INTLConfig;
import com.fenvitix.api.friend.INTLFriendReqInfo;
import com.fenvitix.common.VKUtil;
import com.fenvitix.core.friend.FriendInterface;
import com.fenvitix.foundation.EmptyUtils;
import com.fenvitix.foundation.INTLLog;
import com.fenvitix.tools.IT;
import com.vk.api.sdk.VK;
import com.vk.api.sdk.VKApiCallback;

/**
 * VK channel for the friend interface: a share posts description_ to the user's wall through VKShareRequest, with
 * the image at media_path_ and the link "url" of extra_json_. The VK API is at VK_API_URL when that is set.
 */
public class VKFriend implements FriendInterface {
    public VKFriend(String seqId) {
        VKUtil.initialize(seqId);
        String apiUrl = INTLConfig.getConfig("VK_API_URL", "");
        if (!apiUrl.isEmpty() && VK.apiManager != null) {
            VK.setConfig(VK.apiManager.getConfig().buildUpon().setCustomApiEndpoint(apiUrl).build());
        }
    }

    @Override
    public void queryFriends(INTLBaseParams params, int page, int count, boolean isInGame) {
        IT.onPluginRetCallback(201, new INTLResult(203, 7), params.seq_id_);
    }

    @Override
    public void sendMessage(INTLBaseParams params, INTLFriendReqInfo reqInfo) {
        IT.onPluginRetCallback(201, new INTLResult(202, 7), params.seq_id_);
    }

    @Override
    public void share(final INTLBaseParams params, INTLFriendReqInfo reqInfo) {
        String image = EmptyUtils.isNonEmpty(reqInfo.media_path_) ? reqInfo.media_path_ : null;
        String url = IT.getJsonString(reqInfo.extra_json_, "url");
        VK.execute(new VKShareRequest(params.seq_id_, reqInfo.description_, image, url.isEmpty() ? null : url),
                new VKApiCallback<Integer>() {
                    @Override
                    public void success(Integer result) {
                        // VKShareRequest reports the post itself
                    }

                    @Override
                    public void fail(Exception error) {
                        INTLLog.w("[" + params.seq_id_ + "] vk share failed : " + error);
                        INTLResult result = new INTLResult(201, 1100, -1, String.valueOf(error));
                        IT.onPluginRetCallback(201, result, params.seq_id_);
                    }
                });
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
