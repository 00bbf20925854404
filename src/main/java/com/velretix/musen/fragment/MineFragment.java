/*
 * Shows the current user's profile card and a set of entries that open other screens. Each
 * onResume posts the uid to the user endpoint. On code "40000" the parsed UserBean replaces the
 * one the application singleton holds, and initUesrInfo redraws from it. On "40004" or a network
 * failure it redraws from whatever bean is already stored. Clicks go to the login screen whenever
 * the stored bean's zjid is empty, and otherwise to the screen matching the clicked view. EventBus
 * events redraw the card (CommissionBean) or show the earnings badge (FirstEventBean), and opening
 * earnings hides that badge again.
 */
package com.velretix.musen.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velretix.musen.BaseFragment;
import com.velretix.musen.LuoHeadVertAppApplication;
import com.velretix.musen.R;
import com.velretix.musen.activity.CardVoucherActivity;
import com.velretix.musen.activity.DailyClockActivity;
import com.velretix.musen.activity.EarningsActivity;
import com.velretix.musen.activity.GoodsActivity;
import com.velretix.musen.activity.JackpotPrizesActivity;
import com.velretix.musen.activity.LoginAvtivity;
import com.velretix.musen.activity.PerfectInformationActivity;
import com.velretix.musen.activity.PrizeActivity;
import com.velretix.musen.activity.RecommendedUsersActivity;
import com.velretix.musen.activity.SetActivity;
import com.velretix.musen.bean.CommissionBean;
import com.velretix.musen.bean.FirstEventBean;
import com.velretix.musen.bean.ResBean;
import com.velretix.musen.bean.UserBean;
import com.velretix.musen.http.AHttpClient;
import com.velretix.musen.utils.FastJsonUtils;

import de.greenrobot.event.EventBus;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_mine)
public class MineFragment extends BaseFragment {

