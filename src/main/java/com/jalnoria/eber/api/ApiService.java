/*
 * Server endpoints, all POST, resolved relative to ApiClient.baseUrl. Every JSON endpoint takes a
 * body from ApiClient.createBody. Each reply type extends IsSuccessResponse, so callers check
 * isSuccess and the error code the same way.
 */
package com.jalnoria.eber.api;

import com.jalnoria.eber.models.responsemodels.DocumentResponse;
import com.jalnoria.eber.models.responsemodels.IsSuccessResponse;
import com.jalnoria.eber.models.responsemodels.OtpResponse;
import com.jalnoria.eber.models.responsemodels.UserDataResponse;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface ApiService {

    @POST("api/send_otp")
    Call<OtpResponse> sendOtp(@Body RequestBody body);

    /**
     * The picture part may be null, as the tests pass it, and Retrofit then leaves it out; the
     * other fields go as text parts from createPartBody.
     */
    @Multipart
    @POST("api/register")
    Call<UserDataResponse> registerUser(@Part MultipartBody.Part picture,
                                        @PartMap Map<String, RequestBody> params);

    @POST("api/apply_referral")
    Call<IsSuccessResponse> applyReferral(@Body RequestBody body);

    @POST("api/documents")
    Call<DocumentResponse> getDocuments(@Body RequestBody body);

    @POST("api/pay")
    Call<IsSuccessResponse> pay(@Body RequestBody body);
}
