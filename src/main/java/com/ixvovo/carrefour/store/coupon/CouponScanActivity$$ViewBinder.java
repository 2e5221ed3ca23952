package com.ixvovo.carrefour.store.coupon;

import android.support.v7.widget.Toolbar;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixletia.app.zxing.ViewfinderView;
import com.ixvovo.carrefour.store.R;

public class CouponScanActivity$$ViewBinder<T extends com.ixvovo.carrefour.store.coupon.CouponScanActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.viewfinder_view, "field 'viewfinderView'");
    target.viewfinderView = (ViewfinderView) finder.castView(view, R.id.viewfinder_view, "field 'viewfinderView'");
    view = finder.findRequiredView(source, R.id.preview_view, "field 'surfaceView'");
    target.surfaceView = (SurfaceView) finder.castView(view, R.id.preview_view, "field 'surfaceView'");
    view = finder.findRequiredView(source, R.id.scan_tip, "field 'scanTip'");
    target.scanTip = (TextView) finder.castView(view, R.id.scan_tip, "field 'scanTip'");
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.viewfinderView = null;
    target.surfaceView = null;
    target.scanTip = null;
  }
}
