/*
 * Generated binding that sets BaseActivity's toolbar field from the view with id toolbar, and
 * clears it on unbind.
 */
package com.ixvovo.carrefour.store;

import android.view.View;

import butterknife.ButterKnife;

public class BaseActivity$$ViewBinder<T extends BaseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The required find throws when the layout has no view with this id.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
  }
}
