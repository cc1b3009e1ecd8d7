/*
 * Adds a RoleManager.checkForDirectUsage check on first creation to the post screen; it runs after
 * CreatePostActivity has placed its fragment.
 */
package com.dallevia.android.ui.activities.common;

import android.os.Bundle;

import com.dallevia.android.utils.role.RoleManager;

public class RoleManagerPostImageActivity extends  CreatePostActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            RoleManager.checkForDirectUsage(getIntent().getExtras());
        }
    }
}
