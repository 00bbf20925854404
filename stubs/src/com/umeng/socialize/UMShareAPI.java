// Stand-in for the Umeng share SDK's entry point (com.umeng.socialize.UMShareAPI), not the real one.
// No platform is contacted: doOauthVerify answers, on the main thread, with the third-party account
// named by Java system properties, or onCancel(platform, 0) when none is set:
//   umeng.auth.uid      the account id: map keys "uid" (QQ, Weibo) and "openid" (WeChat)
//   umeng.auth.unionid  optional, map key "unionid" (WeChat; defaults to umeng.auth.uid)
//   umeng.auth.name     optional, map key "name"
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final String uid = System.getProperty("umeng.auth.uid");
        final Map<String, String> data = new HashMap<>();
        if (uid != null && !uid.isEmpty()) {
            data.put("uid", uid);
            data.put("openid", uid);
            data.put("unionid", System.getProperty("umeng.auth.unionid", uid));
            String name = System.getProperty("umeng.auth.name");
            if (name != null) {
                data.put("name", name);
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (data.isEmpty()) {
                    listener.onCancel(platform, 0);
                } else {
                    listener.onComplete(platform, 0, data);
                }
            }
        });
    }

    /** Results come straight from doOauthVerify and share() here, so no activity result is awaited. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
