/*
 * Collects sign-up details, checks them, and sends a multipart registration request. onCreate
 * loads the country list from CurrentTrip and applies the first country. It then reads the intent
 * extras, which pick either the manual path (verified phone locked in, password shown) or the
 * social path (name and email prefilled, password hidden). Pressing register runs validateForm,
 * which checks fields in order and keeps the first failure in errorMessage. submitRegistration
 * then either requests an OTP or calls registerUser, whose reply goes to RegisterCallback.
 */
package com.jalnoria.eber;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.CheckBox;

import com.beep.client.R;
import com.jalnoria.eber.components.CountryDialog;
import com.jalnoria.eber.components.MyFontEdittextView;
import com.jalnoria.eber.components.MyFontTextView;
import com.jalnoria.eber.models.datamodels.Country;
import com.jalnoria.eber.models.singleton.CurrentTrip;
import com.jalnoria.eber.api.ApiClient;
import com.jalnoria.eber.api.ApiService;
import com.jalnoria.eber.utils.CommonUtils;
import com.jalnoria.eber.utils.ExceptionLogger;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {

    /**
     * Read from preferences in onCreate; when either is true, an unverified user must get an OTP
     * before registering.
     */
    private boolean isPhoneRequired;
    private boolean isEmailRequired;

    /**
     * Length bounds for the phone number, taken from the selected country; the maximum also
     * becomes the input's length filter.
     */
    private int phoneMaxLength;
    private int phoneMinLength;
    CountryDialog countryDialog;
    TextInputLayout passwordLayout;
    MyFontEdittextView phoneInput;
    private MyFontEdittextView emailInput, passwordInput, firstNameInput, lastNameInput;
    private CheckBox termsCheckBox;
    private MyFontTextView termsText, countryCodeText;
    private FloatingActionButton registerButton;
    private ArrayList<Country> countryCodes;
    /**
     * errorMessage holds the first validation failure of the current pass; a null or empty value
     * means the form passed.
     */
    private String socialUniqueId, pictureUrl, errorMessage;
    private String firstName, lastName, verifiedCountryCode, countryName, verifiedPhone;
    private String email = "";
    boolean isFromHome;
    Country country;
    /**
     * Defaults to manual, but readIntentExtras overwrites it with the login_by extra whenever
     * extras exist.
     */
    private String loginBy = "manual";
    /**
     * Set from the is_verified extra on the manual path; while false and a login is required,
     * submitting asks for an OTP instead of registering.
     */
    private boolean isVerified = false;

    /**
     * Sets errorMessage, and for empty or out-of-range input also focuses the phone field and
     * shows the message on it. Emptiness is checked on trimmed text but length on raw text; for
     * example, with bounds 8 to 10, "12345" gives the length message. A number in range still
     * fails if the terms box is unchecked: the message is set and toasted, but the early return
     * means no field error is shown.
     */
    private void validatePhoneNumber() {
        if (TextUtils.isEmpty(phoneInput.getText().toString().trim())) {
            errorMessage = getString(R.string.msg_enter_number);
        } else {
            if (phoneInput.getText().toString().length() > phoneMaxLength
                    || phoneInput.getText().toString().length() < phoneMinLength) {
                errorMessage = getPhoneLengthErrorMessage(phoneMinLength, phoneMaxLength);
            } else {
                if (!termsCheckBox.isChecked()) {
                    errorMessage = getString(R.string.msg_accept_term_condition);
                    CommonUtils.showToast(errorMessage, this);
                }
                return;
            }
        }
        phoneInput.requestFocus();
        phoneInput.setError(errorMessage);
    }

    /**
     * Shows the country's dialing code, stores its name and length bounds, then caps the phone
     * field at the new maximum.
     */
    void applyCountry(Country countryModel) {
        countryCodeText.setText(countryModel.getCountryPhoneCode());
        countryName = countryModel.getCountryName();
        phoneMaxLength = countryModel.getPhoneNumberLength();
        phoneMinLength = countryModel.getPhoneNumberMinLength();
        setPhoneLengthFilter(phoneMaxLength);
    }

    /**
     * Sends the phone number and dialing code in a JSON body, and OtpCallback receives the reply.
     */
    private void requestOtp(final String countryCode, final String phone) {
        CommonUtils.showLoadingDialog(this, getResources().getString(R.string.msg_loading), false, null);
        final JSONObject object = new JSONObject();
        try {
            object.put("phone", phone);
            object.put("country_phone_code", countryCode);
            ApiClient.getClient().create(ApiService.class).sendOtp(ApiClient.createBody(object))
                    .enqueue(new OtpCallback(this));
        } catch (JSONException e) {
            ExceptionLogger.logException("SignInActivity", e);
        }
    }

    /**
     * Builds the form as text multipart parts. The password part is filled only for manual login
     * (compared ignoring case), and social_unique_id only for other logins; the unused one is sent
     * as an empty string. Any exception while building the parts is logged and the loading dialog
     * is hidden.
     */
    private void registerUser(String loginBy) {
        CommonUtils.showLoadingDialog(this, getResources().getString(R.string.msg_waiting_for_registering), false,
                null);
        HashMap<String, okhttp3.RequestBody> fieldParams = new HashMap<>();
        try {
            fieldParams.put("email", ApiClient.createPartBody(emailInput.getText().toString()));
            fieldParams.put("first_name", ApiClient.createPartBody(firstNameInput.getText().toString()));
            fieldParams.put("last_name", ApiClient.createPartBody(lastNameInput.getText().toString()));
            fieldParams.put("device_type", ApiClient.createPartBody("android"));
            fieldParams.put("device_token", ApiClient.createPartBody(preferences.getDeviceToken()));
            fieldParams.put("password",
                    loginBy.equalsIgnoreCase("manual") ? ApiClient.createPartBody(passwordInput.getText().toString()) : ApiClient.createPartBody(""));
            fieldParams.put("social_unique_id",
                    loginBy.equalsIgnoreCase("manual") ? ApiClient.createPartBody("") : ApiClient.createPartBody(socialUniqueId));
            fieldParams.put("phone", ApiClient.createPartBody(phoneInput.getText().toString()));
            fieldParams.put("country_phone_code", ApiClient.createPartBody(countryCodeText.getText().toString()));
            fieldParams.put("device_timezone", ApiClient.createPartBody(CommonUtils.getTimeZone()));

            // countryName comes from applyCountry or the manual country extra, not from the code
            // label.
            fieldParams.put("country", ApiClient.createPartBody(countryName));

            fieldParams.put("login_by", ApiClient.createPartBody(loginBy));

            fieldParams.put("app_version", ApiClient.createPartBody(getAppVersion()));

            ApiClient.getClient().create(ApiService.class).registerUser(null, fieldParams).enqueue(new RegisterCallback(this));

        } catch (Exception e) {
            ExceptionLogger.logException(RegisterActivity.class.getSimpleName(), e);
            CommonUtils.hideLoadingDialog();
        }
    }

    /**
     * Replaces every existing filter on the phone field with a single LengthFilter, so typed or
     * pasted text is cut at length characters.
     */
    private void setPhoneLengthFilter(int length) {
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(length);
        phoneInput.setFilters(filterArray);
    }

    /**
     * True (manual) locks the dialing code and phone to the verified values and shows the password
     * field, which makes validateForm check the password. False unlocks both, hides the password,
     * and prefills name and email from the values read from the extras.
     */
    private void setFormEnabled(boolean enableVerify) {
        if (enableVerify) {
            countryCodeText.setEnabled(false);
            phoneInput.setEnabled(false);
            countryCodeText.setText(verifiedCountryCode);
            phoneInput.setText(verifiedPhone);
            passwordInput.setVisibility(View.VISIBLE);
            passwordLayout.setVisibility(View.VISIBLE);
        } else {
            countryCodeText.setEnabled(true);
            phoneInput.setEnabled(true);
            passwordInput.setVisibility(View.GONE);
            passwordLayout.setVisibility(View.GONE);
            firstNameInput.setText(firstName);
            lastNameInput.setText(lastName);
            emailInput.setText(email);
        }
    }

    /**
     * CLEAR_TOP with NEW_TASK opens MainActivity, and finishAffinity closes this activity and
     * those below it with the same affinity, so back does not return here.
     */
    private void goToMain() {
        final Intent mainIntent = new Intent(this, MainActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mainIntent);
        finishAffinity();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Runs only if validateForm passes. With neither email nor phone login required, it registers
     * at once. Otherwise an unverified user is sent for an OTP and the method returns, while a
     * verified user registers.
     */
    private void submitRegistration() {
        if (validateForm()) {
            if (!isEmailRequired && !isPhoneRequired) {
                Log.e("register", "checkValidationForRegister: " + loginBy);
            } else if (!isVerified) {
                ExceptionLogger.log(TAG, "get otp for entered contact.");
                requestOtp(countryCodeText.getText().toString(), phoneInput.getText().toString());
                return;
            }
            registerUser(loginBy);
        }
    }

    /**
     * Without extras the defaults stay. The manual path needs a country extra, because its getters
     * are called directly, and it overrides the bounds and name set by applyCountry. Any other
     * login_by value reads the social profile fields. If login_by is absent, loginBy becomes null
     * and the social branch runs.
     */
    private void readIntentExtras() {
        if (getIntent().getExtras() != null) {
            loginBy = getIntent().getExtras().getString("login_by");
            if (TextUtils.equals(loginBy, "manual")) {
                country = getIntent().getExtras().getParcelable("country");
                isVerified = getIntent().getExtras().getBoolean("is_verified");
                verifiedPhone = getIntent().getExtras().getString("phone");
                countryName = country.getCountryName();
                verifiedCountryCode = country.getCountryPhoneCode();
                phoneMinLength = country.getPhoneNumberMinLength();
                phoneMaxLength = country.getPhoneNumberLength();
                setPhoneLengthFilter(phoneMaxLength);
            } else {
                email = getIntent().getExtras().getString("email");
                firstName = getIntent().getExtras().getString("first_name");
                lastName = getIntent().getExtras().getString("last_name");
                socialUniqueId = getIntent().getExtras().getString("social_unique_id");
                pictureUrl = getIntent().getExtras().getString("picture");
            }
        }
    }

    private void showCountryPicker() {
        countryDialog = new CountryPickerDialog(this, this, countryCodes);
        countryDialog.show();
    }

    private void confirmExit() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this, this,
                getResources().getString(R.string.msg_are_you_sure),
                getResources().getString(R.string.msg_not_save), getResources().getString(R.string.text_yes),
                getResources().getString(R.string.text_no));
        confirmDialog.show();
    }

    @Override
    public void onNetworkConnected() {

    }

    @Override
    public void setLoading(boolean loading) {
        if (loading)
            showProgress();
        else
            hideProgress();
    }

    @Override
    public void onNetworkDisconnected() {

    }

    @Override
    public void onServiceStateChanged(boolean connected) {

    }

    @Override
    public void onToolbarBackPressed() {
        hideKeyboard();
        onBackPressed();

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 5677 with RESULT_OK sends the registration with the current loginBy; any
        // other result is ignored.
        if (requestCode == 5677
                && resultCode == Activity.RESULT_OK) {
            registerUser(loginBy);
        }
    }

    @Override
    public void onBackPressed() {
        // With isFromHome set, default back handling runs and the main screen is opened; otherwise
        // a confirm dialog asks before leaving.
        if (isFromHome) {
            super.onBackPressed();
            goToMain();
        } else {
            confirmExit();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnRegister:
                submitRegistration();
                break;
            case R.id.tvCountryCode:
                showCountryPicker();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setupToolbar();
        toolbar.setBackgroundColor(getResources().getColor(R.color.color_white));
        setToolbarTitle("");
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.color_black),
                PorterDuff.Mode.SRC_ATOP);
        isEmailRequired = preferences.isEmailLoginRequired();
        isPhoneRequired = preferences.isPhoneLoginRequired();

        firstNameInput = findViewById(R.id.etFirstName);
        lastNameInput = findViewById(R.id.etLastName);
        emailInput = findViewById(R.id.etRegisterEmailId);
        countryCodeText = findViewById(R.id.tvCountryCode);
        phoneInput = findViewById(R.id.etContactNumber);
        passwordInput = findViewById(R.id.etRegisterPassword);
        registerButton = findViewById(R.id.btnRegister);
        termsText = findViewById(R.id.tvTerms);
        passwordLayout = findViewById(R.id.tilPassword);

        registerButton.setOnClickListener(this);
        countryCodeText.setOnClickListener(this);
        countryCodes = CurrentTrip.getInstance().getCountryCodes();
        termsCheckBox = findViewById(R.id.cbTerms);
        // Needs a non-empty country list. The first entry sets the default label and bounds before
        // readIntentExtras, which may override them.
        applyCountry(countryCodes.get(0));
        readIntentExtras();
        String text = getResources().getString(R.string.text_trems_and_condition_main,
                preferences.getTermsUrl(), preferences.getPrivacyUrl());
        termsText.setText(CommonUtils.formatHtml(text));
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
        // Runs after readIntentExtras because it shows the values that method stored.
        setFormEnabled(TextUtils.equals(loginBy, "manual"));

        passwordInput.addTextChangedListener(new PasswordWatcher(this));


    }

    @Override
    protected void onResume() {
        super.onResume();
        registerConnectionListener(this);
        registerServiceListener(this);
    }

    /**
     * Checking validation of the registration form fields.
     *
     * @return false when validation is not ok and true if validation is ok.
     */
    protected boolean validateForm() {
        // Reset first so the final isEmpty check reflects only this pass.
        errorMessage = null;
        if (TextUtils
                .isEmpty(firstNameInput.getText().toString().trim())) {
            errorMessage = getString(R.string.msg_enter_name);
            firstNameInput.requestFocus();
            firstNameInput.setError(errorMessage);
        } else if (!Patterns.EMAIL_ADDRESS.matcher(emailInput.getText().toString()
                .trim()).matches()
                && preferences.isEmailLoginRequired()) {
            // An email that fails Patterns.EMAIL_ADDRESS blocks only when email login is required;
            // with that flag off, even an empty email passes.
            errorMessage = getString(R.string.msg_enter_valid_email);
            emailInput.requestFocus();
            emailInput.setError(errorMessage);

        } else if (passwordInput.getVisibility() == View.VISIBLE) {

            // The password is checked only while its field is visible, which is the manual path. A
            // trimmed length under 6, for example "abc12", is rejected, and a valid password moves
            // on to the phone check.
            if (TextUtils.isEmpty(passwordInput.getText().toString().trim())) {
                errorMessage = getString(R.string.msg_enter_password);
            } else if (passwordInput.getText().toString().trim().length() < 6) {
                errorMessage = getString(R.string.msg_enter_valid_password);
            } else {
                validatePhoneNumber();
                return TextUtils.isEmpty(errorMessage);
            }
            passwordInput.requestFocus();
            passwordInput.setError(errorMessage);
            passwordLayout.setPasswordVisibilityToggleTintMode(PorterDuff.Mode.CLEAR);
        } else if (passwordInput.getVisibility() != View.GONE && termsCheckBox.isChecked()) {
            return TextUtils.isEmpty(errorMessage);
        } else {
            // On the social path, only the phone number and the terms box are checked.
            validatePhoneNumber();
        }
        return TextUtils.isEmpty(errorMessage);
    }

}
