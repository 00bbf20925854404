/*
 * Tests the mine tab and the screens it opens: profile editing, daily clock-in, goods, vouchers,
 * prizes, earnings, withdrawals, friends and settings. Static helpers open the mine tab, press
 * title bar buttons, end pull gestures by calling the list's refresh listener directly, read row
 * texts, and open an item by its zjid to read the url passed to the web page screen. Most tests
 * log in the seed user first; the profile test sets up a user of its own. comeBackAndPageOn holds
 * the order leave, resume, reload page 0, page on.
 */
package com.velretix.musen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.velretix.musen.activity.*;
import com.velretix.musen.afinal.Constants;
import com.velretix.musen.bean.UserBean;
import com.velretix.musen.view.SwitchView;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** The Mine tab and the screens it opens. */
public class MineJobsTest extends AppTestBase {

    /** The main screen with the Mine tab shown, once the user is loaded. */
    static BaseFragmentActivity mine() {
        BaseFragmentActivity main = start(BaseFragmentActivity.class);
        // Clicking radio3 shows the mine tab. The name field keeps its login prompt until the
        // user's data arrives, so the wait ends once it changes.
        main.findViewById(R.id.radio3).performClick();
        TextView name = main.findViewById(R.id.tv_uname);
        waitFor(() -> !"立即登陆".equals(name.getText().toString()));
        return main;
    }

    /** Taps the title bar's right-hand button. */
    static void right(Activity a) {
        ((ViewGroup) ((ViewGroup) a.findViewById(R.id.titleBar)).getChildAt(0)).getChildAt(2).performClick();
    }

    /** Ends a pull gesture on a list (down: refresh, up: next page) where the list lets the user pull. */
    @SuppressWarnings("unchecked")
    static void pull(PullToRefreshBase<?> list, boolean up) throws Exception {
        // The list's mode must show the footer for an upward pull or the header for a downward
        // one. So this also checks that the list lets the user pull that way.
        assertTrue(up ? list.getMode().showFooterLoadingLayout() : list.getMode().showHeaderLoadingLayout());
        // The private OnRefreshListener2 field is read by reflection and its callback is called as
        // the gesture would. If the list holds no such listener, l is null and the call throws.
        java.lang.reflect.Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2 l = (PullToRefreshBase.OnRefreshListener2) f.get(list);
        if (up) l.onPullUpToRefresh(list); else l.onPullDownToRefresh(list);
    }

    /** The texts row i of a list shows. */
    static String row(AdapterView<?> list, int i) {
        // A null convertView makes the adapter build a fresh row, so the texts are what row i
        // shows now.
        return texts(list.getAdapter().getView(i, null, list));
    }

    static int count(PullToRefreshBase<? extends AdapterView<?>> list) {
        AdapterView<?> v = list.getRefreshableView();
        // An absent adapter counts as 0 here, unlike MallJobsTest.count, which returns -1.
        return v.getAdapter() == null ? 0 : v.getAdapter().getCount();
    }

    /** Taps the list item whose bean has the id and returns the url the opened page shows. */
    static String open(PullToRefreshBase<? extends AdapterView<?>> list, String zjid) throws Exception {
        AdapterView<?> v = list.getRefreshableView();
        for (int i = 0; i < v.getAdapter().getCount(); i++) {
            Object bean = v.getAdapter().getItem(i);
            // Each bean's getZjid is called by reflection and compared against the wanted id. The
            // first match is clicked, and its intent must target the web page screen.
            if (zjid.equals(bean.getClass().getMethod("getZjid").invoke(bean))) {
                v.performItemClick(null, i, i);
                Intent next = nextStarted();
                assertEquals(ShufflingFigureActivity.class.getName(), next.getComponent().getClassName());
                return next.getStringExtra("url");
            }
        }
        // Reached when no item in the adapter has the id.
        throw new AssertionError("no item " + zjid);
    }

    static String started() {
        // Reads and consumes the oldest started intent. Calling it when none is left throws.
        return nextStarted().getComponent().getClassName();
    }

