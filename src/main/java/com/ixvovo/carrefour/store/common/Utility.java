/*
 * Builds the app's shared dialogs: a loading spinner that is returned unshown, and a message box
 * with one OK button.
 */
package com.ixvovo.carrefour.store.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.ixvovo.carrefour.store.R;

public class Utility {

    public static ProgressDialog newCommonProgressDialog(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.g_loading));
        progressDialog.setIndeterminate(true);
        // The caller decides when to show and dismiss it.
        return progressDialog;
    }

    public static void showCommonDialog(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.g_ok, null)
                .show();
    }
}
