/*
 * Binds the scan screen's toolbar, viewfinder, camera preview surface and tip text into the
 * matching fields of a CouponScanActivity, and clears those fields again on unbind.
 */
package com.ixvovo.carrefour.store.coupon;

import android.view.View;

import butterknife.ButterKnife;

import com.ixvovo.carrefour.store.R;

public class CouponScanActivity$$ViewBinder<T extends CouponScanActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is looked up by id as required and then cast to the field's type; the quoted field
    // name describes the field in the error if the lookup or cast fails.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.viewfinder_view, "field 'viewfinderView'");
    target.viewfinderView = finder.castView(view, R.id.viewfinder_view, "field 'viewfinderView'");
    view = finder.findRequiredView(source, R.id.preview_view, "field 'surfaceView'");
    target.surfaceView = finder.castView(view, R.id.preview_view, "field 'surfaceView'");
    view = finder.findRequiredView(source, R.id.scan_tip, "field 'scanTip'");
    target.scanTip = finder.castView(view, R.id.scan_tip, "field 'scanTip'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields means the activity no longer holds references to views after unbinding.
    target.toolbar = null;
    target.viewfinderView = null;
    target.surfaceView = null;
    target.scanTip = null;
  }
}
