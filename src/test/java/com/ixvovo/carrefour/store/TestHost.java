package com.ixvovo.carrefour.store;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixletia.widget.FormView;
import com.ixvovo.carrefour.store.member.LoginActivity;
import com.ixvovo.carrefour.store.network.SpmService;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import spmserver.CouponServer;

/**
 * Does the host's part for the app's tests and its start: the coupon server stand-in, SpmService's
 * binder registered as Android would bind it, the camera permission, and the main looper run until
 * an answer arrives.
 */
public abstract class TestHost {

    protected Application app;
    protected CouponServer server;

    @Before
    public void startHost() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = CouponServer.start(CouponServer.DEFAULT_PORT);
        bindSpmService(app);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    public static void bindSpmService(Application app) {
        SpmService service = Robolectric.setupService(SpmService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SpmService.class),
                service.onBind(new Intent(app, SpmService.class)));
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for a new alert dialog and returns its message. */
    public static String waitForMessage(Dialog before) {
        waitFor(() -> ShadowDialog.getLatestDialog() != before && message(ShadowDialog.getLatestDialog()) != null);
        return message(ShadowDialog.getLatestDialog());
    }

    private static String message(Dialog dialog) {
        TextView message = dialog instanceof AlertDialog ? dialog.findViewById(android.R.id.message) : null;
        return message != null && dialog.isShowing() ? message.getText().toString() : null;
    }

    public static EditText editText(FormView form, int row) {
        return form.getChildAt(row).findViewById(R.id.editText);
    }

    /** Types into the login form and taps login. */
    public static void typeLogin(LoginActivity login, String account, String password) {
        FormView form = login.findViewById(R.id.form_view);
        editText(form, 2).setText(account);
        editText(form, 3).setText(password);
        login.findViewById(R.id.login).performClick();
    }

    /** Logs in as shop001 through the login screen; returns the intent that it starts. */
    public static Intent logIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        typeLogin(login, "shop001", "redeem123");
        return nextStarted(login);
    }

    public static Intent nextStarted(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Picks an item of the screen's toolbar menu. */
    public static void toolbarMenu(Activity activity, int id) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
    }

    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
