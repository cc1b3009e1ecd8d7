package com.dallevia.android.errors;

/**
 * The server could not be reached: no network, or the connection failed. It is not a
 * JustThrowable, so callers catch it on its own and show the network message (code 1500).
 */
public class NetworkConnectionException extends Exception {
}
