package com.tencent.weg.web.api.bridge;

/**
 * The page's call_params do not fit the bridge method's parameters.
 */
public class BindException extends Exception {
    public BindException(String message) {
        super(message);
    }
}
