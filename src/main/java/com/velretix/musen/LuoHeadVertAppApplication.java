/*
 * Makes itself a process-wide singleton in onCreate and opens one preference file there, so every
 * accessor below depends on onCreate having run first. Persistent values go through
 * SharedPreferences with synchronous commits. Session values (current city id, user, city list)
 * live only in fields and are lost when the process ends. The city id exists twice: the persisted
 * "citysId" and the in-memory cityId, which only setIDCaity updates together.
 */
package com.velretix.musen;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import cn.jpush.android.api.JPushInterface;

import com.velretix.musen.bean.AreaLocationBean;
import com.velretix.musen.bean.UserBean;

import java.util.List;

import org.xutils.x;

/**
 * 应用入口: 初始化xUtils与推送, 在SharedPreferences中保存账号、登录状态、推送开关、引导标记和所选城市,
 * 在内存中保存当前城市id、用户信息和城市列表
 */
public class LuoHeadVertAppApplication extends Application {

    /**
     * Null until onCreate runs; getInstance returns whatever is stored here.
     */
    private static LuoHeadVertAppApplication instance;

    private SharedPreferences sp;

    // 当前城市id
    private String cityId;

    // 用户信息
    private UserBean userBean;

    // 城市列表
    private List<AreaLocationBean> areaLocationBeans;

    public static LuoHeadVertAppApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Every key read and written below lives in this single private file.
        sp = getSharedPreferences("luohe", Context.MODE_PRIVATE);
        x.Ext.init(this);
        JPushInterface.init(this);
    }

    /**
     * 保存账号、密码和用户id
     */
    public void setActAndPwd(String phone, String pwd, String uid) {
        // commit() writes synchronously before returning, so a read right after sees the new
        // values.
        sp.edit().putString("phone", phone).putString("pwd", pwd).putString("uid", uid).commit();
    }

    public String getPhone() {
        // Null when no account has been saved, as for the password and uid below.
        return sp.getString("phone", null);
    }

    public String getPwd() {
        return sp.getString("pwd", null);
    }

    public String getUid() {
        return sp.getString("uid", null);
    }

    /**
     * 登录状态
     */
    public void SetLoginState(boolean isLogin) {
        sp.edit().putBoolean("isLogin", isLogin).commit();
    }

    public boolean isLogin() {
        return sp.getBoolean("isLogin", false);
    }

    /**
     * 是否接收推送, 默认接收
     */
    public void isJpush(boolean isJpush) {
        sp.edit().putBoolean("isJpush", isJpush).commit();
    }

    public boolean getIsJpush() {
        // Defaults to true, so a fresh install receives pushes until it is switched off.
        return sp.getBoolean("isJpush", true);
    }

    /**
     * 引导页已看过
     */
    public void saveWelcome(String welcome) {
        sp.edit().putString("welcome", welcome).commit();
    }

    /**
     * 保存所选城市的id和名称, 并设为当前城市
     */
    public void setIDCaity(String id, String city) {
        // Updates both the in-memory id and the persisted one; setCityId alone changes only
        // memory, so getCityId and getCitysId can differ.
        cityId = id;
        sp.edit().putString("citysId", id).putString("city", city).commit();
    }

    public String getCitysId() {
        // Returns an empty string rather than null when nothing is saved, unlike the account
        // getters.
        return sp.getString("citysId", "");
    }

    public String getCity() {
        return sp.getString("city", "");
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityId() {
        // Not loaded from preferences; null until setCityId or setIDCaity runs in this process.
        return cityId;
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }

    /**
     * 未登录或已退出时返回空的用户信息
     */
    public UserBean getUserBean() {
        // A fresh bean is built on every call when none is set, so values set on it are not kept.
        return userBean == null ? new UserBean() : userBean;
    }

    public void setAreaLocationBeans(List<AreaLocationBean> areaLocationBeans) {
        this.areaLocationBeans = areaLocationBeans;
    }

    public List<AreaLocationBean> getAreaLocationBeans() {
        // May be null when no list has been set.
        return areaLocationBeans;
    }

    /**
     * 以用户id为推送别名
     */
    public static void setAliasAndTags(Context context, String uid) {
        // The uid becomes the alias for this device; 1 is the integer argument passed with it.
        JPushInterface.setAlias(context, 1, uid);
    }
}
