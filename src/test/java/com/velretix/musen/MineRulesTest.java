package com.velretix.musen;

import static com.velretix.musen.MineJobsTest.right;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velretix.musen.activity.CommissionWithdrawalActivity;
import com.velretix.musen.activity.DailyClockActivity;
import com.velretix.musen.activity.FeedbackActivity;
import com.velretix.musen.activity.LoginAvtivity;

import org.junit.Test;

/** The rules the Mine screens rest on: input checks, the logged-out Mine tab, one clock-in a day. */
public class MineRulesTest extends AppTestBase {

    /** Types text key by key, as the keyboard does (the field's input type applies). */
    static void type(EditText e, String s) {
        for (KeyEvent k : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(s.toCharArray())) {
            e.dispatchKeyEvent(k);
        }
    }

    @Test
    public void withdrawalChecksAccountAmountMinimumAndBalance() {
        loginSeedUser();
        MineJobsTest.mine(); // loads the balance from the server, as the app does before this screen
        CommissionWithdrawalActivity w = start(CommissionWithdrawalActivity.class);
        EditText account = w.findViewById(R.id.ed_payaccount);
        EditText amount = w.findViewById(R.id.ed_amount);
        right(w);
        assertEquals("请输入提现账号!", toast());
        account.setText("zhangyue@example.com");
        right(w);
        assertEquals("请输入提金额!", toast());
        type(amount, "0.5");
        right(w);
        assertEquals("最低提现佣金10元!", toast());
        assertEquals("", amount.getText().toString());
        type(amount, "100000");
        right(w);
        assertEquals("您输入的金额不能大于您拥有的佣金,请重新输入!", toast());
        assertEquals("", amount.getText().toString());
        assertTrue(!w.isFinishing());
    }

    @Test
    public void feedbackChecksEmptyAndIllegalCharacters() {
        loginSeedUser();
        FeedbackActivity f = start(FeedbackActivity.class);
        EditText content = f.findViewById(R.id.ed_feedback_content);
        right(f);
        assertEquals("请输入内容!", toast());
        content.setText("<script>alert(1)</script>");
        right(f);
        assertEquals("您输入的信息有非法字符,请重新输入!", toast());
        assertEquals("<script>alert(1)</script>", content.getText().toString());
    }

    @Test
    public void clockInTwiceInADayIsRefused() {
        // a user of its own, so the seed user's clock-in stays for the job test
        LuoHeadVertAppApplication.getInstance().setActAndPwd("13900000009", PASSWORD, "9");
        LuoHeadVertAppApplication.getInstance().SetLoginState(true);
        DailyClockActivity first = start(DailyClockActivity.class);
        first.findViewById(R.id.rb_clock).performClick();
        waitFor(() -> "打卡成功!".equals(toast()));
        waitFor(() -> "已连续1日打卡".equals(text(first, R.id.tv_continuousclock)));

        DailyClockActivity again = start(DailyClockActivity.class);
        waitFor(() -> again.findViewById(R.id.tv_clock).getVisibility() == View.VISIBLE);
        assertEquals("今日已打卡", text(again, R.id.tv_clock));
        answered(); // the screen's first queries (its start asks with state 2) are in
        ((TextView) again.findViewById(R.id.tv_continuousclock)).setText("");
        again.findViewById(R.id.rb_clock).performClick();
        waitFor(() -> "已打卡".equals(toast()));
        waitFor(() -> "已连续1日打卡".equals(text(again, R.id.tv_continuousclock)));
        // the count read again after "已打卡" keeps the clocked state
        assertTrue(((RadioButton) again.findViewById(R.id.rb_clock)).isChecked());
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_clock).getVisibility());
    }

    @Test
    public void mineLoggedOutAsksToLogInAndEntriesOpenLogin() {
        BaseFragmentActivity main = start(BaseFragmentActivity.class);
        main.findViewById(R.id.radio3).performClick();
        waitFor(() -> "获取个人信息失败".equals(toast()));
        assertEquals("立即登陆", text(main, R.id.tv_uname));
        for (int id : new int[]{R.id.tv_clock, R.id.tv_earnings, R.id.ll_set}) {
            tap(main.findViewById(id));
            assertEquals(LoginAvtivity.class.getName(), MineJobsTest.started());
        }
    }
}
