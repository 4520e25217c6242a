/*
 * Typed access to one private preferences file, "eber_client", shared by every screen and the
 * tests. String values go through get and put, and unset keys fall back to the default written in
 * each getter.
 */
package com.jalnoria.eber.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {

    private final SharedPreferences preferences;

    public PreferenceHelper(Context context) {
        preferences = context.getSharedPreferences("eber_client", Context.MODE_PRIVATE);
    }

    private String get(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    private void put(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after a set sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public String getBaseUrl() {
        // A local default, used until a base URL is stored; it ends with "/" as Retrofit needs.
        return get("base_url", "http://localhost:8080/");
    }

    public void setBaseUrl(String baseUrl) {
        put("base_url", baseUrl);
    }

    public String getDeviceToken() {
        return get("device_token", "");
    }

    public boolean isEmailLoginRequired() {
        return preferences.getBoolean("is_email_login_required", false);
    }

    public boolean isPhoneLoginRequired() {
        // Phone login is assumed unless the flag is stored as false, while email login is assumed
        // only once its flag is stored as true.
        return preferences.getBoolean("is_phone_login_required", true);
    }

    public String getTermsUrl() {
        return get("terms_url", "https://localhost/terms");
    }

    public String getPrivacyUrl() {
        return get("privacy_url", "https://localhost/privacy");
    }

    public String getUserId() {
        // Null until registration stores it, and JSON requests then drop the key.
        return get("user_id", null);
    }

    public void setUserId(String userId) {
        put("user_id", userId);
    }

    public String getToken() {
        return get("token", null);
    }

    public void setToken(String token) {
        put("token", token);
    }

    public String getReferralCode() {
        return get("referral_code", null);
    }

    public void setReferralCode(String referralCode) {
        put("referral_code", referralCode);
    }

    public void setPendingReferral(String referral) {
        put("pending_referral", referral);
    }

    public void setDocumentStatus(int status) {
        // Stored as an int, unlike the other values, so it must be read back with getInt.
        preferences.edit().putInt("document_status", status).apply();
    }
}
