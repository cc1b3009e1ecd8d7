package com.dallevia.android.errors;

import android.content.Context;

import com.dallevia.android.R;

/**
 * Maps an error code to the message shown to the user.
 */
public class ErrorsFabric {

    public static String getErrorString(Context context, int code) {
        switch (code) {
            case 401:
                return context.getString(R.string.error_unauthorized);
            case 404:
                return context.getString(R.string.error_not_found);
            case 1003:
                return context.getString(R.string.error_empty_credentials);
            case 1050:
                return context.getString(R.string.error_json);
            case 1500:
                return context.getString(R.string.error_network);
            case 1700:
                return context.getString(R.string.error_sd_card);
            case 1800:
                return context.getString(R.string.error_database);
            case 1900:
                return context.getString(R.string.error_no_address);
            case 2000:
                return context.getString(R.string.error_in_transit);
            default:
                return context.getString(R.string.error_general);
        }
    }
}