    @ViewInject(R.id.iv_userhead)
    private ImageView iv_userhead;
    @ViewInject(R.id.tv_uname)
    private TextView tv_uname;
    @ViewInject(R.id.tv_sex)
    private TextView tv_sex;
    @ViewInject(R.id.tv_commission)
    private TextView tv_commission;
    @ViewInject(R.id.tv_integral)
    private TextView tv_integral;
    @ViewInject(R.id.tv_earnings)
    private TextView tv_earnings;
    @ViewInject(R.id.tv_order)
    private TextView tv_order;
    @ViewInject(R.id.tv_cardvoucher)
    private TextView tv_cardvoucher;
    @ViewInject(R.id.tv_clock)
    private TextView tv_clock;
    @ViewInject(R.id.iv_SYmessage)
    private ImageView iv_SYmessage;
    @ViewInject(R.id.tv_draw)
    private TextView tv_draw;
    @ViewInject(R.id.tv_myprize)
    private TextView tv_myprize;
    @ViewInject(R.id.tv_RecommendedUsers)
    private TextView tv_RecommendedUsers;
    @ViewInject(R.id.ll_set)
    private LinearLayout ll_set;
    @ViewInject(R.id.tv_dinbdingPhone)
    private TextView tv_dinbdingPhone;
    /**
     * Set in onViewCreated and handed to the HTTP client in getUser, which runs later in onResume.
     */
    private Context context;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        // This registration is undone in onDestroyView. EventBus delivers the onEventMainThread
        // handlers below on the main thread, so they may touch views.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so data changed while another screen was on top
        // is fetched again.
        getUserInfo();
    }

    @Override
    public void initDate() {

    }

    /**
     * These ids must match the R.id values the switch below compares against, or the click
     * reaches no case.
     */
    @Event(type = View.OnClickListener.class, value = {R.id.tv_RecommendedUsers, R.id.tv_myprize, R.id.iv_userhead, R.id.ll_set, R.id.tv_earnings, R.id.tv_draw, R.id.tv_order, R.id.tv_cardvoucher, R.id.tv_clock, R.id.tv_uname})
    private void onClick(View v) {
       // The login gate tests the stored bean's zjid, not the uid that getUser sends, so a stale
       // or empty bean sends every tap to login.
       if(TextUtils.isEmpty(LuoHeadVertAppApplication.getInstance().getUserBean().getZjid())){
           startActivity(new Intent(getActivity(), LoginAvtivity.class));
       }else{
           switch (v.getId()) {
               case R.id.tv_clock:
                   startActivity(new Intent(getActivity(), DailyClockActivity.class));
                   break;
               case R.id.iv_userhead:
                   // Passes "type" = "1" as a string extra for the profile screen to read.
                   startActivity(new Intent(getActivity(), PerfectInformationActivity.class).putExtra("type", "1"));
                   break;
               case R.id.tv_order:
                   startActivity(new Intent(getActivity(), GoodsActivity.class));
                   break;
               case R.id.tv_cardvoucher:    //卡券
                   startActivity(new Intent(getActivity(), CardVoucherActivity.class));
                   break;
               case R.id.tv_earnings:
                   startActivity(new Intent(getActivity(), EarningsActivity.class));
                   // Hides the badge once earnings is opened; a later FirstEventBean makes it
                   // visible again.
                   iv_SYmessage.setVisibility(View.GONE);
                   break;
               case R.id.tv_draw:
                   startActivity(new Intent(getActivity(), JackpotPrizesActivity.class));
                   break;
               case R.id.tv_myprize:
                   startActivity(new Intent(getActivity(), PrizeActivity.class));
                   break;
               case R.id.tv_RecommendedUsers:
                   startActivity(new Intent(getActivity(), RecommendedUsersActivity.class));
                   break;
               case R.id.ll_set:
                   startActivity(new Intent(getActivity(), SetActivity.class));
                   break;
           }
       }
    }

    private void getUserInfo() {
        // Only delegates, so onResume always triggers one network request.
        getUser();
    }

    private void getUser() {
        AHttpClient mHttpClient = new AHttpClient(context, "appluser/selectBean.ph") {
            @Override
            public void success(String result) {
                ResBean res = FastJsonUtils.getPerson(result, ResBean.class);
                // The literal goes first, so a null code matches neither branch. Any code other
                // than the two leaves the card as it was.
                if ("40000".equals(res.getCode())) {
                    UserBean bean = FastJsonUtils.getPerson(res.getResobj(), UserBean.class);
                    // Replacing the shared bean changes what the zjid gate in onClick and the
                    // other screens read from the singleton.
                    LuoHeadVertAppApplication.getInstance().setUserBean(bean);
                    initUesrInfo();
                } else if ("40004".equals(res.getCode())) {
                    showToast(TAG, "获取个人信息失败");
                    // Redraws from the previously stored bean, so the card still shows the last
                    // known data after an error.
                    initUesrInfo();
                }
            }

            @Override
            public void failed() {
                showToast(TAG, "网络不给力!");
                // A network failure also redraws from the stored bean rather than leaving the
                // views blank.
                initUesrInfo();
            }
        };
        // The uid is sent as the "id" parameter; getUser does not check it for null first.
        mHttpClient.addParameter("id",LuoHeadVertAppApplication.getInstance().getUid());
        mHttpClient.post();
    }

    private void initUesrInfo() {
         UserBean userBean=LuoHeadVertAppApplication.getInstance().getUserBean();
        // This is the same zjid test as in onClick, so the login prompt shows exactly when taps
        // lead to the login screen.
        if(TextUtils.isEmpty(LuoHeadVertAppApplication.getInstance().getUserBean().getZjid())){
            tv_uname.setText("立即登陆");
        }else{
            // A logged-in user with an empty name sees a prompt to fill in the name instead of a
            // blank label.
            tv_uname.setText(TextUtils.isEmpty(userBean.getName()) ? "请填写姓名" : userBean.getName());
        }

        tv_sex.setText(TextUtils.isEmpty(userBean.getSex()) ? "" : userBean.getSex());
        // An empty sex value hides the label entirely instead of showing an empty view.
        tv_sex.setVisibility(TextUtils.isEmpty(userBean.getSex()) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(userBean.getSex())) {
            // Only the exact values "男" and "女" set an icon. Any other non-empty value keeps
            // whatever compound drawable the label already had.
            if ("男".equals(userBean.getSex())) {
                Drawable drawable = getResources().getDrawable(R.drawable.my_sexs);
                // setCompoundDrawables draws a drawable only if its bounds were set, so the bounds
                // are set first to its minimum size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_sex.setCompoundDrawables(drawable, null, null, null);
            } else if ("女".equals(userBean.getSex())) {
                Drawable drawable = getResources().getDrawable(R.drawable.ico_sexsss);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_sex.setCompoundDrawables(drawable, null, null, null);
            }
        } else {
            tv_sex.setCompoundDrawables(null, null, null, null);
        }
        if (!TextUtils.isEmpty(userBean.getIntegral())) {
            // An empty value shows 0. For example, integral "15" gives "我的积分:15".
            tv_integral.setText("我的积分:" + userBean.getIntegral());
        } else {
            tv_integral.setText("我的积分:0");
        }
        if (!TextUtils.isEmpty(userBean.getMoney())) {
            tv_commission.setText("账户余额:\u00a5" + userBean.getMoney());
        } else {
            tv_commission.setText("账户余额:\u00a50");
        }
        // The avatar is requested at 1920x1080 and stretched with FIT_XY. user_information shows
        // while it loads and when it fails, including when the path is empty.
        x.image().bind(iv_userhead, userBean.getPaht(), new ImageOptions.Builder()
                .setSize(1920, 1080)
                .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setFailureDrawableId(R.drawable.user_information)
                .setLoadingDrawableId(R.drawable.user_information)
                .build());
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onViewCreated, so a recreated view registers again
        // without a duplicate.
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(CommissionBean event) {
        // Redraws only from the stored bean and makes no new request, so the event's own fields
        // are not read.
        initUesrInfo();
    }

    public void onEventMainThread(FirstEventBean event) {
        // Shows the earnings badge. It stays visible until tv_earnings is clicked.
        iv_SYmessage.setVisibility(View.VISIBLE);
    }
}
