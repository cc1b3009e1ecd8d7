package com.dallevia.android.ui.activities.carrier;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dallevia.android.R;
import com.dallevia.android.ui.activities.common.LoginActivity;
import com.dallevia.android.ui.activities.common.RoleManagerActivity;
import com.dallevia.android.ui.fragments.carrier.home.HomeFragment;
import com.dallevia.android.utils.role.RoleManager;

/**
 * The carrier's home: hosts {@link HomeFragment} and opens what its categories ask for.
 */
public class HomeActivity extends RoleManagerActivity implements HomeFragment.OnCategoriesCallbacks {

    private static final String TAG_HOME_FRAGMENT = HomeFragment.class.getName();

    public static Intent launch(Context context, boolean isNeedToRelogin) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra(HomeFragment.KEY_IS_NEED_TO_RELOGIN, isNeedToRelogin);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_frame);

        findViewById(R.id.progress).setVisibility(View.GONE);
        findViewById(R.id.btn_refresh).setVisibility(View.GONE);
        findViewById(R.id.fragment_container).setVisibility(View.VISIBLE);

        if (null == savedInstanceState) {

            placeProperFragment(TAG_HOME_FRAGMENT, getIntent().getExtras());
        }
    }

    @Override
    public void onLogout() {

        Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onDeliveryCategorySelected(Bundle bundle) {

        Intent intent = new Intent(HomeActivity.this, DeliveryListActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onActivityStreamSelected(Bundle bundle) {

        RoleManager.getInstance().launchActivityStreamActivity(HomeActivity.this);
    }

    @Override
    public void onFuelLogSelected(Bundle bundle) {

        RoleManager.getInstance().launchFuelLogActivity(HomeActivity.this);
    }
}
