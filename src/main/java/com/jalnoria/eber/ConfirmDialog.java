/*
 * An alert with a title, a message and two buttons: the positive one finishes the given activity,
 * and the negative one only dismisses the dialog.
 */
package com.jalnoria.eber;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/** Yes closes the activity, no stays. */
class ConfirmDialog extends AlertDialog {

    ConfirmDialog(Context context, Activity activity, String title, String message, String yes, String no) {
        super(context);
        setTitle(title);
        setMessage(message);
        setButton(BUTTON_POSITIVE, yes, (dialog, which) -> activity.finish());
        setButton(BUTTON_NEGATIVE, no, (dialog, which) -> dismiss());
    }
}
