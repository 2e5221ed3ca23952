/*
 * Decides how LoginActivity gets the camera permission before initView runs. initViewWithCheck
 * calls initView at once when the permission is held. When the system says to explain, it shows
 * the rationale dialog; otherwise it asks the system with request code 0.
 * onRequestPermissionsResult then picks initView, showNeverAskForCamera or showDeniedForCamera
 * from the outcome.
 */
package com.ixvovo.carrefour.store.member;

import android.os.Build;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class LoginActivityPermissionsDispatcher {
  private static final int REQUEST_INITVIEW = 0;

  private static final String[] PERMISSION_INITVIEW = new String[] {"android.permission.CAMERA"};

  private LoginActivityPermissionsDispatcher() {
  }

  static void initViewWithCheck(LoginActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_INITVIEW)) {
      target.initView();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_INITVIEW)) {
      target.showrationaleforCamera(new InitViewPermissionRequest(target));
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_INITVIEW, REQUEST_INITVIEW);
    }
  }

  static void onRequestPermissionsResult(LoginActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_INITVIEW:
      // For apps targeting below API 23 the grant array is not used; the live permission check
      // decides, and a missing grant counts as a denial.
      if (PermissionUtils.getTargetSdkVersion(target) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(target, PERMISSION_INITVIEW)) {
        target.showDeniedForCamera();
        break;
      }
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.initView();
      } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_INITVIEW)) {
        target.showNeverAskForCamera();
      } else {
        target.showDeniedForCamera();
      }
      break;
      default:
      break;
    }
  }

  private static final class InitViewPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so a pending rationale dialog does not keep a finished activity alive; both
     * methods do nothing once it is gone.
     */
    private final WeakReference<LoginActivity> weakTarget;

    private InitViewPermissionRequest(LoginActivity target) {
      this.weakTarget = new WeakReference<LoginActivity>(target);
    }

    @Override
    public void proceed() {
      LoginActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_INITVIEW, REQUEST_INITVIEW);
    }

    @Override
    public void cancel() {
      LoginActivity target = weakTarget.get();
      if (target == null) return;
      target.showDeniedForCamera();
    }
  }
}
