// Stand-in for iFlytek MSC's com.iflytek.cloud.SpeechSynthesizer (cloud SDK not served): speaks through the
// device's own TextToSpeech engine. volume/pitch/speed are 0..100 with 50 as normal; other parameters are kept only.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    private final Map<String, String> params = new HashMap<>();
    private final TextToSpeech tts;
    private SynthesizerListener listener;

    private SpeechSynthesizer(Context context, InitListener initListener) {
        tts = new TextToSpeech(context, status -> {
            if (initListener != null) {
                initListener.onInit(status == TextToSpeech.SUCCESS ? 0 : status);
            }
        });
        // Only onSpeakBegin and onCompleted are ever called, while iFlytek's synthesizer also
        // reports buffer and speaking progress to the listener.
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String id) {
                if (listener != null) listener.onSpeakBegin();
            }

            @Override
            public void onDone(String id) {
                if (listener != null) listener.onCompleted(null);
            }

            @Override
            public void onError(String id) {
                if (listener != null) listener.onCompleted(new SpeechError("tts error"));
            }
        });
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener initListener) {
        return new SpeechSynthesizer(context, initListener);
    }

    public boolean setParameter(String key, String value) {
        params.put(key, value);
        return true;
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        this.listener = listener;
        tts.setSpeechRate(level("speed") / 50f);
        tts.setPitch(level("pitch") / 50f);
        Bundle b = new Bundle();
        b.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, level("volume") / 100f);
        return tts.speak(text, TextToSpeech.QUEUE_FLUSH, b, "ifly");
    }

    public void stopSpeaking() {
        tts.stop();
    }

    private float level(String key) {
        try {
            return Float.parseFloat(params.get(key));
        } catch (RuntimeException e) {
            return 50f;
        }
    }
}
