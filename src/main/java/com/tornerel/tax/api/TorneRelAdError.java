/*
 * Describes why an ad request failed as a numeric kind from 1 to 7 plus a free-text message. The
 * constructor is private, so each instance comes from the static factory for its kind and is read
 * back through the two getters. Both fields are final and strings are immutable, so an error can
 * be passed to listeners or kept without copying.
 */
package com.tornerel.tax.api;

/**
 * An ad request's failure: its kind as a code, and a message.
 */
public final class TorneRelAdError {
    /**
     * The codes run 1 to 7 in the same order as the factories below, and callers compare getCode()
     * against these constants.
     */
    public static final int INVALID_REQUEST = 1;
    public static final int NETWORK_ERROR = 2;
    public static final int NO_FILL = 3;
    public static final int TIME_OUT = 4;
    public static final int SHOW_FAILED = 5;
    public static final int NO_CONTENT = 6;
    public static final int INTERNAL_ERROR = 7;

    private final int code;
    private final String message;

    /**
     * Kept private, so every error carries one of the seven codes above; the message is stored
     * exactly as given, null included.
     */
    private TorneRelAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static TorneRelAdError invalidRequest(String message) {
        return new TorneRelAdError(INVALID_REQUEST, message);
    }

    public static TorneRelAdError networkError(String message) {
        return new TorneRelAdError(NETWORK_ERROR, message);
    }

    public static TorneRelAdError noFill(String message) {
        return new TorneRelAdError(NO_FILL, message);
    }

    public static TorneRelAdError timeOut(String message) {
        return new TorneRelAdError(TIME_OUT, message);
    }

    public static TorneRelAdError showFailedError(String message) {
        return new TorneRelAdError(SHOW_FAILED, message);
    }

    public static TorneRelAdError noContent(String message) {
        return new TorneRelAdError(NO_CONTENT, message);
    }

    public static TorneRelAdError internalError(String message) {
        return new TorneRelAdError(INTERNAL_ERROR, message);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
