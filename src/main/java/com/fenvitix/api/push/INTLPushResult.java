package com.fenvitix.api.push;

import com.fenvitix.api.INTLResult;

/** A push message for the game (observer 402): its notification JSON and how it arrived (INTLPushType). */
public class INTLPushResult extends INTLResult {
    public String notification_ = "";
    public int type_;

    public INTLPushResult(int retCode) {
        super(retCode);
    }
}
