/*
 * Watches password edits for RegisterActivity; only onTextChanged does anything.
 */
package com.jalnoria.eber;

import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextWatcher;

/** Shows the password toggle again that a password error cleared. */
class PasswordWatcher implements TextWatcher {

    final RegisterActivity activity;

    PasswordWatcher(RegisterActivity registerActivity) {
        activity = registerActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit, not only after an error; setting SRC_IN when it is already set
        // changes nothing.
        activity.passwordLayout.setPasswordVisibilityToggleTintMode(PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
