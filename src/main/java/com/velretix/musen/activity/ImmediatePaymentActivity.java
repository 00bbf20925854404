/*
 * Shows a single item's checkout screen, filled from the launching Intent, and starts payment by
 * WeChat or Alipay, or by a direct server call when a commission deduction covers the whole price.
 * Type "2" items show a cash price beside a struck-through original price. Type "1" items show a
 * points cost, which is checked against the logged-in user's integral before buying. A commission
 * deduction picked in CommissionDeductionActivity comes back through onActivityResult and updates
 * zheKou and zuihoumoney, which the purchase button then reads. Payment outcomes arrive as
 * PayReturnBean events on EventBus, so the activity registers in onCreate and unregisters in
 * onDestroy.
 */
package com.velretix.musen.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.app.myTool.ActionTitleBarWidget;
import com.velretix.musen.BaseActivity;
import com.velretix.musen.LuoHeadVertAppApplication;
import com.velretix.musen.R;
import com.velretix.musen.bean.PayReturnBean;
import com.velretix.musen.bean.ResBean;
import com.velretix.musen.dialog.SweetAlertDialog2;
import com.velretix.musen.http.AHttpClient;
import com.velretix.musen.utils.AlipayUtils;
import com.velretix.musen.utils.FastJsonUtils;
import com.velretix.musen.utils.NumberUtils;
import com.velretix.musen.utils.ToastUtils;
import com.velretix.musen.utils.WXPayUtil;

import de.greenrobot.event.EventBus;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 立即支付
 */
@ContentView(R.layout.activity_immediatepayment)
public class ImmediatePaymentActivity extends BaseActivity {

    @ViewInject(R.id.titleBar)
    private ActionTitleBarWidget mTitleBar;

    @ViewInject(R.id.tv_discount)//位置中间的折扣金额
    private TextView tv_discount;

    @ViewInject(R.id.tv_originalprice)//有删除线以及右边的原价
    private TextView tv_originalprice;
    @ViewInject(R.id.tv_ordername)//订单的名字
    private TextView tv_ordername;
    @ViewInject(R.id.tv_buckle)//中间的加减号
    private TextView tv_buckle;
    @ViewInject(R.id.tv_money)//扣减的金额
    private TextView tv_money;
    @ViewInject(R.id.tv_pointsdeduction)
    private TextView tv_pointsdeduction;
    @ViewInject(R.id.tv_commissiondeduction)
    private TextView tv_commissiondeduction;

    @ViewInject(R.id.bt_purchase)//最后购买的按钮
    private Button bt_purchase;
    @ViewInject(R.id.bt_totalPrice)//共多少钱
    private Button bt_totalPrice;

    @ViewInject(R.id.rl_jifen)
    private RelativeLayout rl_jifen;
    @ViewInject(R.id.rl_money)
    private RelativeLayout rl_money;

    @ViewInject(R.id.tv_jifen)
    private TextView tv_SuoXuJiFen;
    /**
     * Price left after the commission deduction, as formatted by NumberUtils.formatPrice. It stays
     * null until a deduction returns, and a value of exactly "0.0" makes the purchase skip the
     * payment SDKs.
     */
    private String zuihoumoney;
    @ViewInject(R.id.RadioGroup_pay_type)
    private RadioGroup RadioGroup_pay_type;
    @ViewInject(R.id.iv_shopImg)
    private ImageView iv_shopImg;

