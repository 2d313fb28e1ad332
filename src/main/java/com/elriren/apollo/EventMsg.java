/*
 * Plain holder for a command code, two int arguments, a string argument and a byte payload; the
 * constructor sets all but data, which stays null.
 */
package com.elriren.apollo;

public class EventMsg {
    public static final int CMD_WARM = 1;
    public static final int CMD_BIND = 2;
    public static final int CMD_INIT_MTK = 33;
    public static final int CMD_INIT_CM = 255;
    
    public int cmd;
    public int arg1;
    public int arg2;
    public String strarg;
    public byte[] data;
    EventMsg(int cmd, int arg1, int arg2, String strarg) {
        this.cmd = cmd;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.strarg = strarg;
    }
}
