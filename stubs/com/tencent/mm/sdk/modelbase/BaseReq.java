// Stand-in for the WeChat open SDK's (old com.tencent.mm.sdk package) BaseReq: a request to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public abstract int getType();

    /** Whether the request holds what WeChat needs. */
    public abstract boolean checkArgs();
}
