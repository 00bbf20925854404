// Stand-in for the Umeng share SDK's Weibo callback activity
// (com.umeng.socialize.media.WBShareCallBackActivity), not the real one: a plain Activity, as no
// Weibo client answers here.
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
