/*
 * Shows how many direct and indirect friends the current user has and links to the direct-friends
 * list and the invite screen. onCreate fires two independent requests to the fan-count services,
 * each keyed by the user's uid as "suid". Each success parses the "num" field from the response
 * object and writes it into its TextView using the "%s人" pattern. The direct count is also kept in
 * directlyNum so a tap on the direct row can forward it to DirectFriendsActivity.
 */
package com.velretix.musen.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.app.myTool.ActionTitleBarWidget;
import com.velretix.musen.BaseActivity;
import com.velretix.musen.LuoHeadVertAppApplication;
import com.velretix.musen.R;
import com.velretix.musen.bean.ResBean;
import com.velretix.musen.http.AHttpClient;
import com.velretix.musen.utils.FastJsonUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_recommendedusers)
public class RecommendedUsersActivity extends BaseActivity {
    @ViewInject(R.id.titleBar)
    private ActionTitleBarWidget mTitleBar;
    @ViewInject(R.id.rl_directlyNumber)
    private RelativeLayout rl_directlyNumber;
    @ViewInject(R.id.rl_invitationNumber)
    private RelativeLayout rl_invitationNumber;
    @ViewInject(R.id.rl_associatedNumber)
    private RelativeLayout rl_associatedNumber;
    @ViewInject(R.id.tv_directlyNumber)
    private TextView tv_directlyNumber;
    @ViewInject(R.id.tv_associatedNumber)
    private TextView tv_associatedNumber;
    /**
     * Null until the direct-count request succeeds, so a tap before then opens
     * DirectFriendsActivity without the "num" extra.
     */
    private String directlyNum;
    /**
     * Display pattern for both counts; a num of "12" shows as 12人.
     */
    private String format = "%s人";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sent from onCreate after super, without waiting; the two replies may arrive in either
        // order, and each updates only its own view.
        getZhiJieFriendNum();
        getJianJieFriendNum();
    }

    @Override
    public void initDate() {
        initTitleBar();
    }

    private void initTitleBar() {
        mTitleBar.setTitleBarBackgroundColor(Color.parseColor("#cb1a22"));
        mTitleBar.setLeftIco(R.drawable.back);
        mTitleBar.setLeftGravity(Gravity.CENTER);
        mTitleBar.setCenterText("我的好友", 16, Color.WHITE);
        mTitleBar.setCenterGravity(Gravity.CENTER);
        mTitleBar.OnTitleBarClickListener(clickListener);
    }

    private ActionTitleBarWidget.ClickListener clickListener = new ActionTitleBarWidget.ClickListener() {
        @Override
        public void onright(View v) {
        }

        @Override
        public void onleft(View v) {
            finish();
        }

        @Override
        public void oncenter(View v) {
        }
    };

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

    /**
     * xUtils binds clicks for these two rows only; rl_associatedNumber has no handler here.
     */
    @Event(value = {R.id.rl_directlyNumber, R.id.rl_invitationNumber}, type = View.OnClickListener.class)
    private void onButtonClickListener(android.view.View v) {
        switch (v.getId()) {
            case R.id.rl_directlyNumber://直接好友
                Intent intent = new Intent(this, DirectFriendsActivity.class);
                // TextUtils.isEmpty covers both null and an empty string, so the extra is only
                // added when a count was received.
                if (!TextUtils.isEmpty(directlyNum)) {
                    intent.putExtra("num", directlyNum);
                }
                startActivity(intent);
                break;
            case R.id.rl_invitationNumber://邀请好友
                startActivity(new Intent(this, InviteFriendsActivity.class));
                break;
            default:
                break;
        }
    }

    //获取直接好友数量
    private void getZhiJieFriendNum() {
        AHttpClient client = new AHttpClient(context, "appfans/selectCountByOne.ph") {

            @Override
            public void success(String result) {
                ResBean res = FastJsonUtils.getPerson(result, ResBean.class);
                if ("40000".equals(res.getCode())) {
                    try {
                        // resobj must be a JSON object; if parsing fails the trace is printed and
                        // the label keeps its layout text.
                        JSONObject object = new JSONObject(res.getResobj());
                        // optString does not throw when "num" is absent, so only a parse failure
                        // reaches the catch.
                        String num = object.optString("num");
                        // Stored before the label is set so the click handler can forward the same
                        // value.
                        directlyNum = num;
                        tv_directlyNumber.setText(String.format(format, num));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if ("40004".equals(res.getCode())) {
                    // Code "40004" shows a toast; any other code changes nothing.
                    showToast(TAG, "获取直接好友数量失败!");
                }

            }

            @Override
            public void failed() {
                showToast(TAG, "网络不给力!");
            }
        };
        // The current user's uid from the application singleton is sent as "suid".
        client.addParameter("suid", LuoHeadVertAppApplication.getInstance().getUid());
        client.post();
    }

    //获取间接好友数量
    private void getJianJieFriendNum() {
        AHttpClient client = new AHttpClient(context, "appfans/selectCountByTwo.ph") {

            @Override
            public void success(String result) {
                ResBean res = FastJsonUtils.getPerson(result, ResBean.class);
                if ("40000".equals(res.getCode())) {
                    try {
                        JSONObject object = new JSONObject(res.getResobj());
                        // Unlike the direct count, this value is only displayed and never stored.
                        String num = object.optString("num");
                        tv_associatedNumber.setText(String.format(format, num));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if ("40004".equals(res.getCode())) {
                    showToast(TAG, "获取关联好友数量失败!");
                }

            }

            @Override
            public void failed() {
                showToast(TAG, "网络不给力!");
            }
        };
        // Same "suid" parameter as the direct-count request; only the service path differs.
        client.addParameter("suid", LuoHeadVertAppApplication.getInstance().getUid());
        client.post();
    }


}