    @Test
    public void mineShowsUserAndEveryEntryOpensItsScreen() {
        loginSeedUser();
        BaseFragmentActivity main = mine();
        assertEquals("张阅", text(main, R.id.tv_uname));
        assertEquals("男", text(main, R.id.tv_sex));
        // Points must be a positive integer without a leading zero, and the balance must have
        // exactly two decimals.
        assertTrue(text(main, R.id.tv_integral).matches("我的积分:[1-9]\\d*"));
        assertTrue(text(main, R.id.tv_commission).matches("账户余额:¥\\d+\\.\\d\\d"));
        ImageView head = main.findViewById(R.id.iv_userhead);
        // Waits until the avatar is no longer the default drawable, which means the user's picture
        // has loaded.
        waitFor(() -> shadowOf(head.getDrawable()).getCreatedFromResId() != R.drawable.user_information);

        int[] entries = {R.id.iv_userhead, R.id.tv_earnings, R.id.tv_order, R.id.tv_cardvoucher, R.id.tv_clock,
                R.id.tv_draw, R.id.tv_myprize, R.id.tv_RecommendedUsers, R.id.ll_set};
        // Entries and screens pair up by index: entry i must start screen i. Only the avatar entry
        // at index 0 must also pass type 1.
        Class<?>[] screens = {PerfectInformationActivity.class, EarningsActivity.class, GoodsActivity.class,
                CardVoucherActivity.class, DailyClockActivity.class, JackpotPrizesActivity.class, PrizeActivity.class,
                RecommendedUsersActivity.class, SetActivity.class};
        for (int i = 0; i < entries.length; i++) {
            tap(main.findViewById(entries[i]));
            Intent next = nextStarted();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            if (i == 0) assertEquals("1", next.getStringExtra("type"));
        }
    }

    @Test
    public void profileSavesFieldsRegionAndUploadedAvatar() throws Exception {
        // a user of its own, so the seed user's profile stays as the other tests expect it
        LuoHeadVertAppApplication.getInstance().setActAndPwd("13900000011", PASSWORD, "11");
        LuoHeadVertAppApplication.getInstance().SetLoginState(true);
        PerfectInformationActivity p = start(PerfectInformationActivity.class, new Intent().putExtra("type", "1"));
        EditText name = p.findViewById(R.id.ed_uname);
        waitFor(() -> "冯雪".equals(name.getText().toString()));

        name.setText("冯小雪");
        p.findViewById(R.id.bt_gender).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sex_select_tv_woman).performClick();
        assertEquals("女", text(p, R.id.bt_gender));
        ((EditText) p.findViewById(R.id.ed_age)).setText("23");
        ((EditText) p.findViewById(R.id.ed_professional)).setText("教师");
        // The two checked hobbies come back as one comma-joined hobby value, checked after saving.
        p.findViewById(R.id.cb_01).performClick();
        p.findViewById(R.id.cb_03).performClick();

