/*
 * Checks under Robolectric how VersionUtils compares a server version with the local one. It
 * covers the forced and the optional update dialogs, which of them is shown, and what the force
 * dialog's button starts. Both dialogs are built once per test from the same app link.
 */
package com.ixletia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.ixvovo.carrefour.store.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class VersionUtilsTest {

    private static final String LINK = "market://details?id=com.ixvovo.carrefour.store";

    private Activity activity;
    private AlertDialog force;
    private AlertDialog update;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // AppCompat's AlertDialog needs an AppCompat theme on its context.
        activity.setTheme(R.style.AppTheme);
        force = VersionUtils.getForceUpdateDialog(activity, "Update", "Required", LINK, "OK");
        update = VersionUtils.getUpdateDialog(activity, "Update", "Optional", LINK, "OK", "Later");
    }

    private boolean compare(String server, String local) {
        // Both dialogs are dismissed first, so each comparison starts with none showing; an
        // already showing dialog changes the result.
        force.dismiss();
        update.dismiss();
        return VersionUtils.compareVersion(server, local, force, update);
    }

    @Test
    public void aMajorOrMinorLagForcesAndAPatchLagOffersTheUpdate() {
        // A major or minor lag forces the update, while a patch lag only offers it. A suffix like
        // -debug does not count, and an equal or newer server version shows nothing and returns
        // false.
        assertTrue(compare("2.0.0", "1.9.9") && force.isShowing() && !update.isShowing());
        assertTrue(compare("1.3.0", "1.2.9-debug") && force.isShowing() && !update.isShowing());
        assertTrue(compare("1.2.4", "1.2.3-debug") && update.isShowing() && !force.isShowing());
        assertFalse(compare("1.2.3", "1.2.3-debug") || force.isShowing() || update.isShowing());
        // Here the server, at 1.2.3, is behind the local 1.3.
        assertFalse(compare("1.2.3", "1.3") || force.isShowing() || update.isShowing());
    }

    @Test
    public void aShowingDialogIsNotShownAgain() {
        assertTrue(VersionUtils.compareVersion("2.0", "1.0", force, update));
        // The force dialog from the first call is still showing, so the second call returns false.
        assertFalse(VersionUtils.compareVersion("2.0", "1.0", force, update));
    }

    @Test
    public void oldAndTooOldVersions() {
        // isOldVersion is true for any lag, but isTooOldVersion is only true for a major or minor
        // one. 1.2 is not older than 1.2.0.
        assertTrue(VersionUtils.isOldVersion("1.2.4", "1.2.3"));
        assertFalse(VersionUtils.isTooOldVersion("1.2.4", "1.2.3"));
        assertTrue(VersionUtils.isTooOldVersion("1.3", "1.2.9"));
        assertFalse(VersionUtils.isOldVersion("1.2", "1.2.0"));
    }

    @Test
    public void thePositiveButtonOpensTheAppLink() {
        compare("2.0.0", "1.0.0");
        force.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper so that the click's work has finished before the started intent is
        // read.
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(LINK, intent.getDataString());
        // The click also dismisses the force dialog.
        assertFalse(force.isShowing());
    }
}
