/*
 * End-to-end account tests that drive the real activities against the server. They cover
 * auto-login, SMS registration, password login, WeChat login with phone binding, and password
 * change. The base class supplies start, waitFor, toast, nextStarted and smsCode. The static
 * helpers here are also imported by AccountRulesTest. Each test uses its own phone number, except
 * the seeded PHONE.
 */
package com.velretix.musen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.velretix.musen.activity.BindingMobilePhoneActivity;
import com.velretix.musen.activity.ForgetPassowrdActivity;
import com.velretix.musen.activity.LoginAvtivity;
import com.velretix.musen.activity.PerfectInformationActivity;
import com.velretix.musen.activity.RegisteredActivity;
import com.velretix.musen.activity.RegisteredAgreementActivity;
import com.velretix.musen.activity.SetActivity;
import com.velretix.musen.activity.SetPassowrdActivity;
import com.velretix.musen.http.AHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** Auto-login, register, log in, third-party login, forgot / change password. */
public class AccountJobsTest extends AppTestBase {

    static LuoHeadVertAppApplication app() {
        return LuoHeadVertAppApplication.getInstance();
    }

    /**
     * Sets the field's text directly instead of simulating typing.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        tap(a.findViewById(id));
    }

    /** Taps the right-hand entry of the screen's title bar ("下一步", "绑定"). */
    static void clickTitleRight(Activity a) {
        ((ViewGroup) ((ViewGroup) a.findViewById(R.id.titleBar)).getChildAt(0)).getChildAt(2).performClick();
    }

    /**
     * Polls until the latest toast equals text exactly; a toast that has already been replaced
     * never matches.
     */
    static void waitToast(String text) {
        waitFor(() -> text.equals(toast()));
    }

