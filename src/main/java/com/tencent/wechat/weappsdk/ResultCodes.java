/*
 * Shared result constants pairing a numeric code with its message: 0 for ok, 4 for internal error,
 * 100 for unsupported jsapi.
 */
package com.tencent.wechat.weappsdk;

public abstract class ResultCodes {

    public static final ResultType OK = new ResultType(0, "ok");

    public static final ResultType FAIL_INTERNAL = new ResultType(4, "fail:internal error");

    public static final ResultType FAIL_UNSUPPORTED = new ResultType(100, "fail:jsapi not supported");
}
