// Stand-in for the Alibaba NLS real-time speech recognition SDK: recognition results and service state (override what is needed).
package com.alibaba.idst.nls.realtime;

import com.alibaba.idst.nls.realtime.internal.protocol.NlsResponse;

public abstract class NlsListener {
    public static final int SERVICE_ERROR = 2;

    public void onRecognizingResult(int status, NlsResponse response) {
    }

    public void onServiceStatChanged(boolean connected, boolean inService) {
    }
}
