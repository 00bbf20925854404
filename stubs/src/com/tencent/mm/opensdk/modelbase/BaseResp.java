/* Stand-in for the WeChat Pay SDK (com.tencent.mm.opensdk), which no registry here serves. */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    /** 0 paid, -1 failed, -2 cancelled by the user. */
    public int errCode;

    public abstract int getType();
}