    @ViewInject(R.id.radio_WeChat)
    private RadioButton radio_WeChat;
    @ViewInject(R.id.radio_Alipay)
    private RadioButton radio_Alipay;
    /**
     * Selected channel: 2 is WeChat and 1 is Alipay, matching the radio listener below. It starts
     * at 2, so a purchase works before any radio changes.
     */
    private int ispay = 2;//默认为微信
    /**
     * Points cost read from the "Jifen" extra for type "1". It stays 0 otherwise, and it is always
     * sent to the payment utilities as a string.
     */
    int JiFen ;
    private String goodsId;
    private String name;
    private String JiaQian;
    private String YuanJia;
    private String path;
    /**
     * Item kind from the launching Intent: "1" is a points item and "2" a discounted cash item. It
     * decides both the layout and whether the points check runs at purchase.
     */
    private String type ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    public void initDate() {
        bt_purchase.setBackgroundColor(Color.parseColor("#cb1a22"));
        initTitleBar();

        rl_jifen.setEnabled(false);
        rl_jifen.setFocusable(false);
        tv_pointsdeduction.setEnabled(false);
        tv_pointsdeduction.setFocusable(false);

        tv_SuoXuJiFen.setEnabled(false);
        tv_SuoXuJiFen.setFocusable(false);

        final Intent intent=getIntent();
        if(intent!=null) {


            type = intent.getStringExtra("type");
            name = intent.getStringExtra("name");
            // The price extra is read under the key "JiaQain" as written. A sender using any other
            // key leaves JiaQian null, and the total then shows "共: null".
            JiaQian = intent.getStringExtra("JiaQain");
            goodsId = intent.getStringExtra("goodsId");
            path = intent.getStringExtra("path");



            tv_ordername.setText(name);
            bt_totalPrice.setText("共: " + JiaQian);
            // Loads the product image from the path extra, showing the defaults drawable while
            // loading and on failure.
            x.image().bind(iv_shopImg,path,
                    new ImageOptions.Builder()
                    .setSize(1920, 1080)
                    .setImageScaleType(ImageView.ScaleType.FIT_XY)
                    .setImageScaleType(ImageView.ScaleType.FIT_XY)
                    .setFailureDrawableId(R.drawable.defaults)
                    .setLoadingDrawableId(R.drawable.defaults)
                    .build());
        }
        // For type "2", the points row is hidden, the discounted price goes in the middle and the
        // original price is struck through. setFlags replaces all of the paint's flags, so
        // anti-aliasing is set again alongside strike-through.
        if("2".equals(type)){
            rl_jifen.setVisibility(View.GONE);
            JiaQian = intent.getStringExtra("JiaQain");
            YuanJia = intent.getStringExtra("YuanJia");

            tv_discount.setText("¥" + JiaQian);

            tv_originalprice.setText(YuanJia);
            tv_originalprice.setPadding(0, 0, 0, 2);
            tv_originalprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }else if("1".equals(type)){
            JiaQian = intent.getStringExtra("JiaQain");
            JiFen = intent.getIntExtra("Jifen", 0);

            tv_discount.setText("积分:" + JiFen+"");

            tv_originalprice.setText("¥" +JiaQian);


            tv_SuoXuJiFen.setText("所需积分:" +JiFen);

            tv_originalprice.setTextColor(getResources().getColor(R.color.black));

            tv_originalprice.setTextSize(15);
        }


        // Keeps ispay in step with the checked radio, because the purchase switch reads ispay
        // rather than the RadioGroup.
        RadioGroup_pay_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_WeChat:
                        ispay = 2;
                        break;
                    case R.id.radio_Alipay:
                        ispay = 1;
                        break;
                }
            }
        });
    }

    /*
    标题栏
     */
    private void initTitleBar() {
        mTitleBar.setTitleBarBackgroundColor(Color.parseColor("#cb1a22"));
        mTitleBar.setLeftIco(R.drawable.back);
        mTitleBar.setLeftGravity(Gravity.CENTER);
        mTitleBar.setCenterText("支付", 16, Color.WHITE);
        mTitleBar.setCenterGravity(Gravity.CENTER);
        mTitleBar.OnTitleBarClickListener(clickListener);
    }

    /***
     * 标题栏的点击事件
     */
    private ActionTitleBarWidget.ClickListener clickListener = new ActionTitleBarWidget.ClickListener() {

        @Override
        public void onright(View arg0) {
        }

        @Override
        public void onleft(View arg0) {
            finish();
        }

        @Override
        public void oncenter(View arg0) {
        }
    };


    /**
     * xUtils binds this method as the click listener for the four listed views through the
     * annotation.
     */
    @Event(type = View.OnClickListener.class,
            value = {
                    R.id.tv_pointsdeduction,
                    R.id.rl_money,
                    R.id.bt_totalPrice,
                    R.id.bt_purchase
            })
    private void onButton(View v) {
        switch (v.getId()) {
            case R.id.tv_pointsdeduction: {  // 积分抵扣
                startActivity(new Intent(ImmediatePaymentActivity.this,PointsDeductionActivity.class));
            }
            break;
            case R.id.rl_money: {  //这一行的佣金抵扣
                // Commission deduction needs a logged-in user; otherwise the login screen opens
                // and the deduction screen does not start.
                if (!LuoHeadVertAppApplication.getInstance().isLogin()) {
                    goActivity(LoginAvtivity.class);
                    return;
                }
                //佣金抵扣
                Intent intent = new Intent(ImmediatePaymentActivity.this, CommissionDeductionActivity.class);
                intent.putExtra("money", JiaQian);
                // Request code 9 is the one onActivityResult matches to apply the returned
                // deduction.
                startActivityForResult(intent, 9);
            }
            break;
            case R.id.bt_totalPrice:  //这个是显示总金额
                showToast(TAG, bt_totalPrice.getText().toString());
                break;
            case R.id.bt_purchase:  //购买
            {
                if (!LuoHeadVertAppApplication.getInstance().isLogin()) {
                    goActivity(LoginAvtivity.class);
                    return;
                }
                // Points items compare the required JiFen with the user's integral, and an empty
                // integral string counts as not enough. Example: JiFen 500 with integral "300"
                // stops with the shortage toast, while integral "500" passes.
                if ("1".equals(type)){
                    if (TextUtils.isEmpty(LuoHeadVertAppApplication.getInstance().getUserBean().getIntegral())) {
                        showToast(TAG, "积分不足 无法支付!");
                        return;
                    }
                    int Ujifen = Integer.valueOf(LuoHeadVertAppApplication.getInstance().getUserBean().getIntegral());
                    if (JiFen>Ujifen){
                        showToast(TAG, "积分不足 无法支付!");
                        return;
                    }
                }

                // When a deduction has brought the price to "0.0", the free path posts straight to
                // the server and returns before either payment SDK is created.
                if(!TextUtils.isEmpty(zuihoumoney)){
                    if (zuihoumoney.equals("0.0")){//不需要支付就调这个
                        moneyshop0();
                        return;
                    }
                }

                // Constructing AlipayUtils or WXPayUtil starts that channel's payment with the
                // goods id, the type, the points as text and the commission deduction zheKou. The
                // outcome comes back later through onEventMainThread.
                switch (ispay) {
                    case 1:
                            new AlipayUtils(context, goodsId, type, JiFen+"", zheKou);
                        break;
                    case 2: {
                             new WXPayUtil(context, goodsId, type, JiFen + "", zheKou);
                        }
                        break;
                    default:
                        ToastUtils.showShort(context, "请选择支付方式");
                        break;
                }
            }
            break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports this page's pause and resume to JPush alongside the activity lifecycle.
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering here pairs with the register in onCreate, so payment events stop reaching
        // a destroyed activity.
        super.onDestroy();
        //反注册EventBus
        EventBus.getDefault().unregister(this);
    }


    /***
     * 不需要支付,直接调接口
     */
    public void moneyshop0() {
        // Posts uid, cid (the goods id) and type to appPay.ph. A "40000" code shows a success
        // dialog whose dismissal closes this screen and opens GoodsActivity; any other code shows
        // a failure dialog, and a request failure shows a network toast.
        AHttpClient client = new AHttpClient(this, "applmycommodity/appPay.ph") {
            @Override
            public void success(String result) {
                ResBean res = FastJsonUtils.getPerson(result, ResBean.class);
                if ("40000".equals(res.getCode())) {

                    final SweetAlertDialog2 alertDialog =
                            new SweetAlertDialog2(ImmediatePaymentActivity.this, 2);
                    alertDialog.setTitleText("购买成功!");
                    alertDialog.Show();
                    alertDialog.onDimss(new SweetAlertDialog2.Dimss() {
                        @Override
                        public void dimss() {
                            ImmediatePaymentActivity.this.finish();
                            ImmediatePaymentActivity.this.goActivity(GoodsActivity.class);
                        }
                    });

                } else {
                    final SweetAlertDialog2 alertDialog =
                            new SweetAlertDialog2(ImmediatePaymentActivity.this, 1);
                    alertDialog.setTitleText("购买失败!");
                    alertDialog.Show();
                }
            }

            @Override
            public void failed() {
                ToastUtils.showShort(ImmediatePaymentActivity.this, "网络不给力!");
            }
        };
        client.addParameter("uid", LuoHeadVertAppApplication.getInstance().getUid());
        client.addParameter("cid", goodsId);
        client.addParameter("type", type);
        client.post();
    }

    /**
     * Commission amount to deduct, sent to the payment utilities. Once a deduction is made it
     * holds the "money" string returned from CommissionDeductionActivity.
     */
    private String zheKou ="0";// 默认折扣为0

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 9 and non-null data is handled; cancelled or other
        // results leave the prices unchanged.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 9://佣金抵扣
                        if(data!=null){
                            Double moneyDoulbe = Double.parseDouble(JiaQian);
                            Double jian = Double.parseDouble(data.getStringExtra("money"));
                            tv_money.setText("-"+ data.getStringExtra("money"));
                            String zuihou = moneyDoulbe - jian + "";
                            NumberUtils.formatPrice(zuihou);
                            //共多少金额
                            bt_totalPrice.setText("共: " + NumberUtils.formatPrice(Double.parseDouble(JiaQian) - Double.parseDouble(data.getStringExtra("money"))+""));
                            zheKou = data.getStringExtra("money");
                            zuihoumoney = NumberUtils.formatPrice(Double.parseDouble(JiaQian) - Double.parseDouble(data.getStringExtra("money"))+"");
                        }
                        break;
                    }
                break;

        }
    }

    //支付结果EventBus
    public void onEventMainThread(PayReturnBean event) {
        switch (event.getType()) {
            case 1://微信返回
                // WeChat codes: "0" shows success and, on dismissal, leaves for GoodsActivity;
                // "-1" shows failure; "-2" shows cancellation. Any other code shows nothing.
                if (event.getCode().equals("0")) {
                    final SweetAlertDialog2 alertDialog =
                            new SweetAlertDialog2(ImmediatePaymentActivity.this, 2);
                    alertDialog.setTitleText("支付成功!");
                    alertDialog.Show();
                    alertDialog.onDimss(new SweetAlertDialog2.Dimss() {
                        @Override
                        public void dimss() {
                            finish();
                            goActivity(GoodsActivity.class);
                        }
                    });
                }
                if (event.getCode().equals("-1")) {
                    final SweetAlertDialog2 alertDialog =
                            new SweetAlertDialog2(ImmediatePaymentActivity.this, 1);
                    alertDialog.setTitleText("支付失败!");
                    alertDialog.Show();
                }
                if (event.getCode().equals("-2")) {
                    final SweetAlertDialog2 alertDialog =
                            new SweetAlertDialog2(ImmediatePaymentActivity.this, 1);
                    alertDialog.setTitleText("取消支付!");
                    alertDialog.Show();
                }
                break;
            case 2://支付宝返回
                String resultStatus = event.getCode();
                // 判断resultStatus 为“9000”则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    final SweetAlertDialog2 alertDialog =
                            new SweetAlertDialog2(ImmediatePaymentActivity.this, 2);
                    alertDialog.setTitleText("支付成功!");
                    alertDialog.Show();
                    alertDialog.onDimss(new SweetAlertDialog2.Dimss() {
                        @Override
                        public void dimss() {
                            finish();
                            goActivity(GoodsActivity.class);
                        }
                    });
                } else {
                    // “8000”代表支付结果还在等待确认
                    if (TextUtils.equals(resultStatus, "8000")) {
                        final SweetAlertDialog2 alertDialog =
                                new SweetAlertDialog2(ImmediatePaymentActivity.this, 3);
                        alertDialog.setTitleText("支付确认中!");
                        alertDialog.Show();
                    } else {
                        // 其他值按取消支付处理
                        final SweetAlertDialog2 alertDialog =
                                new SweetAlertDialog2(ImmediatePaymentActivity.this, 1);
                        alertDialog.setTitleText("取消支付!");
                        alertDialog.Show();
                    }
                }
                break;
            // Event types other than 1 and 2 are ignored.
            default:
                break;
        }
    }
}
