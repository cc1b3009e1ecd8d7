package com.dallevia.android.errors;

/**
 * A checked error that carries a code: an HTTP status from the server, or one of the app's own
 * codes (1003 empty credentials, 1050 JSON, 1500 network, 1600 generic, 1700 storage, 1800
 * database, 1900 geocoder, 2000 in-transit delivery). ErrorsFabric turns the code into a message.
 */
public class JustThrowable extends Exception {
    private final int mErrorCode;

    public JustThrowable(int errorCode) {
        this(errorCode, "Error " + errorCode);
    }

    public JustThrowable(int errorCode, String message) {
        super(message);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
