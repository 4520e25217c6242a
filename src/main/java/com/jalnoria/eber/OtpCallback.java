/*
 * Handles the send-code reply for RegisterActivity. A successful reply opens OtpVerifyActivity for
 * a result, carrying the expected code, and a refused one shows the message for its error code.
 */
package com.jalnoria.eber;

import android.content.Intent;

import com.jalnoria.eber.models.responsemodels.OtpResponse;
import com.jalnoria.eber.utils.CommonUtils;

class OtpCallback implements retrofit2.Callback<OtpResponse> {

    final RegisterActivity activity;

    OtpCallback(RegisterActivity registerActivity) {
        activity = registerActivity;
    }

    @Override
    public void onResponse(retrofit2.Call<OtpResponse> call, retrofit2.Response<OtpResponse> response) {
        // An invalid reply has already closed the loading dialog inside isValid, so nothing else
        // is done for it.
        if (activity.responseHandler.isValid(response)) {
            CommonUtils.hideLoadingDialog();
            if (response.body().isSuccess()) {
                // The result comes back to RegisterActivity under request code 5677.
                activity.startActivityForResult(new Intent(activity, OtpVerifyActivity.class)
                        .putExtra(OtpVerifyActivity.EXTRA_OTP, response.body().getOtpForSms()), 5677);
            } else {
                CommonUtils.showErrorMessage(response.body().getErrorCode(), activity);
            }
        }
    }

    @Override
    public void onFailure(retrofit2.Call<OtpResponse> call, Throwable t) {
        // Network failures only close the dialog, and no message is shown.
        CommonUtils.hideLoadingDialog();
    }
}
