/*
 * Connects the SDK's friend requests and results to the Discord connect library. Friend
 * relationships are read and reported through IT.onPluginRetCallback, and a Playing activity is
 * built from a request's title, description and extra JSON. A join invite is then shared for that
 * activity. getRelationships reports its result, then posts QUERY_FRIENDS_SUCCESS or
 * QUERY_FRIENDS_ERROR to the given handler so the handler can clear its busy state. createActivity
 * saves the request's seq id in a static field, and share uses that id only in its log line.
 */
package com.fenvitix.wrapper;

import android.text.TextUtils;
import android.util.Log;

import com.caldavio.connect.DiscordConnect;
import com.caldavio.connect.jni.RelationshipsManager;
import com.caldavio.connect.managers.ActivitiesManager;
import com.caldavio.connect.managers.ActivitiesManagerExt;
import com.caldavio.connect.schema.Activity;
import com.caldavio.connect.schema.Relationship;
import com.caldavio.connect.schema.User;
import com.fenvitix.api.INTLBaseParams;
import com.fenvitix.api.INTLSDK;
import com.fenvitix.api.friend.INTLFriendReqInfo;
import com.fenvitix.api.friend.INTLFriendResult;
import com.fenvitix.api.friend.INTLPersonInfo;
import com.fenvitix.common.DiscordUtil;
import com.fenvitix.foundation.INTLLog;
import com.fenvitix.tools.IT;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscordFriendWrapper {
    /**
     * Written only by createActivity and read only by share. It is static, so every caller shares
     * it and it holds the most recent seq id, or empty before any createActivity call.
     */
    private static String mShareSeqId = "";

    /**
     * Passes true as the first argument to the relationships manager. Either outcome is reported
     * through plugin callback 202 with method id 203. Then a message goes to the handler, which
     * only resets its busy flag and does not report again.
     */
    public static void getRelationships(DiscordConnect mDiscordConnect, final INTLBaseParams baseParams, DiscordWrapper.FriendHandler friendHandler) {
        RelationshipsManager relationshipsManager = mDiscordConnect.getRelationshipsManager();
        relationshipsManager.get(true, new RelationshipsManager.GetCallback() {
            @Override
            public void onRelationshipGet(Relationship [] relationships) {
                INTLLog.i("[" + baseParams.seq_id_ + "]" + " discord queryFriends finish");
                INTLFriendResult result = new INTLFriendResult();
                // coverList returns null, not an empty list, when no relationships arrive, so a
                // successful result can carry a null friend list.
                result.friend_info_list_ = coverList(relationships);
                result.ret_code_ = 0;
                result.ret_msg_ = IT.getRetMsg(result.ret_code_);
                result.method_id_ = 203;
                IT.onPluginRetCallback(202, result,baseParams.seq_id_);
                friendHandler.sendEmptyMessage(DiscordWrapper.QUERY_FRIENDS_SUCCESS);
            }

            @Override
            public void onError(int code, String message) {
                INTLLog.i("[" + baseParams.seq_id_ + "]" + " discord queryFriends error");
                INTLFriendResult result = new INTLFriendResult();
                // 9999 is the generic failure code. The library's own code and message are kept in
                // the third_ fields.
                result.ret_code_ = 9999;
                result.ret_msg_ = IT.getRetMsg(result.ret_code_);
                result.method_id_ = 203;
                result.third_code_ = code;
                result.third_msg_ = message;
                IT.onPluginRetCallback(202, result,baseParams.seq_id_);
                friendHandler.sendEmptyMessage(DiscordWrapper.QUERY_FRIENDS_ERROR);
            }
        });
    }

    /**
     * Records the seq id for share's log line, then pushes the activity built by
     * createMockActivity straight to the activities manager.
     */
    public static void createActivity(DiscordConnect mDiscordConnect, INTLBaseParams baseParams, INTLFriendReqInfo reqInfo){
        mShareSeqId = baseParams.seq_id_;
        INTLLog.i("[" + baseParams.seq_id_ + "]" + " with args methodID : " + baseParams.method_id_ + ", reqInfo : " + reqInfo);
        Activity currentDiscordActivity = DiscordFriendWrapper.createMockActivity(reqInfo);
        Log.d("FriendCallback", "updateActivity: " + currentDiscordActivity);
        mDiscordConnect.getActivitiesManager().update(currentDiscordActivity);
    }

    /**
     * Copies mShareSeqId first so the log uses the id current at entry. Shares a JOIN action from
     * the current foreground activity, returns shareAction's result unchanged, and logs only on
     * success.
     */
    public static boolean share(DiscordConnect mDiscordConnect){
        String curId = mShareSeqId;
        ActivitiesManager activitiesManager = mDiscordConnect.getActivitiesManager();
        android.app.Activity activity = INTLSDK.getActivityCur();
        boolean res = ActivitiesManagerExt.shareAction(activitiesManager, activity, ActivitiesManager.ActionType.JOIN);
        if(res){
            INTLLog.i("[" + curId + "] discord share finish");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true only for non-null input whose non-empty extra_json_ parses and holds a
     * refreshState that org.json reads as true: a boolean true or the string "true". Malformed
     * JSON is printed and treated as false.
     */
    public static boolean isRefreshedActivity(INTLFriendReqInfo reqInfo){
        boolean isRefreshed = false;
        if (reqInfo != null && !TextUtils.isEmpty(reqInfo.extra_json_)) {
            try {
                JSONObject jsonObject = new JSONObject(reqInfo.extra_json_);
                isRefreshed = jsonObject.optBoolean("refreshState");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return isRefreshed;
    }

    /**
     * reqInfo must be non-null here, unlike in isRefreshedActivity. With no extra JSON the
     * activity starts now, has no end time, uses a random UUID party of size 1 of 2, and has empty
     * assets and secret. Keys in the extra JSON override each default.
     */
    public static Activity createMockActivity(INTLFriendReqInfo reqInfo) {
        String joinAndSpectateKey = "";
        String detailed = reqInfo.title_;
        String state = "";
        String description = reqInfo.description_;
        long startTimestamp = System.currentTimeMillis();
        Long endTimestamp = null;

        String largeImageKey = "";
        String largeImageText = "";
        String smallImageKey = "";
        String smallImageText = "";
        // A fresh UUID gives each share without a partyId its own party, and the handler's
        // GET_CURRENT_ACT poll matches on that id.
        String partyId = UUID.randomUUID().toString();
        int partyCurSize = 1;
        int partyMaxSize = 2;

        if (!TextUtils.isEmpty(reqInfo.extra_json_)) {
            // A malformed string throws from the JSONObject constructor before any key is read, so
            // every default stays in place.
            try {
                JSONObject jsonObject = new JSONObject(reqInfo.extra_json_);
                state = jsonObject.optString("state", "");
                // Milliseconds since the epoch. A missing key falls back to the current time.
                startTimestamp = jsonObject.optLong("startTimestamp", System.currentTimeMillis());
                // an end timestamp of 0 means no end time
                long parsedEndTimestamp = jsonObject.optLong("endTimestamp");
                if(parsedEndTimestamp != 0) {
                    endTimestamp = parsedEndTimestamp;
                }
                largeImageText = jsonObject.optString("largeImageText", "");
                largeImageKey = jsonObject.optString("largeImageKey", "");
                smallImageText = jsonObject.optString("smallImageText", "");
                smallImageKey = jsonObject.optString("smallImageKey", "");
                joinAndSpectateKey = jsonObject.optString("secret", "");
                partyId = jsonObject.optString("partyId", UUID.randomUUID().toString());
                partyCurSize = jsonObject.optInt("partyCurSize", 1);
                // The JSON key for the maximum is partyMax, not partyMaxSize.
                partyMaxSize = jsonObject.optInt("partyMax", 2);
                // Keeps the maximum at least the current size. For example, partyCurSize 3 with
                // partyMax 2 gives a party of 3 of 3.
                if (partyMaxSize <= partyCurSize) {
                    partyMaxSize = partyCurSize;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Activity.Assets assets = new Activity.Assets(largeImageKey, largeImageText, smallImageKey, smallImageText);
        Activity.Party party = new Activity.Party(partyId, new Activity.Party.Size(partyCurSize, partyMaxSize));
        Activity.Timestamp timestamp = new Activity.Timestamp(startTimestamp, endTimestamp);
        // Both secrets come from one key and differ only in suffix. With no "secret" key, each
        // secret is just its suffix.
        Activity.Secrets secret = new Activity.Secrets(joinAndSpectateKey + "![join]", joinAndSpectateKey + "![spec]");
        // Built as a Playing activity for the app id from DiscordUtil. It lists Android as the
        // current platform and Android, iOS and desktop as supported, and carries the join flag.
        return new Activity(Activity.Type.Playing,
            DiscordUtil.getDiscordAPPID(),
            detailed,
            Activity.Platform.ANDROID,
            Arrays.asList(Activity.Platform.ANDROID, Activity.Platform.IOS, Activity.Platform.DESKTOP),
            null,
            state,
            description,
            timestamp,
            assets,
            party,
            secret,
            Activity.FLAG_JOIN);
    }

    /**
     * Maps each relationship's user to a person record: the id as a string, the username, and the
     * avatar as the picture URL. City and country are empty and gender is 0. Every relationship
     * needs a non-null user. Null or empty input gives null.
     */
    private static ArrayList<INTLPersonInfo> coverList(Relationship[] relationships) {
        ArrayList<INTLPersonInfo> infoArrayList = null;
        if (relationships != null && relationships.length > 0) {
            infoArrayList = new ArrayList<>();
            INTLPersonInfo intlPersonInfo;
            for (int i = 0; i < relationships.length; i++) {
                User user = relationships[i].user;
                intlPersonInfo = new INTLPersonInfo();
                intlPersonInfo.openid_ = String.valueOf(user.id);
                intlPersonInfo.user_name_ = user.username;
                intlPersonInfo.city_ = "";
                intlPersonInfo.country_ = "";
                intlPersonInfo.picture_url_ = user.avatar;
                intlPersonInfo.gender_ = 0;
                infoArrayList.add(intlPersonInfo);
            }
        }
        return infoArrayList;
    }


}
