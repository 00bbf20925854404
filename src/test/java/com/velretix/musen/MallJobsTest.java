/*
 * Tests the points mall and the distribution mall from grid to goods page, sharing and payment,
 * and how both behave after recreation and while offline. They also cover a goods id that no
 * longer loads, a free order paid fully by commission deduction, and city card vouchers. Each flow
 * starts a screen, waits for its data, taps, and turns the intent the app started last into the
 * next screen with startNext. The static helpers at the end hold that chaining and the grid
 * lookups, so they are usable from other test classes.
 */
package com.velretix.musen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.umeng.socialize.ShareAction;
import com.velretix.musen.activity.CityCardVouCherActivity;
import com.velretix.musen.activity.CommissionDeductionActivity;
import com.velretix.musen.activity.DistributionProductDetailsActivity;
import com.velretix.musen.activity.GoodsActivity;
import com.velretix.musen.activity.ImmediatePaymentActivity;
import com.velretix.musen.activity.IntegralMallActivity;
import com.velretix.musen.activity.IntegralProductDetailsActivity;
import com.velretix.musen.activity.LoginAvtivity;
import com.velretix.musen.activity.PointsServantsMallActivity;
import com.velretix.musen.activity.ShufflingFigureActivity;
import com.velretix.musen.dialog.SweetAlertDialog2;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Points mall, distribution mall, payment and city card vouchers. */
public class MallJobsTest extends AppTestBase {

    @Test
    public void pointsMallTabsPagedGridDetailShareAndBuy() {
        IntegralMallActivity mall = start(IntegralMallActivity.class);
        TabLayout tabs = mall.findViewById(R.id.tablayout);
        waitFor(() -> tabs.getTabCount() == 4);
        assertEquals("全部", tabs.getTabAt(0).getText());
        assertEquals("食品", tabs.getTabAt(3).getText());
        // The convenient banner wraps its pages: child 0 is the ViewPager, and its adapter count
        // is the number of banner images.
        ViewPager banner = (ViewPager) ((ViewGroup) mall.findViewById(R.id.convenientBanner)).getChildAt(0);
        waitFor(() -> banner.getChildCount() > 0);
        assertEquals(2, banner.getAdapter().getCount());
        banner.getChildAt(0).performClick();
        // Tapping banner page 0 must open the web page screen with this url as its extra.
        assertEquals("http://www.webapp.example/static/login/weixin/luohe/mall_sale.html",
                startNext(ShufflingFigureActivity.class).getIntent().getStringExtra("url"));

        PullToRefreshGridView all = shownGrid(mall);
        // The first page of the "all" tab has six items, and pulling up for the next page brings
        // the total to eight.
        waitFor(() -> count(all) == 6);
        pull(all, true);
        waitFor(() -> count(all) == 8);
        tabs.getTabAt(1).select();
        // Selecting tab 1 must show a different grid instance with three items, so the reference
        // to the earlier grid cannot satisfy the wait.
        waitFor(() -> shownGrid(mall) != all && count(shownGrid(mall)) == 3);
        tapItem(shownGrid(mall), 0);

        IntegralProductDetailsActivity deta = startNext(IntegralProductDetailsActivity.class);
        waitFor(() -> "保温杯".equals(text(deta, R.id.tv_ordername)));
        assertEquals("500积分", text(deta, R.id.tv_integral));
        assertEquals("¥9.90", text(deta, R.id.tv_addmoney));
        assertEquals(2, ((ViewPager) ((ViewGroup) deta.findViewById(R.id.convenientBanner)).getChildAt(0)).getAdapter().getCount());
        String html = shadowOf((WebView) deta.findViewById(R.id.wb_JianShao)).getLastLoadDataWithBaseURL().data;
        // The description html is checked for the bold text, a full-width attribute and the
        // absence of any style attribute. The html itself is the assertion message.
        assertTrue(html, html.contains("<b>12小时</b>") && html.contains("width=\"100%\"") && !html.contains("style="));
        // Sharing is checked only after login; the expected link part holds the goods id and
        // fxuid.
        loginSeedUser();
        share(deta, "sdkjovia=601&fxuid=1");

        tap(deta.findViewById(R.id.bt_buy));
        ImmediatePaymentActivity screen = startNext(ImmediatePaymentActivity.class);
        String shown = texts(screen.getWindow().getDecorView());
        assertTrue(shown, shown.contains("保温杯 | 积分:500 | ¥9.90") && shown.contains("所需积分:500"));
    }

