/*
 * Holds shared preference and bundle key names, and builds Android Messages whose bundle carries
 * one string under a key chosen by data type.
 */
package com.welvatix.Utils;

import android.os.Bundle;
import android.os.Message;

public class Utils {
    public static final String PREFERENCE_NAME = "PREFERENCE_NAME";
    public static final String PREFERENCE_LIB_STATE = "LIB_STATE";
    public static final String MESSAGE_NAME = "MESSAGE_NAME";
    public static final String MESSAGE_PERCENT = "MESSAGE_PERCENT";

    public enum DataType{
        PROGRESSUI,
        MAINTHREAD
    }

    public static Message createMessage(int code, String data, DataType type){
        Bundle bundle = new Bundle();
        // PROGRESSUI stores data under MESSAGE_PERCENT; MAINTHREAD stores it under MESSAGE_NAME.
        bundle.putString(type == DataType.PROGRESSUI ? MESSAGE_PERCENT : MESSAGE_NAME, data);
        Message msg = new Message();
        msg.what = code;
        msg.setData(bundle);
        return msg;
    }

}
