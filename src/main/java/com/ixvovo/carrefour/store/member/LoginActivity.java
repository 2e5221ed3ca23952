/*
 * Shows the shop login form and trades the entered account and password for a saved session.
 * onCreate goes through the permission dispatcher, so initView builds the form only once the
 * camera permission is held. login() validates both fields and sends an AccountLoginRequest
 * through the spice manager. The inner listener dismisses the progress dialog; on success it saves
 * login state, shop info and authorization in Preferences, opens the coupon redeem screen and
 * finishes. The form items and the dialog stay null until initView runs.
 */
package com.ixvovo.carrefour.store.member;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputType;

import butterknife.Bind;
import butterknife.OnClick;

import com.ixletia.widget.FormView;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.ixvovo.carrefour.store.R;
import com.ixvovo.carrefour.store.SpiceActivity;
import com.ixvovo.carrefour.store.common.AESEncrypt;
import com.ixvovo.carrefour.store.common.MD5;
import com.ixvovo.carrefour.store.common.Preferences;
import com.ixvovo.carrefour.store.common.Utility;
import com.ixvovo.carrefour.store.coupon.CouponScanActivity;
import com.ixvovo.carrefour.store.formitem.EditItem;
import com.ixvovo.carrefour.store.formitem.LabelItem;
import com.ixvovo.carrefour.store.formitem.LineItem;
import com.ixvovo.carrefour.store.model.ShopLoginBody;
import com.ixvovo.carrefour.store.model.ShopLoginResponse;
import com.ixvovo.carrefour.store.network.Spm_API;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class LoginActivity extends SpiceActivity {
  @Bind(R.id.form_view) FormView formView;

  /**
   * Created in initView, so null until the camera permission is granted; login() tests accountItem
   * to detect that.
   */
  EditItem accountItem;
  EditItem passwordItem;

  private ProgressDialog progressDialog;

  @Override protected int getContentView() {
    return R.layout.activity_member_login;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Does not build the form directly: without the camera permission, a rationale dialog or
    // system prompt comes first, and initView then runs from the permission result.
    LoginActivityPermissionsDispatcher.initViewWithCheck(this);
  }

  @NeedsPermission(Manifest.permission.CAMERA) void initView() {
    setTitle(R.string.login_title);
    displayHomeButton(false);

    // Not cancelable, so it stays up until a request callback dismisses it.
    progressDialog = Utility.newCommonProgressDialog(this);
    progressDialog.setCancelable(false);

    FormView.Adapter adapter = new FormView.Adapter();

    accountItem = new EditItem(this, R.string.login_account);
    passwordItem = new EditItem(this, R.string.login_password);

    LabelItem labelItem = new LabelItem(this);
    labelItem.showDivider(false);
    accountItem.setTextIcon(R.mipmap.img_login_account_n);
    passwordItem.setTextIcon(R.mipmap.img_login_pw_n);
    passwordItem.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_PASSWORD);

    adapter.add(labelItem);
    adapter.add(new LineItem(this));
    adapter.add(accountItem);
    adapter.add(passwordItem);

    formView.setAdapter(adapter);
  }

  /**
   * Checks both fields instead of stopping at the first empty one, so every empty field shows its
   * error at the same time, and a filled field has any earlier error cleared. For example, an
   * empty account with a filled password returns false and marks only the account.
   */
  private boolean checkEditField() {
    boolean isCorrect = true;

    if(accountItem.getEditText().getText().toString().equals("")) {
      accountItem.setError(R.string.g_e_emptyform);
      isCorrect = false;
    } else
      accountItem.setError(null);

    if(passwordItem.getEditText().getText().toString().equals("")) {
      passwordItem.setError(R.string.g_e_emptyform);
      isCorrect = false;
    } else
      passwordItem.setError(null);

    return isCorrect;
  }

  /**
   * The password is MD5-hashed, then AES-encoded, and newlines are removed from the result. Only
   * that value is sent, never the plain text. While the form is unbuilt, the camera is asked for
   * again.
   */
  @OnClick(R.id.login) void login() {
    // A null accountItem means initView never ran, so the fields and the progress dialog do not
    // exist yet.
    if(accountItem == null) {
      LoginActivityPermissionsDispatcher.initViewWithCheck(this);
      return;
    }
    if(checkEditField()) {
      progressDialog.show();

      Spm_API.AccountLoginRequest request;
      request = new Spm_API.AccountLoginRequest(new ShopLoginBody(
              accountItem.getEditText().getText().toString(),
              AESEncrypt.encode(MD5.getMD5String(passwordItem.getEditText().getText().toString())).replace("\n", "")));
      getSpmSpiceManager().execute(request, new AccountLoginRequestListener(this));
    }
  }

  /**
   * Both callbacks run the base handling first and then dismiss the dialog; isSuccess from the
   * base listener decides whether the session is stored.
   */
  private class AccountLoginRequestListener extends Spm_API.BaseAPIListener<ShopLoginResponse> {
    Context context;

    protected AccountLoginRequestListener(Context context) {
      super(context, ShopLoginResponse.class);
      this.context = context;
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
      super.onRequestFailure(spiceException);
      LoginActivity.this.progressDialog.dismiss();
    }

    @Override
    public void onRequestSuccess(ShopLoginResponse response) {
      super.onRequestSuccess(response);
      LoginActivity.this.progressDialog.dismiss();
      if(isSuccess()) {
        // The getters never return null, so a reply without shop info or authorization stores an
        // empty ShopInfo or an empty string.
        Preferences.setLogin(context);
        Preferences.setShopInfo(context, response.getShopInfo());
        Preferences.setAuthorization(context, response.getAuthorization());
        CouponScanActivity.launchRedeem((Activity) context);
        LoginActivity.this.finish();
      }
    }
  }

  public static void launch(Activity activity) {
    Intent intent = new Intent(activity, LoginActivity.class);
    // NEW_TASK together with CLEAR_TASK removes every activity of the existing task, so login
    // becomes the only screen and Back leaves the app.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    activity.startActivity(intent);
  }


  //--------------- Permission Check ---------------//

  @OnShowRationale(Manifest.permission.CAMERA) void showrationaleforCamera(final PermissionRequest request) {
    // Shown when the system says the camera request needs explaining. OK asks again through
    // proceed, and Cancel leads to showDeniedForCamera. The dialog cannot be dismissed any other
    // way.
    AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.app_name)
        .setMessage(R.string.camera_denied_msg)
        .setPositiveButton(R.string.g_ok, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialogInterface, int i) {
            request.proceed();
          }
        })
        .setNegativeButton(R.string.g_cancel, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialogInterface, int i) {
            request.cancel();
          }
        })
        .setCancelable(false).create();
    dialog.show();
  }

  /**
   * Both denial outcomes do nothing, so the form stays unbuilt until login() asks again.
   */
  @OnPermissionDenied(Manifest.permission.CAMERA) void showDeniedForCamera() { }

  @OnNeverAskAgain(Manifest.permission.CAMERA) void showNeverAskForCamera() { }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Lets the dispatcher call initView once a camera request it started is granted.
    LoginActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
  }
}
