/*
 * Binds the carrier form's scope button to mMoveToCustomerBtn after the six shared views. reset
 * clears that field after the shared ones.
 */
package com.dallevia.android.ui.widgets;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.dallevia.android.R;

public class CarrierLoginLayout$$ViewInjector<T extends CarrierLoginLayout> extends BaseLoginLayout$$ViewInjector<T> {
  @Override 
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // The shared fields are bound first, so a missing shared view fails before the carrier button
    // is looked up.
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.btn_scope_carrier, "field 'mMoveToCustomerBtn'");
    target.mMoveToCustomerBtn = finder.castView(view, R.id.btn_scope_carrier, "field 'mMoveToCustomerBtn'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.mMoveToCustomerBtn = null;
  }
}
