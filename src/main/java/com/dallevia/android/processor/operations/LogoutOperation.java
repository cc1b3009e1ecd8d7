/*
 * Ends the session. It tells the server through DalleViaApi, clears stored user data through
 * Chest.SessionDetails, installs a new default CookieManager and always returns null.
 */
package com.dallevia.android.processor.operations;

import android.content.Context;

import com.dallevia.android.data.Chest;
import com.dallevia.android.errors.JustThrowable;
import com.dallevia.android.errors.NetworkConnectionException;
import com.dallevia.android.processor.net.DalleViaApi;
import com.dallevia.android.processor.operations.base.BaseOperation;

import java.net.CookieHandler;
import java.net.CookieManager;

public class LogoutOperation extends BaseOperation<Object> {
    public LogoutOperation(Context context) {
        super(context);
    }

    @Override
    protected Object doWork() throws JustThrowable, NetworkConnectionException {
        DalleViaApi.logout(mContext);
        // Local data is cleared only after the logout call returns; if that call throws, stored
        // user data and cookies stay as they were.
        Chest.SessionDetails.clearUserData();
        // a fresh cookie manager drops the session cookies
        final CookieManager cookieManager = new CookieManager();
        CookieHandler.setDefault(cookieManager);
        return null;
    }
}
