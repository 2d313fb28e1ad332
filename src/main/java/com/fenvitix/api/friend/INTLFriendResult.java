package com.fenvitix.api.friend;

import com.fenvitix.api.INTLResult;

import java.util.ArrayList;

public class INTLFriendResult extends INTLResult {
    public ArrayList<INTLPersonInfo> friend_info_list_;
}
