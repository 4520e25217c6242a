/*
 * Handles the apply-referral reply for ReferralEnterActivity: success moves on to the document
 * step and closes the referral screen. A refusal, whatever its error code, only reveals the
 * invalid-referral notice, so the user can retry or skip.
 */
package com.jalnoria.eber;

import android.content.Intent;

import com.jalnoria.eber.models.responsemodels.IsSuccessResponse;
import com.jalnoria.eber.utils.CommonUtils;

class ReferralCallback implements retrofit2.Callback<IsSuccessResponse> {

    final ReferralEnterActivity activity;

    ReferralCallback(ReferralEnterActivity referralEnterActivity) {
        activity = referralEnterActivity;
    }

    @Override
    public void onResponse(retrofit2.Call<IsSuccessResponse> call, retrofit2.Response<IsSuccessResponse> response) {
        if (activity.responseHandler.isValid(response)) {
            CommonUtils.hideLoadingDialog();
            if (response.body().isSuccess()) {
                activity.startActivity(new Intent(activity, DocumentActivity.class));
                activity.finish();
            } else {
                activity.setInvalidReferralVisible(true);
            }
        }
    }

    @Override
    public void onFailure(retrofit2.Call<IsSuccessResponse> call, Throwable t) {
        CommonUtils.hideLoadingDialog();
    }
}
