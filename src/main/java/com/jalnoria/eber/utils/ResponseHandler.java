package com.jalnoria.eber.utils;

import retrofit2.Response;

/** A reply with a body is valid; otherwise the loading dialog is closed. */
public class ResponseHandler {

    public boolean isValid(Response<?> response) {
        // Needs both a 2xx status and a body, so callers may read body() without a null check and
        // close the dialog only on the valid branch.
        if (response.isSuccessful() && response.body() != null) {
            return true;
        }
        CommonUtils.hideLoadingDialog();
        return false;
    }
}