    @Test
    public void distributionMallGridDetailTabsShareAndBuy() {
        PointsServantsMallActivity mall = start(PointsServantsMallActivity.class);
        TabLayout tabs = mall.findViewById(R.id.tablayout);
        waitFor(() -> tabs.getTabCount() == 4 && count(shownGrid(mall)) == 6);
        assertEquals("家居", tabs.getTabAt(2).getText());
        ViewPager banner = (ViewPager) ((ViewGroup) mall.findViewById(R.id.convenientBanner)).getChildAt(0);
        waitFor(() -> banner.getChildCount() > 0);
        assertEquals(2, banner.getAdapter().getCount());
        tapItem(shownGrid(mall), 0);

        DistributionProductDetailsActivity deta = startNext(DistributionProductDetailsActivity.class);
        waitFor(() -> "4.3".equals(text(deta, R.id.tv_satisfaction)));
        String shown = texts(deta.getWindow().getDecorView());
        assertTrue(shown, shown.contains("纯棉T恤 | ") && shown.contains("¥59.00") && shown.contains("市场价格:¥99.00")
                && shown.contains("5.90"));
        assertEquals(2, ((ViewPager) ((ViewGroup) deta.findViewById(R.id.convenientBanner)).getChildAt(0)).getAdapter().getCount());
        WebView info = deta.findViewById(R.id.wb_goods_details);
        assertTrue(shadowOf(info).getLastLoadDataWithBaseURL().data.contains("100%纯棉"));
        tap(deta.findViewById(R.id.radio1));
        waitFor(() -> deta.findViewById(R.id.lv_buyers) != null
                && ((ListView) deta.findViewById(R.id.lv_buyers)).getAdapter() != null);
        assertEquals(3, ((ListView) deta.findViewById(R.id.lv_buyers)).getAdapter().getCount());
        loginSeedUser();
        share(deta, "sdkjovia=701&fxuid=1");

        tap(deta.findViewById(R.id.bt_buy));
        ImmediatePaymentActivity pay = startNext(ImmediatePaymentActivity.class);
        shown = texts(pay.getWindow().getDecorView());
        assertTrue(shown, shown.contains("纯棉T恤") && shown.contains("¥59.00 | 99.00") && shown.contains("共: 59.00"));
        // For distribution goods the payment screen hides the points row.
        assertEquals(View.GONE, pay.findViewById(R.id.rl_jifen).getVisibility());
    }

