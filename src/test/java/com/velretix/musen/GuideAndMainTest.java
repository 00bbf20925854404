/*
 * Drives the introduction pager into the main screen and checks that each of its four tabs shows
 * only its own fragment. It then rebuilds two fragments' views and recreates the main screen,
 * checking that one home and one mine fragment remain, and checks that destroying the screen stops
 * location. Screens start through the base class helpers, and waitFor polls until the asynchronous
 * answers have been shown.
 */
package com.velretix.musen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import com.velretix.musen.activity.IntroductionPageActivity;
import com.velretix.musen.fragment.HomeFragment;
import com.velretix.musen.fragment.HomeTabFragment;
import com.velretix.musen.fragment.MineFragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

public class GuideAndMainTest extends AppTestBase {

    @Test
    public void guideEntersMainScreenAndTabsSwitch() {
        IntroductionPageActivity guide = start(IntroductionPageActivity.class);
        ViewPager pager = guide.findViewById(R.id.vp_introductionpage);
        assertEquals(3, pager.getAdapter().getCount());
        // The pager has three pages and only the last holds the go button, so the test moves to
        // index 2 and waits until that page is built.
        pager.setCurrentItem(2);
        waitFor(() -> pager.findViewById(R.id.bt_go) != null);
        guide.findViewById(R.id.bt_go).performClick();
        Intent next = nextStarted();
        assertEquals(BaseFragmentActivity.class.getName(), next.getComponent().getClassName());

        // The main screen is started with the exact intent the go button produced, so it opens as
        // the guide asked.
        BaseFragmentActivity main = start(BaseFragmentActivity.class, next);
        int[] tabs = {R.id.radio0, R.id.radio1, R.id.radio2, R.id.radio3};
        for (int i = 0; i < tabs.length; i++) {
            ((RadioButton) main.findViewById(tabs[i])).setChecked(true);
            waitFor(() -> true);
            // The first four fragments are taken as the tabs in radio order. For tab i only
            // fragment i is shown: with radio2 checked, fragments 0, 1 and 3 are hidden and 2 is
            // not.
            List<Fragment> frags = main.getSupportFragmentManager().getFragments().subList(0, 4);
            for (int j = 0; j < 4; j++) {
                assertEquals(j != i, frags.get(j).isHidden());
            }
        }
    }

    /**
     * Counts fragments that are cls or a subclass of it, so a duplicate left behind by recreation
     * would give 2 instead of 1.
     */
    static long held(FragmentManager fm, Class<?> cls) {
        return fm.getFragments().stream().filter(cls::isInstance).count();
    }

    /** A tab whose view is made again (as a pager does) and a recreated main screen. */
    @Test
    public void mainScreenSurvivesNewViewsAndRecreation() {
        ActivityController<BaseFragmentActivity> c = launch(BaseFragmentActivity.class, new Intent());
        FragmentManager fm = c.get().getSupportFragmentManager();
        HomeFragment home = (HomeFragment) fm.getFragments().get(0);
        home.mLocationClient.stopLocation();
        // More than four fragments means the home fragment has added its own children on top of
        // the four tabs.
        waitFor(() -> fm.getFragments().size() > 4 && ContentJobsTest.count(
                (ViewPager) home.getView().findViewById(R.id.vp_pager), 0) == 6);
        // Detaching and then attaching each of these two fragments destroys and rebuilds its view.
        // The home pager must still hold six pages afterwards.
        for (Fragment f : new Fragment[] {fm.getFragments().get(3), fm.getFragments().get(4)}) {
            fm.beginTransaction().detach(f).commitNow();
            fm.beginTransaction().attach(f).commitNow();
        }
        waitFor(() -> ContentJobsTest.count((ViewPager) home.getView().findViewById(R.id.vp_pager), 0) == 6);

        answered(); // the tabs' answers are in before the screen turns
        c.recreate();
        FragmentManager again = c.get().getSupportFragmentManager();
        waitFor(() -> held(again, HomeTabFragment.class) > 0);
        assertEquals(1, held(again, HomeFragment.class));
        assertEquals(1, held(again, MineFragment.class));
    }

    /** Leaving the main screen while it is still locating stops the location client. */
    @Test
    public void leavingWhileLocatingStopsLocation() {
        ActivityController<BaseFragmentActivity> c = launch(BaseFragmentActivity.class, new Intent());
        HomeFragment home = (HomeFragment) c.get().getSupportFragmentManager().getFragments().get(0);
        // The screen is torn down right after launch, so its location request is still running
        // when it goes.
        c.pause().stop().destroy();
        answered();
        assertFalse(home.mLocationClient.isStarted());
    }
}
