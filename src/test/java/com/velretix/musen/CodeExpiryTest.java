/*
 * Checks that registration refuses a code sent more than five minutes earlier. It fills the phone
 * and password and asks for a code. Then it moves the main looper's clock six minutes ahead, types
 * the code read from the server's SMS log and submits. The type, click, waitToast and app helpers
 * come from AccountJobsTest.
 */
package com.velretix.musen;

import static com.velretix.musen.AccountJobsTest.app;
import static com.velretix.musen.AccountJobsTest.click;
import static com.velretix.musen.AccountJobsTest.type;
import static com.velretix.musen.AccountJobsTest.waitToast;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velretix.musen.activity.RegisteredActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The stand-in server is instrumented here, so it reads the clock the test moves. */
@Config(instrumentedPackages = "stubserver")
public class CodeExpiryTest extends AppTestBase {

    @Test
    public void codeOlderThanFiveMinutesIsRefused() throws Exception {
        String phone = "13577020004";
        RegisteredActivity reg = start(RegisteredActivity.class);
        type(reg, R.id.ed_numberphone, phone);
        type(reg, R.id.ed_loginPass, "pass123");
        click(reg, R.id.tv_send);
        waitToast("验证码发送成功");
        // Six minutes pass on Robolectric's clock at once, with no real waiting, which puts the
        // code past the five-minute limit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        type(reg, R.id.ed_verificationCode, smsCode(phone));
        reg.findViewById(R.id.cb_agreement).performClick();
        click(reg, R.id.bt_registered);
        waitToast("验证码已失效！");
        // The refused code leaves the user logged out.
        assertFalse(app().isLogin());
    }
}
