/*
 * Connects LoginActivity to its layout: bind runs the parent binding first, stores the required
 * form view in formView, and makes clicks on the login view call login(). unbind clears formView
 * after the parent unbind.
 */
package com.ixvovo.carrefour.store.member;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixvovo.carrefour.store.BaseActivity$$ViewBinder;
import com.ixvovo.carrefour.store.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.form_view, "field 'formView'");
    target.formView = finder.castView(view, R.id.form_view, "field 'formView'");
    view = finder.findRequiredView(source, R.id.login, "method 'login'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap starts one login()
    // call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.login();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.formView = null;
  }
}
