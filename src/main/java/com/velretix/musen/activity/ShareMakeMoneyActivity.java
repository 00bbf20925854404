/*
 * Shows article categories as swipeable tabs. initDate styles the TabLayout, then requests the
 * category list. On success the server categories are placed after a synthetic "all" entry. A
 * HomePageAdapter over that list feeds the ViewPager, and the TabLayout is bound to it. The back
 * icon closes the screen. onPause and onResume forward to JPushInterface.
 */
package com.velretix.musen.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.velretix.musen.BaseActivity;
import com.velretix.musen.R;
import com.velretix.musen.adapter.HomePageAdapter;
import com.velretix.musen.bean.CategroyBean;
import com.velretix.musen.bean.ResBean;
import com.velretix.musen.http.AHttpClient;
import com.velretix.musen.utils.FastJsonUtils;
import com.velretix.musen.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 分享赚钱
 * ClassName: ShareMakeMoneyActivity
 */
@ContentView(R.layout.activity_sharemakemoney)
public class ShareMakeMoneyActivity extends BaseActivity {

    @ViewInject(R.id.tablayout)
    private TabLayout tablayout;

    @ViewInject(R.id.vp_pager)
    private ViewPager vp_pager;

    @ViewInject(R.id.backs)
    private ImageView backs;

    private List<CategroyBean> CategroyList = new ArrayList<>();

    /**
     * Backing data for the pager: the synthetic first entry followed by the server categories.
     */
    private List<CategroyBean> list = new ArrayList<>();

    private HomePageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initDate() {
        // Unselected and selected text get the same white, so the selected tab is marked only by
        // the indicator.
        tablayout.setTabTextColors(Color.parseColor("#ffffff"),Color.parseColor("#ffffff"));//设置未选中的标题→被选中的标题颜色
        tablayout.setSelectedTabIndicatorColor(Color.parseColor("#ffffff"));
        getCategroy();
    }

    @Event(type = View.OnClickListener.class,value = R.id.backs)
    private void onClick(View v){
        switch (v.getId()){
            case R.id.backs:
                finish();
                break;
        }
    }

    public void getCategroy(){
        AHttpClient mClient = new AHttpClient(this,"applarticleclass/listAll.ph") {
            @Override
            public void success(String result) {
                ResBean res = FastJsonUtils.getPerson(result,ResBean.class);
                if ("40000".equals(res.getCode())){
                    List<CategroyBean> temp = FastJsonUtils.getPersonList(res.getResobj(),CategroyBean.class);
                    // Prepended entry with zjid "quanbu"; if the server returns 3 categories, the
                    // pager gets 4 pages with this entry at index 0.
                    CategroyBean bean = new CategroyBean();
                    bean.setZjid("quanbu");
                    bean.setName("全部");
                    // Clearing first keeps a repeated call from stacking duplicate entries.
                    list.clear();
                    list.add(bean);
                    list.addAll(temp);
                    // A fresh adapter is built on each successful response rather than notifying
                    // an existing one.
                    adapter = new HomePageAdapter(getSupportFragmentManager(),list);
                    vp_pager.setAdapter(adapter);
                    // Must follow setAdapter, because the TabLayout builds its tabs from the
                    // adapter currently on the pager.
                    tablayout.setupWithViewPager(vp_pager);
                }else if ("40004".equals(res.getCode())){
                    ToastUtils.showShort(context,"获取分类失败!");
                }
            }

            @Override
            public void failed() {
                ToastUtils.showShort(context,"网络不给力!");
            }
        };
        mClient.post();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }
}
