/*
 * Drives the coupon scanner against Robolectric's shadow camera: each test opens the scanner,
 * builds NV21 preview frames that show a coupon code as a QR code, and feeds one when the scanner
 * registers its preview callback. The server's answer is then read from the alert that follows.
 * open sets the scanner and camera fields that frame and see read, so it must run first, and
 * opening another scanner replaces both. The tests also cover the menu route to the restore
 * scanner, and logging out with the server up and down.
 */
package com.ixvovo.carrefour.store.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixletia.app.zxing.camera.CameraManager;
import com.ixvovo.carrefour.store.R;
import com.ixvovo.carrefour.store.TestHost;
import com.ixvovo.carrefour.store.common.Preferences;
import com.ixvovo.carrefour.store.member.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CouponScanActivityTest extends TestHost {

    /**
     * The last scanner opened; open replaces it.
     */
    private CouponScanActivity scanner;
    /**
     * The camera held by CameraManager, read by reflection after the scanner has opened it; frame
     * and see need it.
     */
    private Camera camera;

    /** Opens the scanner as the intent asks and lets the surface come, as the device would. */
    private CouponScanActivity open(Intent intent) {
        scanner = Robolectric.buildActivity(CouponScanActivity.class, intent).setup().get();
        // Robolectric creates no real surface, so the surface callback is made by hand before the
        // camera field is read.
        scanner.surfaceCreated(scanner.getSurfaceView().getHolder());
        camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
        return scanner;
    }

    /** A preview frame (NV21) that shows the text as a QR code in its middle, or nothing. */
    private byte[] frame(String text) throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 is a full-size luminance plane followed by a half-size interleaved chroma plane, so
        // width*height*3/2 bytes; e.g. 640x480 gives 307200 luminance bytes and 460800 in all.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Only the luminance plane is painted white; the chroma bytes are left at 0.
        java.util.Arrays.fill(frame, 0, size.width * size.height, (byte) 255);
        if (text != null) {
            // QRCodeWriter includes its quiet zone inside the 160x160 matrix; set modules become
            // luminance 0, dark on the white plane.
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 160, 160);
            // Centred in the frame, e.g. a 640-wide preview gives left (640-160)/2 = 240; the
            // preview must be at least 160 on each side or the index leaves the plane.
            int left = (size.width - code.getWidth()) / 2;
            int top = (size.height - code.getHeight()) / 2;
            for (int y = 0; y < code.getHeight(); y++) {
                for (int x = 0; x < code.getWidth(); x++) {
                    if (code.get(x, y)) {
                        // Row-major index into the luminance plane: row (top+y) times the width,
                        // plus column (left+x).
                        frame[(top + y) * size.width + left + x] = 0;
                    }
                }
            }
        }
        return frame;
    }

    /**
     * Hands the frame to the camera's one-shot preview callback once the scanner asks for one,
     * and clears it as the camera does.
     */
    private void see(byte[] frame) {
        // A frame fed before the scanner has registered a callback would reach nothing, so the
        // test waits until the shadow holds one.
        waitFor(this::frameAsked);
        shadowOf(camera).invokePreviewCallback(frame);
        // Clearing the shadow's field is what lets frameAsked tell when the scanner asks for the
        // next frame.
        ReflectionHelpers.setField(shadowOf(camera), "previewCallback", null);
    }

    private boolean frameAsked() {
        return ReflectionHelpers.getField(shadowOf(camera), "previewCallback") != null;
    }

    /**
     * The latest alert before the frame is passed to waitForMessage, so the answer to this frame
     * can be told from an alert left by an earlier scan.
     */
    private String scan(String coupon) throws Exception {
        AlertDialog before = latestAlert();
        see(frame(coupon));
        return waitForMessage(before);
    }

    private static AlertDialog latestAlert() {
        // Null when no dialog has been shown yet or the latest one is not an AlertDialog.
        return ShadowDialog.getLatestDialog() instanceof AlertDialog ? (AlertDialog) ShadowDialog.getLatestDialog() : null;
    }

    @Test
    public void aScannedCouponIsRedeemedOnceAndOkScansAgain() throws Exception {
        open(logIn());
        assertEquals("Coupon CP1001 is redeemed.", scan("CP1001"));
        // Pressing OK is what lets scanning go on; the second scan of the same code then gets the
        // already-redeemed answer.
        click(latestAlert().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Coupon CP1001 has already been redeemed.", scan("CP1001"));
    }

    @Test
    public void aFrameWithoutACodeHandsNothingOn() throws Exception {
        open(logIn());
        Dialog before = ShadowDialog.getLatestDialog();
        see(frame(null));
        // A new frame request shows the empty frame was handled and scanning continued, and the
        // unchanged latest dialog shows no alert came of it.
        waitFor(this::frameAsked);
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void theRestoreScannerFromTheMenuRestoresARedeemedCoupon() throws Exception {
        open(logIn());
        toolbarMenu(scanner, R.id.restore);
        // open replaces the scanner and camera fields with the restore scanner's, so scan now
        // feeds the restore scanner.
        CouponScanActivity restore = open(nextStarted(scanner));
        assertEquals(app.getString(R.string.restore_title), ((Toolbar) restore.findViewById(R.id.toolbar)).getTitle());
        assertEquals("Coupon CP1004 is restored.", scan("CP1004"));
    }

    @Test
    public void logOutClearsTheLoginAlsoWhenTheServerIsGone() throws Exception {
        // Both cases run in one test, each pass on a fresh scanner; the server is stopped only in
        // the second pass, so the first still finds it running.
        for (boolean serverUp : new boolean[] {true, false}) {
            open(logIn());
            if (!serverUp) {
                server.stop();
            }
            toolbarMenu(scanner, R.id.logout);
            // The logout item first shows a confirming alert; its OK button is what logs out.
            click(latestAlert().getButton(DialogInterface.BUTTON_POSITIVE));
            Intent next = nextStarted(scanner);
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            // FLAG_ACTIVITY_CLEAR_TASK makes the login screen replace the whole task, so back
            // cannot return to the scanner.
            assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
            // A cleared login reads back as empty strings, not null.
            assertEquals("", Preferences.getAuthorization(app));
            assertEquals("", Preferences.getShopInfo(app).getRedeemCode());
        }
    }
}
