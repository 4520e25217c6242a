/*
 * Registration reply. RegisterCallback stores all three fields in preferences, and any absent key
 * leaves its field null.
 */
package com.jalnoria.eber.models.responsemodels;

import com.google.gson.annotations.SerializedName;

public class UserDataResponse extends IsSuccessResponse {

    @SerializedName("user_id")
    private String userId;
    private String token;
    @SerializedName("referral_code")
    private String referralCode;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getReferralCode() {
        return referralCode;
    }
}
