/*
 * One screen serves two modes, redeem and restore, chosen by an int extra set by launchRedeem or
 * launchRestore. The mode decides the title and notice text. The form holds a label, a line and
 * one edit field for the coupon code. On confirm, a non-empty entry is sent through the Spice
 * manager together with the shop's stored redeem code, which is AES-encrypted and Base64-encoded
 * first. A blocking progress dialog stays up until one of the two listener classes dismisses it,
 * and their showDialog overrides present messages in a non-cancelable alert.
 */
package com.ixvovo.carrefour.store.coupon;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ixletia.widget.FormView;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.ixvovo.carrefour.store.R;
import com.ixvovo.carrefour.store.SpiceActivity;
import com.ixvovo.carrefour.store.common.AESEncrypt;
import com.ixvovo.carrefour.store.common.Preferences;
import com.ixvovo.carrefour.store.common.Utility;
import com.ixvovo.carrefour.store.formitem.EditItem;
import com.ixvovo.carrefour.store.formitem.LabelItem;
import com.ixvovo.carrefour.store.formitem.LineItem;
import com.ixvovo.carrefour.store.model.MyCouponRedeemBody;
import com.ixvovo.carrefour.store.model.MyCouponRedeemResponse;
import com.ixvovo.carrefour.store.model.MyCouponRestoreBody;
import com.ixvovo.carrefour.store.model.MyCouponRestoreResponse;
import com.ixvovo.carrefour.store.network.Spm_API;

public class CouponManualInputActivity extends SpiceActivity {

    /**
     * Intent extra key under which the launch helpers store the mode.
     */
    private static final String LAUNCH_TYPE = "LAUNCH_TYPE";

    /**
     * Mode values stored under LAUNCH_TYPE and compared in initView and confirm.
     */
    private static final int REDEEM = 11;
    private static final int RESTORE = 12;

    @Bind(R.id.noice)
    TextView noice;

    @Bind(R.id.form_view)
    FormView formView;

    /**
     * The only input field; checkEditField and confirm read it, and the restore dialog clears it.
     */
    EditItem editItem;

    /**
     * Created in initView, shown by confirm and dismissed only by the request listeners.
     */
    private ProgressDialog progressDialog;

    private int launchType;

    @Override
    protected int getContentView() {
        return R.layout.activity_coupon_manual_input;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getData must run before initView, because the switch in initView depends on launchType.
        getData();
        initView();
    }

    private void getData() {
        if (getIntent() == null) {
            finish();
        }
        // getIntExtra returns the default 0 when the extra is absent. 0 matches neither REDEEM nor
        // RESTORE.
        launchType = getIntent().getIntExtra(LAUNCH_TYPE, 0);
    }

    private void initView() {
        // view
        switch (launchType) {
            case REDEEM:
                setTitle(R.string.redeem_title);
                noice.setText(R.string.redeemmanual_notice);
                break;

            case RESTORE:
                setTitle(R.string.restore_title);
                noice.setText(R.string.restoremanual_notice);
                break;
        }

        progressDialog = Utility.newCommonProgressDialog(this);
        // The dialog cannot be dismissed by the user; it closes only when a listener dismisses it
        // after the request ends.
        progressDialog.setCancelable(false);

        FormView.Adapter adapter = new FormView.Adapter();

        // The edit field uses the restoremanual_code label in both modes.
        editItem = new EditItem(this, R.string.restoremanual_code);
        LabelItem labelItem = new LabelItem(this);
        // Items show in the order they are added: a label with its divider hidden, then a line
        // item, then the code field.
        labelItem.showDivider(false);
        adapter.add(labelItem);
        adapter.add(new LineItem(this));
        adapter.add(editItem);

        formView.setAdapter(adapter);
    }

    /**
     * Rejects only an exactly empty entry, so a string of spaces passes. A failing check sets the
     * error; a passing check clears any earlier error so it disappears once the field is
     * corrected.
     */
    private boolean checkEditField() {
        boolean isCorrect = true;

        if (editItem.getEditText().getText().toString().equals("")) {
            editItem.setError(R.string.g_e_emptyform);
            isCorrect = false;
        } else {
            editItem.setError(null);
        }
        return isCorrect;
    }


