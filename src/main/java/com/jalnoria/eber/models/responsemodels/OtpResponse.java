/*
 * Adds the expected code, read from otp_for_sms, which OtpVerifyActivity later compares against.
 */
package com.jalnoria.eber.models.responsemodels;

import com.google.gson.annotations.SerializedName;

/** The code sent to the user's phone. */
public class OtpResponse extends IsSuccessResponse {

    @SerializedName("otp_for_sms")
    private String otpForSms;

    public String getOtpForSms() {
        return otpForSms;
    }
}
