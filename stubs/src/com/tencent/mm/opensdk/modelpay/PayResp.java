/* Stand-in for the WeChat Pay SDK (com.tencent.mm.opensdk), which no registry here serves. */
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    /** The SDK's command type of a payment. */
    public static final int TYPE = 5;

    @Override
    public int getType() {
        return TYPE;
    }
}
