/*
 * Drives the login screens end to end under Robolectric, without a device. Each test starts the
 * app through AppHost, clicks views and types into fields. It then follows the activity the click
 * started and checks the in-process Backend's state and PubSharedPreferences. setUp leaves every
 * launch on LoginActivity, and loginScreen ticks the protocol box before opening a form, which
 * bothLoginButtonsWantTheProtocolBoxTicked shows is required. Replies arrive asynchronously, so
 * steps that reach the backend wait with AppHost.waitFor or waitForToast instead of asserting at
 * once.
 */
package com.elrovan.into_android.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.elrovan.into_android.MainActivity;
import com.elrovan.into_android.R;
import com.elrovan.into_android.host.AppHost;
import com.elrovan.into_android.host.backend.Backend;
import com.elrovan.into_android.utils.navigation.WebViewActivity;
import com.elrovan.into_android.utils.net.NetConfig;
import com.elrovan.into_android.utils.user_data.PubSharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The protocol pages, password, SMS-code login and the password reset, with their input checks. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * The account the password tests use; with "123456" the backend accepts it, and with "654321"
     * it refuses it.
     */
    private static final String PHONE = "13800000000";

    @Before
    public void setUp() {
        AppHost.fresh();
        // The protocol was accepted on an earlier start (StartTest): the app opens on LoginActivity.
        PubSharedPreferences.getInstance().saveProtocolTag("1");
    }

    /** Every call through NetWorkHelper.getService() shows the loading dialog first. */
    private static boolean noRequestSent() {
        // Holds only while nothing else in the test has shown a dialog, so the input-check tests
        // call it after clicks that must stop before any request.
        return ShadowDialog.getShownDialogs().isEmpty();
    }

    private static Activity click(Activity a, int id) {
        // The click starts the next screen on the spot; follow then returns the activity that was
        // started, which the callers assert on.
        a.findViewById(id).performClick();
        return AppHost.follow(a);
    }

    /**
     * Sets the text directly, so no key events or per-key checks run; the forms read the fields
     * only when a button is clicked.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Starts the app, ticks the protocol box and opens LoginTypeActivity with the given button. */
    private static Activity loginScreen(int button) {
        Activity login = AppHost.launch();
        assertTrue(login instanceof LoginActivity);
        // Without this tick, the login buttons only show the protocol toast and open nothing.
        login.findViewById(R.id.protocol_btn).performClick();
        return click(login, button);
    }

    /** Submits and follows the activity the backend's reply opens. */
    private static Activity submit(Activity a) {
        a.findViewById(R.id.submit_btn).performClick();
        // peek leaves the queued intent in place, so follow can still read it after the
        // asynchronous reply has opened the next screen.
        AppHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return AppHost.follow(a);
    }

    @Test
    public void protocolPagesOpenFromTheLoginScreen() {
        Activity login = AppHost.launch();
        // Both clicks go to the same login activity, which stays open under each protocol page.
        Activity user = click(login, R.id.user_protocol);
        Activity privacy = click(login, R.id.private_protocol);
        assertTrue(user instanceof WebViewActivity && privacy instanceof WebViewActivity);
        // The page URL is Backend.start()'s prefix plus the NetConfig path, so the WebView loads
        // from the local backend.
        assertEquals(Backend.start() + NetConfig.UserProtocolURL,
                shadowOf((WebView) user.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(Backend.start() + NetConfig.PrivateProtocolURL,
                shadowOf((WebView) privacy.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void passwordLoginOpensTheMainScreen() {
        Activity form = loginScreen(R.id.pw_btn);
        assertTrue(form instanceof LoginTypeActivity);
        type(form, R.id.editTextPhone, PHONE);
        type(form, R.id.pwTextCode, "123456");
        Activity main = submit(form);
        assertTrue(main instanceof MainActivity);
        assertEquals("小明", PubSharedPreferences.getInstance().getUserBean().getNickname());
        // The token saved on the device must be one the backend issued, and the next check makes
        // sure it was never written to the log.
        assertTrue(Backend.state().tokens.containsKey(PubSharedPreferences.getInstance().getUserBean().getToken()));
        String token = PubSharedPreferences.getInstance().getUserBean().getToken();
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> String.valueOf(log.msg).contains(token)));
    }

    @Test
    public void smsCodeLoginCountsDownAndLogsIn() {
        Activity form = loginScreen(R.id.code_btn);
        Button send = form.findViewById(R.id.send_code);
        assertEquals(View.VISIBLE, send.getVisibility());
        type(form, R.id.editTextPhone, "13900000000");
        send.performClick();
        // The button turns disabled only once the send reply starts the countdown, so this also
        // waits for the request to finish.
        AppHost.waitFor(() -> !send.isEnabled());
        // Whole seconds left; the test clock may already have moved a few ms past the start.
        assertEquals(60, Integer.parseInt(send.getText().toString().replace("s", "")), 1);
        // Ten seconds of main-looper time leave 50 whole seconds, give or take one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(50, Integer.parseInt(send.getText().toString().replace("s", "")), 1);
        // 10 + 51 = 61 seconds is past the 60-second countdown, so the button has reset to its
        // normal label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(51));
        assertTrue(send.isEnabled());
        assertEquals("发送验证码", send.getText().toString());

        // lastSmsCode returns the code the backend issued to that number, standing in for reading
        // the SMS.
        type(form, R.id.pwTextCode, Backend.lastSmsCode("13900000000"));
        assertTrue(submit(form) instanceof MainActivity);
        assertEquals("小红", PubSharedPreferences.getInstance().getUserBean().getNickname());
    }

    @Test
    public void forgottenPasswordIsResetAndTheNewOneLogsIn() {
        Activity form = loginScreen(R.id.pw_btn);
        Activity forgot = click(form, R.id.forgot_pw);
        assertTrue(forgot instanceof ForgotPWActivity);
        type(forgot, R.id.editTextPhone, PHONE);
        forgot.findViewById(R.id.send_code).performClick();
        // Waiting for the disabled button makes sure the backend has issued the code before
        // lastSmsCode reads it.
        AppHost.waitFor(() -> !forgot.findViewById(R.id.send_code).isEnabled());
        type(forgot, R.id.pwTextCode, Backend.lastSmsCode(PHONE));
        Activity set = click(forgot, R.id.submit_btn);
        assertTrue(set instanceof SetPasswordActivity);

        type(set, R.id.pwTextCode, "new-secret");
        set.findViewById(R.id.submit_btn).performClick();
        AppHost.waitForToast("密码设置成功");
        // The screen finishes after a delay following the toast; a second of looper time lets that
        // delayed step run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(set.isFinishing());
        // Android hands SetPasswordActivity's result back to the screen that started it for one.
        Intent request = shadowOf(forgot).getNextStartedActivityForResult().intent;
        // Robolectric does not pass results between activities by itself. Handing forgot the
        // result code it would get lets its result handler finish it.
        shadowOf(forgot).receiveResult(request, shadowOf(set).getResultCode(), null);
        assertTrue(forgot.isFinishing());

        // The first login form stayed under the reset screens, so the new password is tried from
        // it.
        type(form, R.id.editTextPhone, PHONE);
        type(form, R.id.pwTextCode, "new-secret");
        assertTrue(submit(form) instanceof MainActivity);
    }

    @Test
    public void bothLoginButtonsWantTheProtocolBoxTicked() {
        Activity login = AppHost.launch();
        for (int button : new int[]{R.id.pw_btn, R.id.code_btn}) {
            // Clears the earlier toast, so the second wait cannot be satisfied by the first
            // button's message.
            ShadowToast.reset();
            login.findViewById(button).performClick();
            AppHost.waitForToast("请阅读并勾选用户协议和隐私协议");
        }
        // Neither click may have started an activity while the box is unticked.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void loginFormChecksPhoneAndLengthBeforeAsking() {
        Activity pw = loginScreen(R.id.pw_btn);
        // Ten digits fail the phone check here; twelve digits fail it on the code form below.
        type(pw, R.id.editTextPhone, "1380000000");
        type(pw, R.id.pwTextCode, "123456");
        pw.findViewById(R.id.submit_btn).performClick();
        AppHost.waitForToast("请输入正确的手机号");
        type(pw, R.id.editTextPhone, PHONE);
        // Five characters fail the length check; the six-character "123456" passes it in the other
        // tests.
        type(pw, R.id.pwTextCode, "12345");
        pw.findViewById(R.id.submit_btn).performClick();
        AppHost.waitForToast("请输入正确的密码");

        Activity code = loginScreen(R.id.code_btn);
        type(code, R.id.editTextPhone, "138000000001");
        code.findViewById(R.id.send_code).performClick();
        AppHost.waitForToast("请输入正确的手机号");
        type(code, R.id.editTextPhone, PHONE);
        type(code, R.id.pwTextCode, "12345");
        code.findViewById(R.id.submit_btn).performClick();
        AppHost.waitForToast("请输入正确的验证码");

        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // No loading dialog shown means none of the four rejected submits reached the network.
        assertTrue(noRequestSent());
    }

    @Test
    public void resetChecksPhoneCodeAndNewPasswordLength() {
        Activity forgot = click(loginScreen(R.id.pw_btn), R.id.forgot_pw);
        type(forgot, R.id.editTextPhone, "1380000000");
        forgot.findViewById(R.id.send_code).performClick();
        AppHost.waitForToast("请输入正确的手机号");
        type(forgot, R.id.editTextPhone, PHONE);
        type(forgot, R.id.pwTextCode, "12345");
        forgot.findViewById(R.id.submit_btn).performClick();
        AppHost.waitForToast("请输入正确的验证码");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The activity is built directly with the extras the reset flow would pass, because a
        // wrong code never reaches this screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetPasswordActivity.class)
                .putExtra("username", PHONE).putExtra("verify_code", "000000");
        Activity set = Robolectric.buildActivity(SetPasswordActivity.class, intent).setup().get();
        // Five and 21 characters sit just outside the accepted 6 to 20 range.
        for (String pw : new String[]{"12345", "123456789012345678901"}) {
            ShadowToast.reset();
            type(set, R.id.pwTextCode, pw);
            set.findViewById(R.id.submit_btn).performClick();
            AppHost.waitForToast("密码长度应在6～20之间");
        }
        assertTrue(noRequestSent());
    }

    @Test
    public void refusedLoginShowsTheServersDescription() {
        Activity form = loginScreen(R.id.pw_btn);
        type(form, R.id.editTextPhone, PHONE);
        // A wrong password for a known phone; the toast expected below is the text the server's
        // refusal carries.
        type(form, R.id.pwTextCode, "654321");
        form.findViewById(R.id.submit_btn).performClick();
        AppHost.waitForToast("账号或密码错误");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // A refused login must leave no user saved on the device.
        assertNull(PubSharedPreferences.getInstance().getUserBean());
    }

    @Test
    public void expiredTokenClearsTheUserAndOpensLogin() {
        AppHost.signIn(PHONE, "123456");
        // The user stays saved on the device, but the backend no longer knows the token.
        Backend.state().tokens.clear();
        // The main screen's first calls bring the unknown token; their reply sends the user back.
        Activity[] top = {AppHost.launch()};
        // The array lets the lambda replace the current activity on each poll, so the test follows
        // through MainActivity until LoginActivity opens.
        AppHost.waitFor(() -> (top[0] = AppHost.follow(top[0])) instanceof LoginActivity);
        assertNull(PubSharedPreferences.getInstance().getUserBean());
        AppHost.waitForToast("登录失效，请重新登录!");
    }
}
