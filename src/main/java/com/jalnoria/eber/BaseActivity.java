/*
 * Base for the app's screens: onCreate prepares preferences, the reply checker, the API base URL
 * and the country list before any subclass code runs. Subclasses subscribe to connectivity or GPS
 * changes through the register methods. Each matching broadcast becomes a call on the hook methods
 * at the end, which do nothing unless overridden. Every receiver added this way is dropped in
 * onPause, so a subclass must register again on each resume. The remaining helpers toggle views
 * and dialogs that the subclass layout has to contain.
 */
package com.jalnoria.eber;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.beep.client.R;
import com.jalnoria.eber.api.ApiClient;
import com.jalnoria.eber.models.singleton.CurrentTrip;
import com.jalnoria.eber.utils.CommonUtils;
import com.jalnoria.eber.utils.PreferenceHelper;
import com.jalnoria.eber.utils.ResponseHandler;

import java.util.ArrayList;

/** Shared screen parts; connectivity and GPS state go to the hooks at the end. */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Resolved per instance, so log lines carry the concrete subclass name, e.g.
     * "PaymentActivity".
     */
    protected final String TAG = getClass().getSimpleName();
    protected Toolbar toolbar;
    PreferenceHelper preferences;
    ResponseHandler responseHandler;
    /**
     * Holds every receiver added through listen, so onPause can unregister exactly those and no
     * others.
     */
    private final ArrayList<BroadcastReceiver> receivers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = new PreferenceHelper(this);
        responseHandler = new ResponseHandler();
        // Must run before a subclass calls ApiClient.getClient, which subclasses do after
        // super.onCreate returns.
        ApiClient.baseUrl = preferences.getBaseUrl();
        // Only the first screen reads the file; later calls find the shared list already filled
        // and skip it.
        CurrentTrip.getInstance().loadCountries(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters, then clears, so a later onPause does not unregister the same receiver
        // twice, which would throw.
        receivers.forEach(this::unregisterReceiver);
        receivers.clear();
    }

    /**
     * The receiver ignores the intent's contents; each callback re-reads the current state from
     * the system service instead.
     */
    private void listen(String action, Runnable onReceive) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onReceive.run();
            }
        };
        receivers.add(receiver);
        registerReceiver(receiver, new IntentFilter(action));
    }

    protected void registerConnectionListener(BaseActivity listener) {
        listen(ConnectivityManager.CONNECTIVITY_ACTION, () -> {
            // No active network (null) counts the same as a network that is not connected.
            NetworkInfo info = getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                listener.onNetworkConnected();
            } else {
                listener.onNetworkDisconnected();
            }
        });
    }

    protected void registerServiceListener(BaseActivity listener) {
        listen(LocationManager.PROVIDERS_CHANGED_ACTION, () -> listener.onServiceStateChanged(
                getSystemService(LocationManager.class).isProviderEnabled(LocationManager.GPS_PROVIDER)));
    }

    /**
     * Needs a layout with R.id.toolbar already set, so call it after setContentView and before
     * setToolbarTitle, which uses the field.
     */
    protected void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(view -> onToolbarBackPressed());
    }

    protected void setToolbarTitle(String title) {
        toolbar.setTitle(title);
    }

    protected void showProgress() {
        CommonUtils.showLoadingDialog(this, getString(R.string.msg_loading), false, null);
    }

    protected void hideProgress() {
        CommonUtils.hideLoadingDialog();
    }

    protected void showNoInternetView() {
        findViewById(R.id.tvNoInternet).setVisibility(View.VISIBLE);
    }

    protected void hideNoInternetView() {
        findViewById(R.id.tvNoInternet).setVisibility(View.GONE);
    }

    protected void showError() {
        findViewById(R.id.tvError).setVisibility(View.VISIBLE);
    }

    protected void hideError() {
        findViewById(R.id.tvError).setVisibility(View.GONE);
    }

    /**
     * The transition has to be set right after finish so it replaces the default exit animation.
     */
    protected void closeActivity(Activity activity) {
        activity.finish();
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    protected void hideKeyboard() {
        getSystemService(InputMethodManager.class).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    protected String getAppVersion() {
        try {
            // Any failure, such as the package not being found, yields an empty string instead of
            // an exception.
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The minimum comes first, e.g. (9, 10) for a number of 9 to 10 digits.
     */
    protected String getPhoneLengthErrorMessage(int minLength, int maxLength) {
        return getString(R.string.msg_phone_length, minLength, maxLength);
    }

    /**
     * Empty hooks: the receivers call them on the main thread, and subclasses override only the
     * ones they need.
     */
    public void onNetworkConnected() {
    }

    public void onNetworkDisconnected() {
    }

    public void onServiceStateChanged(boolean connected) {
    }

    public void setLoading(boolean loading) {
    }

    public void onToolbarBackPressed() {
    }
}
