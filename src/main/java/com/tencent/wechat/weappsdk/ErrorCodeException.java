/*
 * An exception that carries a public error code and an internal code. Its message appends both
 * codes and whether the error may be retried.
 */
package com.tencent.wechat.weappsdk;

public class ErrorCodeException extends BaseException {
    private static final boolean assertionsOff;
    public final int errorCode;
    public final int internalErrorCode;

    static {
        // Assertions are always disabled.
        assertionsOff = true;
    }

    public ErrorCodeException(String message, int errorCode, int internalErrorCode) {
        super(message);
        if (!assertionsOff && (errorCode <= 0 || errorCode >= 12)) {
            throw new AssertionError();
        }
        if (!assertionsOff && internalErrorCode >= 0) {
            throw new AssertionError();
        }
        this.errorCode = errorCode;
        this.internalErrorCode = internalErrorCode;
    }

    /**
     * Codes 3, 4, 5, 6 and 8 count as retryable; any other code, for example 7, gives false.
     */
    public boolean isRetryable() {
        int i = this.errorCode;
        return i == 3 || i == 4 || i == 5 || i == 6 || i == 8;
    }

    @Override // java.lang.Throwable
    public final String getMessage() {
        StringBuilder sb = new StringBuilder(super.getMessage());
        sb.append(", ErrorCode=").append(this.errorCode);
        // An internal code of zero is left out. For error code 5 with internal code 0, the message
        // ends in ", ErrorCode=5, Retryable=true".
        if (this.internalErrorCode != 0) {
            sb.append(", InternalErrorCode=").append(this.internalErrorCode);
        }
        sb.append(", Retryable=").append(isRetryable());
        return sb.toString();
    }
}
