/*
 * Shows the logged-in user's account detail records. initDate sets up the title bar and then posts
 * the uid from the LuoHeadVertAppApplication singleton to the detail endpoint. On code "40000" the
 * reply's resobj is parsed into ParticularsBean items and bound to the ListView. A null or empty
 * list leaves the screen unchanged, while "40004" and network failure show a toast.
 */
package com.velretix.musen.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import com.app.myTool.ActionTitleBarWidget;
import com.velretix.musen.BaseActivity;
import com.velretix.musen.LuoHeadVertAppApplication;
import com.velretix.musen.R;
import com.velretix.musen.adapter.ParticularsAdapter;
import com.velretix.musen.bean.ParticularsBean;
import com.velretix.musen.bean.ResBean;
import com.velretix.musen.http.AHttpClient;
import com.velretix.musen.utils.FastJsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

//我的明细页面
@ContentView(R.layout.activity_particulars)
public class ParticularsActivity extends BaseActivity{


    @ViewInject(R.id.titleBar)
    private ActionTitleBarWidget mTitleBar;
    @ViewInject(R.id.list_particulars)
    private ListView list_particulars;

    private ParticularsAdapter adapter;
    /**
     * The adapter receives this same list instance, so a refresh clears and refills it in place
     * rather than replacing it.
     */
    private List<ParticularsBean> ParticularsList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initDate() {
        // The title bar is built here rather than in onCreate, so it is configured just before the
        // list request.
        initTitleBar();
        getParticularsList();
    }
    //表头;
    private void initTitleBar() {
        mTitleBar.setTitleBarBackgroundColor(Color.parseColor("#cb1a22"));
        mTitleBar.setLeftIco(R.drawable.back);
        mTitleBar.setLeftGravity(Gravity.CENTER);
        mTitleBar.setCenterText("我的明细", 16, 0xffffffff);
        mTitleBar.setCenterGravity(Gravity.CENTER);
        mTitleBar.OnTitleBarClickListener(clickListener);
    }

    private ActionTitleBarWidget.ClickListener clickListener = new ActionTitleBarWidget.ClickListener() {
        @Override
        public void onright(View view) {
        }

        @Override
        public void onleft(View view) {
            finish();
        }

        @Override
        public void oncenter(View view) {
        }
    };

    //获取明细列表;
    private void getParticularsList(){
        AHttpClient client =new AHttpClient(this,"applemoney/selectMymx.ph"){
            @Override
            public void success(String result) {
                ResBean res = FastJsonUtils.getPerson(result, ResBean.class);
                if ("40000".equals(res.getCode())){//成功
                    List<ParticularsBean> list = FastJsonUtils.getPersonList(res.getResobj(),ParticularsBean.class);
                    // A null or empty result changes nothing and shows no message, so any earlier
                    // rows stay visible.
                    if (list!=null&&list.size()!=0){
                        ParticularsList.clear();
                        ParticularsList.addAll(list);
                        // A new adapter is created and set on every non-empty response instead of
                        // notifying an existing one.
                        adapter = new ParticularsAdapter(ParticularsActivity.this,ParticularsList);
                        list_particulars.setAdapter(adapter);
                    }
                }else if ("40004".equals(res.getCode())){//失败
                    showToast(TAG,"获取明细列表失败!");
                }

            }

            @Override
            public void failed() {
                showToast(TAG,"网络不给力!");
            }
        };
        // The uid is read when the request is built, so it reflects the login state at that
        // moment.
        client.addParameter("uid", LuoHeadVertAppApplication.getInstance().getUid());
        client.post();
    }
}
