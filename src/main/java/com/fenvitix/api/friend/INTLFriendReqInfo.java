package com.fenvitix.api.friend;

/** A share or message request. */
public class INTLFriendReqInfo {
    public int type_;
    public String title_ = "";
    public String description_ = "";
    public String media_path_ = "";
    public String extra_json_ = "";
}
