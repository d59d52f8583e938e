// Stand-in for the Alibaba NLS real-time speech recognition SDK: the stages of recording and recognizing (override what is needed).
package com.alibaba.idst.nls.realtime;

public class StageListener {
    public void onVoiceData(short[] data, int size) {
    }

    public void onVoiceVolume(int volume) {
    }

    public void onStartRecording(NlsClient recognizer) {
    }

    public void onStopRecording(NlsClient recognizer) {
    }

    public void onStopRecording(byte[] data) {
    }

    public void onStartRecognizing(NlsClient recognizer) {
    }

    public void onStopRecognizing(NlsClient recognizer) {
    }
}
