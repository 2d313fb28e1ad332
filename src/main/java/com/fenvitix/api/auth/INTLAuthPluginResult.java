package com.fenvitix.api.auth;

import com.fenvitix.api.INTLResult;

/** What a sign-in plug-in reports on success (observer 106): the channel, its user id and its data as JSON. */
public class INTLAuthPluginResult extends INTLResult {
    public String seq_id_ = "";
    public String channel_ = "";
    public int channelid_;
    public String channel_openid_ = "";
    public String plugin_data_ = "";

    public INTLAuthPluginResult() {
    }

    public INTLAuthPluginResult(int methodId) {
        method_id_ = methodId;
    }
}
