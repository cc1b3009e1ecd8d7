/*
 * Reads the stored credentials from Chest and, with transitions disabled, starts the next screen
 * and finishes itself within the same onCreate.
 */
package com.dallevia.android.ui.activities.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dallevia.android.data.Chest;
import com.dallevia.android.ui.activities.carrier.BaseActivity;
import com.dallevia.android.utils.role.RoleManager;

/**
 * Entry activity: routes to the role's screen when credentials are stored, otherwise to login.
 */
public class StartActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String userLogin = Chest.getInstance().getString("com.dallevia.android::user_login_prefs");
        String userPass = Chest.getInstance().getString("com.dallevia.android::user_pass_prefs");
        Chest.getInstance().getString("com.dallevia.android::user_role");

        // Zero animation resources suppress the transition, so the hand-off is not visible.
        overridePendingTransition(0, 0);
        // An empty login or an empty password is enough to send the user to login; RoleManager
        // takes over only when both are stored.
        if (TextUtils.isEmpty(userLogin) || TextUtils.isEmpty(userPass)) {
            startLoginActivity();
        } else {
            RoleManager.getInstance().onLoginSuccessful(this);
        }

        // Finishing in both branches keeps this entry screen out of the back stack.
        finish();
    }

    private void startLoginActivity() {
        Intent loginIntent = new Intent(StartActivity.this, LoginActivity.class);
        startActivity(loginIntent);
    }
}