    static Intent awaitStarted(Class<?> cls) {
        // One-element array because the lambda can only capture effectively final locals. Each
        // poll consumes the next started intent, and the intent found is checked against cls.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Sends a code through a screen's send button and types the code the SMS log shows. */
    static void sendAndTypeCode(Activity a, String phone) throws Exception {
        // Waits for the send confirmation before reading the code, since the code exists only
        // after sending.
        click(a, R.id.tv_send);
        waitToast("验证码发送成功");
        type(a, R.id.ed_verificationCode, smsCode(phone));
    }

    /** Sets up a server-side account directly (not through the app). */
    static void registerOnServer(String phone, String pwd) throws Exception {
        // Creates the account over HTTP with a form body, without going through any app screen.
        HttpURLConnection c = (HttpURLConnection) new URL(AHttpClient.HTTP_URL + "appluser/register.ph").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("phone=" + phone + "&pwd=" + pwd).getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            // The \A delimiter reads the whole body as one token; the check only needs the reply
            // to contain "40000".
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("40000"));
        }
    }

    @Before
    public void clearAlias() {
        // Clearing the alias before each test means alias assertions reflect only that test's
        // login.
        JPushInterface.setAlias(null, 0, null);
    }

    @After
    public void clearAuthAccount() {
        // Removes the WeChat identifiers the third-party test sets, so later tests do not inherit
        // them.
        System.clearProperty("umeng.auth.uid");
        System.clearProperty("umeng.auth.unionid");
    }

    @Test
    public void autoLoginAtStartWithStoredAccount() {
        // With a stored account whose uid is "1", starting the base activity must log in by itself
        // and set the push alias to that uid.
        app().setActAndPwd(PHONE, PASSWORD, "1");
        start(BaseFragmentActivity.class);
        waitFor(() -> app().isLogin());
        assertEquals("1", JPushInterface.getAlias());
    }

    @Test
    public void registerWithSmsCodeThenLoggedIn() throws Exception {
        String phone = "13577010001";
        RegisteredActivity reg = start(RegisteredActivity.class);
        CheckBox agreement = reg.findViewById(R.id.cb_agreement);
        ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class)[0].onClick(agreement);
        awaitStarted(RegisteredAgreementActivity.class);

        type(reg, R.id.ed_numberphone, phone);
        type(reg, R.id.ed_loginPass, "pass123");
        sendAndTypeCode(reg, phone);
        // Registration must use the password in the field at submit time, not when the code was
        // sent; getPwd is checked for "pass456".
        type(reg, R.id.ed_loginPass, "pass456"); // changed after the code was sent
        agreement.performClick();
        click(reg, R.id.bt_registered);
        waitFor(() -> app().isLogin());
        assertEquals("登陆成功!", toast());
        assertEquals(phone, app().getPhone());
        assertEquals("pass456", app().getPwd());
        // A newly registered user gets a uid other than the seeded user's "1".
        assertNotEquals("1", app().getUid());
        assertEquals(app().getUid(), JPushInterface.getAlias());
        assertTrue(reg.isFinishing());
    }

    @Test
    public void loginWithPhoneAndPassword() {
        LoginAvtivity login = start(LoginAvtivity.class);
        type(login, R.id.ed_loginName, PHONE);
        type(login, R.id.ed_loginPassword, "abc999");
        click(login, R.id.bt_login);
        // A wrong password must leave the app logged out.
        waitToast("账号与密码不匹配!");
        assertFalse(app().isLogin());

        type(login, R.id.ed_loginPassword, PASSWORD);
        click(login, R.id.bt_login);
        waitFor(() -> app().isLogin());
        assertEquals("登陆成功!", toast());
        assertEquals("1", app().getUid());
        assertEquals("1", JPushInterface.getAlias());
        assertTrue(login.isFinishing());
    }

    @Test
    public void thirdPartyLoginBindsNewAccountThenLogsItIn() throws Exception {
        String phone = "13577010002";
        // Sets the WeChat account identifiers this test logs in with; clearAuthAccount removes
        // them.
        System.setProperty("umeng.auth.uid", "wx-openid-t1");
        System.setProperty("umeng.auth.unionid", "wx-union-t1");
        click(start(LoginAvtivity.class), R.id.bt_weixin);
        Intent bindIntent = awaitStarted(BindingMobilePhoneActivity.class);
        // Binding is opened with type "2", and the same value is passed on to
        // PerfectInformationActivity.
        assertEquals("2", bindIntent.getStringExtra("type"));

        BindingMobilePhoneActivity bind = start(BindingMobilePhoneActivity.class, bindIntent);
        type(bind, R.id.ed_phonenumber, phone);
        type(bind, R.id.ed_pass, "pass123");
        sendAndTypeCode(bind, phone);
        clickTitleRight(bind);
        assertEquals("2", awaitStarted(PerfectInformationActivity.class).getStringExtra("type"));
        assertTrue(app().isLogin());

        // The same WeChat account again: now known, so the user is loaded and logged in.
        app().SetLoginState(false);
        // Clearing both the flag and the user forces the second WeChat login to load the bound
        // user again.
        app().setUserBean(null);
        LoginAvtivity login = start(LoginAvtivity.class);
        click(login, R.id.bt_weixin);
        waitFor(() -> app().isLogin() && login.isFinishing());
        assertEquals("登陆成功!", toast());
        assertEquals(phone, app().getUserBean().getPhone());
        assertEquals(app().getUid(), JPushInterface.getAlias());
    }

    @Test
    public void changePasswordFromSettingsThenLoginWithNewOne() throws Exception {
        String phone = "13577010003";
        // Creates the account on the server first, so the forgot-password flow finds the phone
        // registered.
        registerOnServer(phone, "old123");
        loginSeedUser();
        click(start(SetActivity.class), R.id.ll_backpass);
        // The screen started from the settings page is restarted from its captured intent to get
        // an instance to drive.
        ForgetPassowrdActivity forget = start(ForgetPassowrdActivity.class, awaitStarted(ForgetPassowrdActivity.class));
        type(forget, R.id.ed_numberphone, phone);
        sendAndTypeCode(forget, phone);
        clickTitleRight(forget);
        Intent setIntent = awaitStarted(SetPassowrdActivity.class);
        assertEquals(phone, setIntent.getStringExtra("phone"));

        SetPassowrdActivity set = start(SetPassowrdActivity.class, setIntent);
        type(set, R.id.ed_newpass1, "new456");
        type(set, R.id.ed_newpass2, "new456");
        click(set, R.id.bt_complete);
        waitFor(() -> set.isFinishing());
        assertEquals("密码修改成功", toast());

        // Logged out, the login screen's "forgot" link leads to the same screen; the new password logs in.
        app().SetLoginState(false);
        LoginAvtivity login = start(LoginAvtivity.class);
        click(login, R.id.tv_forgotPass);
        awaitStarted(ForgetPassowrdActivity.class);
        // Typing continues on the login screen, which stays available after the link opens the
        // forgot-password screen.
        type(login, R.id.ed_loginName, phone);
        type(login, R.id.ed_loginPassword, "new456");
        click(login, R.id.bt_login);
        waitFor(() -> app().isLogin());
        assertEquals(phone, app().getPhone());
    }
}
