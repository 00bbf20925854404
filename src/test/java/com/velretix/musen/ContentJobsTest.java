/*
 * Drives the app's content screens end to end against the local server. It covers the home feed
 * and its fallback city, city picking, the share commission, the article page's file input, the
 * navigation entries, share-to-earn, strategies, games and invitations. Robolectric records a
 * started screen without running it, so each test reads nextStarted and starts the next screen
 * itself. Most steps follow one order: act, use waitFor until the server's answer has filled a
 * view, then assert. ContentRulesTest reuses main, grid and count.
 */
package com.velretix.musen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.umeng.socialize.ShareAction;
import com.velretix.musen.activity.AreaLocationActivity;
import com.velretix.musen.activity.HomeAdDateActivity;
import com.velretix.musen.activity.InteractiVegamesActivity;
import com.velretix.musen.activity.InteractiVegamesDetaActivity;
import com.velretix.musen.activity.InviteFriendsActivity;
import com.velretix.musen.activity.LoginAvtivity;
import com.velretix.musen.activity.PerfectInformationActivity;
import com.velretix.musen.activity.ShareMakeMoneyActivity;
import com.velretix.musen.activity.ShufflingFigureActivity;
import com.velretix.musen.activity.UsingStrategyActivity;
import com.velretix.musen.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/** Home feed, city, article, navigation, share-to-earn, strategies, games, invitation. */
public class ContentJobsTest extends AppTestBase {
    /**
     * Prefix of the web addresses these tests expect the app to start, load or share.
     */
    static final String WEB = "http://www.webapp.example/static/";

    /** The main screen with AMap's locating stopped (see homeFeed for its answer under Robolectric). */
    static BaseFragmentActivity main() {
        // The cast shows fragment 0 is the home tab. Once its client is stopped, the tests feed
        // locations through onLocationChanged themselves.
        BaseFragmentActivity main = start(BaseFragmentActivity.class);
        ((HomeFragment) main.getSupportFragmentManager().getFragments().get(0)).mLocationClient.stopLocation();
        return main;
    }

    /**
     * Index into the fragment manager's list. As the tests use it, 0 is home, 1 navigation, 2
     * invitation and 3 the balance tab, in the order radio0 to radio3 select them.
     */
    static Fragment tab(BaseFragmentActivity main, int i) {
        return main.getSupportFragmentManager().getFragments().get(i);
    }

    /** The article grid of page pos of a category pager (the page fragment its adapter holds). */
    static PullToRefreshGridView grid(ViewPager vp, int pos) {
        // Null when there is no adapter yet or it has fewer than pos + 1 pages, so a page that
        // does not exist yet reads as absent instead of throwing.
        Fragment f = vp.getAdapter() == null || vp.getAdapter().getCount() <= pos ? null
                : (Fragment) vp.getAdapter().instantiateItem(vp, pos);
        // Also null while the page fragment has no view, so callers polling inside waitFor simply
        // try again.
        return f == null || f.getView() == null ? null : (PullToRefreshGridView) f.getView().findViewById(R.id.tv_tablist);
    }

    static int count(ViewPager vp, int pos) {
        PullToRefreshGridView g = grid(vp, pos);
        // -1 while the grid is not built, so a wait such as count(vp, 1) == 4 keeps waiting
        // instead of failing.
        return g == null ? -1 : g.getRefreshableView().getCount();
    }

    static void clickItem(AdapterView<?> list, int pos) {
        // The pause spaces this click like tap does, so xUtils' 300 ms guard does not drop it.
        pause();
        // The row handed over is a fresh view from the adapter, not the one on screen, and the id
        // passed is the position.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
    }

    /** Waits for a banner's pages and clicks its first page. */
    static void clickBanner(View banner) {
        // The banner's first child is its page ViewPager.
        ViewPager vp = (ViewPager) ((ViewGroup) banner).getChildAt(0);
        // Waits until the server's banner data has produced an adapter and at least one attached
        // page view.
        waitFor(() -> vp.getAdapter() != null && vp.getChildCount() > 0);
        vp.setCurrentItem(0, false);
        // After the jump to page 0 without animation, the page shown is the child whose left edge
        // is 0; only that child is clicked.
        for (int i = 0; i < vp.getChildCount(); i++) {
            if (vp.getChildAt(i).getLeft() == 0) vp.getChildAt(i).performClick();
        }
    }

