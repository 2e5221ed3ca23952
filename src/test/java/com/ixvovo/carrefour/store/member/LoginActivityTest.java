/*
 * Tests the login screen, covering several behaviours. The launcher must open it, and it asks for
 * the camera permission, building its form only once that permission is granted. Empty fields must
 * be marked without sending, and the server's login answers must lead to the right results. A
 * built form has four rows with the two input fields in rows 2 and 3, and zero rows means the
 * permission step has not passed. Results are read from the alert message, the stored
 * authorization and shop info, and the intent the screen started.
 */
package com.ixvovo.carrefour.store.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;

import com.ixletia.widget.FormView;
import com.ixvovo.carrefour.store.R;
import com.ixvovo.carrefour.store.TestHost;
import com.ixvovo.carrefour.store.common.Preferences;
import com.ixvovo.carrefour.store.coupon.CouponScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends TestHost {

    private LoginActivity start() {
        // No intent is given, so the activity gets Robolectric's default intent.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static FormView form(LoginActivity activity) {
        return activity.findViewById(R.id.form_view);
    }

    @Test
    public void launcherShowsTheLoginForm() {
        // The launch intent comes from the manifest's launcher entry, so this also checks the
        // manifest points at LoginActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals(app.getString(R.string.login_title), activity.getTitle().toString());
        assertEquals(4, form(activity).getChildCount());
    }

    @Test
    public void withoutCameraThePermissionIsAskedAlsoOnLoginAndOnlyAGrantBuildsTheForm() {
        // With CAMERA denied on the application, starting the screen is expected to request it
        // instead of building the form.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        LoginActivity activity = start();
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(0, form(activity).getChildCount());

        // The request code the activity chose is read back, so the results below answer that same
        // request.
        int code = shadowOf(activity).getLastRequestedPermission().requestCode;
        String[] camera = {Manifest.permission.CAMERA};
        // Robolectric does not call onRequestPermissionsResult itself, so the user's answer is
        // delivered by hand.
        activity.onRequestPermissionsResult(code, camera, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(0, form(activity).getChildCount());
        // The denied request is kept, so assertNotSame can show that the login button made a new
        // request, asking again.
        Object denied = shadowOf(activity).getLastRequestedPermission();
        click(activity.findViewById(R.id.login));
        assertNotSame(denied, shadowOf(activity).getLastRequestedPermission());
        assertEquals(0, form(activity).getChildCount());

        // The grant is made on the app before the result arrives, so any check the activity makes
        // on the grant also sees it.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(code, camera, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(4, form(activity).getChildCount());
    }

    @Test
    public void theRationalesOkAsksAgainAndCancelLeavesTheFormUnbuilt() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        // With a rationale due, the screen first shows the camera_denied_msg alert instead of
        // asking straight away.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        // Negative first, then positive, each on a fresh activity; only the positive button leads
        // to a system request, and neither builds the form because CAMERA stays denied.
        for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            LoginActivity activity = start();
            assertEquals(app.getString(R.string.camera_denied_msg), waitForMessage(null));
            click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button));
            assertEquals(button == DialogInterface.BUTTON_POSITIVE, shadowOf(activity).getLastRequestedPermission() != null);
            assertEquals(0, form(activity).getChildCount());
        }
    }

    @Test
    public void emptyFieldsAreMarkedAndNothingIsSent() {
        LoginActivity activity = start();
        click(activity.findViewById(R.id.login));
        String empty = app.getString(R.string.g_e_emptyform);
        // Rows 2 and 3 are the two input fields; each must show the empty-form error.
        for (int row = 2; row < 4; row++) {
            TextInputLayout input = form(activity).getChildAt(row).findViewById(R.id.inputLayout);
            assertEquals(empty, input.getError().toString());
        }
        // No dialog means no answer was received to be shown.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void wrongPasswordShowsTheServersAlert() {
        LoginActivity activity = start();
        typeLogin(activity, "shop001", "wrong");
        assertEquals("The account or the password is wrong.", waitForMessage(null));
        // A failed login must leave no token; an unset authorization reads back as an empty
        // string.
        assertEquals("", Preferences.getAuthorization(app));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void rightPasswordStoresTheShopAndOpensTheRedeemScanner() {
        LoginActivity activity = start();
        typeLogin(activity, "shop001", "redeem123");
        Intent next = nextStarted(activity);
        assertEquals(CouponScanActivity.class.getName(), next.getComponent().getClassName());
        // isFinishing shows the login screen closes itself after starting the scanner, so back
        // does not return to it.
        assertTrue(activity.isFinishing());
        assertEquals("Taipei Main Store", Preferences.getShopInfo(app).getShopName());
        assertFalse(Preferences.getAuthorization(app).isEmpty());
    }

    @Test
    public void noNetworkAndDeadServerShowTheirTexts() {
        // The active network is saved so the second half can put it back.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the expected text is g_e_connect; with the network back and the
        // server stopped, it is g_e_network.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        LoginActivity activity = start();
        typeLogin(activity, "shop001", "redeem123");
        assertEquals(app.getString(R.string.g_e_connect), waitForMessage(null));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        server.stop();
        // The no-network alert is dismissed before the second try, and the latest dialog is passed
        // to waitForMessage as the alert to look past.
        ShadowDialog.getLatestDialog().dismiss();
        typeLogin(activity, "shop001", "redeem123");
        assertEquals(app.getString(R.string.g_e_network), waitForMessage(ShadowDialog.getLatestDialog()));
    }
}
