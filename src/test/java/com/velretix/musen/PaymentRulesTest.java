/*
 * Drives the payment screen through the shared helpers of MallJobsTest (payFor opens it for a
 * product id, deduct enters a commission deduction, resultDialog waits for a result dialog) and
 * checks the outcome by toasts, started intents and dialog titles read from Robolectric's shadows.
 * Payments go to the WeChat and Alipay stubs, whose static answers are shared by every test in the
 * JVM, so each test sets the answer it needs and the @After hook puts both back to "cancelled".
 */
package com.velretix.musen;

import static com.velretix.musen.MallJobsTest.deduct;
import static com.velretix.musen.MallJobsTest.login;
import static com.velretix.musen.MallJobsTest.payFor;
import static com.velretix.musen.MallJobsTest.resultDialog;
import static com.velretix.musen.MallJobsTest.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velretix.musen.activity.DistributionProductDetailsActivity;
import com.velretix.musen.activity.ImmediatePaymentActivity;
import com.velretix.musen.activity.IntegralProductDetailsActivity;
import com.velretix.musen.activity.LoginAvtivity;
import com.velretix.musen.activity.PointsDeductionActivity;
import com.velretix.musen.dialog.SweetAlertDialog2;
import com.velretix.musen.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules of the payment screen and its commission deduction. */
public class PaymentRulesTest extends AppTestBase {

    @After
    public void unpaidAgain() {
        // paymentResultDialogs ends with these at paid ("9000" and 0), so without this reset a
        // later test's purchase would be answered as paid.
        PayTask.nextResultStatus = "6001";
        WXAPIFactory.nextErrCode = -2;
    }

    @Test
    public void pointsGoodsNeedEnoughPoints() {
        loginSeedUser(); // logged in, but the user (and so the points) not loaded yet
        ImmediatePaymentActivity pay = payFor(IntegralProductDetailsActivity.class, "602");
        tap(pay.findViewById(R.id.bt_purchase));
        assertEquals("积分不足 无法支付!", ShadowToast.getTextOfLatestToast());

        login("13900000002"); // 100 points, the umbrella needs 300
        pay = payFor(IntegralProductDetailsActivity.class, "602");
        // Clears the toast from the first tap, so the assertion below can only pass if this second
        // tap shows the same toast again.
        ShadowToast.reset();
        tap(pay.findViewById(R.id.bt_purchase));
        assertEquals("积分不足 无法支付!", ShadowToast.getTextOfLatestToast());
        // The refused purchase must not have started any screen, neither a payment nor its entry
        // screen.
        assertNull(nextStarted());
    }

    @Test
    public void commissionDeductionChecks() {
        // No login has happened yet in this test, so tapping the deduction row leads to the login
        // screen instead of the deduction input.
        ImmediatePaymentActivity pay = payFor(DistributionProductDetailsActivity.class, "701");
        tap(pay.findViewById(R.id.rl_money));
        assertEquals(LoginAvtivity.class.getName(), nextStarted().getComponent().getClassName());

        login(PHONE);
        pay = payFor(DistributionProductDetailsActivity.class, "701"); // 59.00
        // Each pair is an input and its refusal: empty asks for an amount, 100000 is above the
        // balance and 60 is above the 59.00 price; deduct gives null while the input is refused.
        String[][] cases = {{"", "请输入抵扣金额!"}, {"100000", "抵扣金额不能大于您的余额!"}, {"60", "抵扣金额不能大于商品价格!"}};
        for (String[] c : cases) {
            assertNull(deduct(pay, c[0]));
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        // 59.00 less a deduction of 10 leaves 49.0, and the deduction row then shows it as "-10".
        assertEquals("共: 49.0", deduct(pay, "10"));
        assertEquals("-10", ((TextView) pay.findViewById(R.id.tv_money)).getText().toString());
    }

    @Test
    public void aRestToPayGoesToThePaymentNotTheFreeOrder() {
        login(PHONE);
        ImmediatePaymentActivity pay = payFor(DistributionProductDetailsActivity.class, "702");
        // Deducting 9 still leaves 190.0 to pay, so the purchase must go on to the payment and not
        // end as an order with nothing left to pay.
        assertEquals("共: 190.0", deduct(pay, "9"));
        tap(pay.findViewById(R.id.bt_purchase));
        waitFor(() -> peekStarted() != null); // WeChat Pay, the default, answers by starting its entry screen
        assertEquals(WXPayEntryActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog() instanceof SweetAlertDialog2);
    }

    @Test
    public void paymentResultDialogs() {
        login(PHONE);
        ImmediatePaymentActivity pay = payFor(DistributionProductDetailsActivity.class, "704");
        Dialog last = null;
        for (int code : new int[]{-2, -1, 0}) {
            WXAPIFactory.nextErrCode = code;
            tap(pay.findViewById(R.id.bt_purchase));
            // The entry screen's start is only queued by the stub once the payment request is
            // sent, so the test waits for the intent before startNext launches it and hands its
            // errCode to the app.
            waitFor(() -> peekStarted() != null);
            startNext(WXPayEntryActivity.class);
            last = resultDialog(last);
            // Traced through the loop: -2 gives "取消支付!", -1 gives "支付失败!" and 0 gives "支付成功!".
            assertEquals(code == 0 ? "支付成功!" : code == -1 ? "支付失败!" : "取消支付!", title(last));
        }

        // Alipay answers from pay() itself, with no entry screen, so this loop goes straight from
        // the tap to the result dialog.
        tap(pay.findViewById(R.id.radio_Alipay));
        for (String status : new String[]{"6001", "9000"}) {
            PayTask.nextResultStatus = status;
            tap(pay.findViewById(R.id.bt_purchase));
            last = resultDialog(last);
            assertEquals("9000".equals(status) ? "支付成功!" : "取消支付!", title(last));
        }
        // The last dialog is the paid one ("9000"); confirming it must close the payment screen.
        last.findViewById(R.id.sweet_alert2_bt_ok).performClick();
        waitFor(pay::isFinishing);
    }

    @Test
    public void pointsDeductionScreenShowsThePointsAndAsksForInput() {
        login(PHONE);
        PointsDeductionActivity screen = start(PointsDeductionActivity.class);
        assertEquals(LuoHeadVertAppApplication.getInstance().getUserBean().getIntegral(),
                ((TextView) screen.findViewById(R.id.tv_money)).getText().toString());
        ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.titleBar)).getChildAt(0)).getChildAt(2).performClick();
        assertEquals("请输入积分!", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Unlike nextStarted, this only looks at the queued intent without taking it off, so a
     * following nextStarted or startNext still finds it.
     */
    private static Intent peekStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    private static String title(Dialog d) {
        return ((TextView) d.findViewById(R.id.sweet_alert2_tv_title)).getText().toString();
    }
}
