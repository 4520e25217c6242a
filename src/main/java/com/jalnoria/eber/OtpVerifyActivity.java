/*
 * Compares the typed code with the one passed in under EXTRA_OTP. A match returns RESULT_OK to the
 * caller and closes the screen, while a mismatch marks the field with an error and keeps the
 * screen open.
 */
package com.jalnoria.eber;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.beep.client.R;
import com.jalnoria.eber.components.MyFontEdittextView;

/** Code entry: the right code returns RESULT_OK. */
public class OtpVerifyActivity extends AppCompatActivity {

    static final String EXTRA_OTP = "otp";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry);
        final MyFontEdittextView otpInput = findViewById(R.id.etEntry);
        findViewById(R.id.btnEntry).setOnClickListener(view -> {
            // TextUtils.equals handles null, so when the extra is missing, no typed text ever
            // matches.
            if (TextUtils.equals(otpInput.getText().toString(), getIntent().getStringExtra(EXTRA_OTP))) {
                setResult(RESULT_OK);
                finish();
            } else {
                otpInput.setError(getString(R.string.msg_wrong_otp));
            }
        });
    }
}
