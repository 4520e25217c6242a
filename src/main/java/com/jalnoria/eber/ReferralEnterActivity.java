package com.jalnoria.eber;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.beep.client.R;
import com.jalnoria.eber.components.MyFontButton;
import com.jalnoria.eber.components.MyFontEdittextView;
import com.jalnoria.eber.api.ApiClient;
import com.jalnoria.eber.api.ApiService;
import com.jalnoria.eber.utils.CommonUtils;
import com.jalnoria.eber.utils.ExceptionLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen where the user either enters a referral code or skips it. Both paths send the same
 * request, differing only in is_skip and the code that is sent.
 */
public class ReferralEnterActivity extends BaseActivity {


    private MyFontEdittextView referralCodeInput;
    private LinearLayout invalidReferralLayout;
    String token;

    private MyFontButton submitButton, skipButton;

    /**
     * isSkip is 1 for skip and 0 for submit. If building the JSON throws, the exception is logged
     * and no request is made.
     */
    private void submitReferral(int isSkip) {
        CommonUtils.showLoadingDialog(this, getResources().getString(R.string.msg_waiting_for_apply_referral), false,
                null);
        final JSONObject object = new JSONObject();
        try {
            object.put("user_id", preferences.getUserId());
            object.put("token", token);
            // A skip sends the stored referral code, not the field text. That is why skipping
            // never needs the field to be filled.
            object.put("referral_code",
                    isSkip == 1 ? preferences.getReferralCode() : referralCodeInput.getText().toString());
            object.put("is_skip", isSkip);
            ApiClient.getClient().create(ApiService.class)
                    .applyReferral(ApiClient.createBody(object))
                    .enqueue(new ReferralCallback(this));
        } catch (JSONException e) {
            ExceptionLogger.logException("ReferralEnterActivity", e);
        }
    }

    final void setInvalidReferralVisible(boolean visible) {
        invalidReferralLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onNetworkConnected() {
        hideNoInternetView();
    }

    @Override
    public void setLoading(boolean loading) {
        if (loading) {
            showProgress();
        } else {
            hideProgress();
        }
    }

    @Override
    public void onNetworkDisconnected() {
        showNoInternetView();
    }

    @Override
    public void onServiceStateChanged(boolean connected) {
        if (connected) {
            hideError();
        } else {
            showError();
        }
    }

    @Override
    public void onToolbarBackPressed() {

    }

    @Override
    public void onBackPressed() {
        closeActivity(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnReferralSkip:
                submitReferral(1);
                break;

            case R.id.btnReferralSubmit:
                // Only submit validates the field. Skip ignores whatever is typed.
                if (validateReferralCode()) {
                    submitReferral(0);
                }
                break;

            default:
        }
    }

    /**
     * Called when the activity is first created. This is where you should do all of your normal
     * static set up: create views, bind data to lists, and so on. This method is passed a
     * Bundle object containing the activity's previous state, if that state was captured.
     * Otherwise it is null.
     *
     * @param savedInstanceState we use it for get the previous state of activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referral_enter);
        invalidReferralLayout = findViewById(R.id.llInvalidReferral);
        referralCodeInput = findViewById(R.id.etReferralCode);

        skipButton = findViewById(R.id.btnReferralSkip);
        submitButton = findViewById(R.id.btnReferralSubmit);

        skipButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // Starts hidden. It appears only when setInvalidReferralVisible(true) is called.
        setInvalidReferralVisible(false);
        // Read once here, so every request from this screen carries the token as it was when the
        // screen was created.
        token = preferences.getToken();
        // Cleared on every creation, before the user can send anything.
        preferences.setPendingReferral(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered again on each resume, not just once in onCreate.
        registerConnectionListener(this);
        registerServiceListener(this);
    }

    /**
     * Checking validation of the referral code.
     *
     * @return false when validation is not ok and true if validation is ok.
     */
    protected boolean validateReferralCode() {
        // Only a truly empty field fails. The text is not trimmed, so spaces pass.
        if (TextUtils.isEmpty(referralCodeInput.getText().toString())) {
            referralCodeInput.setError(getString(R.string.error_referral));
            return false;
        }
        return true;
    }

}
