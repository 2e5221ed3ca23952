/*
 * Scans QR codes with the camera and sends each decoded text to the server either to redeem or to
 * restore a coupon, chosen by the launch type that launchRedeem or launchRestore puts in the
 * intent. onCreate binds the views and reads that type. initView then sets the toolbar title, menu
 * and tip text, pads the tip against the camera framing rectangle and limits decoding to QR
 * formats. Decoded text arrives in handleRawText, and the isLoading flag blocks further scans
 * until a request listener clears it. The request manager is started in onStart and stopped in
 * onStop.
 */
package com.ixvovo.carrefour.store.coupon;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.SurfaceView;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.zxing.BarcodeFormat;
import com.ixletia.app.zxing.DecodeFormatManager;
import com.ixletia.app.zxing.SampleCodeScannerActivity;
import com.ixletia.app.zxing.ViewfinderView;
import com.ixletia.app.zxing.camera.CameraManager;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.ixvovo.carrefour.store.R;
import com.ixvovo.carrefour.store.common.AESEncrypt;
import com.ixvovo.carrefour.store.common.Preferences;
import com.ixvovo.carrefour.store.common.Utility;
import com.ixvovo.carrefour.store.member.LoginActivity;
import com.ixvovo.carrefour.store.model.MyCouponRedeemBody;
import com.ixvovo.carrefour.store.model.MyCouponRedeemResponse;
import com.ixvovo.carrefour.store.model.MyCouponRestoreBody;
import com.ixvovo.carrefour.store.model.MyCouponRestoreResponse;
import com.ixvovo.carrefour.store.model.ShopLogoutBody;
import com.ixvovo.carrefour.store.model.ShopLogoutResponse;
import com.ixvovo.carrefour.store.network.SpmService;
import com.ixvovo.carrefour.store.network.Spm_API;

import java.util.Vector;

public class CouponScanActivity extends SampleCodeScannerActivity {

