/*
 * Drives the account screens under Robolectric as a user would: types into fields, taps views, and
 * reads back toasts, started activities and popup windows. SMS codes are read back from
 * StubBackend by number. Reading a toast also clears it, so each assertion sees only the message
 * of the step before, and random fresh numbers keep new-user flows apart from the shared account.
 */
package com.zenvafen.app;

import android.app.Activity;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvafen.app.ui.activity.FogotPasswordActivity;
import com.zenvafen.app.ui.activity.LoginActivity;
import com.zenvafen.app.ui.activity.MainActivity;
import com.zenvafen.app.ui.activity.SetPasswordActivity;
import com.zenvafen.app.utils.UserConstants;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;
import java.util.Random;

import backend.StubBackend;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Password login, SMS login (with setting a first password), forgotten password. */
public class AccountJobsTest extends AppTestCase {
    private static final Random RANDOM = new Random();

    /** A mobile number no user has yet. */
    private static String freshMobile() {
        // Eleven digits: the fixed prefix plus a zero-padded draw below 10,000,000, so 42 becomes
        // 17700000042.
        return String.format("1770%07d", RANDOM.nextInt(10_000_000));
    }

    /** Opens the login screen the way a logged-out user does: "my" tab, login button. */
    private LoginActivity openLogin() {
        MainActivity main = startApp();
        click(main.findViewById(R.id.my_tab));
        click(main.findViewById(R.id.btn_unlogin));
        return next(main, LoginActivity.class);
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The text of the toast shown since the last call (ToastUtils puts its own view in a system toast). */
    private static String toast() {
        // Reading resets the shadow's record, so a later step that shows no toast fails on
        // assertNotNull instead of returning this one again.
        Toast toast = ShadowToast.getLatestToast();
        assertNotNull("no toast", toast);
        ShadowToast.reset();
        return String.join("", texts(toast.getView()));
    }

    /** Fills mobile and password/code, ticks the agreement when asked, taps "登录". */
    private static void submit(LoginActivity login, String mobile, String secret, boolean agree) {
        type(login, R.id.edt_account_num, mobile);
        type(login, R.id.edt_pwd, secret);
        // A click always flips the agreement, so it is clicked only when its state differs from
        // the wanted one; a second submit with agree true leaves it ticked.
        if (agree != login.findViewById(R.id.iv_partner_privateLegacy).isSelected()) {
            click(login.findViewById(R.id.iv_partner_privateLegacy));
        }
        click(login.findViewById(R.id.txt_login));
    }

    private LoginActivity passwordMode(LoginActivity login) {
        click(login.findViewById(R.id.btn_login_type));
        // Login opens in code mode, so one tap of the type button switches to password mode,
        // checked by the heading.
        assertEquals("密码登录", text(login, R.id.txt_top_login_type_chinese));
        return login;
    }

    /** Sends the SMS code from a code-mode login screen and logs in with it. */
    private static void smsLogin(LoginActivity login, String mobile) {
        type(login, R.id.edt_account_num, mobile);
        click(login.findViewById(R.id.btn_get_code));
        // 1 is the value codes sent from the login screen are read with; the forgotten-password
        // screen's codes are read with 4.
        submit(login, mobile, StubBackend.lastCode(mobile, 1), true);
    }

    /** The views of the popup windows the activity shows, last one shown last. */
    private static List<View> popups(Activity a) {
        // The shadow of the activity's window manager lists every view added to it, popups
        // included.
        ShadowWindowManagerImpl wm = Shadow.extract(a.getWindowManager());
        return wm.getViews();
    }

    @Test
    public void passwordLoginFromMyTab() {
        LoginActivity login = passwordMode(openLogin());
        submit(login, MOBILE, "wrong-password", true);
        // A wrong password gives the backend's message, leaves the user logged out and starts
        // nothing; the right one logs in, opens MainActivity and finishes login.
        assertEquals("账号或密码不正确", toast());
        assertFalse(UserConstants.isLogin());
        assertNull(shadowOf(login).getNextStartedActivity());

        submit(login, MOBILE, PASSWORD, true);
        assertTrue(UserConstants.isLogin());
        next(login, MainActivity.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void smsLoginOfNewUserSetsFirstPassword() {
        String mobile = freshMobile();
        LoginActivity login = openLogin();
        smsLogin(login, mobile);
        assertTrue(UserConstants.isLogin());
        // A new number is logged in by code at once and then sent to set a first password rather
        // than home.
        SetPasswordActivity set = next(login, SetPasswordActivity.class);

        type(set, R.id.edt_pwd, "first123");
        click(set.findViewById(R.id.btn_confirm));
        // The last view added to the window manager is taken as the success popup; its own confirm
        // button leads home.
        View popup = popups(set).get(popups(set).size() - 1);
        assertTrue(texts(popup).contains("密码设置成功"));
        click(popup.findViewById(R.id.btn_confirm));
        next(set, MainActivity.class);

        // the password now logs the new user in
        submit(passwordMode(openLogin()), mobile, "first123", true);
        assertEquals("登录成功", toast());
    }

    @Test
    public void smsLoginBranches() {
        // a user that has a password goes straight home
        LoginActivity login = openLogin();
        smsLogin(login, MOBILE);
        next(login, MainActivity.class);

        // a wrong code shows the backend's message and starts nothing
        login = start(LoginActivity.class, null);
        String mobile = freshMobile();
        type(login, R.id.edt_account_num, mobile);
        click(login.findViewById(R.id.btn_get_code));
        // Picks a code that cannot match: if the real code is 000000 it sends 111111, otherwise
        // 000000.
        submit(login, mobile, "000000".equals(StubBackend.lastCode(mobile, 1)) ? "111111" : "000000", true);
        assertEquals("验证码不正确", toast());
        assertNull(shadowOf(login).getNextStartedActivity());

        // a new user must type a password to set one, or may skip
        smsLogin(login, mobile);
        // The same screen then logs in with the real code, and the new number is sent to set a
        // password.
        SetPasswordActivity set = next(login, SetPasswordActivity.class);
        // Confirming with the field empty only shows a toast and starts nothing; skip then goes
        // home without a password.
        click(set.findViewById(R.id.btn_confirm));
        assertEquals("请输入新密码", toast());
        assertNull(shadowOf(set).getNextStartedActivity());
        click(set.findViewById(R.id.btn_skip));
        next(set, MainActivity.class);
    }

    @Test
    public void forgottenPasswordThenLogin() {
        String mobile = freshMobile();
        startApp();
        LoginActivity login = start(LoginActivity.class, null);
        smsLogin(login, mobile);
        click(next(login, SetPasswordActivity.class).findViewById(R.id.btn_skip));

        login = start(LoginActivity.class, null);
        click(login.findViewById(R.id.btn_forgot_pwd));
        FogotPasswordActivity forgot = next(login, FogotPasswordActivity.class);
        assertEquals("忘记密码", text(forgot, R.id.common_title));
        type(forgot, R.id.edt_account_num, mobile);
        click(forgot.findViewById(R.id.btn_get_code));
        assertEquals("发送成功", toast());
        // Reset codes are read with 4, the value used for the forgotten-password screen's sends.
        type(forgot, R.id.edt_code, StubBackend.lastCode(mobile, 4));
        type(forgot, R.id.edt_pwd, "reset789");
        click(forgot.findViewById(R.id.txt_confirm));
        assertEquals("密码修改成功", toast());
        // Advances the main looper 1.2 s so work posted with a delay after the success toast runs
        // before the next screen is looked for.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1200));
        login = next(forgot, LoginActivity.class);
        assertTrue(forgot.isFinishing());

        submit(passwordMode(login), mobile, "reset789", true);
        assertEquals("登录成功", toast());
        next(login, MainActivity.class);
    }

    @Test
    public void modeToggleAndRequiredFields() {
        LoginActivity login = openLogin();
        // code mode first: the empty checks name the code
        assertTrue(shown(login, R.id.btn_get_code));
        // Code mode checks the number first, then the code, each with its own toast; the
        // empty-number check also guards the send button.
        submit(login, "", "123456", true);
        assertEquals("请输入手机号", toast());
        submit(login, MOBILE, "", true);
        assertEquals("请输入验证码", toast());
        type(login, R.id.edt_account_num, "");
        click(login.findViewById(R.id.btn_get_code));
        assertEquals("请输入手机号", toast());

        // password mode: field cleared and masked, no code button, checks name the password
        type(login, R.id.edt_pwd, "123456");
        // The text typed just before lets the check below show that switching mode clears the
        // field, which also becomes masked with a hint naming the password.
        passwordMode(login);
        assertEquals("Password Login", text(login, R.id.txt_top_login_type_english));
        assertEquals("验证码登录", text(login, R.id.btn_login_type));
        assertFalse(shown(login, R.id.btn_get_code));
        assertEquals("", text(login, R.id.edt_pwd));
        assertEquals("请输入密码", ((TextView) login.findViewById(R.id.edt_pwd)).getHint().toString());
        // Only the variation bits are compared, so class flags such as TYPE_CLASS_TEXT don't
        // affect the check.
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD,
                ((TextView) login.findViewById(R.id.edt_pwd)).getInputType() & InputType.TYPE_MASK_VARIATION);
        // Even with the right number and password, an unticked agreement stops the login with its
        // own toast.
        submit(login, MOBILE, PASSWORD, false);
        assertEquals("请阅读并同意隐私政策和用户协议", toast());
        submit(login, MOBILE, "", true);
        assertEquals("请输入密码", toast());
        submit(login, "", PASSWORD, true);
        assertEquals("请输入手机号", toast());
        assertFalse(UserConstants.isLogin());

        // and back to code mode
        click(login.findViewById(R.id.btn_login_type));
        assertEquals("验证码登录", text(login, R.id.txt_top_login_type_chinese));
        assertTrue(shown(login, R.id.btn_get_code));
        assertEquals("请输入验证码", ((TextView) login.findViewById(R.id.edt_pwd)).getHint().toString());

        // the forgotten-password form checks phone, code and password in turn
        click(login.findViewById(R.id.btn_forgot_pwd));
        FogotPasswordActivity forgot = next(login, FogotPasswordActivity.class);
        click(forgot.findViewById(R.id.btn_get_code));
        assertEquals("请输入手机号", toast());
        // Each row leaves one field empty, in the order phone, code, password, with the earlier
        // fields filled so each check is reached in turn.
        String[][] forms = {{"", "1", "p"}, {MOBILE, "", "p"}, {MOBILE, "1", ""}};
        String[] expected = {"请输入手机号", "请输入验证码", "请输入密码"};
        for (int i = 0; i < forms.length; i++) {
            type(forgot, R.id.edt_account_num, forms[i][0]);
            type(forgot, R.id.edt_code, forms[i][1]);
            type(forgot, R.id.edt_pwd, forms[i][2]);
            click(forgot.findViewById(R.id.txt_confirm));
            assertEquals(expected[i], toast());
        }
        assertNull(shadowOf(forgot).getNextStartedActivity());
    }

    @Test
    public void codeCountdownRunsSixtySecondsThenOffersResend() {
        startApp();
        // Indexed with screens: the login screen's code is read with 1, the forgotten-password
        // screen's with 4.
        int[] scenes = {1, 4};
        Activity[] screens = {start(LoginActivity.class, null), start(FogotPasswordActivity.class, null)};
        for (int i = 0; i < screens.length; i++) {
            Activity a = screens[i];
            String mobile = freshMobile();
            type(a, R.id.edt_account_num, mobile);
            click(a.findViewById(R.id.btn_get_code));
            assertNotNull(StubBackend.lastCode(mobile, scenes[i]));
            assertEquals("重新获取(60)", text(a, R.id.tv_countdown));
            assertFalse(shown(a, R.id.btn_get_code));
            // one tick a second (each step of the test clock is a second; ticks shift it a little)
            String last = null;
            int seconds = 0;
            // Counts the seconds the countdown stays visible, reading its text before each step;
            // the cap of 90 ends a countdown that never hides with seconds at 91, failing the
            // check of 60.
            while (shown(a, R.id.tv_countdown) && seconds++ < 90) {
                last = text(a, R.id.tv_countdown);
                shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            // Sixty steps from 重新获取(60) down to 重新获取(1), after which the label hides and the send
            // button returns; a new tap restarts at 60.
            assertEquals(60, seconds);
            assertEquals("重新获取(1)", last);
            assertTrue(shown(a, R.id.btn_get_code));
            click(a.findViewById(R.id.btn_get_code));
            assertEquals("重新获取(60)", text(a, R.id.tv_countdown));
        }
    }
}
