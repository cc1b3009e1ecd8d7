/*
 * Binds the customer form's two extra views, the scope button and the customer autocomplete box,
 * after the six shared views. reset clears both after the shared fields.
 */
package com.dallevia.android.ui.widgets;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import butterknife.ButterKnife;

import com.dallevia.android.R;

public class CustomerLoginLayout$$ViewInjector<T extends CustomerLoginLayout> extends BaseLoginLayout$$ViewInjector<T> {
  @Override 
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // The shared views are bound first. findRequiredView then reports a missing scope button or
    // customer box by the quoted field name.
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.btn_scope_customer, "field 'mMoveToCarrierBtn'");
    target.mMoveToCarrierBtn = finder.castView(view, R.id.btn_scope_customer, "field 'mMoveToCarrierBtn'");
    view = finder.findRequiredView(source, R.id.et_customer, "field 'mCustomerEditText'");
    target.mCustomerEditText = finder.castView(view, R.id.et_customer, "field 'mCustomerEditText'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.mMoveToCarrierBtn = null;
    target.mCustomerEditText = null;
  }
}
