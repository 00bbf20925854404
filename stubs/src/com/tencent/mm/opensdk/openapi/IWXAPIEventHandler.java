/* Stand-in for the WeChat Pay SDK (com.tencent.mm.opensdk), which no registry here serves. */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onResp(BaseResp resp);
}
