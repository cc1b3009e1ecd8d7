/*
 * Binds the six login-form views that every BaseLoginLayout shares to its fields, and clears them
 * again. inject looks each view up by resource id in source through the finder, casts it to the
 * field's type and stores it on target. The quoted field name is passed along so that a missing or
 * wrongly typed view is reported by name. reset sets the same six fields back to null. The carrier
 * and customer injectors call both methods first, then handle their own extra fields.
 */
package com.dallevia.android.ui.widgets;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.dallevia.android.R;

public class BaseLoginLayout$$ViewInjector<T extends BaseLoginLayout> implements ButterKnife.Injector<T> {
  @Override 
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view is always looked up before it is cast. Each pair repeats the same id and field name
    // so that any error points at one field.
    view = finder.findRequiredView(source, R.id.et_login, "field 'mLoginEditText'");
    target.mLoginEditText = finder.castView(view, R.id.et_login, "field 'mLoginEditText'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'mPasswordEditText'");
    target.mPasswordEditText = finder.castView(view, R.id.et_password, "field 'mPasswordEditText'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'mLoginButton'");
    target.mLoginButton = finder.castView(view, R.id.btn_login, "field 'mLoginButton'");
    view = finder.findRequiredView(source, R.id.progress, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.btn_settings, "field 'mSettingsButton'");
    target.mSettingsButton = finder.castView(view, R.id.btn_settings, "field 'mSettingsButton'");
    view = finder.findRequiredView(source, R.id.sp_choose_zone, "field 'mChooseZoneSpinner'");
    target.mChooseZoneSpinner = finder.castView(view, R.id.sp_choose_zone, "field 'mChooseZoneSpinner'");
  }

  /**
   * After reset only setInProgress still works on the target, because it null-checks each view;
   * the other methods of the layout dereference the fields directly.
   */
  @Override public void reset(T target) {
    target.mLoginEditText = null;
    target.mPasswordEditText = null;
    target.mLoginButton = null;
    target.mProgressBar = null;
    target.mSettingsButton = null;
    target.mChooseZoneSpinner = null;
  }
}
