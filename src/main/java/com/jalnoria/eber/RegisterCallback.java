/*
 * Handles the registration reply: a successful one stores the new user's id, token and referral
 * code, then swaps RegisterActivity for the referral screen, and a refused one shows the message
 * for its error code.
 */
package com.jalnoria.eber;

import android.content.Intent;

import com.jalnoria.eber.models.responsemodels.UserDataResponse;
import com.jalnoria.eber.utils.CommonUtils;

class RegisterCallback implements retrofit2.Callback<UserDataResponse> {

    final RegisterActivity activity;

    RegisterCallback(RegisterActivity registerActivity) {
        activity = registerActivity;
    }

    @Override
    public void onResponse(retrofit2.Call<UserDataResponse> call, retrofit2.Response<UserDataResponse> response) {
        if (activity.responseHandler.isValid(response)) {
            CommonUtils.hideLoadingDialog();
            UserDataResponse user = response.body();
            if (user.isSuccess()) {
                // Stored before the next screen starts, because the referral and document screens
                // read the credentials from preferences, and apply updates the in-memory values at
                // once.
                activity.preferences.setUserId(user.getUserId());
                activity.preferences.setToken(user.getToken());
                activity.preferences.setReferralCode(user.getReferralCode());
                activity.startActivity(new Intent(activity, ReferralEnterActivity.class));
                activity.finish();
            } else {
                CommonUtils.showErrorMessage(user.getErrorCode(), activity);
            }
        }
    }

    @Override
    public void onFailure(retrofit2.Call<UserDataResponse> call, Throwable t) {
        // Failures only close the dialog and leave the form as typed.
        CommonUtils.hideLoadingDialog();
    }
}