    @OnClick(R.id.confirm)
    void confirm() {
        // An empty field stops here, before the progress dialog is shown.
        if (checkEditField()) {

            progressDialog.show();
            switch (launchType) {
                case REDEEM:
                    // encrypt redeem code

                    byte[] redeemCode = AESEncrypt.encryptAES(getString(R.string.iv_aes).getBytes(), getString(R.string.key_aes).getBytes(), Preferences.getShopInfo(CouponManualInputActivity.this).getRedeemCode().getBytes());
                    // What gets encrypted is the shop's stored redeem code, not the typed text.
                    // The typed coupon code goes into the body as-is. Base64.DEFAULT wraps its
                    // output at 76 characters and ends it with a newline, so the encoded string
                    // carries line breaks.
                    Spm_API.MyCouponRedeemRequest myCouponRedeemRequest = new Spm_API.MyCouponRedeemRequest(new MyCouponRedeemBody(editItem.getEditText().getText().toString(), Base64.encodeToString(redeemCode,Base64.DEFAULT)));
                    // The result arrives in MyCouponRedeemRequestListener, which dismisses the
                    // progress dialog on both success and failure.
                    getSpmSpiceManager().execute(myCouponRedeemRequest, new MyCouponRedeemRequestListener(CouponManualInputActivity.this));
                    break;

                case RESTORE:
                    byte[] restoreCode = AESEncrypt.encryptAES(getString(R.string.iv_aes).getBytes(), getString(R.string.key_aes).getBytes(), Preferences.getShopInfo(CouponManualInputActivity.this).getRedeemCode().getBytes());
                    // Restore builds the same encrypted payload as redeem; only the request and
                    // body types and the listener differ.
                    Spm_API.MyCouponRestoreRequest myCouponRestoreRequest = new Spm_API.MyCouponRestoreRequest(new MyCouponRestoreBody(editItem.getEditText().getText().toString(), Base64.encodeToString(restoreCode,Base64.DEFAULT)));
                    getSpmSpiceManager().execute(myCouponRestoreRequest, new MyCouponRestoreRequestListener(CouponManualInputActivity.this));
                    break;
            }
        }
    }

    /**
     * An inner, non-static class, so it can reach progressDialog. It passes each result to the
     * base listener first and then dismisses the progress dialog. The stored context is used to
     * build the alert in showDialog.
     */
    private class MyCouponRedeemRequestListener extends Spm_API.BaseAPIListener<MyCouponRedeemResponse> {
        Context context;
        protected MyCouponRedeemRequestListener(Context context) {
            super(context, MyCouponRedeemResponse.class);
            this.context = context;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            super.onRequestFailure(spiceException);
            progressDialog.dismiss();
        }

        @Override
        public void onRequestSuccess(MyCouponRedeemResponse myCouponRedeemResponse) {
            super.onRequestSuccess(myCouponRedeemResponse);
            progressDialog.dismiss();
        }

        @Override
        public void showDialog(String title, String content) {
            // In redeem mode OK only closes the alert, so the typed code stays in the field.
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(content)
                    .setPositiveButton(R.string.g_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();
            // With cancel disabled, back or an outside tap cannot close the alert; only OK does.
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * The same as the redeem listener, except that OK in its alert also clears the code field.
     */
    private class MyCouponRestoreRequestListener extends Spm_API.BaseAPIListener<MyCouponRestoreResponse> {
        Context context;
        protected MyCouponRestoreRequestListener(Context context) {
            super(context, MyCouponRestoreResponse.class);
            this.context = context;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            super.onRequestFailure(spiceException);
            progressDialog.dismiss();
        }

        @Override
        public void onRequestSuccess(MyCouponRestoreResponse myCouponRestoreResponse) {
            super.onRequestSuccess(myCouponRestoreResponse);
            progressDialog.dismiss();
        }

        @Override
        public void showDialog(String title, String content) {
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(content)
                    .setPositiveButton(R.string.g_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Clears the entered code so the next one can be typed into an empty
                            // field.
                            editItem.getEditText().setText(null);
                            dialog.dismiss();
                        }
                    })
                    .create();
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * Starts this screen in redeem mode by storing REDEEM under LAUNCH_TYPE.
     */
    public static void launchRedeem(Activity activity) {
        // create intent
        Intent intent = new Intent(activity, CouponManualInputActivity.class);
        intent.putExtra(LAUNCH_TYPE, REDEEM);

        // start activity
        activity.startActivity(intent);
    }

    /**
     * Starts this screen in restore mode by storing RESTORE under LAUNCH_TYPE.
     */
    public static void launchRestore(Activity activity) {
        // create intent
        Intent intent = new Intent(activity, CouponManualInputActivity.class);
        intent.putExtra(LAUNCH_TYPE, RESTORE);

        // start activity
        activity.startActivity(intent);
    }
}