    /** Both malls' goods tabs come back when the screen is recreated; a pull while offline ends. */
    @Test
    public void mallTabsSurviveRecreationAndOfflinePullEnds() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored after each offline pull.
        NetworkInfo online = cm.getActiveNetworkInfo();
        for (Class<? extends FragmentActivity> cls : java.util.Arrays.asList(
                IntegralMallActivity.class, PointsServantsMallActivity.class)) {
            ActivityController<? extends FragmentActivity> c = launch(cls, new Intent());
            waitFor(() -> count(shownGrid(c.get())) == 6);
            // Recreation rebuilds the tab fragments, so shownGrid is read again from the new
            // activity instead of reusing the earlier grid.
            c.recreate();
            waitFor(() -> count(shownGrid(c.get())) == 6);
            // A null active network makes the app see no connection. The pull must then end at
            // once with the network toast and stop refreshing.
            shadowOf(cm).setActiveNetworkInfo(null);
            PullToRefreshGridView g = shownGrid(c.get());
            pull(g, false);
            assertEquals("您的网络不可用，请检查网络连接", toast());
            assertFalse(g.isRefreshing());
            // Restoring the network keeps the next mall and later tests online.
            shadowOf(cm).setActiveNetworkInfo(online);
        }
    }

    @Test
    public void goodsPageWithoutItsGoodsNeitherBuysNorShares() {
        DistributionProductDetailsActivity deta = start(DistributionProductDetailsActivity.class,
                new Intent().putExtra("goodsId", "799")); // no longer sold
        // This tap comes before the goods answer arrives, and the next tap comes after the failure
        // toast. Neither may start the payment screen.
        tap(deta.findViewById(R.id.bt_buy)); // before the answer
        waitFor(() -> "获取商品信息失败!".equals(toast()));
        tap(deta.findViewById(R.id.bt_buy));
        assertNull(nextStarted());
        // Toasts are cleared so the toast checked next can only come from the share icon tap.
        ShadowToast.reset();
        ((ViewGroup) ((ViewGroup) deta.findViewById(R.id.titleBar)).getChildAt(0)).getChildAt(2).performClick();
        assertEquals("获取商品信息失败!", toast());
    }

    @Test
    public void freeOrderByCommissionDeductionLandsInMyGoods() {
        login(PHONE);
        ImmediatePaymentActivity pay = payFor(IntegralProductDetailsActivity.class, "606");
        // Deducting 19.90 brings the total to 0.0, so the order needs no further payment.
        assertEquals("共: 0.0", deduct(pay, "19.90"));
        tap(pay.findViewById(R.id.bt_purchase));
        Dialog done = resultDialog(null);
        assertEquals("购买成功!", ((TextView) done.findViewById(R.id.sweet_alert2_tv_title)).getText().toString());
        done.findViewById(R.id.sweet_alert2_bt_ok).performClick();
        // Confirming the result dialog finishes the payment screen, which then opens the user's
        // goods list.
        waitFor(pay::isFinishing);

        GoodsActivity mine = startNext(GoodsActivity.class);
        waitFor(() -> texts(mine.getWindow().getDecorView()).contains("坚果礼盒"));
    }

    @Test
    public void cityCardVouchersFromNavigationTabOpenTheVoucherPage() {
        BaseFragmentActivity main = start(BaseFragmentActivity.class);
        ((RadioButton) main.findViewById(R.id.radio1)).setChecked(true);
        // Intents started by the main screen are dropped, so the next one comes from the voucher
        // tap.
        clearStarted();
        tap(main.findViewById(R.id.iv_Citycardvoucher));
        CityCardVouCherActivity cards = startNext(CityCardVouCherActivity.class);
        PullToRefreshGridView grid = cards.findViewById(R.id.lv_citycardvoucher);
        waitFor(() -> texts(grid).contains("咖啡馆十元代金券 | 有效期：2024-05-01到2024-12-31"));
        // Clicking position 0 opens the web page screen for voucher 501.
        grid.getRefreshableView().performItemClick(null, 0, 0);

        ShufflingFigureActivity page = startNext(ShufflingFigureActivity.class);
        assertEquals("http://www.webapp.example/static/login/weixin/luohe/card_view.html?id=501",
                shadowOf((WebView) page.findViewById(R.id.web_shuffling)).getLastLoadedUrl());
    }

    // ---------------------------------------------------------------- helpers (also used by PaymentRulesTest)

    /** Logs in on the login screen, then the main screen's Mine tab loads the user's points and balance. */
    static void login(String phone) {
        // The login screen finishing marks a successful login. The main screen is then started so
        // that its mine tab loads the user, and the wait lasts until the loaded phone matches.
        LoginAvtivity l = start(LoginAvtivity.class);
        ((EditText) l.findViewById(R.id.ed_loginName)).setText(phone);
        ((EditText) l.findViewById(R.id.ed_loginPassword)).setText(PASSWORD);
        tap(l.findViewById(R.id.bt_login));
        waitFor(l::isFinishing);
        start(BaseFragmentActivity.class);
        waitFor(() -> phone.equals(LuoHeadVertAppApplication.getInstance().getUserBean().getPhone()));
        // Intents started during login and by the main screen are dropped, so a caller's first
        // nextStarted sees only its own screens.
        clearStarted();
    }

    /** Starts the screen the app started last, which must be one of cls. */
    static <T extends Activity> T startNext(Class<T> cls) {
        // Takes the oldest unread started intent and fails unless it targets cls. Starting with
        // that same intent keeps its extras.
        Intent next = nextStarted();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return start(cls, next);
    }

    /** Forgets the screens started so far. */
    static void clearStarted() {
        // Each nextStarted call consumes one recorded intent; the loop ends when none are left.
        while (nextStarted() != null) {
            // not the ones a test looks for
        }
    }

    /** Opens the goods page as its mall grid does and taps its buy button: the payment screen it opens. */
    static ImmediatePaymentActivity payFor(Class<? extends Activity> detail, String goodsId) {
        Activity deta = start(detail, new Intent().putExtra("goodsId", goodsId));
        // The name field is filled once the goods data has arrived. The buy button is tapped only
        // after that.
        waitFor(() -> text(deta, R.id.tv_ordername).length() > 0);
        tap(deta.findViewById(R.id.bt_buy));
        return startNext(ImmediatePaymentActivity.class);
    }

    /** Commission deduction (request 9) with the amount typed; answers the payment screen's total, or null if refused. */
    static String deduct(ImmediatePaymentActivity pay, String amount) {
        tap(pay.findViewById(R.id.rl_money));
        // The commission screen is started for a result, and the payment screen expects request
        // code 9.
        ShadowActivity.IntentForResult asked = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(9, asked.requestCode);
        // The same intent also heads the plain started list; reading it here consumes it, so later
        // startNext calls do not see it.
        assertEquals(asked.intent, nextStarted());
        CommissionDeductionActivity d = start(CommissionDeductionActivity.class, asked.intent);
        ((EditText) d.findViewById(R.id.ed_deduction_money)).setText(amount);
        tap(d.findViewById(R.id.bt_deduction_confirm));
        // The commission screen finishes only when it accepts the amount. While it stays open the
        // deduction counts as refused, and null is returned.
        if (!d.isFinishing()) {
            return null;
        }
        // The commission screen's result code and intent are handed back to the payment screen,
        // which then recomputes the total shown on its button.
        shadowOf(pay).receiveResult(asked.intent, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
        return text(pay, R.id.bt_totalPrice);
    }

    static void tapItem(PullToRefreshGridView g, int position) {
        pause();
        // The row view is passed as null. Position doubles as the id, which suits adapters whose
        // item ids are their positions.
        g.getRefreshableView().performItemClick(null, position, position);
    }

    /** Waits for a new result dialog (SweetAlertDialog2) other than the one given. */
    static Dialog resultDialog(Dialog previous) {
        // Passing the dialog already seen makes the wait hold out for a later dialog; null accepts
        // the first result dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog2 && ShadowDialog.getLatestDialog() != previous);
        return ShadowDialog.getLatestDialog();
    }

    /** The goods grid of the category tab the pager shows. */
    static PullToRefreshGridView shownGrid(FragmentActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // The pager marks only the current page's fragment user-visible, and a fragment whose
            // view is destroyed is skipped. Child 0 of that view is taken as the grid.
            if (f.getUserVisibleHint() && f.getView() != null) {
                return (PullToRefreshGridView) ((ViewGroup) f.getView()).getChildAt(0);
            }
        }
        return null;
    }

    static int count(PullToRefreshGridView g) {
        // Returns -1 for a missing grid or an absent adapter, so a wait for a count of 6 cannot
        // pass before the data is bound.
        return g == null || g.getRefreshableView().getAdapter() == null ? -1 : g.getRefreshableView().getAdapter().getCount();
    }

    /** Taps the title bar's share icon and shares to WeChat friends; the share carries the goods link. */
    static void share(Activity a, String inUrl) {
        // The size before the tap is where this share's record will land, so the new entry is read
        // at that index.
        int before = ShareAction.recorded.size();
        ((ViewGroup) ((ViewGroup) a.findViewById(R.id.titleBar)).getChildAt(0)).getChildAt(2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_weixinpengyou).performClick();
        assertEquals(before + 1, ShareAction.recorded.size());
        String url = ShareAction.recorded.get(before).getTargetUrl();
        assertTrue(url, url.contains(inUrl));
        // String.valueOf covers a null toast while the wait is still polling.
        waitFor(() -> String.valueOf(toast()).contains("分享成功"));
    }
}