    static String startedUrl(Class<?> cls) {
        Intent next = nextStarted();
        // Fails unless the last started screen is cls, then returns that intent's url extra.
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next.getStringExtra("url");
    }

    /** Opens the page the app started and returns the URL its web view loaded. */
    static String webPage(Intent next) {
        ShufflingFigureActivity page = start(ShufflingFigureActivity.class, next);
        // Returns the web view's last loadUrl address; it is empty of data loaded by
        // loadDataWithBaseURL.
        return shadowOf((WebView) page.findViewById(R.id.web_shuffling)).getLastLoadedUrl();
    }

    /** The right button of a screen's title bar (share). */
    static void titleRight(Activity a) {
        ((ViewGroup) ((ViewGroup) a.findViewById(R.id.titleBar)).getChildAt(0)).getChildAt(2).performClick();
    }

    /** Picks a platform on the share sheet just shown; returns the link shared once the toast says so. */
    static String shareOn(int platform, String toast) {
        // The latest dialog is taken to be the share sheet, and platform is the id of one
        // platform's button on it.
        ShadowDialog.getLatestDialog().findViewById(platform).performClick();
        // Waits until the latest toast shows exactly the success text passed in.
        waitFor(() -> toast.equals(toast()));
        // The last entry of ShareAction.recorded is read as the share just made, and its target
        // URL is returned.
        return ShareAction.recorded.get(ShareAction.recorded.size() - 1).getTargetUrl();
    }

    /** A volume key leaves a page open; Back, with no page history, closes it. */
    static void keys(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(a.isFinishing());
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }

