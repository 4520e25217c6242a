/*
 * Static UI helpers shared by screens and callbacks: the single loading dialog, toasts, error
 * messages by code, the device time zone and HTML text.
 */
package com.jalnoria.eber.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.Spanned;
import android.widget.Toast;

import java.util.TimeZone;

public class CommonUtils {

    /**
     * At most one loading dialog exists across the app; this field holds it so that any screen or
     * callback can close it.
     */
    private static ProgressDialog loadingDialog;

    public static void showLoadingDialog(Context context, String message, boolean cancelable,
                                         DialogInterface.OnCancelListener cancelListener) {
        // Closing the previous one first keeps a second show from leaving an unreachable dialog
        // open.
        hideLoadingDialog();
        loadingDialog = ProgressDialog.show(context, null, message, true, cancelable, cancelListener);
    }

    public static void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public static void showErrorMessage(int code, Context context) {
        // Builds the resource name from the code, e.g. 104 gives error_code_104; a code with no
        // such string makes getIdentifier return 0 and getString throw.
        showToast(context.getString(context.getResources().getIdentifier("error_code_" + code, "string",
                context.getPackageName())), context);
    }

    public static void showToast(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static String getTimeZone() {
        // Returns a zone ID such as "Europe/London", not an offset.
        return TimeZone.getDefault().getID();
    }

    public static Spanned formatHtml(String text) {
        return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
    }
}
