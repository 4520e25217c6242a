/*
 * Handles the reply to a payment request for PaymentActivity. The loading dialog is closed when
 * the reply passes the activity's responseHandler check or when the call fails, and errors are
 * reported to the user.
 */
package com.jalnoria.eber;

import com.beep.client.R;
import com.jalnoria.eber.models.responsemodels.IsSuccessResponse;
import com.jalnoria.eber.utils.CommonUtils;

class PaymentCallback implements retrofit2.Callback<IsSuccessResponse> {

    final PaymentActivity activity;

    PaymentCallback(PaymentActivity paymentActivity) {
        activity = paymentActivity;
    }

    /**
     * Invoked for a received HTTP response.
     */
    @Override
    public void onResponse(retrofit2.Call<IsSuccessResponse> call, retrofit2.Response<IsSuccessResponse> response) {
        if (activity.responseHandler.isValid(response)) {
            if (response.body().isSuccess()) {
                CommonUtils.hideLoadingDialog();
            } else {
                CommonUtils.hideLoadingDialog();
                // A well-formed reply with isSuccess false shows the message for the server's
                // error code.
                CommonUtils.showErrorMessage(response.body().getErrorCode(), activity);
            }
        }
    }

    /**
     * Invoked when the request fails.
     */
    @Override
    public void onFailure(retrofit2.Call<IsSuccessResponse> call, Throwable t) {
        CommonUtils.hideLoadingDialog();
        // A transport failure carries no server code, so a fixed payment error toast is shown
        // instead.
        CommonUtils.showToast(activity.getString(R.string.error_payment), activity);
    }
}
