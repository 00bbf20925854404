/*
 * Subclasses the Umeng Weibo share callback activity and adds nothing, inheriting all of its
 * behavior.
 */
package com.velretix.musen.activity;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
