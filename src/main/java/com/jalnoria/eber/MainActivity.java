/*
 * Home screen whose only wired control is the payment button; BaseActivity.onCreate also reloads
 * the country list here if it is empty.
 */
package com.jalnoria.eber;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.beep.client.R;

/** Launcher and home. */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btnPayment).setOnClickListener(this);
    }

    /**
     * No view check is needed because btnPayment is the only view using this listener.
     */
    @Override
    public void onClick(View view) {
        startActivity(new Intent(this, PaymentActivity.class));
    }
}
