/* Stand-in for the WeChat Pay SDK (com.tencent.mm.opensdk), which no registry here serves. */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
