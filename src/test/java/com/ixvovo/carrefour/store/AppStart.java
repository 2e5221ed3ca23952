/*
 * Starts the app inside a Robolectric test run. It starts the coupon server on its default port,
 * registers SpmService's binder, grants the camera permission, and launches whatever activity the
 * manifest marks as the launcher. It then prints the screen's title and each visible text in
 * view-tree order as "ClassName: text". The server is stopped even if the launch fails.
 */
package com.ixvovo.carrefour.store;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import spmserver.CouponServer;

/**
 * The app's start under Robolectric, its host here (not a test; the README's start command runs
 * it): the coupon server stand-in, then the manifest's launcher activity with the camera
 * permission granted, and the screen it shows printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CouponServer server = CouponServer.start(CouponServer.DEFAULT_PORT);
        try {
            // This must happen before the launch so that an activity binding SpmService gets this
            // binder.
            TestHost.bindSpmService(app);
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // The launcher is resolved from the package manager's launch intent, so the code names
            // no activity class.
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            // setup runs the activity through create, start and resume, so the printed views are
            // the ones first shown.
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            StringBuilder screen = new StringBuilder("== " + activity.getTitle() + " ==\n");
            print(activity.getWindow().getDecorView(), screen);
            System.out.print(screen);
        } finally {
            server.stop();
        }
    }

    private static void print(View view, StringBuilder screen) {
        // An invisible or gone view hides its whole subtree, so nothing under it is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // The hint is used when the text is empty; a view with neither is skipped.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                screen.append(view.getClass().getSimpleName()).append(": ").append(shown).append('\n');
            }
        }
        // Depth-first, with each group's children in order, so the lines follow the layout from
        // top to bottom.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), screen);
            }
        }
    }
}
