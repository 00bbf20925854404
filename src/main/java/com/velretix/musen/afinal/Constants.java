/*
 * Collects the app's fixed web addresses and codes as static finals: each page address is built by
 * appending a relative path to HTTP_URL, so changing that one base moves all of them.
 */
package com.velretix.musen.afinal;

public class Constants {
    public static final String HTTP_URL = "http://www.webapp.example/";//服务平台地址

    /**
     * Addresses ending in '?' or '=' expect the caller to append a query value; INVITATION and
     * RegisterText carry no query and are used whole.
     */
    public static final String SHARE_AD_URL = HTTP_URL
            + "static/login/weixin/luohe/advet_view.html?";  //广告地址
    public static final String UsingStrategy = HTTP_URL
            + "static/login/weixin/luohe/gl_view.html?id=";  //使用攻略
    public static final String TONGGCHENG_KAJUAN = HTTP_URL
            + "static/login/weixin/luohe/card_view.html?id="; //同城卡券详情
    public static final String INVITATION = HTTP_URL
            + "static/login/weixin/luohe/login.html"; //邀请好友地址
    public static final String LUCKY_DETA = HTTP_URL
            + "static/login/weixin/luohe/jp_view.html?zjid=";  //抽奖详情
    public static final String MY_LUCKY_DRAW_DETA = HTTP_URL
            + "static/login/weixin/luohe/cj.html?uid=";  //抽奖详情
    public static final String MY_LUCKY_DETA = HTTP_URL
            + "static/login/weixin/luohe/myjpxiangqing.html?zjid="; //我的奖品详情
    public static final String MY_GOODS_DETA_YIDUIHUAN = HTTP_URL
            + "static/login/weixin/luohe/duihuanok.html?zjid="; //我的商品详情---已兑换
    public static final String MY_GOODS_DETA_WEIDUIHUAN = HTTP_URL
            + "static/login/weixin/luohe/duihuanissure.html?zjid=";//我的商品详情---未兑换
    public static final String MY_PRIZE_DETA = HTTP_URL
            + "static/login/weixin/luohe/card_use.html?zjid=";//我的货券详情


    public static final String SHARE_TITLE = "阅惠";

    /**
     * JIAZAI, SHUAXIN and FIRST are distinct int codes 1, 2 and 3; like the addresses they are
     * compile-time constants, so code reading them gets the value inlined and must be recompiled
     * if they change.
     */
    public static final int JIAZAI = 1;
    public static final int SHUAXIN = 2;

    public static final int FIRST = 3;
    public static final String RegisterText = HTTP_URL
            + "static/login/weixin/luohe/register_info.html"; //用户协议

}
