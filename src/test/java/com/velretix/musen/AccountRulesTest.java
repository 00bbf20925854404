/*
 * Checks the account forms' input validation and the server's refusals. expect taps a button and
 * immediately compares the latest toast, so it fits only checks raised without a network call.
 * Those that wait on the server use waitToast instead. Each sequence fixes one field at a time,
 * which pins down the order in which each form checks its inputs.
 */
package com.velretix.musen;

import static com.velretix.musen.AccountJobsTest.app;
import static com.velretix.musen.AccountJobsTest.click;
import static com.velretix.musen.AccountJobsTest.clickTitleRight;
import static com.velretix.musen.AccountJobsTest.type;
import static com.velretix.musen.AccountJobsTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import com.velretix.musen.activity.ForgetPassowrdActivity;
import com.velretix.musen.activity.LoginAvtivity;
import com.velretix.musen.activity.RegisteredActivity;
import com.velretix.musen.activity.SetPassowrdActivity;

import org.junit.Test;

/**
 * Input checks of the account forms, a wrong SMS code, and the is-registered branches.
 * Code expiry is in CodeExpiryTest.
 */
public class AccountRulesTest extends AppTestBase {

    /**
     * No waiting: the toast must already be showing when click returns.
     */
    private static void expect(Activity a, int button, String message) {
        click(a, button);
        assertEquals(message, toast());
    }

    @Test
    public void registerFormChecks() {
        RegisteredActivity reg = start(RegisteredActivity.class);
        expect(reg, R.id.tv_send, "请输入手机号码");
        // Eleven digits but rejected as malformed, so the check is more than length.
        type(reg, R.id.ed_numberphone, "12345678901");
        expect(reg, R.id.tv_send, "手机号码格式不正确，请确认后输入");
        type(reg, R.id.ed_numberphone, "13577020001");
        expect(reg, R.id.tv_send, "请输入密码");
        type(reg, R.id.ed_loginPass, "abc 123");
        expect(reg, R.id.tv_send, "密码带有非法字符,请重新输入");
        // Five characters is rejected for length, so at least six are required.
        type(reg, R.id.ed_loginPass, "abc12");
        expect(reg, R.id.tv_send, "密码至少设置6位，请确认后输入");
        // The agreement check comes before the code check; after ticking the box, the missing code
        // is reported instead.
        expect(reg, R.id.bt_registered, "请勾选注册协议");
        reg.findViewById(R.id.cb_agreement).performClick();
        expect(reg, R.id.bt_registered, "请输入验证码");
    }

    @Test
    public void loginFormChecks() {
        LoginAvtivity login = start(LoginAvtivity.class);
        expect(login, R.id.bt_login, "请输入手机号码");
        // Ten digits is rejected as malformed.
        type(login, R.id.ed_loginName, "1391234567");
        expect(login, R.id.bt_login, "手机号码格式不正确，请确认后输入");
        type(login, R.id.ed_loginName, PHONE);
        expect(login, R.id.bt_login, "请输入密码");
        // An underscore counts as an illegal character, as the space and # do in the other forms.
        type(login, R.id.ed_loginPassword, "abc_123");
        expect(login, R.id.bt_login, "密码带有非法字符,请重新输入");
        type(login, R.id.ed_loginPassword, "abc");
        expect(login, R.id.bt_login, "密码至少设置6位，请确认后输入");
        assertFalse(app().isLogin());
    }

    @Test
    public void passwordFormChecks() {
        ForgetPassowrdActivity forget = start(ForgetPassowrdActivity.class);
        expect(forget, R.id.tv_send, "请输入手机号码");
        type(forget, R.id.ed_numberphone, "23912345678");
        expect(forget, R.id.tv_send, "手机号码格式不正确，请确认后输入");
        type(forget, R.id.ed_numberphone, PHONE);
        // The title-bar button checks for a code before anything is sent.
        clickTitleRight(forget);
        assertEquals("请输入验证码", toast());

        SetPassowrdActivity set = start(SetPassowrdActivity.class,
                new Intent().putExtra("type", "ForgetPassowrd").putExtra("phone", PHONE));
        expect(set, R.id.bt_complete, "请输入密码!");
        type(set, R.id.ed_newpass1, "abc12#");
        expect(set, R.id.bt_complete, "密码带有非法字符,请重新输入");
        type(set, R.id.ed_newpass1, "abc12");
        // A five-character first password is accepted until a confirmation exists, so the length
        // check comes after the empty-confirmation check.
        expect(set, R.id.bt_complete, "请输入确认密码!");
        type(set, R.id.ed_newpass2, "abc12");
        expect(set, R.id.bt_complete, "密码至少设置6位，请确认后输入");
        type(set, R.id.ed_newpass1, "abc123");
        type(set, R.id.ed_newpass2, "abc124");
        // Both entries are valid on their own; only the mismatch is left to report.
        expect(set, R.id.bt_complete, "两次密码输入不一致,请重新输入!");
    }

    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        String phone = "13577020002";
        RegisteredActivity reg = start(RegisteredActivity.class);
        type(reg, R.id.ed_numberphone, phone);
        type(reg, R.id.ed_loginPass, "pass123");
        click(reg, R.id.tv_send);
        waitToast("验证码发送成功");
        String code = smsCode(phone);
        // Always picks a code different from the real one, whichever of the two values it is.
        type(reg, R.id.ed_verificationCode, code.equals("000000") ? "111111" : "000000");
        reg.findViewById(R.id.cb_agreement).performClick();
        click(reg, R.id.bt_registered);
        waitToast("验证码错误,请重新输入！");
        assertFalse(app().isLogin());
    }

    @Test
    public void registeredPhoneCannotRegisterAndUnknownPhoneCannotReset() {
        RegisteredActivity reg = start(RegisteredActivity.class);
        type(reg, R.id.ed_numberphone, PHONE);
        type(reg, R.id.ed_loginPass, "pass123");
        click(reg, R.id.tv_send);
        // The server refuses to send a code to a phone that already has an account.
        waitToast("该手机号已注册,请登陆!");

        ForgetPassowrdActivity forget = start(ForgetPassowrdActivity.class);
        type(forget, R.id.ed_numberphone, "13577020003");
        click(forget, R.id.tv_send);
        // The forgot-password screen refuses to send a code to a phone with no account.
        waitToast("该手机号未注册,请注册！");
    }
}
