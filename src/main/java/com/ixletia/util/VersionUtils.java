/*
 * Checks whether the installed app version lags a server version and, if it does, shows one of two
 * dialogs whose confirm button opens an app link. The ten-argument compareVersion builds both
 * dialogs and passes them to the four-argument compareVersion. That method trims the local name,
 * compares it with VersionComparator, and shows the forced dialog when the major or minor part is
 * behind, or the optional dialog when only the third part is. isOldVersion and isTooOldVersion run
 * the same two tests without any dialog.
 */
package com.ixletia.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.ixletia.util.comparator.VersionComparator;

/**
 * 版本更新工具
 */
public class VersionUtils {

    /**
     * Both dialogs are created on every call, even when neither ends up shown.
     */
    public static boolean compareVersion(Context context, String appLink, String versionNameS,
                                         String versionName, String forceTitle,
                                         String forceMsg, String forcePositiveButton,
                                         String updateTitle, String updateMsg,
                                         String updatePositiveButton, String updateNegativeButton) {
        AlertDialog forceUpdateDialog = getForceUpdateDialog(context, forceTitle, forceMsg, appLink, forcePositiveButton);
        AlertDialog updateDialog = getUpdateDialog(context, updateTitle, updateMsg, appLink, updatePositiveButton, updateNegativeButton);
        // Returns true only if a dialog was actually shown by this call.
        return compareVersion(versionNameS, versionName, forceUpdateDialog, updateDialog);
    }

    public static boolean compareVersion(String versionNameServer, String versionNameLocal,
                                         AlertDialog forceUpdateDialog, AlertDialog updateDialog) {
        boolean is = false;
        // Drops a suffix so that "2.1.0-beta" compares as "2.1.0". Only the local name is trimmed,
        // and a null local name throws here.
        if (versionNameLocal.contains("-")) {
            versionNameLocal = versionNameLocal.substring(0, versionNameLocal.indexOf("-"));
        }

        VersionComparator versionComparator = new VersionComparator();

        // Local goes first, so a negative result means local is older. For example, local "1.4.2"
        // against server "1.5.0" gives -2, which counts as too old, while "1.5.0" against "1.5.3"
        // gives -1, which only offers the optional update.
        int result = versionComparator.compare(versionNameLocal, versionNameServer);
        if (versionComparator.isTooOld(result)) {
            // A dialog that is already showing is not shown again, and the method then returns
            // false.
            if (forceUpdateDialog != null && !forceUpdateDialog.isShowing()) {
                forceUpdateDialog.show();
                is = true;
            }
        } else if (result < 0) {
            if (updateDialog != null && !updateDialog.isShowing()) {
                updateDialog.show();
                is = true;
            }

        }

        return is;
    }

    public static AlertDialog getForceUpdateDialog(Context context, String title, String msg,
                                                   String appLink, String positiveButton) {
        // Not cancelable and without a negative button, so the positive button, which opens the
        // link and dismisses, is the way out.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(positiveButton, new AppVersionUpdateListener(appLink, context))
                .create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static AlertDialog getUpdateDialog(Context context, String title, String msg,
                                              String appLink, String positiveButton,
                                              String negativeButton) {
        // The negative button has no listener, so it only closes the dialog.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setNegativeButton(negativeButton, null)
                .setPositiveButton(positiveButton,
                        new AppVersionUpdateListener(appLink, context)
                ).create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * True for a lag in any of the first three parts, including the third; isTooOldVersion is true
     * only for a lag in the first two.
     */
    public static boolean isOldVersion(String versionNameServer, String versionNameLocal) {
        VersionComparator versionComparator = new VersionComparator();

        int result = versionComparator.compare(versionNameLocal, versionNameServer);
        return result < 0;
    }

    public static boolean isTooOldVersion(String versionNameServer, String versionNameLocal) {
        VersionComparator versionComparator = new VersionComparator();

        int result = versionComparator.compare(versionNameLocal, versionNameServer);
        return versionComparator.isTooOld(result);
    }

    private static class AppVersionUpdateListener implements DialogInterface.OnClickListener {
        private String appLink;
        private Context context;

        private AppVersionUpdateListener(String appLink, Context context) {
            this.appLink = appLink;
            this.context = context;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appLink));
            // If no app can handle the link, the exception is ignored and the dialog still closes.
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException anf) {
            }
            dialog.dismiss();
        }
    }

}
