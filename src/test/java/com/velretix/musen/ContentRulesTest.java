/*
 * Checks the rules of the article grids, the city-switch dialog, reused list rows and the located
 * city. It pages a share-to-earn grid past its end, refreshes it, and closes the switch dialog
 * each way. It feeds two adapters a row already used for another item. Located cities are built by
 * fix and passed straight to HomeFragment.onLocationChanged, since main() stops the AMap client.
 * Each wait runs the main looper, where the server's answers land.
 */
package com.velretix.musen;

import static com.velretix.musen.ContentJobsTest.count;
import static com.velretix.musen.ContentJobsTest.grid;
import static com.velretix.musen.ContentJobsTest.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.velretix.musen.activity.ShareMakeMoneyActivity;
import com.velretix.musen.adapter.GoodsAdapter;
import com.velretix.musen.adapter.InteractiVegamesAdapter;
import com.velretix.musen.bean.InteractiVegamesBean;
import com.velretix.musen.bean.MyGoodsBean;
import com.velretix.musen.dialog.PositioningDialog;
import com.velretix.musen.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Rules of the article grids and of the located city. Not tested: the location option handed to
 * the AMap client: AMapLocationClient 5.5.0 has no getter for it.
 */
public class ContentRulesTest extends AppTestBase {

    @Test
    public void pagingPastTheEndAndRefresh() {
        // The city is set before the screen starts, so its grid loads the 9 articles of luohe:
        // pages of 6 and 3.
        LuoHeadVertAppApplication.getInstance().setCityId("luohe");
        ShareMakeMoneyActivity a = start(ShareMakeMoneyActivity.class);
        ViewPager vp = a.findViewById(R.id.vp_pager);
        waitFor(() -> count(vp, 0) == 6);
        PullToRefreshGridView g = grid(vp, 0);
        pull(g, true);
        waitFor(() -> count(vp, 0) == 9);
        pull(g, true); // page 2 is empty
        waitFor(() -> "没有更多数据!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(9, count(vp, 0));
        // After an empty page the grid allows only pulls from the start, so further pulls up
        // cannot ask for more pages.
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, g.getMode());
        pull(g, false); // a refresh starts again at page 0 and allows paging again
        waitFor(() -> count(vp, 0) == 6);
        assertEquals(PullToRefreshBase.Mode.BOTH, g.getMode());
        pull(g, true);
        waitFor(() -> count(vp, 0) == 9);
    }

    /** The switch dialog's listener hears each close once: 0 for switch, 1 for keep or back. */
    @Test
    public void switchDialogHearsEachCloseOnce() {
        Activity a = start(ShareMakeMoneyActivity.class);
        List<Integer> heard = new ArrayList<>();
        // A new dialog for each of the three ways to close it: OK, cancel button, and cancel as
        // with Back.
        for (int close = 0; close < 3; close++) {
            PositioningDialog d = new PositioningDialog(a, R.style.MyLoadDialog);
            d.setBtnClickListener(heard::add);
            d.show();
            if (close == 0) d.getButtonOk().performClick();
            if (close == 1) d.getButtonCannel().performClick();
            if (close == 2) d.cancel();
            // Lets any callback posted on close run before the next dialog opens, so each one is
            // counted.
            answered();
        }
        assertEquals(Arrays.asList(0, 1, 1), heard);
    }

    /** A grid row reused for another item shows that item's redeemed mark and game info. */
    @Test
    public void rowsReusedForAnotherItemShowThatItem() {
        Activity a = start(ShareMakeMoneyActivity.class);
        List<MyGoodsBean> goods = new ArrayList<>();
        for (String status : new String[] {"2", "3"}) {
            MyGoodsBean g = new MyGoodsBean();
            g.setStatus(status);
            goods.add(g);
        }
        // Row 0 is built for status "2", then reused for item 1 with status "3".
        GoodsAdapter ga = new GoodsAdapter(a, goods);
        View row = ga.getView(0, null, null);
        // The reused row must hide the redeemed mark that item 1 does not have.
        assertEquals(View.GONE, ga.getView(1, row, null).findViewById(R.id.item_adlist_iv_duihuan).getVisibility());

        List<InteractiVegamesBean> games = new ArrayList<>();
        // The second game has null info; its reused row must show empty text, not the first
        // game's.
        for (String info : new String[] {"<b>猜灯谜</b>", null}) {
            InteractiVegamesBean g = new InteractiVegamesBean();
            g.setInfo(info);
            games.add(g);
        }
        InteractiVegamesAdapter ia = new InteractiVegamesAdapter(games, a);
        row = ia.getView(0, null, null);
        assertEquals("", text(ia.getView(1, row, null), R.id.item_interactiVegames_tv_info));
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * A successful fix (error 0) carrying only a city name.
     */
    static AMapLocation fix(String city) {
        AMapLocation l = new AMapLocation("");
        l.setErrorCode(0);
        l.setCity(city);
        return l;
    }

    /**
     * Looks through every dialog shown so far, not only the latest one.
     */
    static boolean switchDialogShown() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof PositioningDialog) return true;
        }
        return false;
    }

    @Test
    public void locatedCityMatchesStoredCityByPrefix() {
        LuoHeadVertAppApplication app = LuoHeadVertAppApplication.getInstance();
        BaseFragmentActivity main = ContentJobsTest.main(); // the test plays AMap's fixes
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
        home.onLocationChanged(fix("漯河市")); // no city list yet: it is loaded, locating goes on
        waitFor(() -> app.getAreaLocationBeans() != null);

        home.onLocationChanged(fix("漯河市")); // first run: "漯河市" starts with "漯河"
        assertEquals("漯河", app.getCity());
        assertEquals("luohe", app.getCitysId());
        home.onLocationChanged(fix("漯河市")); // stored 漯河, located 漯河市: the same city
        assertTrue(!switchDialogShown());
        assertEquals("luohe", app.getCityId());

        // 郑州市 does not start with the stored 漯河, so the switch dialog appears.
        home.onLocationChanged(fix("郑州市"));
        PositioningDialog d = (PositioningDialog) ShadowDialog.getLatestDialog();
        // The dialog's message ends with a line break and then the located name.
        assertTrue(((TextView) d.findViewById(R.id.info)).getText().toString().endsWith("\n郑州市"));
        d.getButtonOk().performClick(); // switch: the label keeps the located city
        TextView region = home.getView().findViewById(R.id.tv_region);
        // Lets the switch's work finish on the main looper before the label is read.
        answered();
        assertEquals("郑州市", region.getText().toString());
        // The stored name and id come from the list entry 郑州, even though the label shows 郑州市.
        assertEquals("郑州", app.getCity());
        assertEquals("zhengzhou", app.getCityId());
    }
}
