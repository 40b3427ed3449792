/*
 * Records audio into an MP3 file through an ExtMp3Recorder and reports progress to a list of
 * MediaRecordCall listeners. startRecord creates or reuses the recorder and stops any recording
 * already in progress. It picks a fresh audio_<millis>.mp3 file in FileUtil.getDir and attaches a
 * new DataListener for both state changes and level callbacks. DataListener turns RECORDING, PAUSE
 * and FINISH into onStart or onResume, onPause and onStop, and sums recorded time across pauses.
 * Once that total reaches the maximum duration it calls stopRecord. After release drops the
 * recorder, no listener callbacks are dispatched.
 */
package com.prinetra.common_work.utils.audio;

import android.content.Context;
import android.util.Log;

import com.buihha.audiorecorder.Mp3Recorder;
import com.buihha.audiorecorder.other.RecordHelper;
import com.buihha.audiorecorder.other.listener.RecordStateListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AudioRecorderMp3Helper
{
    /**
     * Set by startRecord to the new MP3 file and cleared to null when starting throws; a value
     * given to setTargetFile is replaced by the next startRecord.
     */
    private File targetFile;
    
    /**
     * Every callback is dispatched from DataListener, and only while the helper still holds a
     * recorder.
     */
    public interface MediaRecordCall
    {
        void onStart();
        
        void onResume();
        
        void onPause();
        
        void onStop();
        
        /**
         * arriveMaxDuration is true when the recorded time, summed across pauses, reached the
         * maximum duration by the time FINISH arrived.
         */
        void onStop(boolean arriveMaxDuration);
        
        /**
         * level is the recorder amplitude truncated to int, and maxLevel is always passed as 100.
         */
        void call(int level, int maxLevel);
        
        /**
         * duration is total recorded milliseconds with paused time excluded.
         */
        void onRecording(long duration);
    }
    
    /**
     * Maximum recording length in milliseconds; 60 * 1000 is one minute, compared against
     * DataListener's summed time.
     */
    private long duration = 60 * 1000;
    
    public long getMaxDuration()
    {
        return duration;
    }
    
    private final Context context;
    
    public AudioRecorderMp3Helper(Context context)
    {
        this.context = context;
    }
    
    /**
     * Returns the live list, so listeners are registered by adding to it; it is iterated on every
     * callback.
     */
    public List<MediaRecordCall> getMediaRecordCalls()
    {
        return mediaRecordCalls;
    }
    
    public File getTargetFile()
    {
        return targetFile;
    }
    
    /**
     * Null before the first startRecord and after release; every callback loop checks it, so a
     * released helper notifies nobody.
     */
    private ExtMp3Recorder mediaRecorder;
    
    private List<MediaRecordCall> mediaRecordCalls = new ArrayList<>();
    
    public boolean isRecording()
    {
        return mediaRecorder != null && mediaRecorder.isRecording();
    }
    
    public boolean isResuming()
    {
        return mediaRecorder != null && mediaRecorder.isResuming();
    }
    
    public void pauseRecord()
    {
        try
        {
            if(mediaRecorder != null)
            {
                mediaRecorder.pause();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
    }
    
    public void release()
    {
        try
        {
            if(mediaRecorder != null)
            {
                // The field is nulled both on success and on exception, so isRecording and
                // isResuming return false afterwards.
                mediaRecorder.stopRecording();
                mediaRecorder = null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            mediaRecorder = null;
        }
        
    }
    
    public void resumeRecord()
    {
        try
        {
            if(mediaRecorder != null)
            {
                mediaRecorder.resetStartState();
                
                mediaRecorder.resume();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
    }
    
    /**
     * Also affects a recording in progress, because DataListener reads the field on each level
     * callback and at FINISH.
     */
    public void setDuration(long duration)
    {
        this.duration = duration;
    }
    
    public void setTargetFile(File targetFile)
    {
        this.targetFile = targetFile;
    }
    
    public void startRecord()
    {
        // A held recorder is stopped rather than recreated, so startRecord can restart without
        // calling release first.
        if(mediaRecorder == null)
        {
            mediaRecorder = new ExtMp3Recorder();
        }
        else
        {
            mediaRecorder.stopRecording();
        }
        
        try
        {
            targetFile = FileUtil.getDir(context);
            
            if(!targetFile.exists())
            {
                targetFile.mkdirs();
            }
            
            // The name is audio_ followed by the current epoch milliseconds, inside the documents
            // directory created just above if missing.
            targetFile = new File(targetFile, "audio_" + System.currentTimeMillis() + ".mp3");
            
            // A new listener for every start resets firstReachRecording and the time counters, so
            // each recording begins at zero and reports onStart once.
            DataListener dataListener = new DataListener();
            
            mediaRecorder.initRecord();
            mediaRecorder.setRecordStateListener(dataListener);
            mediaRecorder.getRecorder().setOnRecordListener(dataListener);
            // The recorder takes the directory and the file name separately, both split from
            // targetFile.
            mediaRecorder.startRecording(targetFile.getParentFile().getAbsolutePath(), targetFile.getName());
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // Nothing is recorded, so no file is handed on as the recording.
            targetFile = null;
        }
        
    }
    
    public synchronized void stopRecord()
    {
        try
        {
            if(mediaRecorder != null)
            {
                mediaRecorder.stopRecording();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
    }
    
    public class DataListener implements RecordStateListener, Mp3Recorder.OnRecordListener
    {
        
        @Override
        public void onStateChange(RecordHelper.RecordState state)
        {
            Log.e("recorder_dev", state.name());
            
            if(state == RecordHelper.RecordState.RECORDING)
            {
                // The first RECORDING after a start is reported as onStart, later ones follow a
                // pause and are reported as onResume; both reset startTimeMillis so the open
                // segment is timed from now.
                if(firstReachRecording)
                {
                    firstReachRecording = false;
                    startTimeMillis = System.currentTimeMillis();
                    for (MediaRecordCall call : mediaRecordCalls)
                    {
                        if(mediaRecorder != null)
                        {
                            call.onStart();
                        }
                    }
                }
                else
                {
                    startTimeMillis = System.currentTimeMillis();
                    for (MediaRecordCall call : mediaRecordCalls)
                    {
                        if(mediaRecorder != null)
                        {
                            call.onResume();
                        }
                    }
                }
            }
            else if(state == RecordHelper.RecordState.PAUSE)
            {
                
                // Folds the open segment into the total before pausing; e.g. 20000 ms recorded, a
                // pause, then 15000 ms more gives pre 20000 and curr 15000, reported as 35000.
                preTimeMillisPass += currTimeMillisPass;
                
                currTimeMillisPass = 0;
                for (MediaRecordCall call : mediaRecordCalls)
                {
                    if(mediaRecorder != null)
                    {
                        call.onPause();
                    }
                }
            }
            else if(state == RecordHelper.RecordState.FINISH)
            {
                
                for (MediaRecordCall call : mediaRecordCalls)
                {
                    if(mediaRecorder != null)
                    {
                        // With the default 60000 ms limit, a summed total of 60000 or more reports
                        // true.
                        call.onStop(preTimeMillisPass + currTimeMillisPass >= duration);
                    }
                }
            }
        }
        
        private boolean firstReachRecording = true;
        
        /**
         * Wall-clock start of the segment currently being recorded.
         */
        private long startTimeMillis;
        
        /**
         * Milliseconds from segments already closed by a pause.
         */
        private long preTimeMillisPass;
        
        /**
         * Milliseconds in the open segment, refreshed by each level callback and zeroed on pause.
         */
        private long currTimeMillisPass;
        
        @Override
        public void onError(String error)
        {
        }
        
        @Override
        public void onRecording(int srvol, double ampl)
        {
            // Time is counted and levels reported only while isResuming() is true; other level
            // callbacks are ignored.
            if(isResuming())
            {
                currTimeMillisPass = System.currentTimeMillis() - startTimeMillis;
                for (MediaRecordCall call : mediaRecordCalls)
                {
                    if(mediaRecorder != null)
                    {
                        call.call((int) ampl, 100);
                        call.onRecording(preTimeMillisPass + currTimeMillisPass);
                    }
                }
                
                // Reaching the limit stops through the synchronized stopRecord; listeners hear
                // onStop when the FINISH state arrives.
                if(preTimeMillisPass + currTimeMillisPass >= duration)
                {
                    stopRecord();
                }
            }
        }
        
        @Override
        public void onStop()
        {
        }
        
        @Override
        public void onError()
        {
        }
        
        @Override
        public void onStart()
        {
        }
        
    }
    
}
