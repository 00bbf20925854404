/*
 * Drives the app's first screens under Robolectric and prints the visible texts of each. It steps
 * the introduction pager page by page and taps its go button. It then starts the main screen from
 * the intent that tap recorded and checks its four bottom tabs in turn. Each print lists the
 * window's visible texts, read by AppTestBase.texts.
 */
package com.velretix.musen;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import com.velretix.musen.activity.IntroductionPageActivity;

import org.junit.Test;

/**
 * The README's start command: the stand-in server, then the launcher activity under Robolectric,
 * printing what each screen shows. Not named *Test, so the test command leaves it out.
 */
public class AppStart extends AppTestBase {

    @Test
    public void run() {
        IntroductionPageActivity guide = start(IntroductionPageActivity.class);
        ViewPager pager = guide.findViewById(R.id.vp_introductionpage);
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page);
            // A condition that is already true still runs the main looper once for 50 ms, so the
            // page switch is laid out before its texts are read.
            waitFor(() -> true);
            show("guide page " + (page + 1), guide);
        }
        guide.findViewById(R.id.bt_go).performClick();
        // Robolectric only records the intent the button starts, so the test starts the main
        // screen itself with it.
        Intent next = nextStarted();
        BaseFragmentActivity main = start(BaseFragmentActivity.class, next);
        int[] tabs = {R.id.radio0, R.id.radio1, R.id.radio2, R.id.radio3};
        for (int tab : tabs) {
            ((RadioButton) main.findViewById(tab)).setChecked(true);
            // Each tab gets three seconds of real time, with the looper run in 50 ms steps, so the
            // server's answers for it are drawn before printing.
            long end = System.currentTimeMillis() + 3000;
            waitFor(() -> System.currentTimeMillis() > end);
            show("main screen, tab " + ((RadioButton) main.findViewById(tab)).getText(), main);
        }
    }

    private static void show(String title, Activity activity) {
        System.out.println("=== " + title + " (" + activity.getClass().getSimpleName() + ")");
        System.out.println(texts(activity.getWindow().getDecorView()));
    }
}