    static String qr(ImageView iv) throws Exception {
        // The cast assumes the QR image was set as a bitmap drawable.
        Bitmap b = ((BitmapDrawable) iv.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        // Copies every pixel into one ARGB array with a row stride of the bitmap width, as
        // RGBLuminanceSource expects.
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // ZXing throws when it finds no QR code, which fails the calling test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    static String tabs(TabLayout t) {
        StringBuilder b = new StringBuilder();
        // Joins the tab titles with single spaces and trims the last one, giving for example "全部
        // 美食 娱乐 生活 旅游".
        for (int i = 0; i < t.getTabCount(); i++) b.append(t.getTabAt(i).getText()).append(' ');
        return b.toString().trim();
    }

    @Test
    public void homeFeedFallsBackToLuoheWithTabsPagingAndBanner() {
        BaseFragmentActivity main = main();
        View home = tab(main, 0).getView();
        TextView region = home.findViewById(R.id.tv_region);
        ViewPager vp = home.findViewById(R.id.vp_pager);
        // AMap's answer under Robolectric, error 12 (no location permission): the fallback city
        // 漯河, and the tabs load again for it (美食: 4 in 漯河, 5 in all cities).
        AMapLocation failed = new AMapLocation("");
        failed.setErrorCode(12);
        ((HomeFragment) tab(main, 0)).onLocationChanged(failed);
        // Page 0, all categories, first shows one page of 6 articles.
        waitFor(() -> "漯河".equals(region.getText().toString()) && count(vp, 1) == 4 && count(vp, 0) == 6);
        assertEquals("luohe", LuoHeadVertAppApplication.getInstance().getCityId());
        assertEquals("全部 美食 娱乐 生活 旅游", tabs(home.findViewById(R.id.tablayout)));
        // A pull up at the grid's end asks for the next page, which adds the remaining 3 articles.
        pull(grid(vp, 0), true);
        waitFor(() -> count(vp, 0) == 9); // all 9 articles of 漯河, in pages of 6
        ((TabLayout) home.findViewById(R.id.tablayout)).getTabAt(2).select();
        // Selecting tab 2 moves the pager to page 2, which loads its own grid of 2 articles.
        waitFor(() -> count(vp, 2) == 2);
        // texts joins with " | ", so the pattern requires the first shown text to be 本周电影排片 and
        // 沙澧河音乐节 to appear as a whole text later.
        assertTrue(texts(grid(vp, 2)).matches("本周电影排片 \\| .* \\| 沙澧河音乐节 \\| .*"));

        // The first page of the home banner opens ShufflingFigureActivity with the address of
        // advert 1001.
        clickBanner(home.findViewById(R.id.convenientBanner));
        String url = WEB + "login/weixin/luohe/advet_view.html?id=1001";
        assertEquals(url, startedUrl(ShufflingFigureActivity.class));
    }

    @Test
    public void pickCityFromHomeAndFromProfile() {
        BaseFragmentActivity main = main();
        View home = tab(main, 0).getView();
        // Tapping the city selector starts AreaLocationActivity, which the test then starts from
        // the recorded intent.
        tap(home.findViewById(R.id.selecter_layout));
        AreaLocationActivity pick = start(AreaLocationActivity.class, nextStarted());
        AdapterView<?> cities = pick.findViewById(R.id.lv_arealocation);
        waitFor(() -> cities.getAdapter() != null);
        clickItem(cities, 1); // 郑州
        // Picking a city finishes the list screen and sets the home label directly, with no result
        // passing back.
        assertTrue(pick.isFinishing());
        assertEquals("郑州", ((TextView) home.findViewById(R.id.tv_region)).getText().toString());
        ViewPager vp = home.findViewById(R.id.vp_pager);
        // The home grid reloads for the new city: 2 articles, the first titled 郑州烩面老店.
        waitFor(() -> count(vp, 0) == 2 && texts(grid(vp, 0)).startsWith("郑州烩面老店"));

        // The profile screen with a type extra of "2"; its region field asks the city list for a
        // result.
        PerfectInformationActivity profile = start(PerfectInformationActivity.class, new Intent().putExtra("type", "2"));
        profile.findViewById(R.id.ed_region).performClick();
        // The region tap starts the picker for a result; its intent is taken to start the picker
        // and later to match the result.
        Intent asked = shadowOf(profile).getNextStartedActivityForResult().intent;
        pick = start(AreaLocationActivity.class, asked);
        AdapterView<?> list = pick.findViewById(R.id.lv_arealocation);
        waitFor(() -> list.getAdapter() != null);
        clickItem(list, 2); // 许昌
        // Robolectric does not deliver results between activities, so the picker's result code and
        // intent are handed to the profile screen by hand.
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        shadowOf(profile).receiveResult(asked, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        assertEquals("许昌", ((TextView) profile.findViewById(R.id.ed_region)).getText().toString());
    }

    @Test
    public void articleShareEarnsCommissionShownInMine() {
        // The seed user is logged in before the main screen starts, so the balance tab loads an
        // account balance.
        loginSeedUser();
        // launch keeps the controller so the main screen can be paused later.
        ActivityController<BaseFragmentActivity> c = launch(BaseFragmentActivity.class, new Intent());
        ((HomeFragment) tab(c.get(), 0)).mLocationClient.stopLocation();
        TextView money = tab(c.get(), 3).getView().findViewById(R.id.tv_commission);
        waitFor(() -> money.getText().toString().matches("账户余额:¥[0-9.]+"));
        // substring(6) skips the six characters of "账户余额:¥", so "账户余额:¥12.30" gives 12.30.
        BigDecimal before = new BigDecimal(money.getText().toString().substring(6));
        ViewPager vp = tab(c.get(), 0).getView().findViewById(R.id.vp_pager);
        waitFor(() -> count(vp, 0) > 0);
        clickItem(grid(vp, 0).getRefreshableView(), 0); // 漯河十大必吃小吃, commission 0.50
        // The main screen is paused, as it would be while the article screen covers it.
        c.pause();

        HomeAdDateActivity detail = start(HomeAdDateActivity.class, nextStarted());
        // The article page loads the advert link with "!!1" appended, and the shared link below
        // keeps the same ending.
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.wv_webview)).getLastLoadedUrl()
                .endsWith("/static/login/weixin/luohe/advet_view.html?id=1001!!1"));
        titleRight(detail);
        assertTrue(shareOn(R.id.tv_weixinpengyou, "微信好友分享成功!").endsWith("advet_view.html?id=1001!!1"));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // insertMyShare answered

