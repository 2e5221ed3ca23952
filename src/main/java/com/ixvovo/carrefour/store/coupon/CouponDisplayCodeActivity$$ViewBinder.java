/*
 * Binds the coupon-code screen's four views into its fields. bind runs the base binder first, then
 * looks up each id in the source, casts it and assigns title, store, qrcode and code. unbind
 * clears the same four fields after the base unbind.
 */
package com.ixvovo.carrefour.store.coupon;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixvovo.carrefour.store.BaseActivity$$ViewBinder;
import com.ixvovo.carrefour.store.R;

public class CouponDisplayCodeActivity$$ViewBinder<T extends CouponDisplayCodeActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails the bind when the id is absent, and its error names the quoted field.
    // castView then converts the view to the field's declared type, so a layout view of the wrong
    // class also fails here.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.store, "field 'store'");
    target.store = finder.castView(view, R.id.store, "field 'store'");
    view = finder.findRequiredView(source, R.id.qrcode, "field 'qrcode'");
    target.qrcode = finder.castView(view, R.id.qrcode, "field 'qrcode'");
    view = finder.findRequiredView(source, R.id.code, "field 'code'");
    target.code = finder.castView(view, R.id.code, "field 'code'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Setting the fields to null drops the activity's references to the views once it is unbound.
    target.title = null;
    target.store = null;
    target.qrcode = null;
    target.code = null;
  }
}