        p.findViewById(R.id.ed_region).performClick();
        Intent picker = shadowOf(p).getNextStartedActivityForResult().intent;
        assertEquals(AreaLocationActivity.class.getName(), picker.getComponent().getClassName());
        // The region picker's result extra citys is written into the region field.
        shadowOf(p).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("citys", "郑州"));
        assertEquals("郑州", text(p, R.id.ed_region));

        // avatar: the camera cancelled leads to no crop
        tap(p.findViewById(R.id.iv_userhead));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_genrenxinxi_touxing_paizhao).performClick();
        shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // A cancelled camera result must not lead on to a crop request, so nothing further is
        // started.
        assertNull(shadowOf(p).getNextStartedActivityForResult());

        // avatar: album -> crop (the crop app writes its output file) -> uploaded on saving
        tap(p.findViewById(R.id.iv_userhead));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_genrenxinxi_touxing_xiangce).performClick();
        Intent pick = shadowOf(p).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(p).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(p).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file is written to the crop intent's output path before the result arrives. Saving
        // then has a real file to upload.
        try (FileOutputStream f = new FileOutputStream(out.getPath())) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, f);
        }
        shadowOf(p).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

        right(p);
        waitFor(() -> "更新个人信息成功!".equals(toast()));
        assertTrue(p.isFinishing());
        UserBean u = LuoHeadVertAppApplication.getInstance().getUserBean();
        // All edited fields are read back from the stored user at once, joined with bars in the
        // order they were set.
        assertEquals("冯小雪|女|23|教师|美食,运动|郑州",
                u.getName() + "|" + u.getSex() + "|" + u.getAge() + "|" + u.getJob() + "|" + u.getHobby() + "|" + u.getTarea());
        assertTrue(u.getPaht(), u.getPaht().startsWith("http://203.0.113.10/upload/"));
        // The uploaded avatar path must be reachable and answer 200.
        HttpURLConnection c = (HttpURLConnection) new URL(u.getPaht()).openConnection();
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void dailyClockInShowsDaysAndClocks() {
        loginSeedUser();
        DailyClockActivity d = start(DailyClockActivity.class);
        TextView days = d.findViewById(R.id.tv_continuousclock);
        // The seed user starts at two days in a row. A successful clock-in raises the shown count
        // to three.
        waitFor(() -> "已连续2日打卡".equals(days.getText().toString()));
        answered();
        View button = d.findViewById(R.id.rb_clock);
        assertTrue("a user can tap the clock-in button", button.isEnabled());
        button.performClick();
        waitFor(() -> "打卡成功!".equals(toast()));
        // right after clocking in: the new count, the button checked and the tip shown
        waitFor(() -> "已连续3日打卡".equals(days.getText().toString()) && ((RadioButton) button).isChecked()
                && d.findViewById(R.id.tv_clock).getVisibility() == View.VISIBLE);
    }

    /** Opens an item, comes back to the list (which reloads page 0) and pages on from there. */
    static void comeBackAndPageOn(ActivityController<?> c, PullToRefreshGridView list, String zjid, int all)
            throws Exception {
        // Opening the item starts the web page screen. The pause and resume stand for coming back,
        // which reloads page 0 of the list.
        open(list, zjid);
        c.pause().resume();
        // before the answer the grid counts what its list holds, so no cell drawn or tapped lies past it
        assertEquals(count(list), list.getRefreshableView().getCount());
        // Page 0 has six items, and one pull up must bring the list back to all. For the lucky
        // draw: 6 after the reload, plus 1 from the next page, gives 7.
        waitFor(() -> count(list) == 6);
        pull(list, true);
        waitFor(() -> count(list) == all);
    }

    @Test
    public void myGoodsPagesAndOpensRedeemedOrNotPage() throws Exception {
        loginSeedUser();
        ActivityController<GoodsActivity> c = launch(GoodsActivity.class, new Intent());
        PullToRefreshGridView list = c.get().findViewById(R.id.lv_goods);
        waitFor(() -> count(list) == 6);
        pull(list, true);
        waitFor(() -> count(list) > 6);
        // Item 902 opens the redeemed page and 901 the not-redeemed page, each built from a
        // constant plus the id.
        assertEquals(Constants.MY_GOODS_DETA_YIDUIHUAN + "902", open(list, "902"));
        assertEquals(Constants.MY_GOODS_DETA_WEIDUIHUAN + "901", open(list, "901"));
        // count(list) is evaluated before the call, so it is the full paged count from before the
        // item is opened.
        comeBackAndPageOn(c, list, "901", count(list));
    }

    @Test
    public void myCardVouchersOpenVoucherPage() throws Exception {
        loginSeedUser();
        CardVoucherActivity c = start(CardVoucherActivity.class);
        PullToRefreshGridView list = c.findViewById(R.id.lv_cardVoucher);
        waitFor(() -> count(list) == 3);
        assertEquals(Constants.MY_PRIZE_DETA + "972", open(list, "972"));
    }

    @Test
    public void earningsDetailsWithdrawalsAndApplication() {
        loginSeedUser();
        BaseFragmentActivity main = mine();
        // The balance is read before the earnings screen opens and must equal the amount the
        // withdrawal form shows as available.
        String balance = LuoHeadVertAppApplication.getInstance().getUserBean().getMoney();
        tap(main.findViewById(R.id.tv_earnings));
        EarningsActivity e = start(EarningsActivity.class, nextStarted());
        waitFor(() -> "0.50元".equals(text(e, R.id.tv_YesterdayAmount)));
        assertEquals("3000", text(e, R.id.tv_HistoryIntegral));

        tap(e.findViewById(R.id.rl_particulars));
        ParticularsActivity details = start(ParticularsActivity.class, nextStarted());
        ListView dl = details.findViewById(R.id.list_particulars);
        waitFor(() -> dl.getAdapter() != null);
        // The last row is the oldest entry, so the reward checked here sits at the end of the
        // list.
        String oldest = row(dl, dl.getAdapter().getCount() - 1);
        assertTrue(oldest, oldest.startsWith("邀请好友奖励 | ") && oldest.contains("+300.00"));

        tap(e.findViewById(R.id.rl_withdrawal));
        // This intent is kept so the withdrawal list can be started again after the application.
        Intent toList = nextStarted();
        WithdrawalActivity w = start(WithdrawalActivity.class, toList);
        ListView wl = w.findViewById(R.id.lv_withdrawal);
        waitFor(() -> wl.getAdapter() != null);
        // The row count before applying lets the later wait check for exactly one new row.
        int before = wl.getAdapter().getCount();
        right(w);
        CommissionWithdrawalActivity apply = start(CommissionWithdrawalActivity.class, nextStarted());
        assertEquals(balance, text(apply, R.id.tv_Commission));
        ((EditText) apply.findViewById(R.id.ed_payaccount)).setText("zhangyue@example.com");
        apply.findViewById(R.id.radio_Alipay).performClick();
        ((EditText) apply.findViewById(R.id.ed_amount)).setText("10");
        right(apply);
        waitFor(() -> "申请成功".equals(toast()));
        assertTrue(apply.isFinishing());

        WithdrawalActivity again = start(WithdrawalActivity.class, toList);
        ListView al = again.findViewById(R.id.lv_withdrawal);
        waitFor(() -> al.getAdapter() != null && al.getAdapter().getCount() == before + 1);
        boolean shown = false;
        // Rows 0 through before are scanned because the new row's position is not fixed. One
        // matching row is enough.
        for (int i = 0; i <= before; i++) {
            String r = row(al, i);
            shown |= r.startsWith("提现到支付宝 | ") && r.contains("¥10.00");
        }
        assertTrue(shown);
    }

    @Test
    public void luckyDrawShowsCityPrizesAndOpensPrizePage() throws Exception {
        loginSeedUser();
        LuoHeadVertAppApplication.getInstance().setIDCaity("luohe", "漯河"); // picked on an earlier start
        BaseFragmentActivity main = mine();
        tap(main.findViewById(R.id.tv_draw));
        ActivityController<JackpotPrizesActivity> c = launch(JackpotPrizesActivity.class, nextStarted());
        PullToRefreshGridView list = c.get().findViewById(R.id.lv_jackpotp);
        waitFor(() -> count(list) == 6);
        pull(list, true);
        // Six plus the single item on page two makes seven. A further pull up must only raise the
        // end-of-data toast and keep seven.
        waitFor(() -> count(list) == 7);
        pull(list, true);
        waitFor(() -> "没有更多数据!".equals(toast()));
        assertEquals(7, count(list));
        assertEquals(Constants.LUCKY_DETA + "803", open(list, "803"));
        // This call also checks that pulling up works again after the end was reached.
        comeBackAndPageOn(c, list, "803", 7); // pull-up allowed again after the end was reached
    }

    @Test
    public void myPrizesPageAndOpenPrizePage() throws Exception {
        loginSeedUser();
        ActivityController<PrizeActivity> c = launch(PrizeActivity.class, new Intent());
        PullToRefreshGridView list = c.get().findViewById(R.id.lv_prize);
        waitFor(() -> count(list) == 6);
        pull(list, true);
        waitFor(() -> count(list) == 7);
        pull(list, true);
        waitFor(() -> "没有更多数据!".equals(toast()));
        assertEquals(Constants.MY_LUCKY_DETA + "957", open(list, "957"));
        comeBackAndPageOn(c, list, "957", 7);
    }

    @Test
    public void friendsCountsDirectListAndInvite() throws Exception {
        loginSeedUser();
        RecommendedUsersActivity r = start(RecommendedUsersActivity.class);
        waitFor(() -> "7人".equals(text(r, R.id.tv_directlyNumber)) && "3人".equals(text(r, R.id.tv_associatedNumber)));
        tap(r.findViewById(R.id.rl_directlyNumber));
        DirectFriendsActivity d = start(DirectFriendsActivity.class, nextStarted());
        assertEquals("我的直接好友7人", text(d, R.id.tv_friendsNumber));
        PullToRefreshGridView list = d.findViewById(R.id.ll_direct);
        waitFor(() -> count(list) == 6);
        pull(list, false);
        // A downward refresh must keep the first page of six and leave both pull directions
        // enabled.
        waitFor(() -> count(list) == 6 && list.getMode() == PullToRefreshBase.Mode.BOTH);
        pull(list, true);
        waitFor(() -> count(list) == 7);
        // Row 0 after paging is checked for the first direct friend.
        assertTrue(row(list.getRefreshableView(), 0).contains("李华"));
        tap(r.findViewById(R.id.rl_invitationNumber));
        assertEquals(InviteFriendsActivity.class.getName(), started());
    }

    @Test
    public void settingsPushPasswordFeedbackLogout() {
        loginSeedUser();
        LuoHeadVertAppApplication app = LuoHeadVertAppApplication.getInstance();
        SetActivity s = start(SetActivity.class);
        SwitchView push = s.findViewById(R.id.sv_switchof);
        assertTrue(push.isOn());
        push.performClick();
        // Turning the switch off must stop push and clear the app's push flag; turning it on again
        // must restore both.
        assertTrue(JPushInterface.isPushStopped(s));
        assertFalse(app.getIsJpush());
        push.performClick();
        assertFalse(JPushInterface.isPushStopped(s));
        assertTrue(app.getIsJpush());

        tap(s.findViewById(R.id.ll_backpass));
        Intent pass = nextStarted();
        assertEquals(ForgetPassowrdActivity.class.getName(), pass.getComponent().getClassName());
        // The password entry opens the forgotten-password screen with ispass set to true.
        assertTrue(pass.getBooleanExtra("ispass", false));

        tap(s.findViewById(R.id.ll_feedback));
        FeedbackActivity f = start(FeedbackActivity.class, nextStarted());
        EditText content = f.findViewById(R.id.ed_feedback_content);
        content.setText("希望多一些本地优惠活动");
        right(f);
        waitFor(() -> "反馈成功".equals(toast()));
        // A successful feedback submission clears the input.
        assertEquals("", content.getText().toString());

        tap(s.findViewById(R.id.tv_exit));
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming logout must clear the login state, the uid and the user's zjid, start the
        // login screen and finish settings.
        waitFor(() -> !app.isLogin());
        assertEquals(null, app.getUid());
        assertEquals(null, app.getUserBean().getZjid());
        assertEquals(LoginAvtivity.class.getName(), started());
        assertTrue(s.isFinishing());
    }

    @Test
    public void pushShowsEarningsBadgeUnlessPushIsOff() {
        loginSeedUser();
        BaseFragmentActivity main = mine();
        View badge = main.findViewById(R.id.iv_SYmessage);
        assertEquals(View.GONE, badge.getVisibility());
        JPushInterface.deliverNotification(main, "收益到账", "您有一笔新的佣金");
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        tap(main.findViewById(R.id.tv_earnings));
        // Opening earnings from the mine tab hides the badge again.
        assertEquals(View.GONE, badge.getVisibility());

        SetActivity s = start(SetActivity.class);
        s.findViewById(R.id.sv_switchof).performClick();
        JPushInterface.deliverNotification(main, "收益到账", "您有一笔新的佣金");
        // While push is off the delivered notification gets one wait turn. Push is then turned
        // back on before the badge is checked, so the badge must still be hidden.
        waitFor(() -> true);
        s.findViewById(R.id.sv_switchof).performClick();
        assertEquals(View.GONE, badge.getVisibility());
    }
}
