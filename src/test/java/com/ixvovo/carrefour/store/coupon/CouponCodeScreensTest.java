/*
 * Drives the coupon code screens under Robolectric: the screen that shows the shop's redeem code
 * as text and as a QR image, and the manual input screen that sends a typed coupon code.
 * Robolectric does not launch activities that another activity starts, so each test reaches the
 * next screen by taking the intent the previous activity started and building that activity from
 * it. Tests either log in first or build the input screen straight from an intent carrying
 * LAUNCH_TYPE. They then check a form error, the screen's texts, or the alert message that follows
 * a confirm.
 */
package com.ixvovo.carrefour.store.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixletia.widget.FormView;
import com.ixvovo.carrefour.store.R;
import com.ixvovo.carrefour.store.TestHost;
import com.ixvovo.carrefour.store.common.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CouponCodeScreensTest extends TestHost {

    /** Logs in, then opens the redeem code screen from the redeem scanner's menu. */
    private CouponDisplayCodeActivity openDisplayCode() {
        // logIn() supplies the intent the scanner is built from; setup() runs the activity up to
        // resumed, so its toolbar menu exists for toolbarMenu.
        CouponScanActivity scanner = Robolectric.buildActivity(CouponScanActivity.class, logIn()).setup().get();
        toolbarMenu(scanner, R.id.displaycode);
        // The display screen only exists once it is built here from the intent the scanner's menu
        // item started.
        return Robolectric.buildActivity(CouponDisplayCodeActivity.class, nextStarted(scanner)).setup().get();
    }

    private CouponManualInputActivity openInput(Intent intent) {
        return Robolectric.buildActivity(CouponManualInputActivity.class, intent).setup().get();
    }

    /**
     * Row 2 of the form is the code field, the same row whose error the empty-code test reads; the
     * returned text is whatever waitForMessage reports after confirm.
     */
    private static String type(CouponManualInputActivity input, String code) {
        FormView form = input.findViewById(R.id.form_view);
        editText(form, 2).setText(code);
        click(input.findViewById(R.id.confirm));
        return waitForMessage(null);
    }

    @Test
    public void theRedeemCodeShowsAsTextAndAsAQrCode() throws Exception {
        CouponDisplayCodeActivity display = openDisplayCode();
        assertEquals("Hypermart Retail Co.", ((TextView) display.findViewById(R.id.title)).getText().toString());
        assertEquals("Taipei Main Store", ((TextView) display.findViewById(R.id.store)).getText().toString());
        assertEquals("HM-TPE-0001", ((TextView) display.findViewById(R.id.code)).getText().toString());

        ImageView qrcode = display.findViewById(R.id.qrcode);
        // The QR drawable may not be there right after setup, so the test polls until it is set
        // before reading it.
        waitFor(() -> qrcode.getDrawable() != null);
        Bitmap bitmap = ((BitmapDrawable) qrcode.getDrawable()).getBitmap();
        // getPixels fills one ARGB int per pixel, row by row with stride equal to the width, e.g.
        // a 300x300 bitmap needs 90000 ints; RGBLuminanceSource reads that same layout.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        // Decoding the image back with ZXing proves the QR encodes the same code the text shows,
        // not only that some image was drawn.
        assertEquals("HM-TPE-0001", new QRCodeReader().decode(image).getText());
    }

    @Test
    public void anEmptyCodeIsMarkedAndNothingIsSent() {
        // Built without logIn, since pressing confirm on an empty field is expected to stop before
        // any request.
        CouponManualInputActivity input = openInput(new Intent(app, CouponManualInputActivity.class).putExtra("LAUNCH_TYPE", 11));
        click(input.findViewById(R.id.confirm));
        // The error sits on the TextInputLayout of row 2, not on the EditText itself.
        TextInputLayout layout = ((FormView) input.findViewById(R.id.form_view)).getChildAt(2).findViewById(R.id.inputLayout);
        assertEquals(app.getString(R.string.g_e_emptyform), layout.getError().toString());
        // No dialog at all means no answer came back to be shown.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aTypedCodeIsRedeemedFromTheRedeemCodeScreensMenu() {
        CouponDisplayCodeActivity display = openDisplayCode();
        // Here the input item is on the display screen's own menu, clicked through the shadow
        // rather than toolbarMenu.
        shadowOf(display).clickMenuItem(R.id.input);
        CouponManualInputActivity input = openInput(nextStarted(display));
        assertEquals(app.getString(R.string.redeem_title), input.getTitle().toString());
        assertEquals("Coupon CP1002 is redeemed.", type(input, "CP1002"));
    }

    @Test
    public void aTypedCodeIsRestoredFromTheRestoreScannersMenuAndOkClearsIt() {
        Intent restore = new Intent(app, CouponScanActivity.class).putExtra("LAUNCH_TYPE", 12);
        // Only logIn's side effects are wanted; its returned intent is dropped and the scanner is
        // built from the restore intent, whose LAUNCH_TYPE 12 yields the restored message below.
        logIn();
        CouponScanActivity scanner = Robolectric.buildActivity(CouponScanActivity.class, restore).setup().get();
        toolbarMenu(scanner, R.id.input);
        CouponManualInputActivity input = openInput(nextStarted(scanner));
        assertEquals("Coupon CP1004 is restored.", type(input, "CP1004"));
        // OK on the result alert is what is expected to empty the code field, checked on row 2
        // next.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("", editText(input.findViewById(R.id.form_view), 2).getText().toString());
    }

    @Test
    public void theServerChecksTheAuthorizationHeader() {
        logIn();
        // After a real login the stored token is replaced by one the server never issued, so the
        // request carries a wrong Authorization header.
        Preferences.setAuthorization(app, "not-a-token");
        CouponManualInputActivity input = openInput(new Intent(app, CouponManualInputActivity.class).putExtra("LAUNCH_TYPE", 11));
        assertEquals("Please log in again.", type(input, "CP1003"));
    }
}
