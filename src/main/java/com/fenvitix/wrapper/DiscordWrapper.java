/*
 * Runs friend queries and join-invite shares through a Handler on the activity's main looper, with
 * isDoingProcess letting only one request run at a time. Public methods post QUERY_FRIENDS or
 * FRIEND_SHARE, or NEED_LOGIN when there is no auth token. The handler makes sure a connection
 * exists and then runs FriendCallback.callback, which fetches relationships or sets an activity. A
 * non-refresh share then polls GET_CURRENT_ACT until the set party is visible, shares it, and
 * reports through DiscordUtil.friendError. Each terminal message removes all pending messages and
 * clears the busy flag.
 */
package com.fenvitix.wrapper;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.caldavio.connect.DiscordAndroidStorageManager;
import com.caldavio.connect.DiscordConnect;
import com.caldavio.connect.StorageManager;
import com.caldavio.connect.schema.Activity;
import com.fenvitix.api.INTLBaseParams;
import com.fenvitix.api.INTLSDK;
import com.fenvitix.api.auth.INTLAuth;
import com.fenvitix.api.friend.INTLFriendReqInfo;
import com.fenvitix.auth.DiscordCallbackActivity;
import com.fenvitix.common.DiscordAccountManager;
import com.fenvitix.common.DiscordUtil;
import com.fenvitix.foundation.INTLLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class DiscordWrapper {
    /**
     * All of these codes share one switch, so their values must stay distinct. For NEED_LOGIN,
     * arg1 carries the code of the request that was refused.
     */
    public static final int NEED_LOGIN = 8;
    public static final int TIME_OUT = 9;
    public static final int NOT_SUPPORT = 16;
    private static final int QUERY_FRIENDS = 1;
    private static final int FRIEND_SHARE = 2;
    private static final int INVITE_ERROR = 3;
    private static final int GET_CURRENT_ACT = 4;
    private static final int INVITE_SUCCESS = 5;

    public static final int QUERY_FRIENDS_SUCCESS = 6;
    public static final int QUERY_FRIENDS_ERROR = 7;

    private static final String TAG = "DiscordWrapper";
    private static final String DISCORD_DB_NAME = "intl_discord_sp";
    /**
     * Null until createConnect succeeds and set back to null by logout. It is written on the
     * executor thread and read on the handler thread and by FriendCallback.
     */
    private DiscordConnect mDiscordConnect;
    private INTLBaseParams loginParams;
    private ExecutorService mSingleThreadPool;
    private ScheduledExecutorService mScheduledThreadPool;
    private StorageManager mStorageManager;

    /**
     * The activity last built for a share. GET_CURRENT_ACT compares its party id with the activity
     * the library reports.
     */
    private Activity mCurrentDiscordActivity ;

    private final FriendHandler mFriendHandler;


    /**
     * Binding the handler to the activity's main looper makes handleMessage run on the main
     * thread. Storage uses the application context of INTLSDK.getActivity() under DISCORD_DB_NAME,
     * and every construction calls DiscordConnect.initialize.
     */
    public DiscordWrapper(android.app.Activity activity) {
        DiscordConnect.initialize();
        mFriendHandler = new FriendHandler(activity.getMainLooper());
        mSingleThreadPool = Executors.newSingleThreadExecutor();
        mStorageManager = new DiscordAndroidStorageManager(INTLSDK.getActivity().getApplicationContext(), DISCORD_DB_NAME);
        Log.d(TAG, "DiscordWrapper: "+ Thread.currentThread().getName());
    }

    public StorageManager getStorageManager() {
        return mStorageManager;
    }

    public DiscordConnect getDiscordConnect() {
        return mDiscordConnect;
    }

    /**
     * Drops any connection and stored data first, keeps the params for getLoginParam, then starts
     * DiscordCallbackActivity with the requested scope.
     */
    public void login(INTLBaseParams baseParams, String scope) {
        logout();
        this.loginParams = baseParams;
        Intent intent = new Intent(INTLSDK.getActivity(), DiscordCallbackActivity.class);

        intent.putExtra("action", "discord_login");
        intent.putExtra("permissions", scope);
        INTLSDK.getActivityCur().startActivity(intent);
    }

    public INTLBaseParams getLoginParam() {
        return loginParams;
    }

    /**
     * Invalidates the account manager's connection and clears storage before nulling the field, so
     * the next request reconnects through createConnect.
     */
    public void logout() {
        DiscordAccountManager.discordConnectInvalidate();
        mStorageManager.clear();
        mDiscordConnect = null;
    }


    /**
     * With no token, NEED_LOGIN carries the seq id in obj and QUERY_FRIENDS in arg1, so the
     * handler reports query error code 10. Queries get no TIME_OUT.
     */
    public void getRelationships(INTLBaseParams baseParams) {
        Message msg = new Message();
        if(TextUtils.isEmpty(INTLAuth.getAuthResult().token_)){
            msg.what = NEED_LOGIN;
            msg.obj = baseParams.seq_id_;
            msg.arg1 = QUERY_FRIENDS;
            mFriendHandler.sendMessage(msg);
            return;
        }
        msg.what = QUERY_FRIENDS;
        msg.obj = new FriendCallback(QUERY_FRIENDS, baseParams);
        mFriendHandler.sendMessage(msg);
    }

    /**
     * A share of either kind is refused with code 10 when there is no token. Otherwise the share
     * is posted, and only a non-refresh share is followed by a timeout.
     */
    public void share(INTLBaseParams baseParams, INTLFriendReqInfo reqInfo) {
        Log.d(TAG, "share: " + baseParams.seq_id_);
        Message msg = new Message();
        if(TextUtils.isEmpty(INTLAuth.getAuthResult().token_)){
            msg.what = NEED_LOGIN;
            msg.obj = baseParams.seq_id_;
            msg.arg1 = FRIEND_SHARE;
            mFriendHandler.sendMessage(msg);
            return;
        }

        boolean isRefreshState = DiscordFriendWrapper.isRefreshedActivity(reqInfo);
        if (isRefreshState) {
            // Clears the busy flag so a refresh share is accepted even while another request is in
            // progress.
            mFriendHandler.isDoingProcess = false;
        }
        msg.obj = new FriendCallback(FRIEND_SHARE, baseParams, reqInfo);
        msg.what = FRIEND_SHARE;
        mFriendHandler.sendMessage(msg);
        if(!isRefreshState){
            Message msg2 = Message.obtain();
            msg2.what = TIME_OUT;
            msg2.obj = baseParams.seq_id_;
            // The handler reports code 6 if this fires after 8000 ms. Any earlier terminal message
            // cancels it through removeCallbacksAndMessages.
            mFriendHandler.sendMessageDelayed(msg2,8000);
        }
    }

    /**
     * isDoingParams keeps the last accepted request, and INVITE_ERROR, NOT_SUPPORT and
     * INVITE_SUCCESS report under its seq id. isDoingProcess is the busy flag that the terminal
     * messages and the refresh paths reset.
     */
    class FriendHandler extends Handler {
        INTLBaseParams isDoingParams;
        INTLFriendReqInfo isDoingFQI;
        boolean isDoingProcess = false;

        public FriendHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case QUERY_FRIENDS:
                    // A query or share that arrives while busy is dropped with no result for its
                    // seq id. A TIME_OUT posted with a dropped share stays queued.
                    if(isDoingProcess){
                        break;
                    }
                    isDoingProcess = true;
                    FriendCallback qFriendCallback = (FriendCallback)msg.obj;
                    isDoingParams = qFriendCallback.mParams;
                    friendCallback(qFriendCallback, isDoingParams.seq_id_);
                    break;
                case FRIEND_SHARE:
                    if(isDoingProcess){
                        break;
                    }
                    isDoingProcess = true;
                    FriendCallback fFriendCallback = (FriendCallback)msg.obj;
                    isDoingParams = fFriendCallback.mParams;
                    isDoingFQI = fFriendCallback.mReqInfo;

                    // Only share type 10003 goes on. Any other type ends through NOT_SUPPORT with
                    // code 7.
                    if (fFriendCallback.mReqInfo.type_ == 10003) {
                        friendCallback(fFriendCallback, fFriendCallback.mParams.seq_id_);
                    } else {
                        INTLLog.w("[" + fFriendCallback.mParams.seq_id_ + "] ," + "no support for discord share type : " + fFriendCallback.mReqInfo.type_);
                        sendEmptyMessage(NOT_SUPPORT);
                    }
                    break;
                case INVITE_ERROR:
                case NOT_SUPPORT:
                    // Passing null removes every pending message, including the TIME_OUT and any
                    // queued GET_CURRENT_ACT poll.
                    removeCallbacksAndMessages(null);
                    isDoingProcess = false;
                    // Reports under the accepted request's seq id: 7 for an unsupported type and
                    // 9999 for an invite error.
                    DiscordUtil.friendError(isDoingParams.seq_id_, (msg.what == NOT_SUPPORT) ? 7 : 9999);
                    break;
                case GET_CURRENT_ACT:
                    // poll until the updated activity is visible, then send the join invite
                    if (mDiscordConnect == null) {
                        sendEmptyMessage(INVITE_ERROR);
                        break;
                    }
                    // Null until the library reports an activity, in which case the poll simply
                    // repeats.
                    Activity temp = mDiscordConnect.getActivitiesManager().get();


                    // Polls every 200 ms until the activity read back has the party id of the one
                    // just set. Only a match, a lost connection, or a terminal message that removes
                    // the pending poll, ends it. A TIME_OUT after 8000 ms allows about 40 polls.
                    if (temp != null && mCurrentDiscordActivity != null && temp.getParty().id.equals(mCurrentDiscordActivity.party.id)) {
                        Log.d(TAG, "run: " + temp.getParty().id);
                        // Runs the share on the handler thread. Its boolean result chooses the
                        // success or error message.
                        boolean res = DiscordFriendWrapper.share(mDiscordConnect);
                        Log.d(TAG, "scheduleAtFixedRate: " + res);
                        if (res) {
                            sendEmptyMessage(INVITE_SUCCESS);
                        } else {
                            sendEmptyMessage(INVITE_ERROR);
                        }
                    }  else {
                        sendEmptyMessageDelayed(GET_CURRENT_ACT, 200L);
                    }
                    break;
                case INVITE_SUCCESS:
                    removeCallbacksAndMessages(null);
                    isDoingProcess = false;
                    // friendError with 0 reports a successful share.
                    DiscordUtil.friendError(isDoingParams.seq_id_, 0);
                    break;
                case QUERY_FRIENDS_ERROR:
                // The result was already reported by the sender, so only the busy state
                // is reset here.
                case QUERY_FRIENDS_SUCCESS:
                    removeCallbacksAndMessages(null);
                    isDoingProcess = false;
                    break;
                case NEED_LOGIN:
                    removeCallbacksAndMessages(null);
                    isDoingProcess = false;
                    // arg1 holds the code of the refused request. A query is reported through
                    // queryError and a share through friendError, both with 10.
                    if(msg.arg1 == QUERY_FRIENDS){
                        DiscordUtil.queryError((String) msg.obj, 10);
                    } else {
                        DiscordUtil.friendError((String) msg.obj, 10);
                    }
                    break;
                case TIME_OUT:
                    removeCallbacksAndMessages(null);
                    isDoingProcess = false;
                    // Reports the timeout under the seq id carried by the TIME_OUT message, not
                    // isDoingParams.
                    DiscordUtil.friendError((String) msg.obj, 6);
                    break;
            }
        }

        /**
         * Goes through createConnect when DiscordUtil asks for an authorization update or there is
         * no connection. Otherwise the callback runs right away on the handler thread.
         */
        private void friendCallback(FriendCallback callback, String seqId){
            if(DiscordUtil.checkUpdateAuthorization() || mDiscordConnect == null){
                createConnect(seqId,callback);
            } else {
                callback.callback();
            }
        }

        /**
         * Runs on the single-thread executor so connectSync blocks off the main looper and
         * connects happen one at a time. The callback then runs on that executor thread, not the
         * handler thread. Any exception is reported as a query error for a friends query, and as
         * INVITE_ERROR otherwise.
         */
        private void createConnect(String seqId,FriendCallback callback) {
            mSingleThreadPool.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Reuses an existing connection. If connectSync returns null, the callback
                        // is not run and the request's NEED_LOGIN is sent instead.
                        if(mDiscordConnect == null){
                            // Blocks the executor thread until it returns. Each event override
                            // only delegates to the base handler.
                            mDiscordConnect = DiscordConnect.connectSync(mStorageManager, new DiscordConnect.EventHandler() {
                                @Override
                                public void onConnected() {
                                    super.onConnected();
                                }

                                @Override
                                public void onActivitySet() {
                                    super.onActivitySet();
                                }

                                @Override
                                public void onConnectFailed(String reason) {
                                    super.onConnectFailed(reason);
                                }

                                @Override
                                public void onActivitySetFailed(String reason) {
                                    super.onActivitySetFailed(reason);
                                }

                                @Override
                                public void onActivityCleared() {
                                    super.onActivityCleared();
                                }
                            });

                            if(mDiscordConnect != null){
                                // Registers the new connection with the account manager, which
                                // logout later invalidates.
                                DiscordAccountManager.discordConnectStart(mDiscordConnect);
                            }

                        }
                        if(mDiscordConnect != null && callback != null){
                            callback.callback();
                        } else if(mDiscordConnect == null){
                            // The callback's request code goes into arg1, so the NEED_LOGIN
                            // handler chooses the query or share error path.
                            sendMessage(obtainMessage(NEED_LOGIN, callback.mWhat, 0, seqId));
                        }
                    } catch (Exception e) {
                        // A failed query is reported here, and QUERY_FRIENDS_ERROR then only
                        // resets the busy flag. Other failures are reported by INVITE_ERROR with
                        // 9999 under isDoingParams.
                        if(callback != null && callback.mWhat == QUERY_FRIENDS){
                            DiscordUtil.queryError(seqId, 9999);
                            sendEmptyMessage(QUERY_FRIENDS_ERROR);
                        } else {
                            sendEmptyMessage(INVITE_ERROR);
                        }
                    }

                }
            });
        }
    }

    /**
     * Carries the request code, params and optional share info from a public method to the
     * handler. callback runs on the handler thread, or on the executor thread after a new
     * connection.
     */
    class FriendCallback {
        private INTLBaseParams mParams;
        private INTLFriendReqInfo mReqInfo;
        private int mWhat;

        public FriendCallback(int what, INTLBaseParams baseParams) {
            this(what, baseParams, null);
        }

        public FriendCallback(int what, INTLBaseParams baseParams, INTLFriendReqInfo reqInfo) {
            mParams = baseParams;
            mWhat = what;
            mReqInfo = reqInfo;
        }

        public void callback() {
            switch (mWhat) {
                case QUERY_FRIENDS:
                    // getRelationships reports its own result and posts QUERY_FRIENDS_SUCCESS or
                    // QUERY_FRIENDS_ERROR back to the handler.
                    DiscordFriendWrapper.getRelationships(mDiscordConnect, mParams, mFriendHandler);
                    break;
                case FRIEND_SHARE:
                    // Assigned before any update so the GET_CURRENT_ACT poll compares against this
                    // party id.
                    mCurrentDiscordActivity = DiscordFriendWrapper.createMockActivity(mReqInfo);
                    boolean isRefreshState = DiscordFriendWrapper.isRefreshedActivity(mReqInfo);
                    if (isRefreshState) {
                        // 刷新队伍信息
                        mDiscordConnect.getActivitiesManager().update(mCurrentDiscordActivity);
                        // Reports success at once and frees the handler without waiting for the
                        // library to show the updated activity.
                        DiscordUtil.friendError(mParams.seq_id_, 0);
                        mFriendHandler.isDoingProcess = false;
                    } else {
                        // 更新并创建队伍
                        mDiscordConnect.getActivitiesManager().clear();
                        mDiscordConnect.getActivitiesManager().update(mCurrentDiscordActivity);
                        mFriendHandler.sendEmptyMessage(GET_CURRENT_ACT);
                    }

                    break;
            }
        }
    }
}
