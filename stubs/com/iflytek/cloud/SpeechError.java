// Stand-in for iFlytek MSC's com.iflytek.cloud.SpeechError (SDK not served); written from the app's callers.
package com.iflytek.cloud;

public class SpeechError extends Exception {
    public SpeechError(String description) {
        super(description);
    }
}
