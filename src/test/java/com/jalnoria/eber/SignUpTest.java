/*
 * Robolectric tests that drive registration, the code check, referral, documents, payment and
 * broadcast handling through real screens and a local HTTP server started per test. Each test
 * points preferences and ApiClient at that server and opens screens with open, which also records
 * the current screen. The view helpers then type, tap and read field errors. Replies arrive on the
 * main looper, so every wait goes through waitFor, which sleeps and idles that looper until a
 * condition holds.
 */
package com.jalnoria.eber;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.location.LocationManager;
import android.net.*;
import android.os.Looper;
import android.text.*;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;

import com.beep.client.R;
import com.jalnoria.eber.api.*;
import com.jalnoria.eber.models.responsemodels.UserDataResponse;
import com.jalnoria.eber.models.singleton.CurrentTrip;
import com.jalnoria.eber.utils.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.util.*;
import java.util.function.BooleanSupplier;

import stub.ApiServer;

/** The sign-up flows run as a user would, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    final PreferenceHelper preferences = new PreferenceHelper(RuntimeEnvironment.getApplication());
    /**
     * The server reads this list, so a test can clear it to reach the case of a user with no
     * documents left.
     */
    final List<String> documents = new ArrayList<>(List.of("Driving licence", "ID card"));
    ApiServer server;
    /**
     * The activity the helpers act on; open sets it, and a test may point it back at an earlier
     * activity.
     */
    Activity screen;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back on the next line.
        server = new ApiServer(0, documents);
        preferences.setBaseUrl("http://localhost:" + server.server.getAddress().getPort() + "/");
        // Set on ApiClient directly as well, because no BaseActivity.onCreate has run yet to copy
        // it.
        ApiClient.baseUrl = preferences.getBaseUrl();
        CurrentTrip.getInstance().loadCountries(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.server.stop(0);
        // The loading dialog is static, so it is closed here to keep it from carrying into the
        // next test.
        CommonUtils.hideLoadingDialog();
    }

    /**
     * Registers a user synchronously with only a phone part and no picture, stores the credentials
     * as RegisterCallback does and returns the new referral code.
     */
    String signIn(String phone) throws Exception {
        UserDataResponse user = ApiClient.getClient().create(ApiService.class)
                .registerUser(null, Map.of("phone", ApiClient.createPartBody(phone))).execute().body();
        preferences.setUserId(user.getUserId());
        preferences.setToken(user.getToken());
        preferences.setReferralCode(user.getReferralCode());
        return user.getReferralCode();
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs create, start, post-create and resume, so receivers and requests made there
        // are already live.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        screen = activity;
        return activity;
    }

    RegisterActivity openSocial() {
        // Extras for a Google sign-in, which the first test shows hides the password field.
        return open(RegisterActivity.class, new Intent().putExtra("login_by", "google")
                .putExtra("email", "ann@example.com").putExtra("first_name", "Ann").putExtra("social_unique_id", "g1"));
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds, idling the main looper each time so that
        // posted Retrofit callbacks run.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition never became true.
        assertTrue(condition.getAsBoolean());
    }

    void waitForStart(Class<?> started) throws InterruptedException {
        // peek waits without consuming; get then removes the intent, so the next wait sees only
        // newer starts.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(started.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    TextView view(int id) {
        return screen.findViewById(id);
    }

    void type(int id, String text) {
        view(id).setText(text);
    }

    String click(int id, int errorField) {
        screen.findViewById(id).performClick();
        // String.valueOf turns a missing error into "null", so a field without an error can still
        // be compared.
        return String.valueOf(view(errorField).getError());
    }

    /**
     * Types into one field, taps Register and expects the error on errorField, formatted with
     * args, e.g. msg_phone_length with 9 and 10.
     */
    void check(int field, String text, int errorField, int message, Object... args) {
        type(field, text);
        assertEquals(screen.getString(message, args), click(R.id.btnRegister, errorField));
    }

    /**
     * Fills in name and password, ticks the terms and taps Register; other fields keep whatever
     * the test typed before.
     */
    void submit(String password) {
        type(R.id.etFirstName, "Ann");
        type(R.id.etRegisterPassword, password);
        ((CheckBox) view(R.id.cbTerms)).setChecked(true);
        click(R.id.btnRegister, R.id.etFirstName);
    }

    @Test
    public void socialSignUpVerifiesPhoneByCodeThenRegisters() throws Exception {
        RegisterActivity activity = openSocial();
        assertEquals(View.GONE, activity.passwordLayout.getVisibility());
        type(R.id.etContactNumber, "9876543210");
        submit("");
        // The code screen is started for a result once the send-code reply arrives.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Drops the same start from the plain started list so that waitForStart below is not
        // matched by it.
        shadowOf(activity).getNextStartedActivity();
        String code = request.intent.getStringExtra(OtpVerifyActivity.EXTRA_OTP);
        open(OtpVerifyActivity.class, request.intent);
        // Appending a digit makes a wrong code, which must leave an error and no result.
        type(R.id.etEntry, code + "1");
        assertEquals(screen.getString(R.string.msg_wrong_otp), click(R.id.btnEntry, R.id.etEntry));
        type(R.id.etEntry, code);
        click(R.id.btnEntry, R.id.etEntry);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Returns to the registration screen and delivers the result there, after which
        // registration proceeds to the referral screen.
        shadowOf(screen = activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        waitForStart(ReferralEnterActivity.class);
    }

    @Test
    public void verifiedPhoneSignUpChecksEachFieldThenStoresUserAndOpensReferral() throws Exception {
        // Written straight to the preferences file before the screen opens, so the form requires
        // an email.
        RuntimeEnvironment.getApplication().getSharedPreferences("eber_client", 0).edit()
                .putBoolean("is_email_login_required", true).commit();
        // A verified UK phone: 9 to 10 digits
        RegisterActivity activity = open(RegisterActivity.class, new Intent().putExtra("login_by", "manual")
                .putExtra("is_verified", true).putExtra("phone", "7700900")
                .putExtra("country", CurrentTrip.getInstance().getCountryCodes().get(1)));
        // A verified phone is shown but cannot be edited.
        assertFalse(activity.phoneInput.isEnabled());
        assertEquals(View.VISIBLE, activity.passwordLayout.getVisibility());
        // Fields are checked in order: name, email, empty password, short password, then phone
        // length; each check is reached only once the earlier fields are valid.
        check(R.id.etFirstName, " ", R.id.etFirstName, R.string.msg_enter_name);
        type(R.id.etFirstName, "Ann");
        check(R.id.etRegisterEmailId, "ann@", R.id.etRegisterEmailId, R.string.msg_enter_valid_email);
        type(R.id.etRegisterEmailId, "ann@example.com");
        check(R.id.etRegisterPassword, " ", R.id.etRegisterPassword, R.string.msg_enter_password);
        check(R.id.etRegisterPassword, "abc", R.id.etRegisterPassword, R.string.msg_enter_valid_password);
        // A password error hides the toggle with CLEAR, and the next edit, typing "secret1",
        // restores SRC_IN through PasswordWatcher.
        assertEquals(PorterDuff.Mode.CLEAR, ReflectionHelpers.getField(activity.passwordLayout, "passwordToggleTintMode"));
        check(R.id.etRegisterPassword, "secret1", R.id.etContactNumber, R.string.msg_phone_length, 9, 10);
        assertEquals(PorterDuff.Mode.SRC_IN, ReflectionHelpers.getField(activity.passwordLayout, "passwordToggleTintMode"));
        // Nine digits, the lower bound, so the phone check passes.
        type(R.id.etContactNumber, "770090012");
        click(R.id.btnRegister, R.id.etFirstName);
        // With valid fields but unticked terms, only a toast appears and no request dialog opens.
        assertEquals(screen.getString(R.string.msg_accept_term_condition), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        submit("secret1");
        waitForStart(ReferralEnterActivity.class);
        // The referral code stored from the reply has six characters.
        assertEquals(6, preferences.getReferralCode().length());
    }

    @Test
    public void termsLinksCountryPickerAndLeavingTheForm() {
        RegisterActivity activity = openSocial();
        Spanned terms = (Spanned) view(R.id.tvTerms).getText();
        URLSpan[] links = terms.getSpans(0, terms.length(), URLSpan.class);
        // The terms text holds two links, terms first and privacy second, both taken from
        // preferences.
        assertEquals(preferences.getTermsUrl(), links[0].getURL());
        assertEquals(preferences.getPrivacyUrl(), links[1].getURL());
        click(R.id.tvCountryCode, R.id.etFirstName);
        // Takes the picker's list and taps its second row, the country whose code is "+44".
        FrameLayout content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ListView) content.getChildAt(0)).performItemClick(null, 1, 1);
        assertEquals("+44", view(R.id.tvCountryCode).getText().toString());
        // Eight digits is below that country's nine-digit minimum.
        check(R.id.etContactNumber, "12345678", R.id.etContactNumber, R.string.msg_phone_length, 9, 10);
        // Back opens the leave dialog: No keeps the form open, and Yes finishes the screen.
        for (int button : new int[]{AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            assertFalse(activity.isFinishing());
            activity.onBackPressed();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void referralCodeIsCheckedOrSkipped() throws Exception {
        // Two users: the signed-in user's own code must be refused, and the other user's code
        // accepted.
        String otherCode = signIn("9000000002");
        signIn("9000000001");
        open(ReferralEnterActivity.class, null);
        // An empty code gives a field error and sends no request, so no dialog opens.
        assertEquals(screen.getString(R.string.error_referral), click(R.id.btnReferralSubmit, R.id.etReferralCode));
        assertNull(ShadowDialog.getLatestDialog());
        type(R.id.etReferralCode, preferences.getReferralCode());
        click(R.id.btnReferralSubmit, R.id.etReferralCode);
        // Refusing the user's own code shows the invalid-referral notice.
        waitFor(() -> screen.findViewById(R.id.llInvalidReferral).getVisibility() == View.VISIBLE);
        // Skipping goes straight to documents; screen still points at the referral screen, so the
        // other code is then tried on it.
        click(R.id.btnReferralSkip, R.id.etReferralCode);
        waitForStart(DocumentActivity.class);
        type(R.id.etReferralCode, otherCode);
        click(R.id.btnReferralSubmit, R.id.etReferralCode);
        waitForStart(DocumentActivity.class);
    }

    @Test
    public void documentsAreListedAndNoneEndsTheStep() throws Exception {
        signIn("9000000001");
        DocumentActivity activity = open(DocumentActivity.class, null);
        // Both documents from the shared list appear.
        waitFor(() -> activity.adapter.getCount() == 2);
        // With no documents left, a fresh screen moves on to home and stores document status 1.
        documents.clear();
        open(DocumentActivity.class, null);
        waitForStart(MainActivity.class);
        assertEquals(1, screen.getSharedPreferences("eber_client", 0).getInt("document_status", 0));
        // With the server down, the request fails and the loading dialog must still close.
        server.server.stop(0);
        open(DocumentActivity.class, null);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void launcherLoadsCountriesAndPaymentNeedsAPositiveAmount() throws Exception {
        signIn("9000000001");
        // Empties the shared list so the launcher must reload it, after which "+91" comes first.
        CurrentTrip.getInstance().getCountryCodes().clear();
        open(MainActivity.class, null);
        assertEquals("+91", CurrentTrip.getInstance().getCountryCodes().get(0).getCountryPhoneCode());
        click(R.id.btnPayment, R.id.btnPayment);
        waitForStart(PaymentActivity.class);
        open(PaymentActivity.class, null);
        // A positive amount is accepted and the dialog closes.
        type(R.id.etEntry, "25");
        click(R.id.btnEntry, R.id.etEntry);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The server refuses zero, shown as the message for error code 104.
        type(R.id.etEntry, "0");
        click(R.id.btnEntry, R.id.etEntry);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(screen.getString(R.string.error_code_104), ShadowToast.getTextOfLatestToast());
        // A failed request closes the dialog and shows the payment error toast.
        server.server.stop(0);
        click(R.id.btnEntry, R.id.etEntry);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(screen.getString(R.string.error_payment), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void networkAndGpsStateReachTheScreen() {
        open(ReferralEnterActivity.class, null);
        // No active network, announced by broadcast, must show the no-internet view.
        shadowOf(screen.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        screen.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // GPS off shows tvError and GPS on hides it; the off-on-off sequence checks both
        // directions.
        for (boolean enabled : new boolean[]{false, true, false}) {
            shadowOf(screen.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, enabled);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(enabled ? View.GONE : View.VISIBLE, view(R.id.tvError).getVisibility());
        }
        // Checked last to show that the later GPS changes did not reset it.
        assertEquals(View.VISIBLE, view(R.id.tvNoInternet).getVisibility());
    }
}