        // Mine stays paused behind the article: the commission event alone redraws the balance.
        waitFor(() -> money.getText().toString().equals("账户余额:¥" + before.add(new BigDecimal("0.50"))));
        // Closing the article with Back ends the test.
        keys(detail);
    }

    @Test
    public void articlePageFileInputGetsAPhotoOrNothing() throws Exception {
        // The article screen opened directly for article 1001, with no feed before it.
        HomeAdDateActivity a = start(HomeAdDateActivity.class, new Intent().putExtra("zjid", "1001"));
        WebView web = a.findViewById(R.id.wv_webview);
        // The chrome client the activity set on its web view answers the page's file input.
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // Each file-chooser call hands its answer to this list, so three calls should leave three
        // entries.
        List<Uri[]> answers = new ArrayList<>();
        // the page's file input: the picker, left by a tap outside it
        assertTrue(chrome.onShowFileChooser(web, answers::add, null));
        // Cancelling the picker must still answer the page, here with null, asserted as entry 0
        // below.
        ShadowDialog.getLatestDialog().cancel();
        waitFor(() -> answers.size() == 1);
        // the gallery, left without picking
        chrome.onShowFileChooser(web, answers::add, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.album).performClick();
        // A cancelled gallery result gives the second null answer.
        shadowOf(a).receiveResult(nextStarted(), Activity.RESULT_CANCELED, null);
        // a photo from the camera
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        chrome.onShowFileChooser(web, answers::add, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.take_picture).performClick();
        Intent camera = nextStarted();
        // The test writes a 400×300 JPEG at the path the camera intent names, as a camera app
        // would.
        try (FileOutputStream f = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, f);
        }
        // The result carries no data intent; the photo is found through the file.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(3, answers.size());
        assertNull(answers.get(0));
        assertNull(answers.get(1));
        assertTrue(answers.get(2)[0].getPath().endsWith("/luohe/header/upload.png"));
    }

    @Test
    public void navigationTabBannerAndSixEntries() {
        BaseFragmentActivity main = main();
        ((RadioButton) main.findViewById(R.id.radio1)).setChecked(true);
        // Checking radio1 selects fragment 1, the navigation tab.
        View nav = tab(main, 1).getView();
        // The navigation banner's first page opens card 501.
        clickBanner(nav.findViewById(R.id.convenientBanner));
        assertEquals(WEB + "login/weixin/luohe/card_view.html?id=501", startedUrl(ShufflingFigureActivity.class));
        int[] entries = {R.id.iv_Integralmall, R.id.iv_PointsServantsMall, R.id.iv_sharemakemoney,
                R.id.iv_Citycardvoucher, R.id.iv_Usingstrategy, R.id.iv_Interactivegames};
        String[] screens = {"IntegralMallActivity", "PointsServantsMallActivity", "ShareMakeMoneyActivity",
                "CityCardVouCherActivity", "UsingStrategyActivity", "InteractiVegamesActivity"};
        // Each of the six entries must start its own screen; tap keeps the clicks beyond xUtils'
        // 300 ms guard, and nextStarted takes each started intent in order.
        for (int i = 0; i < entries.length; i++) {
            tap(nav.findViewById(entries[i]));
            assertEquals("com.velretix.musen.activity." + screens[i], nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void shareToEarnTabsOfArticleGrids() {
        LuoHeadVertAppApplication.getInstance().setCityId("luohe"); // as home's locating leaves it
        ShareMakeMoneyActivity a = start(ShareMakeMoneyActivity.class);
        TabLayout tabs = a.findViewById(R.id.tablayout);
        // The five category tabs come from the server, so the test waits until all of them exist.
        waitFor(() -> tabs.getTabCount() == 5);
        assertEquals("全部 美食 娱乐 生活 旅游", tabs(tabs));
        ViewPager vp = a.findViewById(R.id.vp_pager);
        // Page 0 shows the first 6 articles of all categories.
        waitFor(() -> count(vp, 0) == 6);
        tabs.getTabAt(1).select();
        waitFor(() -> count(vp, 1) == 4); // 美食 of 漯河
        assertTrue(texts(grid(vp, 1)).startsWith("漯河十大必吃小吃 | "));
    }

    @Test
    public void usingStrategyOpensItsPage() {
        UsingStrategyActivity a = start(UsingStrategyActivity.class);
        AdapterView<?> list = a.findViewById(R.id.lv_strategy);
        waitFor(() -> list.getAdapter() != null);
        // The server lists three strategies.
        assertEquals(3, list.getAdapter().getCount());
        clickItem(list, 0);
        String url = WEB + "login/weixin/luohe/gl_view.html?id=1";
        Intent next = nextStarted();
        // The strategy's address goes out in the url extra and ShufflingFigureActivity loads it
        // unchanged.
        assertEquals(url, next.getStringExtra("url"));
        assertEquals(url, webPage(next));
    }

    @Test
    public void gamePageHtmlOrUrlWithShare() {
        InteractiVegamesActivity a = start(InteractiVegamesActivity.class);
        AdapterView<?> list = a.findViewById(R.id.lv_ingame);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount()); // the games of type 2
        clickItem(list, 0);
        InteractiVegamesDetaActivity game = start(InteractiVegamesDetaActivity.class, nextStarted());
        // Game 0 arrives as HTML data loaded through loadDataWithBaseURL, not as an address.
        String html = shadowOf((WebView) game.findViewById(R.id.wv_webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("幸运大转盘") && html.contains("width=\"100%\"") && !html.contains("style"));
        titleRight(game);
        // Sharing game 0 still sends its page address, not its HTML.
        assertEquals(WEB + "game/zhuanpan.html", shareOn(R.id.tv_qq, "QQ分享成功!"));

        clickItem(list, 1);
        game = start(InteractiVegamesDetaActivity.class, nextStarted());
        // Game 1 is loaded by address instead.
        assertEquals(WEB + "game/dati.html", shadowOf((WebView) game.findViewById(R.id.wv_webview)).getLastLoadedUrl());
        keys(game);
    }

    @Test
    public void invitationLinkQrCodeAndShare() throws Exception {
        BaseFragmentActivity main = main(); // logged out; the user logs in from Mine
        main.findViewById(R.id.radio3).performClick();
        // Tapping tv_clock on the logged-out balance tab starts the login screen.
        tap(main.findViewById(R.id.tv_clock));
        LoginAvtivity login = start(LoginAvtivity.class, nextStarted());
        // Typing and clicking go through AccountJobsTest's helpers, which keep the xUtils click
        // spacing.
        AccountJobsTest.type(login, R.id.ed_loginName, PHONE);
        AccountJobsTest.type(login, R.id.ed_loginPassword, PASSWORD);
        AccountJobsTest.click(login, R.id.bt_login);
        // Login finishes asynchronously, so the test waits for the stored login state.
        waitFor(() -> LuoHeadVertAppApplication.getInstance().isLogin());
        ((RadioButton) main.findViewById(R.id.radio2)).setChecked(true);
        View inv = tab(main, 2).getView();
        String link = WEB + "login/weixin/luohe/login.html?fxuid=1";
        // The invitation link carries the user id as fxuid=1, and the QR code below must hold
        // exactly the text shown.
        assertEquals(link, ((TextView) inv.findViewById(R.id.tv_urladdress)).getText().toString());
        assertEquals(link, qr(inv.findViewById(R.id.iv_code)));
        // tv_region on the invitation tab opens the share sheet.
        inv.findViewById(R.id.tv_region).performClick();
        assertEquals(link, shareOn(R.id.tv_weixinpengyou, "微信好友分享成功!"));

        InviteFriendsActivity a = start(InviteFriendsActivity.class);
        String shown = ((TextView) a.findViewById(R.id.tv_urladdress)).getText().toString();
        // Here only the ending of the link is checked, but the QR code and the share must match
        // the text shown exactly.
        assertTrue(shown.endsWith("/static/login/weixin/luohe/login.html?fxuid=1"));
        assertEquals(shown, qr(a.findViewById(R.id.iv_code)));
        a.findViewById(R.id.tv_region).performClick();
        assertEquals(shown, shareOn(R.id.tv_weibo, "新浪微博分享成功!"));
    }
}
