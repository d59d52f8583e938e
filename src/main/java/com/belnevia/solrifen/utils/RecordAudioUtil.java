/*
 * Wraps an NLS speech-recognition client as a process-wide singleton that records audio and sends
 * recognized text to one OnGetTextListener. startRecognition cancels any running client, builds a
 * new request and client through initClient, sets the response mode, authorizes the request, and
 * then starts recording. The client reports back through the two listener fields. stageListener
 * stops the client when recognizing ends, and nlsListener turns each result status into a getText
 * or recognizeError call on the listener passed most recently. stopRecognition and
 * cancelRecognition act on the current client and do nothing before the first start.
 */
package com.belnevia.solrifen.utils;

import com.alibaba.idst.nls.realtime.NlsClient;
import com.alibaba.idst.nls.realtime.NlsListener;
import com.alibaba.idst.nls.realtime.StageListener;
import com.alibaba.idst.nls.realtime.internal.protocol.NlsRequest;
import com.alibaba.idst.nls.realtime.internal.protocol.NlsResponse;
import com.module.basis.util.ui.UIUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc 录音的封装
 */

public class RecordAudioUtil {

    /**
     * Replaced on every startRecognition and null until the first start, so stop and cancel do
     * nothing before then.
     */
    private NlsClient nlsClient;
    private NlsRequest nlsRequest;
    /**
     * Overwritten by each startRecognition, so only the latest caller receives callbacks.
     */
    private OnGetTextListener textListener;

    private RecordAudioUtil() {

    }

    /**
     * Holder-class idiom: INSTANCE is created on the first call, and class initialization makes
     * that creation happen once.
     */
    public final static RecordAudioUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static class SingletonHolder{
        private static final RecordAudioUtil INSTANCE = new RecordAudioUtil();
    }


    /**
     * Both listener fields are set when the singleton is constructed, so they are non-null when
     * passed to newInstance here. The context comes from UIUtils rather than from a caller.
     */
    private void initClient() {
        nlsRequest = new NlsRequest();
        nlsRequest.setAppkey("YOUR_APP_KEY"); //阿里语音
        NlsClient.openLog(true);
        NlsClient.configure(UIUtils.getContext());
        nlsClient = NlsClient.newInstance(UIUtils.getContext(), nlsListener, stageListener, nlsRequest);
    }

    /**
     * @desc 开始录音
     * @param listener
     * @param isShortSentence
     */
    public void startRecognition(OnGetTextListener listener, int isShortSentence) {
        this.textListener = null;
        // nlsRequest is nulled here, so the check below always calls initClient, and every start
        // builds a new request and client.
        nlsRequest = null;

        // The previous session is cancelled before its reference is dropped, so a second start
        // ends the old client.
        if (nlsClient != null) {
            nlsClient.cancel();
            nlsClient = null;
        }
        this.textListener = listener;
        if (nlsClient == null || nlsRequest == null) {
            initClient();
        }
        if (nlsRequest != null) {
            // 0 selects the streaming response mode; any other value, for example 1, selects
            // normal.
            if (isShortSentence == 0) {
                nlsRequest.setResponseMode("streaming");
            } else {
                nlsRequest.setResponseMode("normal");
            }
            nlsRequest.authorize("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET");
        }
        if (nlsClient != null) {
            nlsClient.start();
        }
    }

    /**
     * @desc 结束录音
     */
    public void stopRecognition() {
        if (nlsClient != null) {
            nlsClient.stop();
        }
    }

    /**
     * @desc 取消录音
     */
    public void cancelRecognition() {
        if (nlsClient != null) {
            nlsClient.cancel();
        }
    }

    /**
     * 录音及识别阶段的回调，可实时获取录音数据
     */
    private StageListener stageListener = new StageListener() {
        /**
         * @desc 实时获取数据
         * @param data
         * @param size
         */
        @Override
        public void onVoiceData(short[] data, int size) {
            super.onVoiceData(data, size);
        }

        /**
         * @desc 实时获取音量
         * @param volume
         */
        @Override
        public void onVoiceVolume(int volume) {
            super.onVoiceVolume(volume);

        }

        /**
         * 开始录音
         * @param recognizer
         */
        @Override
        public void onStartRecording(NlsClient recognizer) {
            super.onStartRecording(recognizer);
        }

        /**
         * @desc 结束录音
         * @param recognizer
         */
        @Override
        public void onStopRecording(NlsClient recognizer) {
            super.onStopRecording(recognizer);
        }

        /**
         * @desc 停止录音，返回编码数据
         * @param data
         */
        @Override
        public void onStopRecording(byte[] data) {
            super.onStopRecording(data);
        }

        /**
         * @desc 开始识别
         * @param recognizer
         */
        @Override
        public void onStartRecognizing(NlsClient recognizer) {
            super.onStartRecognizing(recognizer);
        }

        /**
         * @desc 结束识别
         * @param recognizer
         */
        @Override
        public void onStopRecognizing(NlsClient recognizer) {
            // Stops the client once recognizing ends, so a session closes without an explicit
            // stopRecognition call.
            super.onStopRecognizing(recognizer);
            if (nlsClient != null) {
                nlsClient.stop();
            }
        }

    };

    private NlsListener nlsListener = new NlsListener() {

        // Holds the latest text for each sentence id. The map lives as long as the singleton, so
        // its entries carry over between sessions.
        private Map<Integer, String> sentenceTexts = new HashMap<>();
        private int currentSentenceId = 0;

        @Override
        public void onRecognizingResult(int status, NlsResponse response) {
            super.onRecognizingResult(status, response);
            // Status 0 carries text. Statuses 1, 2, 4 and any other value all lead to
            // recognizeError.
            switch (status) {
                // 0：返回识别结果
                case 0: {
                    // A null response, or a response without a result, still calls getText, with
                    // an empty string.
                    if (response != null) {
                        if (response.getResult() != null) {
                            if (currentSentenceId != response.getSentenceId()) {
                                currentSentenceId = response.getSentenceId();
                            }
                            // Each update for a sentence id replaces that id's earlier text, and
                            // the listener receives only the current sentence's text, not earlier
                            // sentences joined together.
                            sentenceTexts.put(currentSentenceId, response.getText());
                            if (null != textListener) {
                                textListener.getText(sentenceTexts.get(currentSentenceId));
                            }

                        } else {
                            if (null != textListener) {
                                textListener.getText("");
                            }
                        }
                    } else {
                        if (null != textListener) {
                            textListener.getText("");
                        }
                    }
                }
                break;
                // 其余状态均按识别出错处理
                case 1:
                case 2:
                case 4: {
                    if (null != textListener) {
                        textListener.recognizeError();
                    }
                    break;
                }
                default: {
                    if (null != textListener) {
                        textListener.recognizeError();
                    }
                }
                break;
            }
        }

        @Override
        public void onServiceStatChanged(boolean connected, boolean inService) {
            super.onServiceStatChanged(connected, inService);
        }

    };

    /**
     * getText can receive an empty string when a result has no content, and recognizeError reports
     * every nonzero status.
     */
    public interface OnGetTextListener {

        void getText(String text);

        void recognizeError();

    }
}
