/*
 * Base activity that passes the launch intent's extras to RoleManager.checkForDirectUsage on first
 * creation only, not after a restore.
 */
package com.dallevia.android.ui.activities.common;

import android.os.Bundle;

import com.dallevia.android.ui.activities.carrier.BaseActivity;
import com.dallevia.android.utils.role.RoleManager;

public class RoleManagerActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            RoleManager.checkForDirectUsage(getIntent().getExtras());
        }
    }
}
