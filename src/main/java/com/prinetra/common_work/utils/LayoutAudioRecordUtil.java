/*
 * Wraps AudioRecorderMp3Helper so audio can be recorded with a ten-minute cap, and exposes start,
 * pause, continue, done and cancel calls. The constructor registers one listener on the helper,
 * which passes the helper's lifecycle events on to a single MediaRecordCallback. When the helper
 * reports a stop, the clickDone flag set by recordDone, or the limit being reached, decides
 * whether the stop counts as done (the file path goes to mp3FileUrlClick, then onDone) or as a
 * cancel. Both listeners are optional fields, set after construction and checked for null before
 * each use.
 */
package com.prinetra.common_work.utils;

import android.Manifest;
import android.content.Context;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.x_2;
import com.prinetra.common_work.inter.ActionCall;
import com.prinetra.common_work.utils.audio.AudioRecorderMp3Helper;

import d5.a_2;

import h6.j_2;

import java.io.File;

import w5.b_2;

@Keep
public class LayoutAudioRecordUtil {
    private final b_2 rxPermissions;
    private final Context mContext;
    private final AudioRecorderMp3Helper audioRecorderMp3Helper;
    /**
     * Set only by recordDone just before stopping and cleared in the stop listener, so a stop
     * without this flag and without the limit is reported as a cancel.
     */
    private boolean clickDone;
    /**
     * 10 × 60 × 1000 = 600,000 ms, given to the helper as its duration on each fresh start.
     */
    private final long totalTimeMillis=10*60*1000L;
    private a_2<String> mp3FileUrlClick;
    private MediaRecordCallback mMediaRecordCallback;

    public interface MediaRecordCallback {
        void onStart();
        void onPause();
        void onCancel();
        void onContinue();
        void onDone();
    }


    public LayoutAudioRecordUtil(Context context) {
        this.mContext=context;
        // The value from a_2.a(context) is cast to FragmentActivity, so construction throws
        // ClassCastException if it is any other type.
        rxPermissions = new b_2((FragmentActivity)com.blankj.utilcode.util.a_2.a(context));
        audioRecorderMp3Helper=new AudioRecorderMp3Helper(context);
        audioRecorderMp3Helper.getMediaRecordCalls().add(new AudioRecorderMp3Helper.MediaRecordCall() {
            @Override
            public void call(int duration, int progress) {

            }

            @Override
            public void onRecording(long millisecond) {

            }

            @Override
            public void onPause() {
                LogUtilHt.d("LogUtilHt", "暂停录音");
                if(mMediaRecordCallback!=null){
                    mMediaRecordCallback.onPause();
                }
            }

            @Override
            public void onResume() {
                LogUtilHt.d("LogUtilHt", "继续录音");
                if(mMediaRecordCallback!=null){
                    mMediaRecordCallback.onContinue();
                }
            }

            @Override
            public void onStart() {
                LogUtilHt.d("LogUtilHt", "开始录音");
                if(mMediaRecordCallback!=null){
                    mMediaRecordCallback.onStart();
                }
            }

            @Override
            public void onStop() {

            }

            @Override
            public void onStop(boolean maxDurationArrived) {
                LogUtilHt.d("LogUtilHt", "完成录音-方式为："+(maxDurationArrived? "超时自动完成":"点击完成或取消"));
                // When the limit ended the recording, a message about the ten-minute cap is passed
                // to x_2.o before the done path runs.
                if(maxDurationArrived){
                    x_2.o( "最多上传十分钟");
                }
                // Order matters here: clickDone is cleared first so the next recording starts
                // fresh, the path is delivered before resetRecord stops the helper again, and
                // onDone comes last.
                if (clickDone || maxDurationArrived) {
                    clickDone = false;
                    toSelect();
                    resetRecord();
                    if (mMediaRecordCallback != null) {
                        mMediaRecordCallback.onDone();
                    }
                } else {
                    if(mMediaRecordCallback!=null){
                        mMediaRecordCallback.onCancel();
                    }
                }
            }
        });
    }
    /**
     * Sets the cap and starts only when idle; a second call while recording only writes a log
     * entry. The actionCall is invoked with null either way, so it signals that the request was
     * handled, not that recording began.
     */
    public void recordStart(ActionCall actionCall){
        if(!audioRecorderMp3Helper.isRecording()){
            audioRecorderMp3Helper.setDuration(totalTimeMillis);
            audioRecorderMp3Helper.startRecord();
        }else {
            LogUtilHt.d("LogUtilHt", "当前正在录音");
        }
        if (actionCall != null) {
            actionCall.invoke(null);
        }
    }

    public void recordPause(ActionCall actionCall){
        // Pausing needs the helper to be both recording and resuming; otherwise only a log entry
        // is written, and actionCall still runs.
        if(audioRecorderMp3Helper!=null&&audioRecorderMp3Helper.isRecording()&&audioRecorderMp3Helper.isResuming()){
            audioRecorderMp3Helper.pauseRecord();
        }else {
            LogUtilHt.d("LogUtilHt", "当前无法暂停");
        }
        if (actionCall != null) {
            actionCall.invoke(null);
        }
    }

    public void recordContinue(ActionCall actionCall){
        // The mirror of recordPause: resumes only while the helper is recording and not resuming.
        if(audioRecorderMp3Helper!=null&&audioRecorderMp3Helper.isRecording()&&!audioRecorderMp3Helper.isResuming()){
            audioRecorderMp3Helper.resumeRecord();
        }else {
            LogUtilHt.d("LogUtilHt", "当前无法继续");
        }
        if (actionCall != null) {
            actionCall.invoke(null);
        }
    }

    /**
     * Marks the stop as a user completion so the stop listener takes the done branch; with no
     * recording in progress nothing is stopped.
     */
    public void recordDone(){
        if(audioRecorderMp3Helper.isRecording()){
            clickDone=true;
            audioRecorderMp3Helper.stopRecord();
        }else{
            LogUtilHt.d("LogUtilHt", "当前没有正在录音");
        }
    }

    public void recordCancel(){
        // Stops without setting clickDone, so the listener treats the resulting stop as a cancel;
        // does nothing when not recording.
        if(audioRecorderMp3Helper.isRecording()){
            resetRecord();
        }
    }

    public void stopRecord(){
        audioRecorderMp3Helper.stopRecord();
    }

    private void resetRecord(){
        stopRecord();
    }

    private void askPermission(a_2<Void> adapterClick) {
        // The Boolean from the subscription decides the outcome: true runs adapterClick with null,
        // false passes a message to x_2.q; errors and completion are ignored.
        rxPermissions.n(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).b(new j_2<Boolean>() {
            @Override
            public void onSubscribe(l6.b_2 d) {

            }

            @Override
            public void onNext(Boolean granted) {
                if (granted) {
                    if (adapterClick != null) {
                        adapterClick.a(null);
                    }
                } else {
                    x_2.q( "请开启语音相关权限");
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void toSelect(){
        // Delivers the absolute path of the helper's target file to mp3FileUrlClick; nothing is
        // sent when either the file or the listener is null.
        File targetFile=audioRecorderMp3Helper.getTargetFile();
        if(targetFile!=null&&mp3FileUrlClick!=null){
            mp3FileUrlClick.a(targetFile.getAbsolutePath());
        }
    }
    public void setMp3FileUrlClick(a_2<String> mp3FileUrlClick) {
        this.mp3FileUrlClick=mp3FileUrlClick;
    }

    public void setMediaRecordCallback(MediaRecordCallback mediaRecordCallback) {
        this.mMediaRecordCallback = mediaRecordCallback;
    }
}
