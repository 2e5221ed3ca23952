/*
 * Binds the manual input screen's form and notice views into formView and noice. It also attaches
 * a click listener to the confirm view that calls the activity's confirm method. unbind clears the
 * two fields after the base unbind.
 */
package com.ixvovo.carrefour.store.coupon;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixletia.widget.FormView;
import com.ixvovo.carrefour.store.BaseActivity$$ViewBinder;
import com.ixvovo.carrefour.store.R;

public class CouponManualInputActivity$$ViewBinder<T extends CouponManualInputActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.form_view, "field 'formView'");
    target.formView = finder.castView(view, R.id.form_view, "field 'formView'");
    view = finder.findRequiredView(source, R.id.noice, "field 'noice'");
    target.noice = finder.castView(view, R.id.noice, "field 'noice'");
    // The confirm view is looked up only to attach its listener and is not kept in a field, so
    // unbind has nothing of its own to clear for it.
    view = finder.findRequiredView(source, R.id.confirm, "method 'confirm'");
    // The debouncing listener ignores further clicks until its reset has been posted to the main
    // thread, so a quick double tap calls confirm once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.confirm();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.formView = null;
    target.noice = null;
  }
}
