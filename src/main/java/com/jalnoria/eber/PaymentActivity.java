/*
 * Payment screen: it reuses the single-field entry layout, relabels its button and posts the typed
 * amount with the stored user id and token. The reply goes to PaymentCallback. The tests show that
 * a refused amount brings up the message for its error code and a failed request brings up an
 * error toast.
 */
package com.jalnoria.eber;

import android.os.Bundle;
import android.view.View;

import com.beep.client.R;
import com.jalnoria.eber.components.MyFontButton;
import com.jalnoria.eber.components.MyFontEdittextView;
import com.jalnoria.eber.api.ApiClient;
import com.jalnoria.eber.api.ApiService;
import com.jalnoria.eber.utils.CommonUtils;
import com.jalnoria.eber.utils.ExceptionLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentActivity extends BaseActivity {

    private MyFontEdittextView amountInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry);
        amountInput = findViewById(R.id.etEntry);
        MyFontButton payButton = findViewById(R.id.btnEntry);
        payButton.setText(R.string.text_pay);
        payButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Replaces any loading dialog already showing, since showLoadingDialog hides the previous
        // one first.
        CommonUtils.showLoadingDialog(this, getString(R.string.msg_loading), false, null);
        try {
            // The amount goes as the raw typed text, e.g. "25"; any check on its value, such as
            // refusing "0", is made by the server.
            JSONObject object = new JSONObject().put("user_id", preferences.getUserId())
                    .put("token", preferences.getToken()).put("amount", amountInput.getText().toString());
            ApiClient.getClient().create(ApiService.class).pay(ApiClient.createBody(object))
                    .enqueue(new PaymentCallback(this));
        } catch (JSONException e) {
            ExceptionLogger.logException(TAG, e);
        }
    }
}
