/*
 * Shows the activity_test layout and does nothing else; initDate is empty.
 */
package com.velretix.musen.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.velretix.musen.BaseActivity;
import com.velretix.musen.R;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_test)
@SuppressLint("ResourceAsColor")
public class TestActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initDate() {

    }


}