    private static final String TAG = "CouponScanActivity";
    /**
     * Intent extra key holding REDEEM or RESTORE. Any other value, including the default 0 when
     * the extra is absent, matches no case in initView or successScan, so the screen gets no
     * title, menu, tip or request.
     */
    private static final String LAUNCH_TYPE = "LAUNCH_TYPE";
    private static final int REDEEM = 11;
    private static final int RESTORE = 12;

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.viewfinder_view)
    ViewfinderView viewfinderView;
    @Bind(R.id.preview_view)
    SurfaceView surfaceView;
    @Bind(R.id.scan_tip)
    TextView scanTip;

    private ProgressDialog progressDialog;
    /**
     * Request manager bound to SpmService. The execute calls below depend on it being started in
     * onStart.
     */
    private SpiceManager spmSpiceManager = new SpiceManager(SpmService.class);
    private int launchType;
    /**
     * Set when a scanned code is sent. It is cleared by a failure callback or by the OK button of
     * a result dialog; while it is set, decoded text is ignored.
     */
    private boolean isLoading = false;
    private Vector<BarcodeFormat> decodeFormats;

    int getContentView() {
        return R.layout.activity_coupon_scan;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, and binding must happen before
        // initView, which dereferences toolbar, scanTip and surfaceView.
        setContentView(getContentView());
        ButterKnife.bind(this);
        getData();
        initView();

        // Gives the scanner base class the app name, the camera-denied message and the OK label
        // for its camera error message.
        setDisplayFrameworkBugMessage(getString(R.string.app_name),getString(R.string.camera_denied_msg),getString(R.string.g_ok));
    }

    private void getData() {
        if (getIntent() == null)
            finish();

        // Defaults to 0 when the extra is missing; see LAUNCH_TYPE for what that leaves undone.
        launchType = getIntent().getIntExtra(LAUNCH_TYPE, 0);
    }

    void initView() {

        switch (launchType) {
            case REDEEM:
                toolbar.setTitle(R.string.redeem_title);
                toolbar.inflateMenu(R.menu.menu_redeem_scan);
                // Redeem mode menu: show the shop's code, switch to the restore scanner, or log
                // out after confirmation.
                toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.displaycode:
                                CouponDisplayCodeActivity.launch(CouponScanActivity.this);
                                break;

                            case R.id.restore:
                                CouponScanActivity.launchRestore(CouponScanActivity.this);
                                break;

                            case R.id.logout:
                                AlertDialog mDialog = new AlertDialog.Builder(CouponScanActivity.this)
                                        .setTitle(R.string.logout_d_title)
                                        .setMessage(R.string.logout_d_msg)
                                        .setPositiveButton(R.string.logout_d_confirm, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Confirming sends a logout request.
                                                // AccountLogoutRequestListener clears the local
                                                // login and opens the login screen whether the
                                                // request succeeds or fails.
                                                Spm_API.AccountLogoutRequest mSpmGetLogout = new Spm_API.AccountLogoutRequest(new ShopLogoutBody());
                                                getSpmSpiceManager().execute(mSpmGetLogout, new AccountLogoutRequestListener(getApplicationContext()));

                                            }
                                        }).setNegativeButton(R.string.g_cancel, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        }).create();
                                mDialog.show();
                                break;
                        }

                        // Every item click is reported as handled, including ids not matched
                        // above.
                        return true;
                    }
                });


                scanTip.setText(R.string.redeem_p_notice);
                break;
            case RESTORE:
                toolbar.setTitle(R.string.restore_title);
                toolbar.inflateMenu(R.menu.menu_restore_scan);
                toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.input:
                                // Restore mode offers a manual-entry screen in place of scanning.
                                CouponManualInputActivity.launchRestore(CouponScanActivity.this);
                                break;
                        }

                        return true;
                    }
                });


                scanTip.setText(R.string.restore_p_notice);
                break;

        }

        progressDialog = Utility.newCommonProgressDialog(this);


        // CameraManager must be initialised before getFramingRectStatic computes the scan frame
        // from the screen size.
        CameraManager.init(getApplication());
        Point point = getScreenPoint(this);
        final Rect rect = CameraManager.getFramingRectStatic(point);
        ViewTreeObserver vto = surfaceView.getViewTreeObserver();
        // The surface's bottom is known only after layout, so the padding is set in the first
        // layout pass and the listener removes itself so it runs once. For example, a surface
        // bottom of 1600 and a rect bottom of 1000 give a bottom padding of 300 px, which keeps
        // the tip within the area below the frame.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                surfaceView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                scanTip.setPadding(0, 0, 0, (surfaceView.getBottom() - rect.bottom) / 2);
            }
        });

        // NOTE: 只掃 QR Code
        decodeFormats = new Vector<>();
        // Only the QR code formats are handed to the decoder, so other barcode types are never
        // reported.
        decodeFormats.addAll(DecodeFormatManager.QR_CODE_FORMATS);
        setDecodeFormats(decodeFormats);
    }

    @Override
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    @Override
    protected SurfaceView getSurfaceView() {
        return surfaceView;
    }

    @Override
    protected void handleRawText(String code) {
        // Drops any decode that arrives while a request is still pending, so a code held in front
        // of the camera is not submitted repeatedly.
        if (!isLoading) {
            successScan(code);
        }
    }


    private void successScan(String code) {
        // The dialog is shown and the flag set before the request is built, so decodes arriving in
        // the meantime are ignored by handleRawText.
        progressDialog.show();
        isLoading = true;
        switch (launchType) {
            case REDEEM:
                // The shop's stored redeem code is AES encrypted with the key and IV from string
                // resources, then Base64 encoded. It travels in the request body alongside the
                // scanned code.
                byte[] encodeRedeem = AESEncrypt.encryptAES(getString(R.string.iv_aes).getBytes(),getString(R.string.key_aes).getBytes(),Preferences.getShopInfo(this).getRedeemCode().getBytes());
                String redeemCode = Base64.encodeToString(encodeRedeem, Base64.DEFAULT);
                Spm_API.MyCouponRedeemRequest mSpmMyCouponRedeemRequest = new Spm_API.MyCouponRedeemRequest(new MyCouponRedeemBody(code,redeemCode));
                getSpmSpiceManager().execute(mSpmMyCouponRedeemRequest, new MyCouponRedeemRequestListener(this));
                break;
            case RESTORE:
                // Restore encrypts the same shop redeem code the same way; only the request type
                // and the listener differ from redeem.
                byte[] encodeRestore = AESEncrypt.encryptAES(getString(R.string.iv_aes).getBytes(),getString(R.string.key_aes).getBytes(),Preferences.getShopInfo(this).getRedeemCode().getBytes());
                String restoreCode = Base64.encodeToString(encodeRestore, Base64.DEFAULT);
                Spm_API.MyCouponRestoreRequest mSpmMyCouponRestoreRequest = new Spm_API.MyCouponRestoreRequest(new MyCouponRestoreBody(code,restoreCode));
                getSpmSpiceManager().execute(mSpmMyCouponRestoreRequest, new MyCouponRestoreRequestListener(this));
                break;
        }
    }

    @Override
    protected String getTag() {
        return TAG;
    }


    protected SpiceManager getSpmSpiceManager() {
        return spmSpiceManager;
    }

    @Override
    protected void onStart() {
        super.onStart();
        spmSpiceManager.start(this);
    }

    @Override
    protected void onStop() {
        // shouldStop is called only on a started manager, so stopping is skipped if onStart never
        // ran.
        if (spmSpiceManager.isStarted()) {
            spmSpiceManager.shouldStop();
        }
        super.onStop();
    }

    /**
     * Handles the redeem result. This subclass only keeps the progress dialog, the isLoading flag
     * and the scanner state in step with the request; showDialog overrides the base listener's
     * dialog method.
     */
    private class MyCouponRedeemRequestListener extends Spm_API.BaseAPIListener<MyCouponRedeemResponse> {

        Context context;

        protected MyCouponRedeemRequestListener(Context context) {
            super(context, MyCouponRedeemResponse.class);
            this.context = context;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // On failure, scanning is re-enabled immediately and the scanner is not paused.
            super.onRequestFailure(spiceException);
            progressDialog.dismiss();
            isLoading = false;
        }

        @Override
        public void onRequestSuccess(MyCouponRedeemResponse myCouponRedeemResponse) {
            // On success, the scanner is paused and isLoading stays true. Only the OK button in
            // showDialog clears the flag and restarts scanning.
            super.onRequestSuccess(myCouponRedeemResponse);
            progressDialog.dismiss();
            pauseScanner();
        }

        @Override
        public void showDialog(String title, String msg) {
            AlertDialog mDialog = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(msg)
                    .setPositiveButton(R.string.g_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            isLoading = false;
                            reStartScanner();
                            dialog.dismiss();
                        }
                    }).create();
            // The dialog cannot be cancelled, so OK is the only way out of it and the flag reset
            // and scanner restart always run.
            mDialog.setCancelable(false);
            mDialog.show();
        }
    }

    /**
     * Handles the restore result the same way the redeem listener does: failure re-enables
     * scanning, success pauses it until the dialog's OK button.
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
            isLoading = false;
        }

        @Override
        public void onRequestSuccess(MyCouponRestoreResponse myCouponRestoreResponse) {
            super.onRequestSuccess(myCouponRestoreResponse);
            progressDialog.dismiss();
            pauseScanner();
        }

        @Override
        public void showDialog(String title, String msg) {
            AlertDialog mDialog = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(msg)
                    .setPositiveButton(R.string.g_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            isLoading = false;
                            reStartScanner();
                            dialog.dismiss();
                        }
                    }).create();
            mDialog.setCancelable(false);
            mDialog.show();
        }
    }

    /**
     * Returns the default display's width and height in pixels; initView passes this to
     * CameraManager to size the framing rectangle.
     */
    public static Point getScreenPoint(Activity context) {
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        Point screenResolution = new Point(dm.widthPixels, dm.heightPixels);
        return screenResolution;
    }

    /**
     * Both outcomes end the same way: the stored login is cleared and the login screen is opened,
     * so a logout request that fails still logs the shop out locally.
     */
    private class AccountLogoutRequestListener extends Spm_API.BaseAPIListener<ShopLogoutResponse> {

        Context context;

        protected AccountLogoutRequestListener(Context context) {
            super(context, ShopLogoutResponse.class);
            this.context = context;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            Preferences.setLogout(CouponScanActivity.this);
            LoginActivity.launch(CouponScanActivity.this);
        }

        @Override
        public void onRequestSuccess(ShopLogoutResponse shopLogoutResponse) {
            Preferences.setLogout(CouponScanActivity.this);
            LoginActivity.launch(CouponScanActivity.this);
        }
    }

    /**
     * Opens the scanner in redeem mode.
     */
    public static void launchRedeem(Activity activity) {
        Intent intent = new Intent(activity, CouponScanActivity.class);
        intent.putExtra(LAUNCH_TYPE, REDEEM);
        activity.startActivity(intent);
    }

    /**
     * Opens the scanner in restore mode; the redeem menu's restore item also uses this, starting a
     * second instance on top.
     */
    public static void launchRestore(Activity activity) {
        Intent intent = new Intent(activity, CouponScanActivity.class);
        intent.putExtra(LAUNCH_TYPE, RESTORE);
        activity.startActivity(intent);
    }
}
