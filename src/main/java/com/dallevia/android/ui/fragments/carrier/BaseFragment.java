package com.dallevia.android.ui.fragments.carrier;

import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;

import com.dallevia.android.ui.activities.carrier.BaseActivity;

/**
 * Base fragment of the screens hosted by a {@link BaseActivity}.
 */
public class BaseFragment extends Fragment {

	protected BaseActivity getBaseActivity() {
		return ((BaseActivity) getActivity());
	}

	protected ActionBar getActionBar() {
		return getBaseActivity().getSupportActionBar();
	}
}
