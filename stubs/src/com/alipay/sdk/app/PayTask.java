// Stand-in for the Alipay payment SDK (com.alipay.sdk.app.PayTask), not the real one. No payment is
// made: pay() answers "user cancelled" (resultStatus 6001). Only test code may set nextResultStatus
// (e.g. to "9000") to have the next payments answer paid; main code never changes it.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** Test hook: the resultStatus pay() answers; "6001" = user cancelled. */
    public static String nextResultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** Blocking like the real call (the app runs it off the main thread). */
    public String pay(String orderInfo, boolean showLoading) {
        String status = nextResultStatus;
        String memo = "6001".equals(status) ? "用户取消" : "";
        return "resultStatus={" + status + "};memo={" + memo + "};result={}";
    }
}
