package com.velretix.musen;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import com.velretix.musen.activity.IntroductionPageActivity;

import org.junit.Test;

import java.util.List;

public class GuideAndMainTest extends AppTestBase {

    @Test
    public void guideEntersMainScreenAndTabsSwitch() {
        IntroductionPageActivity guide = start(IntroductionPageActivity.class);
        ViewPager pager = guide.findViewById(R.id.vp_introductionpage);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        waitFor(() -> pager.findViewById(R.id.bt_go) != null);
        guide.findViewById(R.id.bt_go).performClick();
        Intent next = nextStarted();
        assertEquals(BaseFragmentActivity.class.getName(), next.getComponent().getClassName());

        BaseFragmentActivity main = start(BaseFragmentActivity.class, next);
        int[] tabs = {R.id.radio0, R.id.radio1, R.id.radio2, R.id.radio3};
        for (int i = 0; i < tabs.length; i++) {
            ((RadioButton) main.findViewById(tabs[i])).setChecked(true);
            waitFor(() -> true);
            List<Fragment> frags = main.getSupportFragmentManager().getFragments().subList(0, 4);
            for (int j = 0; j < 4; j++) {
                assertEquals(j != i, frags.get(j).isHidden());
            }
        }
    }
}
