// Stand-in for the Alibaba NLS real-time speech recognition SDK's client (the recognition service
// and the microphone are device/remote parts, not reachable here). start() goes through the
// recording stage; stop() ends it and, with no service to send the voice to, reports the
// recognition as a service error (NlsListener.SERVICE_ERROR, no response) and the service as
// unreachable; cancel() ends without a result. Callbacks run on the main thread.
package com.alibaba.idst.nls.realtime;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.idst.nls.realtime.internal.protocol.NlsRequest;

public class NlsClient {
    private static boolean log;
    private static Context appContext;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final NlsListener nlsListener;
    private final StageListener stageListener;
    private final NlsRequest request;
    private boolean recording;

    private NlsClient(NlsListener nlsListener, StageListener stageListener, NlsRequest request) {
        this.nlsListener = nlsListener;
        this.stageListener = stageListener;
        this.request = request;
    }

    public static void openLog(boolean open) {
        log = open;
    }

    public static void configure(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    public static NlsClient newInstance(Context context, NlsListener nlsListener, StageListener stageListener,
                                        NlsRequest request) {
        if (appContext == null) configure(context);
        return new NlsClient(nlsListener, stageListener, request);
    }

    /** Starts recording; false when the request is not authorised or a recording is running. */
    public boolean start() {
        if (recording || request == null || !request.isAuthorized()) return false;
        recording = true;
        if (log) Log.d("NlsClient", "start, mode=" + request.getResponseMode());
        main.post(new Runnable() {
            @Override
            public void run() {
                if (stageListener != null) stageListener.onStartRecording(NlsClient.this);
            }
        });
        return true;
    }

    public void stop() {
        if (!recording) return;
        recording = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (stageListener != null) {
                    stageListener.onStopRecording(NlsClient.this);
                    stageListener.onStopRecording(new byte[0]);
                    stageListener.onStartRecognizing(NlsClient.this);
                }
                if (nlsListener != null) {
                    nlsListener.onServiceStatChanged(false, false);
                    nlsListener.onRecognizingResult(NlsListener.SERVICE_ERROR, null);
                }
                if (stageListener != null) stageListener.onStopRecognizing(NlsClient.this);
            }
        });
    }

    public void cancel() {
        if (!recording) return;
        recording = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (stageListener != null) stageListener.onStopRecording(NlsClient.this);
            }
        });
    }
}
