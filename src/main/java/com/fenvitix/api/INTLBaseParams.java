package com.fenvitix.api;

import org.json.JSONException;
import org.json.JSONObject;

/** What the core hands each plug-in call: the sequence id that its results carry back, the method and channel. */
public class INTLBaseParams {
    public String seq_id_;
    public int method_id_;
    public String channel_;
    public String extra_json_;

    public INTLBaseParams(String seqId, int methodId, String channel, String extraJson) {
        seq_id_ = seqId;
        method_id_ = methodId;
        channel_ = channel;
        extra_json_ = extraJson;
    }

    public String toJSONString() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("seqID", seq_id_);
        json.put("methodID", method_id_);
        json.put("channel", channel_);
        json.put("extraJson", extra_json_);
        return json.toString();
    }
}
