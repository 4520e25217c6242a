/*
 * Common reply fields; when a key is absent, Gson leaves success false and errorCode 0.
 */
package com.jalnoria.eber.models.responsemodels;

import com.google.gson.annotations.SerializedName;

public class IsSuccessResponse {

    private boolean success;
    @SerializedName("error_code")
    private int errorCode;

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
