// Stand-in for the WeChat open SDK's (old com.tencent.mm.sdk package) IWXAPI.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    /** Hands the request to the WeChat app; false when it cannot be sent. */
    boolean sendReq(BaseReq req);
}
